/*
 * Binds customer search results to item_search_customer rows. The name is shown as HTML, and the
 * phone line appears only when a phone value exists.
 */
package com.galravel.insurance.module.search.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchCustomerAdapter extends BaseQuickAdapter<CustomerBean,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, CustomerBean item) {
        convertCustomer(helper,item);
    }

    public SearchCustomerAdapter(@Nullable List<CustomerBean> data) {
        super(R.layout.item_search_customer,data);
    }
    protected void convertCustomer(BaseViewHolder helper, CustomerBean customerBean) {
        helper.setText(R.id.tv_Name,Html.fromHtml(customerBean.getCustomerName()));
        // TextUtils.isEmpty treats null and "" alike and hides the phone view. The visible branch
        // resets it because recycled rows may arrive hidden.
        if (TextUtils.isEmpty(customerBean.getCustomerPhone())){
            helper.getView(R.id.tv_SearchCustomePhone).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_SearchCustomePhone).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_SearchCustomePhone,Html.fromHtml(customerBean.getCustomerPhone()));
        }
    }
}
