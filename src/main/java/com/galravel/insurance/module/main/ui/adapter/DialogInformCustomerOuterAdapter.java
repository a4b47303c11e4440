/*
 * Binds each policy section of the notice dialog: its title, a status label, an expand/collapse
 * toggle and a nested list of content entries. The overridden createBaseViewHolder makes every
 * holder an InsuranceViewHolder, and both convert's cast and bindPolicy's access to the inner
 * RecyclerView depend on that. Expanding is not handled here. The toggle area is registered as a
 * child click, and the toggle text and arrow follow the item's isSpreaded flag on each rebind.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.util.WrapContentLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.webview.PolicyInfo;

import java.util.List;

/**
 * 保单信息外部item
 */
public class DialogInformCustomerOuterAdapter extends BaseQuickAdapter {

	public DialogInformCustomerOuterAdapter(@Nullable List data) {
		super(R.layout.item_dialog_insurance_succeed_outer, data);
	}

	@Override
	protected BaseViewHolder createBaseViewHolder(View view) {
		return new InsuranceViewHolder(view);
	}

	@Override
	protected void convert(BaseViewHolder holder, Object o) {
		bindPolicy((InsuranceViewHolder) holder, (PolicyInfo.DetailBean) o);
	}

	protected void bindPolicy(InsuranceViewHolder outerViewHolder, PolicyInfo.DetailBean policyDetail) {
		outerViewHolder.setText(R.id.tv_insurance_title_outer, policyDetail.getTitle());
		// getAdapterPosition 0 is the first section, so only that row shows the status label.
		outerViewHolder.setVisible(R.id.tv_InformCustomer_status, outerViewHolder.getAdapterPosition() == 0);
		// A section that has spread content gets its more toggle made visible.
		if (policyDetail.getNeedSpreadContent() != null) {
			outerViewHolder.getView(R.id.ll_InformCustomer_More).setVisibility(View.VISIBLE);
		}

		/**
		 * 设置是否展开 是否显示状态
		 */
		if (!policyDetail.isSpreaded()) {//收缩
			outerViewHolder.setText(R.id.tv_InformCustomer_More, "查看更多");
			outerViewHolder.setImageDrawable(R.id.iv_InformCustomer_More, mContext.getResources().getDrawable(R.mipmap.downarrow));
		} else {//展开
			outerViewHolder.setText(R.id.tv_InformCustomer_More, "全部收起");
			outerViewHolder.setImageDrawable(R.id.iv_InformCustomer_More, mContext.getResources().getDrawable(R.mipmap.uparrow));
		}
		// A fresh layout manager and inner adapter are set on every bind, so a recycled holder
		// shows the current section's content rows.
		outerViewHolder.getInnerList().setLayoutManager(new WrapContentLinearLayoutManager(outerViewHolder.getInnerList().getContext()));
		outerViewHolder.getInnerList().setAdapter(new DialogInformCustomerInnerAdapter(policyDetail.getContent()));

		outerViewHolder.addOnClickListener(R.id.ll_InformCustomer_More);
	}

	public static class InsuranceViewHolder extends BaseViewHolder {
		/**
		 * Nested list for the section's content rows, looked up once when the holder is created.
		 */
		RecyclerView innerList;

		public InsuranceViewHolder(View view) {
			super(view);

			innerList = (RecyclerView) view.findViewById(R.id.rv_dialog_insurance_inner);
		}

		public RecyclerView getInnerList() {
			return innerList;
		}
	}
}
