/*
 * Shows each customer tag as a row holding its name and its count, taking LabelData entries from
 * the list.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerLabelAdapter extends BaseQuickAdapter {

    public CustomerLabelAdapter(@Nullable List data) {
        super(R.layout.item_customerhome_label,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every entry must be a LabelData, or this cast throws ClassCastException.
        LabelData labelData=(LabelData)item;
        bindLabel(helper,labelData);
    }
    protected void bindLabel(BaseViewHolder helper, LabelData labelData){
        // Name and count go to separate text views in the same row.
        helper.setText(R.id.tv_labelName,labelData.getTagName())
                .setText(R.id.tv_labelNum,labelData.getTagCount());
    }
}
