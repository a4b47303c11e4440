/*
 * Binds a mixed search-results list in which each AllAdapterBean's item type picks a layout: 4 is
 * a section header, 0 product, 1 customer, 2 order and 3 xuea. convert hands every row to
 * convertBean, whose switch fills only the views of that type's layout. Most text fields go
 * through Html.fromHtml, so markup in the data shows as formatting rather than literal tags.
 */
package com.galravel.insurance.module.search.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.search.bean.AllAdapterBean;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.List;

public class AllSearchAdapter extends BaseMultiItemQuickAdapter<AllAdapterBean,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper,AllAdapterBean item) {

        convertBean(helper, item);

    }

    /**
     * Each type number registered here must match a case in convertBean; a type without a case
     * gets its layout but no data.
     */
    public AllSearchAdapter(List data) {
        super(data);
        //绑定ViewType与对应layout，参考BaseQuickAdapter的addItemType
        addItemType(4, R.layout.item_search_header);
        addItemType(2, R.layout.item_search_order);
        addItemType(3, R.layout.item_search_xuea);
        addItemType(0, R.layout.item_search_product);
        addItemType(1, R.layout.item_search_customer);
    }

    protected void convertBean(BaseViewHolder helper, AllAdapterBean allSearchBean) {
        switch (allSearchBean.getItemType()){
            case 4: // header
                helper.setText(R.id.tv_search_type, Html.fromHtml(allSearchBean.getTitle()));
                Logger2.d(TAG, "convert: "+allSearchBean.getItemSize());
                // A header shows the see-all icon and text only for sections of more than three
                // items. An itemSize of 3 hides both; 4 shows them and registers their child click
                // listeners so the adapter's item-child click callback receives taps.
                if (allSearchBean.getItemSize() <= 3){
                    helper.setVisible(R.id.iv_search_header_All,false);
                    helper.setVisible(R.id.tv_search_header_All,false);
                }else {
                    helper.setVisible(R.id.iv_search_header_All,true);
                    helper.setVisible(R.id.tv_search_header_All,true);
                    helper.addOnClickListener(R.id.iv_search_header_All);
                    helper.addOnClickListener(R.id.tv_search_header_All);
                }
                // The section icon is picked by exact title match against the four tab titles. Any
                // other title leaves whatever icon the layout or a recycled row already holds.
                if (allSearchBean.getTitle().equals("产品")){
                    helper.setImageResource(R.id.iv_search_header, R.mipmap.product);
                }
                if (allSearchBean.getTitle().equals("学啊")){
                    helper.setImageResource(R.id.iv_search_header, R.mipmap.xuea);
                }
                if (allSearchBean.getTitle().equals("订单")){
                    helper.setImageResource(R.id.iv_search_header, R.mipmap.order);
                }
                if (allSearchBean.getTitle().equals("客户")){
                    helper.setImageResource(R.id.iv_search_header, R.mipmap.customer);
                }
                break;
            case 1: // customer
                helper.setText(R.id.tv_Name,Html.fromHtml(allSearchBean.getCustomerName()));
                // The else branch sets the phone view visible again because rows are recycled and
                // may arrive hidden from an earlier customer.
                if (TextUtils.isEmpty(allSearchBean.getCustomerPhone())){
                    helper.getView(R.id.tv_SearchCustomePhone).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.tv_SearchCustomePhone).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_SearchCustomePhone,Html.fromHtml(allSearchBean.getCustomerPhone()));
                }
                break;
            case 2: // order
                // StringUtils turns the status code into display text, which is set as plain text
                // here, not through Html.
                helper.setText(R.id.tv_SearchOrder_Status, StringUtils.statusCodeToText(allSearchBean.getStatus()));
                helper.setText(R.id.tv_SearchOrder_Name, Html.fromHtml(allSearchBean.getProductDescription()));
                helper.setText(R.id.tv_SearchOrder_PolicyHolder,  Html.fromHtml(allSearchBean.getInsuredName()));
                helper.setText(R.id.tv_SearchOrder_InsuredPerson, Html.fromHtml(allSearchBean.getBeinsuredName()));
                helper.setText(R.id.tv_SearchOrder_No,Html.fromHtml(allSearchBean.getPolicyOrderNo()));
                break;
            case 0: // product
                helper.setText(R.id.tv_Name,Html.fromHtml(allSearchBean.getProductName()));
                break;
            case 3: // xuea
                helper.setText(R.id.tv_Name,Html.fromHtml(allSearchBean.getTitle()));
                helper.setText(R.id.tv_SearchLearnContent,Html.fromHtml(allSearchBean.getContent()));
                // publishTime is converted with Long.valueOf and formatted by DateUtils before
                // display.
                helper.setText(R.id.tv_SearchXuea_Time,Html.fromHtml(DateUtils.formatDate(Long.valueOf(allSearchBean.getPublishTime()))));
                helper.setText(R.id.tv_SearchXuea_Author,Html.fromHtml(allSearchBean.getAuthor()));
                break;
        }
    }
}
