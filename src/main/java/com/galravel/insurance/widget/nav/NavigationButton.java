/*
 * Builds a horizontal tab bar from a list of NavigationBean entries and tracks which tab is
 * selected. setDatas clears the row, inflates one item per bean with its default icon, title and a
 * two-state text color, then selects the first tab. setCurrentTab moves the selection from the
 * index held in currentIndex to the new one by switching the title's selected state and the icon
 * URL. Clicks are only forwarded to the OnTabItemClickListener, so the caller decides whether to
 * call setCurrentTab.
 */
package com.galravel.insurance.widget.nav;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.NavigationBean;
import com.galravel.insurance.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Describe   : 底部导航栏
 */
public class NavigationButton extends LinearLayout {

    /**
     * Kept from the last non-empty setDatas call; its order matches the child views, so
     * updateTabState looks up beans by child index.
     */
    private List<NavigationBean> tabs;
    /**
     * Reassigned for every inflated item, so after setDatas these hold the views of the last tab.
     */
    private SimpleDraweeView iconView;
    private TextView titleView;
    private TextView dotView;
    private int currentIndex;
    private LayoutInflater inflater;
    private OnTabItemClickListener itemClickListener;

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public NavigationButton(Context context) {
        super(context);
        init();
    }


    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);//设置方向，水平
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * 设置数据
     */
    public void setDatas(List<NavigationBean> datas) {
        //1.remove
        LinearLayout.LayoutParams params;
        // Children are removed before the empty check, so null or an empty list leaves an empty
        // bar while tabs keeps the previous list.
        removeAllViews();
        if (null == datas || 0 == datas.size()) {
            return;
        }
        this.tabs = datas;
        //2.add
        params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1.0f);
        // Weight 1 splits the leftover width equally among the items, and the same params object
        // is reused for every child.
        params.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0, length = datas.size(); i < length; i++) {
            NavigationBean bean = datas.get(i);
            View itemView = createItemView(bean, i);
            addView(itemView, i, params);
        }
        //3.setTabIndex
        currentIndex = 0;
        // Resetting currentIndex first makes setCurrentTab deselect and then reselect child 0, so
        // the first tab is selected after each rebuild.
        setCurrentTab(0);
    }

    private View createItemView(final NavigationBean bean, final int position) {
        // Inflated without a parent so that the params passed to addView decide the layout; bean
        // and position are captured so each click reports its own tab.
        View view = inflater.inflate(R.layout.layout_nav_item, null, false);
        iconView = (SimpleDraweeView) view.findViewById(R.id.nav_iv_icon);
        titleView = (TextView) view.findViewById(R.id.nav_tv_title);
        dotView = (TextView) view.findViewById(R.id.nav_tv_dot);
        String drawable = StringUtils.find3xUrl(bean.getDefaultDrawable());
        iconView.setImageURI(Uri.parse(drawable));
        titleView.setText(bean.getText());
        titleView.setTextColor(createTextColor(bean.getDefaultColor(), bean.getSelectColor()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(v, bean, position);
                }
            }
        });
        return view;
    }

    /**
     * 部分状态更新UI
     */
    private void updateTabState(int index, boolean isChoose) {
        View view = getChildAt(index);
        NavigationBean npb = tabs.get(index);
        ImageView iconView = (ImageView) view.findViewById(R.id.nav_iv_icon);
        TextView textView = (TextView) view.findViewById(R.id.nav_tv_title);
        textView.setSelected(isChoose);
        // Only the icon URL and the title's selected flag change here; the ColorStateList handles
        // the color swap.
        String drawable = StringUtils.find3xUrl(isChoose ? npb.getSelectDrawable() : npb.getDefaultDrawable());
        iconView.setImageURI(Uri.parse(drawable));
    }

    /**
     * 设置当前位置，在setDatas之后调用
     */
    public void setCurrentTab(int index) {
        // An index at or past the child count is ignored, which includes any call made before
        // setDatas adds views.
        if (getChildCount() > index) {
            updateTabState(currentIndex, false);
            updateTabState(index, true);
            currentIndex = index;
        }
    }

    private ColorStateList createTextColor(String defalutColor, String selectColor) {
        int[][] states = new int[2][];
        // The selected state comes first because ColorStateList uses the first matching set; for
        // example, a select color of "#FF0000" and a default of "#999999" give red when selected
        // and gray otherwise.
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{-android.R.attr.state_selected};
        int[] colors = new int[]{Color.parseColor(selectColor), Color.parseColor(defalutColor)};
        return new ColorStateList(states, colors);
    }

    /**
     * 供外部调用的接口
     */
    public interface OnTabItemClickListener {
        void onItemClick(View v, NavigationBean bean, int index);
    }

}
