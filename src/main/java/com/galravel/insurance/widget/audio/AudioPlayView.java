/*
 * Shows a horizontal row of audio items, one for each path passed to setDatas, each inflated from
 * layout_audiopaly_item. A tap on an item's play area first resets every item's icon to icon_play.
 * It then either starts that item's path on the AudioPlayer from getInstance() or stops whatever
 * is playing. The playback listener writes the reported duration into the tapped item's time text
 * and restores its icon when playback stops.
 */
package com.galravel.insurance.widget.audio;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.util.ResourceUtils;

import java.util.List;

public class AudioPlayView extends LinearLayout {

    private LayoutInflater inflater;
    private View itemView;
    private RelativeLayout playLayout;
    private ImageView playIcon;
    private ImageView deleteIcon;
    private TextView playTimeView;
    private AudioPlayer audioPlayer;

    public AudioPlayView(Context context) {
        super(context);
        initView();
    }

    public AudioPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared by all three constructors so the inflater and player reference are ready before
     * setDatas runs.
     */
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflater = LayoutInflater.from(getContext());
        audioPlayer = AudioPlayer.getInstance();
    }

    /**
     * Removes earlier items first, so a null or empty list leaves the row empty. One LayoutParams
     * with a 30dp left margin is reused for every item, and each item is added at its list index,
     * so the row order matches the list.
     */
    public void setDatas(final List<String> datas){
        removeAllViews();
        if (datas == null || datas.size() ==0) {
            return;
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ResourceUtils.dpToPx(getContext(), 30);
        for (int i = 0; i < datas.size(); i++) {
            addView(createItemView(datas.get(i), i), i, params);
        }
    }

    private View createItemView(final String path, int i) {
        // Inflated with no parent; the caller supplies layout params when adding. These view
        // fields are overwritten for every item, so after setDatas they point at the last item
        // built.
        itemView = inflater.inflate(R.layout.layout_audiopaly_item, null, false);
        playLayout = (RelativeLayout) itemView.findViewById(R.id.rl_audioPlay);
        playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
        deleteIcon = (ImageView) itemView.findViewById(R.id.iv_audio_del);
        playTimeView = (TextView) itemView.findViewById(R.id.tv_playTime);
        // keep this item's own views for its click handler
        final ImageView itemPlayIcon = playIcon;
        final TextView itemPlayTimeView = playTimeView;
        playLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPlayIcons();
                // The check is on the player as a whole: if any item is playing, tapping this item
                // stops that playback instead of starting its own path.
                if (!audioPlayer.isPlaying()) {
                    itemPlayIcon.setImageResource(R.mipmap.icon_zt);
                    audioPlayer.play(getContext(), Uri.parse(path), new AudioPlayer.AudioPlayListener() {
                        @Override
                        public void onPlayStart(Uri path) {

                        }

                        @Override
                        public void onPlayTime(Uri path, int duration) {
                            // The duration is shown followed by the ’ mark, e.g. 12 becomes 12’.
                            itemPlayTimeView.setText(duration + "’");
                        }

                        @Override
                        public void onPlayStop(Uri path) {
                            itemPlayIcon.setImageResource(R.mipmap.icon_play);
                        }
                    });
                }else{
                    audioPlayer.stop();
                    itemPlayIcon.setImageResource(R.mipmap.icon_play);
                }

            }
        });

        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return itemView;
    }

    private void resetPlayIcons() {
        // Each icon is looked up by id inside its child because the icon field only holds the last
        // item created.
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            playIcon.setImageResource(R.mipmap.icon_play);
        }
    }
}
