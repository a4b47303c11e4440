/*
 * Shows a flat list of visit records with date, time, customer name and either phone or address,
 * chosen by the record type. A coloured circle marker cycles through four colours by row position,
 * so neighbouring rows differ.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.utils.CommonUtils;

import java.util.List;

public class VisitRecordAdapter extends BaseQuickAdapter {
    public VisitRecordAdapter(@Nullable List data) {
        super(R.layout.item_visitrecord, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        VisitData visitData = (VisitData) item;
        bindRecord(helper, visitData);
    }

    protected void bindRecord(BaseViewHolder holder, VisitData visitData) {
        // The date and the HH:mm time both come from the same visit timestamp. An empty phone or
        // place is replaced by a placeholder text.
        holder.setText(R.id.tv_date, DateUtils.formatDate(visitData.getVisitTime()))
                .setText(R.id.tv_name, visitData.getCustomerName())
                .setText(R.id.tv_phone,CommonUtils.isEmpty(visitData.getCustomerPhone())?"暂无":visitData.getCustomerPhone())
                .setText(R.id.tv_time, DateUtils.formatWithPattern(visitData.getVisitTime(), "HH:mm"))
                .setText(R.id.tv_address,CommonUtils.isEmpty(visitData.getVisitPlace())?"暂无":visitData.getVisitPlace());
        // Type "1" shows the phone and hides the address, and type "2" does the reverse. Any other
        // type leaves the visibility the recycled view already had.
        if ("1".equals(visitData.getType())) {
            holder.setVisible(R.id.tv_address, false)
                    .setVisible(R.id.tv_phone,true);
        } else if ("2".equals(visitData.getType())) {
            holder.setVisible(R.id.tv_address, true)
                    .setVisible(R.id.tv_phone,false);
        }
        // Uses position mod 4, so position 5 gives 1, which is purple. If the position is -1 (no
        // position), Java's remainder is -1, so the default case runs and the old icon stays.
        switch (holder.getAdapterPosition() % 4) {
            case 0:
                holder.setImageResource(R.id.iv_cir_hint, R.mipmap.icon_cir_blue);
                break;

            case 1:
                holder.setImageResource(R.id.iv_cir_hint, R.mipmap.icon_cir_purple);
                break;
            case 2:
                holder.setImageResource(R.id.iv_cir_hint, R.mipmap.icon_cir_green);
                break;
            case 3:
                holder.setImageResource(R.id.iv_cir_hint, R.mipmap.icon_cir_yellow);
                break;
            default:
                break;
        }

    }

}
