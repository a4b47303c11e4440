/*
 * Binds preference options on the personal info page, each row showing the option name and an icon
 * that Glide loads from its 3x URL. The row layout is passed in by the caller, so it must contain
 * tv_Myself_Name and an ImageView with id sv_Myself_Icon.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.MySelfJavaBean;
import com.galravel.insurance.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 功能简述: 个人信息-喜好的item
 */
public class MySelfItemAdapter extends BaseQuickAdapter {

	public MySelfItemAdapter(@Nullable List<MySelfJavaBean.SaasBean.DataBean.SubjectListBean.OptionsBean.ListBean> data, int item) {
		super(item, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, Object item) {
		// Items must be the nested ListBean type named in the constructor, or the cast fails.
		bindItem(holder, (MySelfJavaBean.SaasBean.DataBean.SubjectListBean.OptionsBean.ListBean) item);
	}

	protected void bindItem(BaseViewHolder helper, MySelfJavaBean.SaasBean.DataBean.SubjectListBean.OptionsBean.ListBean item) {

		helper.setText(R.id.tv_Myself_Name, item.getName());
		// Glide is given the item view's context, so the load follows that context's lifecycle.
		Glide.with(helper.itemView.getContext()).load(StringUtils.pick3xUrl(item.getIcon())).into((ImageView) helper.getView(R.id.sv_Myself_Icon));

	}
}
