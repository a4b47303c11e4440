/*
 * Feeds a ViewPager with ready-made GridView pages. When the pager asks for a page, it is added to
 * the container, and it is taken out again when dropped. The page view itself is the key that
 * links the two steps.
 */
package com.galravel.insurance.module.secret.ui.adapter.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of the emoji panel: each page is one ready-made GridView of emojis.
 */
public class EmotionPagerAdapter extends PagerAdapter {

    private final List<GridView> pageViews;

    public EmotionPagerAdapter(List<GridView> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of an error.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the same view, which holds because instantiateItem returns the page itself
        // as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = pageViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
