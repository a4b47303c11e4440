/*
 * Fills each history-notice row with the sender name, the creation time, a background set by the
 * read flag, a body chosen by notice type, a deleted-state override, and a thumbnail shown either
 * as a loaded image or as shortened text. convert casts every raw item to HistoryNoticeBean and
 * hands it to convertNotice. Rows are recycled, so each step sets visibility only for the views it
 * handles, and the order of the steps decides which setting wins.
 */
package com.galravel.insurance.module.secret.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.utils.StringUtils;

import java.util.List;

public class HistoryNoticeAdapter extends BaseQuickAdapter {
    public HistoryNoticeAdapter(List data) {
        super(R.layout.adapter_historynotice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast throws ClassCastException if the adapter's list holds anything other than
        // HistoryNoticeBean.
        convertNotice(helper, (HistoryNoticeData.HistoryNoticeBean) item);
    }

    protected void convertNotice(BaseViewHolder helper, HistoryNoticeData.HistoryNoticeBean historyNoticeBean) {
        // The creation time goes through Long.valueOf before DateUtils.formatRelative, so it must
        // be a value that Long.valueOf accepts.
        helper.setText(R.id.tv_name, historyNoticeBean.getUserName()).setText(R.id.tv_time, DateUtils.formatRelative(Long.valueOf(historyNoticeBean.getGmtCreate())));
        String isRead = historyNoticeBean.getIsRead();
        // Only "0" (tv_time colour) and "1" (white) change the background; any other value keeps
        // whatever background the recycled row already had.
        if (("0").equals(isRead)) {
            helper.getConvertView().setBackground(ContextCompat.getDrawable(mContext, R.color.tv_time));
        } else if (("1").equals(isRead)) {
            helper.getConvertView().setBackground(ContextCompat.getDrawable(mContext, R.color.white));
        }
        String type = historyNoticeBean.getType();
        // Types 1 and 2 show the same unescaped content text, and type 3 shows only the like icon;
        // an unknown type leaves the three views as the recycled row had them.
        if ("1".equals(type)) {//评论消息
            helper.setVisible(R.id.tv_commentContent, true);
            helper.setVisible(R.id.iv_praise, false);
            helper.setVisible(R.id.tv_deteleContent, false);
            String commentContent = UnicodeUtil.unescapeUnicode(historyNoticeBean.getContent());
            helper.setText(R.id.tv_commentContent, commentContent);
        } else if ("2".equals(type)) {//回复消息
            helper.setVisible(R.id.tv_commentContent, true);
            helper.setVisible(R.id.tv_deteleContent, false);
            helper.setVisible(R.id.iv_praise, false);
            String commentContent = UnicodeUtil.unescapeUnicode(historyNoticeBean.getContent());
            helper.setText(R.id.tv_commentContent, commentContent);
        } else if ("3".equals(type)) {//点赞消息
            helper.setVisible(R.id.tv_commentContent, false);
            helper.setVisible(R.id.tv_deteleContent, false);
            helper.setVisible(R.id.iv_praise, true);
            helper.setImageResource(R.id.iv_praise, R.mipmap.icon_zan01);
        }
        String isDeleted = historyNoticeBean.getDeleted();
        // This runs after the type branch and so overrides it: a deleted notice of any type hides
        // the text and the icon and shows only the deleted label.
        if ("1".equals(isDeleted)) {//已删除
            helper.setVisible(R.id.tv_commentContent, false);
            helper.setVisible(R.id.iv_praise, false);

            helper.setVisible(R.id.tv_deteleContent, true);
        } else {
            helper.setVisible(R.id.tv_deteleContent, false);
        }
        SimpleDraweeView sdv_pic = helper.getView(R.id.sdv_pic);
        TextView tv_content = helper.getView(R.id.tv_content);
        String thumbnails = historyNoticeBean.getThumbnails();
        // An empty thumbnail changes neither tv_content nor sdv_pic, so both keep their state from
        // the row's previous binding.
        if (!StringUtils.isEmpty(thumbnails)) {
            if (com.galravel.insurance.util.StringUtils.isHttpUrl(thumbnails)) {
                helper.setVisible(R.id.tv_content, false);
                helper.setVisible(R.id.sdv_pic, true);
                sdv_pic.setImageURI(thumbnails);
            } else {
                helper.setVisible(R.id.tv_content, true);
                helper.setVisible(R.id.sdv_pic, false);
                thumbnails = UnicodeUtil.unescapeUnicode(thumbnails);
                // Text longer than 15 (by getCharCount) is cut to its first 15 code points plus
                // "..."; for example, a 20-character snippet is shown as 15 characters followed by
                // "...", 18 in total.
                if (com.galravel.insurance.util.StringUtils.getCharCount(thumbnails) > 15) {
                    thumbnails = com.galravel.insurance.util.StringUtils.substringByCodePoints(thumbnails, 0, 15) + "...";
                }
                helper.setText(R.id.tv_content, thumbnails);
            }
        }
    }

}
