/*
 * Fills each row of a policy section's inner list with the title and message of one content entry.
 * DialogInformCustomerOuterAdapter creates one of these for each section it binds.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.webview.PolicyInfo;

import java.util.List;

public class DialogInformCustomerInnerAdapter extends BaseQuickAdapter{
	public DialogInformCustomerInnerAdapter(@Nullable List data) {
		super(R.layout.item_dialog_insurance_succeed_inner, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, Object o) {
		// Items must be PolicyInfo.DetailBean.ContentBean, or the cast fails.
		bindContent(holder, (PolicyInfo.DetailBean.ContentBean) o);
	}

	protected void bindContent(BaseViewHolder baseViewHolder, PolicyInfo.DetailBean.ContentBean contentBean) {
		baseViewHolder.setText(R.id.tv_insurance_title_inner, contentBean.getTitle());
		baseViewHolder.setText(R.id.tv_insurance_msg, contentBean.getMsg());
	}
}
