/*
 * Supplies the search screen's pages from a list given by the caller and pairs them by position
 * with five fixed titles: all, product, customer, order, xuea.
 */
package com.galravel.insurance.module.search.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.minofen.appbasemodule.ui.FragmentBase;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    List<FragmentBase> fragments;
    /**
     * getPageTitle reads this list by position, so the fragment list must keep the same order and
     * hold at most five entries.
     */
    List<String> titles = new ArrayList<>();
    public SearchPagerAdapter(FragmentManager fm, List<FragmentBase> fragments) {
        super(fm);
        titles.add("全部");
        titles.add("产品");
        titles.add("客户");
        titles.add("订单");
        titles.add("学啊");
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
