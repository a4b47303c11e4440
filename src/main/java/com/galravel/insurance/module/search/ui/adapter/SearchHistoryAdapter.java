/*
 * Shows past search strings, each rendered through Html.fromHtml into the single text view of an
 * item_search_history row, so markup inside a saved string appears as formatting.
 */
package com.galravel.insurance.module.search.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.galravel.insurance.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        convertHistory(helper,item);
    }

    public SearchHistoryAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_history,data);
    }
    protected void convertHistory(BaseViewHolder helper, String searchHistory) {
        helper.setText(R.id.tv_SearchHistory,Html.fromHtml(searchHistory));
    }
}
