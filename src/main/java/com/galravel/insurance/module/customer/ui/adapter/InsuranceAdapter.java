/*
 * Lists a customer's insurance records, each showing product name, creation time and a status
 * label. The status text is mapped from the status code through StringUtils. Its text colour and
 * rounded background fill both come from the current theme's colour settings.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.CustomerDetailData;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.ThemeManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InsuranceAdapter extends BaseQuickAdapter {
    public InsuranceAdapter(@Nullable List data) {
        super(R.layout.item_insurance,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        CustomerDetailData.InsuredListBean.DatasBean bean = (CustomerDetailData.InsuredListBean.DatasBean) item;
        bindInsurance(helper,bean);
    }

    protected void bindInsurance(BaseViewHolder holder,CustomerDetailData.InsuredListBean.DatasBean bean){
        holder.setText(R.id.tv_productName,bean.getProductName())
        .setText(R.id.tv_gmtCreate,"生成时间 "+bean.getGmtCreate())
        .setText(R.id.tv_insurance_status,StringUtils.statusCodeToText(bean.getStatus()));
        // The theme colour is a string passed to Color.parseColor, which throws
        // IllegalArgumentException if the format is not recognised.
        holder.setTextColor(R.id.tv_insurance_status,Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor()));
        //代码更改背景
        GradientDrawable drawable= (GradientDrawable) mContext.getResources().getDrawable(R.drawable.bg_insurance_status);
        // Only the fill colour is replaced, so the shape and corners defined in the resource stay
        // as they are.
        drawable.setColor(Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getStatusBgColor()));
        holder.itemView.findViewById(R.id.tv_insurance_status).setBackground(drawable);
    }
}
