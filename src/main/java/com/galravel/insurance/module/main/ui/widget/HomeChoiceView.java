/*
 * Shows a horizontal row of choice cards built from ChoiceData items. setDatas removes the old
 * children and adds one inflated item_home_choice view per item. Each card loads its image and
 * splits the item's title into a title and a second line of text. A click passes the view, the
 * item and its list index to the listener. The listener is read when the click happens, so it can
 * be registered before or after setDatas.
 */
package com.galravel.insurance.module.main.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.galravel.insurance.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.utils.DensityUtil;

import java.util.List;

public class HomeChoiceView extends LinearLayout {
    private LayoutInflater inflater;
    /**
     * These are overwritten for every card built, so after setDatas they refer only to the last
     * card.
     */
    private View itemView;
    private SimpleDraweeView imageView;
    private TextView textView, titleView;

    private LinearLayout.LayoutParams itemParams;

    private OnChoiceClickListener listener;

    public interface OnChoiceClickListener {
        void onItemClick(View view, HomeInfo.ActivityBean.ChoiceData model, int index);
    }

    public void setOnViewClickListener(OnChoiceClickListener listener) {
        this.listener = listener;
    }

    public HomeChoiceView(Context context) {
        super(context);
        init();
    }

    public HomeChoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
    }

    public void setDatas(List<HomeInfo.ActivityBean.ChoiceData> datas) {
        removeAllViews();
        if (datas == null || datas.size() == 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            // Width WRAP_CONTENT with weight 1 shares leftover row width equally among the cards.
            // Each card needs its own params object because only some cards get a margin.
            itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            // Only cards before the last get a right margin from DensityUtil.dpToPx(11), so there
            // is no gap after the row; with 3 items, cards 0 and 1 get it.
            if (i != datas.size() - 1)
                itemParams.rightMargin = DensityUtil.dpToPx(getContext(), 11.0F);
            addView(createItemView(datas.get(i), i), i, itemParams);
        }
    }

    private View createItemView(HomeInfo.ActivityBean.ChoiceData data, final int position) {
        // Inflating with a null parent drops the root layout params from the XML; the params
        // passed to addView in setDatas apply instead.
        itemView = inflater.inflate(R.layout.item_home_choice, null);
        imageView = itemView.findViewById(R.id.sdv_choice);
        titleView = itemView.findViewById(R.id.tv_title);
        textView = itemView.findViewById(R.id.tv_text);
        String url = StringUtils.pick3xUrl(data.getUrl());
        imageView.setImageURI(Uri.parse(url));
        // A title of "A;B" puts A in titleView and B in textView. Without a ';' both views keep
        // their layout text, and parts after the second are ignored.
        String[] strs = data.getTitle().split(";");
        if (strs.length > 1) {
            titleView.setText(strs[0]);
            textView.setText(strs[1]);
        }
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index within the list last passed to setDatas.
                if (listener != null)
                    listener.onItemClick(v, data, position);

            }
        });
        return itemView;
    }
}
