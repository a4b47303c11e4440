/*
 * Drives a draggable list of home tools capped at maxCount, which can be followed by one extra
 * add-hint cell. getItemCount adds that extra slot, and getItemViewType marks the slot just past
 * the data as type 2. bindItem binds a tool for type 1 and only the hint for type 2. The setters
 * for edit mode and hint visibility rebind all rows.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.net.Uri;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.ToolIconData;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MenuItemDragAdapter extends BaseItemDraggableAdapter<ToolIconData, BaseViewHolder> {

	public static int maxCount = 7;
	private boolean editMode = false;
	private boolean showAddHint = false;

	public MenuItemDragAdapter(int maxCount, List data) {
		super(R.layout.item_menu_draggable_view, data);
		// maxCount is static, so the cap is shared by all instances and this constructor can only
		// lower it. For example, a cap of 7 and an argument of 4 give 4, and a later instance
		// given 7 keeps 4.
		this.maxCount = maxCount >= this.maxCount ? this.maxCount : maxCount;
	}

	@Override
	protected void convert(BaseViewHolder holder, ToolIconData o) {
		bindItem(holder, o);
	}

	@Override
	public int getItemCount() {
		int count = super.getItemCount();
		// Example: 5 tools, maxCount 7 and the hint on give 6 rows. With 7 tools the count stays
		// 7.
		if (count < maxCount && showAddHint) {
			count++;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int count = getData().size();
		// The row whose index equals the data size is the hint slot (type 2), unless that index
		// equals maxCount. With 5 tools, row 5 is type 2 and rows 0 to 4 are type 1.
		return position == count && position != maxCount ? 2 : 1;
	}

	protected void bindItem(BaseViewHolder helper, ToolIconData item) {
		boolean isDelected = helper.getItemViewType() == 1;
		if (isDelected) {
			// Tool rows hide the hint image and show the delete handle only in edit mode. Handle
			// clicks are registered as child clicks.
			helper.setText(R.id.tv_channel_name, item.getName()).setImageResource(R.id.iv_handle, R.mipmap.item_tool_del).setVisible(R.id.iv_handle, editMode).setVisible(R.id.iv_addHint, false).addOnClickListener(R.id.iv_handle);
			SimpleDraweeView sdvIcon = helper.getView(R.id.iv_channel_logo);
			sdvIcon.setImageURI(Uri.parse(StringUtils.pick3xUrl(item.getIcon())));
		} else {
			helper.setVisible(R.id.iv_addHint, showAddHint);
		}
	}

	public void setShowAddHint(boolean showAddHint) {
		this.showAddHint = showAddHint;
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

}
