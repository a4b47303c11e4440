/*
 * Binds a work log grouped by day, with one header per date and one content row per visit. A
 * header summarises the day: a relative or weekday label, month and day, phone-visit and
 * in-person-visit counts shown only when non-zero, and an add button. Content rows show one
 * visit's customer, time, phone and address. The readOnly flag set at construction is shared by
 * both kinds of row: it hides the add button and masks phone numbers. Themed icons are loaded with
 * Glide only when a theme is set, and the two count icons are attached asynchronously.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.bean.WorkLogData;
import com.galravel.insurance.module.customer.bean.WorkLogSection;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.ThemeManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.minofen.appbasemodule.utils.CommonUtils;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.List;

public class WorkLogAdapter extends BaseSectionQuickAdapter<WorkLogSection, BaseViewHolder> {
    /**
     * Fixed at construction and read on every bind.
     */
    private boolean readOnly=false;
    public WorkLogAdapter(boolean readOnly, List<WorkLogSection> data) {
        super(R.layout.item_adapter_worklog, R.layout.item_adapter_headview_worklog, data);
        this.readOnly=readOnly;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkLogSection item) {
        bindItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, WorkLogSection section) {
        bindHead(helper, section);
    }

    protected void bindHead(BaseViewHolder holder, WorkLogSection workLogSection) {
        WorkLogData workLogData = workLogSection.getWorkLogData();
        // A date near today shows its relative day name and also reveals the weekday view.
        // Otherwise the weekday itself becomes the hint and the separate weekday view is hidden.
        if(DateUtils.isNearToday(workLogData.getVisitDate()))
            {holder.setText(R.id.tv_dateHint,DateUtils.getRelativeDayName(workLogData.getVisitDate()))
                    .setVisible(R.id.tv_dayOfWeek,true);
            }else{
            holder.setText(R.id.tv_dateHint,DateUtils.getChineseWeekday(workLogData.getVisitDate()))
                    .setVisible(R.id.tv_dayOfWeek,false);
        }
        // A day counts as visited if either the in-person count or the phone count is positive,
        // and then its hint uses the darker colour.
        boolean hasVisit = ((workLogData.getAccVisCount() > 0)||workLogData.getPhoneVisCount()>0);
        int hintColor = ContextCompat.getColor(mContext, hasVisit ? R.color.color_333333 : R.color.color_999999);
        // Each count label appears only when its count is above zero, and devideView follows the
        // phone count. dividerView appears only when the weekday name equals "周日" (Sunday), which
        // marks week boundaries. The add button is registered as a child click for the host.
        holder.setText(R.id.tv_dayOfWeek, DateUtils.getChineseWeekday(workLogData.getVisitDate()))
                .setText(R.id.tv_visitTime, DateUtils.toMonthDay(workLogData.getVisitDate()))
                .setText(R.id.tv_phoneVisit, "电访 " + workLogData.getPhoneVisCount())
                .setText(R.id.tv_visit, "拜访 " + workLogData.getAccVisCount())
                .setVisible(R.id.tv_visit, workLogData.getAccVisCount() > 0)
                .setVisible(R.id.devideView,workLogData.getPhoneVisCount() > 0)
                .setVisible(R.id.tv_phoneVisit,workLogData.getPhoneVisCount() > 0)
                .setVisible(R.id.iv_addWorkLog,!readOnly)
                .setVisible(R.id.dividerView, "周日".equals(DateUtils.getChineseWeekday(workLogData.getVisitDate())))
                .setTextColor(R.id.tv_dateHint, hintColor)
                .addOnClickListener(R.id.iv_addWorkLog);
        Logger2.debug(TAG, "convertHead: "+workLogData.getPhoneVisCount());
        if(workLogData.getPhoneVisCount() == 0) {
            holder.getView(R.id.linearLayoutTips);
        }
        // These icon loads only run when a theme exists, so without one the header keeps the icons
        // from its layout.
        if(ThemeManager.getInstance().getTheme()!=null) {
            // The add icon loads straight into its ImageView.
            Glide.with(mContext)
                    .load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_tianjia())
                    .crossFade()
                    .dontAnimate()
                    .into((ImageView) holder.itemView.findViewById(R.id.iv_addWorkLog));
            // The bitmap becomes an 18dp left compound drawable on the in-person visit count.
            Glide.with(mContext).load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_baifang())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                            drawable.setBounds(0, 0, CommonUtils.dp2px(mContext, 18), CommonUtils.dp2px(mContext, 18));
                            TextView tvPhone = holder.itemView.findViewById(R.id.tv_visit);
                            tvPhone.setCompoundDrawables(drawable, null, null, null);
                        }
                    });

            // The same getIcon_baifang URL is loaded a second time for the phone-visit count.
            Glide.with(mContext).load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_baifang())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                            drawable.setBounds(0, 0, CommonUtils.dp2px(mContext, 18), CommonUtils.dp2px(mContext, 18));
                            TextView tvPhone = holder.itemView.findViewById(R.id.tv_phoneVisit);
                            tvPhone.setCompoundDrawables(drawable, null, null, null);
                        }
                    });
        }
    }

    protected void bindItem(BaseViewHolder holder, WorkLogSection workLogSection) {
        VisitData visitData = workLogSection.t;
        // A null customer name becomes an empty string. An empty phone shows the placeholder.
        // Otherwise the phone is masked in read-only mode and shown in full when editable.
        holder.setText(R.id.tv_customerName, visitData.getCustomerName()==null?"":visitData.getCustomerName())
                .setText(R.id.tv_address,CommonUtils.isEmpty(visitData.getVisitPlace())?"暂无":visitData.getVisitPlace())
                .setText(R.id.tvTime, DateUtils.formatWithPattern(visitData.getVisitTime(), "HH:mm"))
                .setText(R.id.tv_phone,CommonUtils.isEmpty(visitData.getCustomerPhone())?"暂无":readOnly?CommonUtils.maskPhone(visitData.getCustomerPhone()):visitData.getCustomerPhone())
                .addOnClickListener(R.id.tv_address)
                .addOnClickListener(R.id.tv_phone);
        // Type "1" hides the address, and type "2" shows both address and phone. Other types leave
        // the previous visibility.
        if ("1".equals(visitData.getType())) {
            holder.setVisible(R.id.tv_address, false)
                    .setVisible(R.id.tv_phone,true);
        } else if ("2".equals(visitData.getType())) {
            holder.setVisible(R.id.tv_address, true)
                    .setVisible(R.id.tv_phone,true);
        }

        // The colour cycles by the section's own index rather than adapter position, so headers do
        // not shift the cycle. For example, index 6 gives 2, which is green, and a negative index
        // falls through to default.
        switch (workLogSection.getIndex() % 4) {
            case 0:
                holder.setImageResource(R.id.iv_line_hint, R.mipmap.icon_line_blue);
                break;

            case 1:
                holder.setImageResource(R.id.iv_line_hint, R.mipmap.icon_line_purple);
                break;
            case 2:
                holder.setImageResource(R.id.iv_line_hint, R.mipmap.icon_line_green);
                break;
            case 3:
                holder.setImageResource(R.id.iv_line_hint, R.mipmap.icon_line_yellow);
                break;
            default:
                break;
        }

    }
}
