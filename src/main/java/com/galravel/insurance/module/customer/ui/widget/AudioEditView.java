/*
 * Builds an audio-clip and remark editor inside a given container. A static factory inflates the
 * layout, copies the initial clips, attaches the view, then wires an EditText, a record button and
 * a three-column grid of playable clips. Recorded clips are appended to the adapter's list and
 * deleted clips are removed from it; both paths run refreshRecordState, which hides the record
 * button at five clips and tells the OnChangeListener, and remark edits notify it too. Playback
 * goes through the AudioPlayer, with playingPosition tracking which row shows the pause icon.
 * Before saving, callers run upload or uploadAll, which send only local files and swap their paths
 * for the returned strings.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.ThemeManager;
import com.galravel.insurance.widget.audio.AudioPlayer;
import com.galravel.insurance.widget.audio.AudioRecordButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a View itself: it owns the inflated rootView and serves as both the text watcher for the
 * remark field and the child-click listener for clip rows.
 */
public class AudioEditView implements TextWatcher, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;

    /**
     * Seeded by copying the caller's clips, then given to AudioPlayAdapter in initViews;
     * getAudioList reads the adapter's data, not this field.
     */
    private List<AudioData> audioList = new ArrayList<>();

    private AudioPlayAdapter adapter;

    private View rootView;

    private Context context;

    OnChangeListener listener;

    private final LayoutInflater inflater;

    private AudioRecordButton recordButton;

    EditText editText;

    private String remark;

    private String hint;

    /**
     * Adapter position of the clip last started; it starts at 0 and is set to -1 after a playback
     * error, and -1 means the next tap clears no earlier row.
     */
    private int playingPosition;

    private TextView playTimeView;

    private ViewGroup container;

    private AudioPlayer audioPlayer;

    /**
     * Private, so instances come from create or createWithHint, which fill rootView and run
     * initViews before any other method can be used.
     */
    private AudioEditView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.audioPlayer = AudioPlayer.getInstance();
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the player only; the current clip's playing flag and its icon are left as they are.
     */
    public void stopPlaying() {
        audioPlayer.stop();
    }

    public static AudioEditView create(Context context, ViewGroup container,
                                       List<AudioData> audioList, String remark) {
        return createWithHint(context, container, audioList, remark, null);
    }

    /**
     * The root view is inflated with attachToRoot false and then added to container explicitly, so
     * it is attached once. initViews runs last because it reads remark, hint and audioList. A null
     * or empty audioList gives an editor with no clips, and a null or empty hint keeps the
     * layout's own hint.
     */
    public static AudioEditView createWithHint(Context context, ViewGroup container,
                                               List<AudioData> audioList,
                                               String remark, String hint) {
        AudioEditView instance = new AudioEditView(context);
        instance.rootView = LayoutInflater.from(context).inflate(R.layout.layout_audioedit, container, false);
        instance.container = container;
        if (audioList != null && !audioList.isEmpty()) {
            instance.audioList.addAll(audioList);
        }
        instance.remark = remark;
        instance.hint = hint;
        instance.container.addView(instance.rootView);
        instance.initViews();
        return instance;
    }

    /**
     * Trimmed, so a remark of only spaces comes back as an empty string.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    /**
     * Passing false hides each row's delete icon through a full adapter refresh, disables the
     * remark field and hides the record button.
     */
    public void setEditable(boolean editable) {
        adapter.setShowDeleteButton(editable);
        editText.setEnabled(editable);
        recordButton.setVisibility(editable? View.VISIBLE : View.GONE);
    }

    public List<AudioData> getAudioList() {
        return adapter.getData();
    }

    /**
     * Static form for callers that hold a clip list but no editor; the entries of the given list
     * are rewritten in place.
     */
    public static void uploadAll(Context context, final List<AudioData> audioList, final UploadCallback callback) {
        uploadLocalFiles(context, audioList, callback);
    }

    public void upload(UploadCallback callback) {
        List<AudioData> audioList = getAudioList();
        uploadLocalFiles(context, audioList, callback);
    }

    /**
     * Local entries are those whose url StringUtils.isLocalFile accepts. With none, including a
     * null or empty list, the callback gets the original list at once and no request is made.
     * Otherwise all local files go out in a single uploadFiles call.
     */
    private static void uploadLocalFiles(Context context, final List<AudioData> audioList, final UploadCallback callback) {
        List<File> files = new ArrayList<>();
        if(audioList != null && !audioList.isEmpty()) {
            for(AudioData data: audioList) {
                if(StringUtils.isLocalFile(data.getUrl())) {
                    files.add(new File(data.getUrl()));
                }
            }
        }
        if(files.isEmpty()) {
            if(callback != null) {
                callback.onSuccess(audioList);
            }
            return;
        }
        ModuleRegistry.getInstance().getCustomerModule().uploadFiles(files, new HttpResponseListener<List<String>>(context) {
            @Override
            public void onSuccess(List<String> result) {
                // Rebuilds the local subset in the same order as the files list, so result.get(i)
                // lines up with the i-th local clip; e.g. clips [remote, a.amr, b.amr] with result
                // [u0, u1] turn a.amr into u0 and b.amr into u1.
                List<AudioData> localAudios = new ArrayList<>();
                for(AudioData data: audioList) {
                    if(StringUtils.isLocalFile(data.getUrl())) {
                        localAudios.add(data);
                    }
                }
                // Uploaded recordings are deleted from disk here, before the url swap, while
                // getUrl still holds the local path.
                for(AudioData data: localAudios) {
                    File file = new File(data.getUrl());
                    if(file.exists()) {
                        file.delete();
                    }
                }
                // Matches by url rather than by index, so every entry that shares a local path
                // gets the same returned string.
                for(int i=0; i < localAudios.size(); i++) {
                    for(int j=0; j<audioList.size(); j++) {
                        if(localAudios.get(i).getUrl().equals(audioList.get(j).getUrl())) {
                            audioList.get(j).setUrl(result.get(i));
                        }
                    }
                }
                if(callback != null) {
                    callback.onSuccess(audioList);
                }
            }

            @Override
            public void onError(int errno, String errstr) {
                // On failure no file is deleted and no url is rewritten; the callback gets only
                // the error text.
                if(callback != null) {
                    callback.onFailure(errstr);
                }
            }
        });
    }

    private void initViews() {
        // 初始化播放控件
        recyclerView = (RecyclerView) rootView.findViewById(R.id.audioPlayViewRv);
        editText = (EditText) rootView.findViewById(R.id.et_addRemarks);
        editText.addTextChangedListener(this);
        if (!CommonUtils.isEmptyText(remark)) {
            editText.setText(remark);
        }
        if (!CommonUtils.isEmptyText(hint)) {
            editText.setHint(hint);
        }
        // 初始化音频录制
        recordButton = (AudioRecordButton) rootView.findViewById(R.id.audioRecordButton);
        // At five or more initial clips the record button starts hidden, the same limit
        // refreshRecordState keeps afterwards.
        recordButton.setVisibility(audioList.size() >= 5? View.GONE : View.VISIBLE);

        // The button's left icon is loaded from the theme asynchronously as a bitmap and sized to
        // 18dp square; until it arrives the button shows without it.
        Glide.with(context).load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_phonetics())
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                Drawable audioStoneDrawable = new BitmapDrawable(context.getResources(), resource);
                audioStoneDrawable.setBounds(0, 0, CommonUtils.dpToPx(context, 18.0F), CommonUtils.dpToPx(context, 18.0F));
                recordButton.setCompoundDrawables(audioStoneDrawable, null, null, null);
            }
        });

        // Theme colours are strings parsed with Color.parseColor, so the theme must hold a format
        // that method accepts, such as #RRGGBB.
        recordButton.setTextColor(Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor()));

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new AudioPlayAdapter(audioList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        recordButton.setAudioRecorderListener(new AudioRecordButton.AudioRecorderListener() {
            @Override
            public void onRecorded(int second, String filePath) {
                AudioData audioData = new AudioData();
                audioData.setUrl(filePath);
                audioData.setSecond(second);
                // The new clip keeps its local file path as url until an upload replaces it.
                adapter.addData(audioData);
                refreshRecordState();
            }

            @Override
            public void onRecordStart() {
                // Requires the context to be an ActivityBase; any other context makes this cast
                // throw. Only denial has a visible effect here, showing the permission-failure
                // message.
                final ActivityBase activity = (ActivityBase) context;
                final String[] permissions = new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                activity.checkPermission(permissions, new PermissionCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {
                        activity.showResultInfo(R.string.getPermission_fail);
                    }
                });
            }
        });
    }

    /**
     * Runs after every add or delete: the button stays visible below five clips, so deleting one
     * of five (count 4) shows it again.
     */
    private void refreshRecordState() {
        recordButton.setVisibility(adapter.getItemCount() < 5? View.VISIBLE : View.GONE);
        if(listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void onItemChildClick(final BaseQuickAdapter baseAdapter, View view, final int position) {
        final AudioData audio = (AudioData) baseAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.rl_audioPlay :
                if (playingPosition == position) {
                    if (audio.isPlaying()) {
                        audio.setPlaying(false);
                        audioPlayer.stop();
                        baseAdapter.notifyItemChanged(position);
                        return;
                    } else {
                        audio.setPlaying(true);
                    }
                }
                if(playingPosition != -1) {
                    AudioData playingObject = (AudioData) baseAdapter.getItem(playingPosition);
                    if (playingObject != null) {
                        playingObject.setPlaying(false);
                        baseAdapter.notifyItemChanged(playingPosition);
                    }
                }
                playingPosition = position;
                audio.setPlaying(true);
                baseAdapter.notifyItemChanged(position);
                // The url may be a local path or an uploaded string; both go through Uri.parse.
                audioPlayer.play(context, Uri.parse(audio.getUrl()), new AudioPlayer.AudioPlayListener() {
                    @Override
                    public void onProgress(Uri uri, final int second) {
                        // The progress text is set inside runOnUiThread, which also requires the
                        // context to be an Activity; a null view lookup skips the update.
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playTimeView = (TextView) baseAdapter.getViewByPosition(recyclerView, position, R.id.tv_playTime);
                                if (playTimeView != null) {
                                    playTimeView.setText(second + "\u2019");
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete(Uri uri) {
                        // Completion only clears the flag and icon and keeps playingPosition, so a
                        // later tap on the same row takes the restart branch.
                        audio.setPlaying(false);
                        baseAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(Uri uri) {
                        audio.setPlaying(false);
                        baseAdapter.notifyItemChanged(position);
                        playingPosition = -1;
                    }
                });
                break;
            case R.id.iv_audio_del :
                // Deletion goes through refreshRecordState so the record button can reappear and
                // the listener hears of it.
                baseAdapter.remove(position);
                refreshRecordState();
                break;
        }
    }

    /**
     * Each row shows the clip length followed by a mark, a play or pause icon chosen from the
     * playing flag, a delete icon when showDeleteButton is on, and a theme gradient background.
     */
    class AudioPlayAdapter extends BaseQuickAdapter {

        private boolean showDeleteButton = true;

        public AudioPlayAdapter(@Nullable List<AudioData> data) {
            super(R.layout.layout_audiopaly_item, data);
        }

        protected void bindItem(BaseViewHolder helper, AudioData item) {
            int iconId = item.isPlaying()? R.mipmap.icon_zt : R.mipmap.icon_play;
            helper.setText(R.id.tv_playTime, item.getSecond() + "\u2019")
                    .setImageResource(R.id.iv_play, iconId)
                    .addOnClickListener(R.id.rl_audioPlay)
                    .setVisible(R.id.iv_audio_del, showDeleteButton)
                    .addOnClickListener(R.id.iv_audio_del);
            // The gradient drawable is fetched from resources and recoloured with the theme start
            // and end colours on every bind.
            int[] colors = {Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getStartColor()),
                    Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getEndColor())};
            GradientDrawable drawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.bg_btn_guide_green);
            drawable.setColors(colors);
            helper.itemView.findViewById(R.id.rl_AudioPlay).setBackground(drawable);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (AudioData) item);
        }

        /**
         * Refreshes all rows because each row's delete-icon visibility is set only at bind time.
         */
        public void setShowDeleteButton(boolean showDeleteButton) {
            this.showDeleteButton = showDeleteButton;
            this.notifyDataSetChanged();
        }
    }

    public interface UploadCallback {
        void onSuccess(List<AudioData> audioList);

        void onFailure(String error);
    }

    public interface OnChangeListener {
        void onChanged();
    }
}
