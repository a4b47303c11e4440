/*
 * Shows visit photos from a list of path strings, each with a delete icon. Web URLs load directly,
 * and any other string is treated as a local file path.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VisitPictureAdapter extends BaseQuickAdapter {
    /**
     * A single flag for the whole adapter, so every row shows or hides its delete icon together.
     * It starts as true.
     */
    private boolean showDelete=true;
    public VisitPictureAdapter(@Nullable List data) {
        super(R.layout.item_adapter_visitpicture,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        String pathPicture=(String)item;
        bindPicture(helper,pathPicture);
    }
    protected void bindPicture(BaseViewHolder holder,String pathPicture){
        SimpleDraweeView sdv_visit=(SimpleDraweeView)holder.getView(R.id.sdv_visit);
        if(StringUtils.isHttpUrl(pathPicture)){
            sdv_visit.setImageURI(pathPicture);
        }else {
            sdv_visit.setImageURI("file://"+pathPicture);
        }
        // The click listener is registered even when the icon is hidden.
        holder.setVisible(R.id.iv_delVisit,showDelete)
                .addOnClickListener(R.id.iv_delVisit);

    }
    public void setShowDelete(boolean state){
        showDelete=state;
        // Visibility is only read during binding, so every row is rebound here for a change to
        // show on rows already on screen.
        notifyDataSetChanged();
    }
}
