/*
 * Binds menu tool items into draggable cells, each showing its name, its icon from the 3x URL and,
 * in edit mode, a handle. The handle's image marks whether the tool is selected. Changing edit
 * mode rebinds every visible row.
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

public class AllMenuAdapter extends BaseQuickAdapter {
	/**
	 * When false the handle is hidden. Clicks on it are still registered as child clicks for the
	 * adapter's listener.
	 */
	private boolean editMode = false;

	public AllMenuAdapter(@Nullable List data) {
		super(R.layout.item_menu_draggable_view, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, Object o) {
		bindItem(holder, (ToolIconData) o);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	protected void bindItem(BaseViewHolder helper, ToolIconData item) {
		boolean isSelected = item.isSelect();
		// Selected tools show item_select and all others show item_add.
		int mipmapID = isSelected ? R.mipmap.item_select : R.mipmap.item_add;
		helper.setText(R.id.tv_channel_name, item.getName()).setImageResource(R.id.iv_handle, mipmapID).setVisible(R.id.iv_handle,editMode).addOnClickListener(R.id.iv_handle);
		SimpleDraweeView sdvIcon = helper.getView(R.id.iv_channel_logo);
		sdvIcon.setImageURI(Uri.parse(StringUtils.pick3xUrl(item.getIcon())));
	}
}
