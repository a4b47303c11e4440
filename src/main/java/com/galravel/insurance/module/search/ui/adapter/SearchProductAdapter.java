/*
 * Binds product search results to item_search_product rows and shows only the product name, parsed
 * with Html.fromHtml so any markup displays as formatting.
 */
package com.galravel.insurance.module.search.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.galravel.insurance.R;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchProductAdapter extends BaseQuickAdapter<ProductBean,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        convertProduct(helper,item);
    }

    public SearchProductAdapter(@Nullable List<ProductBean> data) {
        super(R.layout.item_search_product,data);
    }
    protected void convertProduct(BaseViewHolder helper, ProductBean productBean) {
       helper.setText(R.id.tv_Name, Html.fromHtml(productBean.getProductName()));
    }
}
