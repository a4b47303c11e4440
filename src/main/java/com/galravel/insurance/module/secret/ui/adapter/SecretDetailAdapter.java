/*
 * Renders one comment per row on a secret's detail page. The name line holds the commenter's name
 * and, for a reply, " 回复 " plus the replied-to name, each built as a clickable span. The content
 * is unescaped and the time formatted. Taps on the content go to the host through
 * BaseQuickAdapter's child-click listener.
 */
package com.galravel.insurance.module.secret.ui.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.link.ClickableSpanMovement;
import com.galravel.insurance.module.main.link.LinkClickableSpan;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SecretDetailAdapter extends BaseQuickAdapter {


    public SecretDetailAdapter(@Nullable List data) {
        super(R.layout.adapter_secretdetail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertComment(helper, (CommentListInfo) item);
    }

    protected void convertComment(BaseViewHolder helper, CommentListInfo commentItem) {
        //评论的花名   被评论的花名
        String flowerName = commentItem.getFlowerName();
        String commentFlowerName = commentItem.getCommentFlowerName();

        // When flowerName is empty but commentFlowerName is not, the line begins with " 回复 " and
        // has no commenter name before it.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(flowerName)) {
            spannableStringBuilder.append(buildClickableName(flowerName));
        }

        if (!TextUtils.isEmpty(commentFlowerName)) {
            spannableStringBuilder.append(" 回复 ");
            spannableStringBuilder.append(buildClickableName(commentFlowerName));
        }

        // Each view needs a movement method so that its ClickableSpans receive touches. One
        // instance per bind is shared by the name and content views.
        ClickableSpanMovement clickableSpanMovement = new ClickableSpanMovement();
        TextView floerName_tv = helper.getView(R.id.tv_name);
        TextView contentText = helper.getView(R.id.tv_content);

        floerName_tv.setText(spannableStringBuilder);
        floerName_tv.setMovementMethod(clickableSpanMovement);
        contentText.setMovementMethod(clickableSpanMovement);

        // createdTime goes through Long.valueOf before formatting, and registering tv_content
        // makes its taps reach the adapter's child-click listener.
        helper.setText(R.id.tv_content, UnicodeUtil.unescapeUnicode(commentItem.getContent())).setText(R.id.tv_time,
                DateUtils.formatRelative(Long.valueOf(commentItem.getCreatedTime()))).
                addOnClickListener(R.id.tv_content);
    }

    private SpannableString buildClickableName(String name){
        SpannableString spanableInfo = new SpannableString(name);
        // The span covers the whole name, but its onClick is empty, so tapping a name runs no
        // action here.
        spanableInfo.setSpan(new LinkClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        }, 0, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

}
