/*
 * Multi-type adapter base for home entities. It starts with no data list and binds nothing itself.
 */
package com.galravel.insurance.module.main.ui.adapter;

import com.galravel.insurance.module.main.bean.HomeEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeMultipleItemAdapter extends BaseMultiItemQuickAdapter {

	protected HomeMultipleItemAdapter() {
		super(null);
	}

	@Override
	protected void convert(BaseViewHolder holder, Object o) {
		bindEntity(holder, (HomeEntity) o);
	}

	/**
	 * Empty here. convert casts each item to HomeEntity and passes it on, so a subclass overrides
	 * this to fill the row.
	 */
	protected void bindEntity(BaseViewHolder helper, HomeEntity item) {
	}
}
