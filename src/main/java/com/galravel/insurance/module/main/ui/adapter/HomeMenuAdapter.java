/*
 * Binds the home page's common tool items, showing each tool's name and loading its icon from the
 * URL chosen by StringUtils.pick3xUrl.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.ToolIconData;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 功能简述: 首页常用工具item
 */
public class HomeMenuAdapter extends BaseQuickAdapter {

	public HomeMenuAdapter(@Nullable List data) {
		super(R.layout.item_home_tool_column, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, Object o) {
		// Items must be ToolIconData; the cast fails on any other type.
		bindItem(holder, (ToolIconData) o);
	}

	protected void bindItem(BaseViewHolder helper, ToolIconData item) {
		SimpleDraweeView dvMenu = helper.getView(R.id.sdv_menu);
		// The SimpleDraweeView loads the image from the parsed URI, so binding does not wait for
		// the download.
		dvMenu.setImageURI(Uri.parse(StringUtils.pick3xUrl(item.getIcon())));
		helper.setText(R.id.tv_menu, item.getName());
	}
}
