/*
 * Binds hot product cards with an image from the 3x URL, a title, a price and a price unit. The
 * showPrice flag decides whether the price and unit are visible.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HotProductAdapter extends BaseQuickAdapter{
	/**
	 * When false, price and unit become INVISIBLE, which keeps their space in the card.
	 */
	private boolean showPrice = true;
	public HotProductAdapter(@Nullable List data) {
		super(R.layout.item_hotproduct_view, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, Object o) {
		bindItem(holder, (HomeInfo.ProductBean.ProductData) o);
	}

	protected void bindItem(BaseViewHolder helper, HomeInfo.ProductBean.ProductData item) {
		SimpleDraweeView dvHot = helper.getView(R.id.sdv_hotpro);
		dvHot.setImageURI(Uri.parse(StringUtils.pick3xUrl(item.getHotImage())));
		helper.setText(R.id.productName, item.getTitle())
				.setText(R.id.tv_money, item.getPrice())
				.setText(R.id.tv_suffix, item.getUnit());
		// Text is set before visibility, so hidden fields still hold the current item's values.
		int visibility = showPrice ? View.VISIBLE : View.INVISIBLE;
		helper.getView(R.id.tv_money).setVisibility(visibility);
		helper.getView(R.id.tv_suffix).setVisibility(visibility);
	}
}
