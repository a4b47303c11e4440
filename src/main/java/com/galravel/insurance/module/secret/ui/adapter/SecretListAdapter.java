/*
 * Binds each secret post into a feed row. The author avatar and name show only when showUserInfo
 * is true, and the delete icon only for the current user's own posts. It also sets the time, the
 * comment and like counts, the like styling, the expandable content, an inline comment list and a
 * nine-image grid parsed from a comma-separated string. Taps on delete, the like count and the
 * comment count go to the host as child clicks. Tapping someone else's comment sends a reply
 * config to the presenter, and tapping the post inside the comment list opens
 * SecretDetailActivity.
 */
package com.galravel.insurance.module.secret.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.module.secret.presenter.BaseSecretPresenter;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.widget.CommentListView;
import com.galravel.insurance.module.secret.ui.widget.ExpandTextView;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecretListAdapter extends BaseQuickAdapter {


    private boolean showUserInfo;
    /**
     * Receives showComment when a comment is tapped for reply; it is used without a null check.
     */
    private BaseSecretPresenter commentListener;

    public SecretListAdapter(boolean showUserInfo, @Nullable List<SecretListInfo.SecretBean> data, BaseSecretPresenter baseSecretPresenter) {
        super(R.layout.adapter_circle_item, data);
        this.commentListener = baseSecretPresenter;
        this.showUserInfo = showUserInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertSecret(helper, (SecretListInfo.SecretBean) item);
    }

    protected void convertSecret(BaseViewHolder helper, SecretListInfo.SecretBean secretBean) {
        // The delete icon depends on whether the post's userId belongs to the current user, not on
        // showUserInfo.
        helper.setVisible(R.id.iv_del, ModuleRegistry.getInstance().getUserModule().isCurrentUser(secretBean.getUserId()));

        SimpleDraweeView iconView = helper.getView(R.id.iv_head);
        iconView.setImageURI(secretBean.getHeadImage());

        TextView praise = helper.getView(R.id.tv_praiseNum);
        helper.setVisible(R.id.iv_head, showUserInfo)
                .setVisible(R.id.tv_name, showUserInfo)
                .setText(R.id.tv_name, secretBean.getFlowerName())
                .setText(R.id.tv_time, DateUtils.formatRelative(Long.valueOf(secretBean.getCreatedTime())))
                .setText(R.id.tv_CommentNum, StringUtils.formatCount(secretBean.getCommentList() == null ? 0 : secretBean.getCommentList().size()))
                .setText(R.id.tv_praiseNum, StringUtils.formatCount(secretBean.getPraise()))
                .addOnClickListener(R.id.iv_del)
                .addOnClickListener(R.id.tv_praiseNum)
                .addOnClickListener(R.id.tv_CommentNum);

        // A liked post uses icon_zan01 and color_ff6100, otherwise icon_zan and the tv_name
        // colour. setBounds is required because setCompoundDrawables draws nothing for a drawable
        // without bounds.
        if (secretBean.isPraise()) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_zan01);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praise.setCompoundDrawables(drawable, null, null, null);
            praise.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6100));
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praise.setCompoundDrawables(drawable, null, null, null);
            praise.setTextColor(ContextCompat.getColor(mContext, R.color.tv_name));
        }

        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        ExpandTextView contentText = helper.getView(R.id.tv_content);
        CommentListView commentListView = helper.getView(R.id.commentList);
        //评论列表
        List<CommentListInfo> commentListBeen = secretBean.getCommentList();
        // With no comments, both the comment icon and the comment list are hidden.
        if (commentListBeen == null || commentListBeen.isEmpty()) {
            helper.setVisible(R.id.iv_Comment, false);
            commentListView.setVisibility(View.GONE);
        } else {
            commentListView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.iv_Comment, true);
            // The list view receives the whole secret bean, not just its comments.
            commentListView.setDatas(secretBean);
            commentListView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(View clickTv, CommentListInfo commentListBean, int position) {
                    //判断是否为当前用户本身
                    if(ModuleRegistry.getInstance().getUserModule().isCurrentUser(commentListBean.getUserId()))
                        return;

                    CommentConfig config = new CommentConfig();
                    config.commentType = CommentConfig.Type.REPLY;
                    // Header rows are subtracted to turn the row's layout position into an index
                    // in the data list; for example, layout position 3 with one header gives index
                    // 2.
                    config.circlePosition = helper.getLayoutPosition() - getHeaderLayoutCount();
                    config.commentFlowerName = commentListBean.getFlowerName();
                    config.commentUserId = commentListBean.getUserId();
                    config.topicId = commentListBean.getTopicId();
                    config.commentPosition = position;
                    config.commentHint = "回复: " + commentListBean.getFlowerName();
                    // The config names the replied-to user and comment, and the hint is "回复: "
                    // plus that user's name.
                    commentListener.showComment(true, config);
                }

                @Override
                public void onSecretClick(SecretListInfo.SecretBean secretBean) {
                    //跳转到秘密详情页面
                    Intent intent=new Intent(mContext, SecretDetailActivity.class);
                    // The detail page gets the post's id under the "topicId" extra.
                    intent.putExtra("topicId",secretBean.getId());
                    mContext.startActivity(intent);
                }

            });

        }
        // Empty content hides the expandable text view; otherwise the unescaped content is set
        // with true as the second argument.
        if (!com.minofen.appbasemodule.utils.StringUtils.isEmpty(secretBean.getContent())){
            contentText.setVisibility(View.VISIBLE);
            contentText.setContent(UnicodeUtil.unescapeUnicode(secretBean.getContent()),true);
        }else {
            contentText.setVisibility(View.GONE);
        }
        //解析九宫格图片地址
        List<com.lzy.ninegrid.ImageInfo> mNineGridDatas = parseImageList(secretBean.getImg());
        // No parsed images hides the grid; otherwise a new click adapter is built from the list on
        // every bind.
        if (!mNineGridDatas.isEmpty()) {
            nineGridView.setVisibility(View.VISIBLE);
            nineGridView.setAdapter(new com.lzy.ninegrid.preview.NineGridViewClickAdapter(mContext,mNineGridDatas));
        }else {
            nineGridView.setVisibility(View.GONE);
        }

    }

    /**
     * Never returns null; empty or null input gives an empty list. Each comma-separated piece is
     * passed unchanged as both the thumbnail and the full-size URL.
     */
    private List<com.lzy.ninegrid.ImageInfo> parseImageList(String images) {
        List<com.lzy.ninegrid.ImageInfo> list=new ArrayList<>();
        if (!com.minofen.appbasemodule.utils.StringUtils.isEmpty(images)) {
            // String.split drops trailing empty pieces, so "a.jpg,b.jpg," gives two entries, but a
            // leading or doubled comma yields an empty entry that is still added.
            List<String> imageList = Arrays.asList(images.split(","));
            if (imageList!=null && !imageList.isEmpty()){
                for (String image:imageList){
                    com.lzy.ninegrid.ImageInfo imageInfo=new com.lzy.ninegrid.ImageInfo();
                    imageInfo.setThumbnailUrl(image);
                    imageInfo.setBigImageUrl(image);
                    list.add(imageInfo);
                }
            }
        }
        return list;

    }
}
