/*
 * Shows a horizontal row of recommendation images spread across the screen width. setDatas removes
 * old children, works out one left margin from the screen width and the item count, and adds one
 * inflated item_home_recommend view per item with that margin. Each view loads its image and
 * passes clicks, with the item and its index, to the listener registered through
 * setOnViewClickListener.
 */
package com.galravel.insurance.module.main.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.galravel.insurance.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.utils.DensityUtil;

import java.util.List;

public class HomeRecommendView extends LinearLayout {
    private LayoutInflater inflater;
    private View itemView;
    private SimpleDraweeView imageView;

    LayoutParams itemParams;
    private OnRecommendClickListener listener;

    public interface OnRecommendClickListener {
        void onItemClick(View view, HomeInfo.RecommendBean.RecommendData model, int index);
    }

    public void setOnViewClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    public HomeRecommendView(Context context) {
        super(context);
        init();
    }

    public HomeRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
    }

    public void setDatas(List<HomeInfo.RecommendBean.RecommendData> datas) {
        removeAllViews();
        if (datas == null || datas.size() == 0) {
            return;
        }
        // The spacing treats each item as DensityUtil.dpToPx(102) wide and splits the leftover
        // width into size + 1 equal gaps. If that call gives 300 on a 1080-pixel screen with 3
        // items, the leftover is 180 and each gap is 45.
        int weith = DensityUtil.getScreenWidth(getContext());
        int width = weith - DensityUtil.dpToPx(getContext(), 102.0F) * datas.size();
        // Integer division drops any remainder. Only left margins are set, so the last gap is left
        // as free space after the final item.
        int pad = width / (datas.size() + 1);
        // One params object is shared by all children, so every item gets the same left margin.
        itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemParams.leftMargin = pad;
        for (int i = 0; i < datas.size(); i++) {
            addView(createItemView(datas.get(i), i), i, itemParams);
        }
    }

    private View createItemView(HomeInfo.RecommendBean.RecommendData data, final int position) {
        // With a null root and attachToRoot false, the XML root's layout params are dropped in
        // favor of itemParams.
        itemView = inflater.inflate(R.layout.item_home_recommend, null, false);
        imageView = itemView.findViewById(R.id.sdv_recommend);
        String url = StringUtils.pick3xUrl(data.getUrl());
        imageView.setImageURI(Uri.parse(url));
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the item's index in the list passed to setDatas.
                if (listener != null)
                    listener.onItemClick(v, data, position);
            }
        });
        return itemView;
    }
}
