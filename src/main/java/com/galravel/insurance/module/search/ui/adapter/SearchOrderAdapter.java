/*
 * Binds order search results to item_search_order rows. StringUtils turns the status code into
 * text, and each field goes through Html.fromHtml: status, product description, policy holder,
 * insured person and order number.
 */
package com.galravel.insurance.module.search.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.galravel.insurance.R;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchOrderAdapter extends BaseQuickAdapter<OrderBean,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        convertOrder(helper,item);
    }


    public SearchOrderAdapter(@Nullable List<OrderBean> data) {
        super(R.layout.item_search_order,data);
    }
    protected void convertOrder(BaseViewHolder helper, OrderBean orderBean) {
        // Unlike the order case in AllSearchAdapter, the converted status text here also passes
        // through Html.fromHtml.
        helper.setText(R.id.tv_SearchOrder_Status, Html.fromHtml(StringUtils.statusCodeToText(orderBean.getStatus())));
        helper.setText(R.id.tv_SearchOrder_Name,Html.fromHtml(orderBean.getProductDescription()));
        helper.setText(R.id.tv_SearchOrder_PolicyHolder,Html.fromHtml(orderBean.getInsuredName()));
        helper.setText(R.id.tv_SearchOrder_InsuredPerson,Html.fromHtml(orderBean.getBeinsuredName()));
        helper.setText(R.id.tv_SearchOrder_No,Html.fromHtml(orderBean.getPolicyOrderNo()));
    }
}
