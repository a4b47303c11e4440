/*
 * Binds xuea search results to item_search_xuea rows. Title, content and author pass through
 * Html.fromHtml; the publish time is converted with Long.valueOf and formatted by DateUtils first.
 * It fills the same views as the xuea case in AllSearchAdapter.
 */
package com.galravel.insurance.module.search.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.galravel.insurance.R;
import com.galravel.insurance.module.search.bean.XueaBean;
import com.galravel.insurance.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchXueaAdapter extends BaseQuickAdapter<XueaBean,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, XueaBean item) {
        convertXuea(helper,item);
    }

    public SearchXueaAdapter(@Nullable List<XueaBean> data) {
        super(R.layout.item_search_xuea,data);
    }
    protected void convertXuea(BaseViewHolder helper, XueaBean xueaBean) {
        helper.setText(R.id.tv_Name,Html.fromHtml(xueaBean.getTitle()));
        helper.setText(R.id.tv_SearchLearnContent,Html.fromHtml(xueaBean.getContent()));
        helper.setText(R.id.tv_SearchXuea_Author,Html.fromHtml(xueaBean.getAuthor()));
        helper.setText(R.id.tv_SearchXuea_Time,Html.fromHtml(DateUtils.formatDate(Long.valueOf(xueaBean.getPublishTime()))));
    }
}
