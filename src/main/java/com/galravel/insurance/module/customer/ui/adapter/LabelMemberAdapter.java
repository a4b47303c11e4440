/*
 * Lists the members of a label by name, each with a delete icon whose taps go to the host's
 * child-click listener.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LabelMemberAdapter extends BaseQuickAdapter{
    public LabelMemberAdapter(@Nullable List data) {
        super(R.layout.item_label_member,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ContactsEntity contacts=(ContactsEntity)item;
        bindMember(helper,contacts);
    }
     protected void bindMember(BaseViewHolder holder, ContactsEntity contacts){
        // Taps on the delete icon are passed through as child clicks, so the host decides which
        // member to remove.
        holder.setText(R.id.tv_memberName,contacts.getName())
              .addOnClickListener(R.id.iv_delMember);
     }
}
