/*
 * Binds a sectioned RecyclerView list of customer birthdays, where header rows show how many days
 * remain until the birthday and content rows show one customer. The library calls convertHead for
 * header entries and convert for content entries. Both cast the entry to BirthdaySection: a header
 * reads its header text, while a content row reads the BirthdayData held in its t field. Each
 * content row also starts an asynchronous Glide load of a themed phone icon, which is attached to
 * the phone text once the bitmap arrives.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.BirthdayData;
import com.galravel.insurance.module.customer.bean.BirthdaySection;
import com.galravel.insurance.util.ThemeManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.minofen.appbasemodule.utils.CommonUtils;

import java.util.List;

public class BirthdayAdapter extends BaseSectionQuickAdapter {
    public BirthdayAdapter( List data) {
        // The first layout is used for content rows and the second for header rows, following the
        // library's constructor order.
        super(R.layout.item_birthday_content,R.layout.item_birthday_head,data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        // Every list entry must be a BirthdaySection, or this cast throws ClassCastException.
        BirthdaySection birthdaySection=(BirthdaySection)item;
        bindHeader(helper,birthdaySection);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        BirthdaySection birthdaySection=(BirthdaySection)item;
        bindContent(helper,birthdaySection);
    }

    protected  void bindHeader(BaseViewHolder holder, BirthdaySection item){
        // The header's own text is placed between the fixed prefix and suffix, so a header of "3"
        // reads as three days remaining.
        holder.setText(R.id.tv_remindDay,"距离生日还有"+item.header+"天");
    }

    protected void  bindContent(BaseViewHolder holder, BirthdaySection item){
        BirthdayData birthdayData=item.t;
        // Birth date and age share one line, separated by a space. The phone view is registered as
        // a child click so the host's item-child-click listener receives taps on it.
        holder.setText(R.id.tv_customerName,birthdayData.getCustomerName())
                .setText(R.id.tv_birthday,""+birthdayData.getCustomerBirth()+" "+birthdayData.getAge())
                .setText(R.id.tv_phone,birthdayData.getCustomerPhone())
                .addOnClickListener(R.id.tv_phone);
        // Only "0" and "1" pick an icon. Any other value, including null, leaves whatever image
        // the recycled view already held.
        if("0".equals(birthdayData.getSex()))
            holder.setImageResource(R.id.iv_sex,R.mipmap.img_nv);
        else if("1".equals(birthdayData.getSex()))
            holder.setImageResource(R.id.iv_sex,R.mipmap.icon_nan);
        // The icon URL comes from the current theme, so it is applied in the load callback rather
        // than at bind time.
        Glide.with(mContext)
        .load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_dianhua())
        .asBitmap()
        .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = new BitmapDrawable(mContext.getResources(),resource);
                // setCompoundDrawables draws using the drawable's own bounds, so without this 18dp
                // square the icon would not show at a usable size.
                drawable.setBounds(0,0, CommonUtils.dp2px(mContext,18),CommonUtils.dp2px(mContext,18));
                TextView tvPhone = holder.itemView.findViewById(R.id.tv_phone);
                tvPhone.setCompoundDrawables(drawable,null,null,null);
            }
        });
    }

}
