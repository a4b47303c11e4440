/*
 * Shows one topic and its comments. newInstance stores the topic id, onCreate turns it into a
 * commentConfig aimed at the topic, and showDetail builds a header from the topic data and
 * attaches it above the comment list. Taps on the header go through onClick to the presenter. Taps
 * on a comment either confirm deletion of one's own comment or open a reply to its author. The
 * presenter answers through showCommentList, onCommentDeleted and onSecretDeleted, which change
 * the adapter and the header's comment count, so count updates depend on showDetail having built
 * the header first.
 */
package com.galravel.insurance.module.secret.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretDetailData;
import com.galravel.insurance.module.secret.contract.DetailContract;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.module.secret.ui.adapter.SecretDetailAdapter;
import com.galravel.insurance.module.secret.ui.widget.ExpandTextView;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.ninegrid.NineGridView;
import com.minofen.appbasemodule.utils.ConvertUtil;
import com.minofen.appbasemodule.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 说说详情Fragment
 */

public class SecretDetailFragment extends BaseSecretFragment<DetailContract.DetailPresenter, CommentListInfo> implements View.OnClickListener, DetailContract.DetailView {
    /**
     * Captured in onViewCreated and used as the inflation context in showDetail.
     */
    Activity activity;
    /**
     * Last topic passed to showDetail; onClick reads it for delete, praise and comment, so header
     * clicks assume showDetail has run.
     */
    SecretDetailData detailData;

    /**
     * Header comment count, assigned only in showDetail, rewritten by updateCommentCount and
     * clickable to open the input.
     */
    TextView commentNumView;

    /**
     * showDetail builds the header only while this field is null.
     */
    View headerView;

    /**
     * Has no effect on this screen; the topic's own deletion arrives through onSecretDeleted
     * instead.
     */
    @Override
    public void removeSecret(int position) {

    }

    /**
     * The id goes under the key "topicId", which onCreate reads back; fragment arguments are kept
     * when the system re-creates the fragment.
     */
    public static SecretDetailFragment newInstance(String topicId) {
        SecretDetailFragment detailFragment = new SecretDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    protected BaseQuickAdapter<CommentListInfo, BaseViewHolder> createAdapter() {
        // Starts empty; rows are appended by showCommentList and removed by onCommentDeleted.
        return new SecretDetailAdapter(new ArrayList<CommentListInfo>());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments no commentConfig is set here.
        if (bundle != null) {
            String topicId = bundle.getString("topicId");
            commentConfig = new CommentConfig();
            commentConfig.topicId = topicId;
            commentConfig.commentHint = "有话说";
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // The input bar is visible from the start on this screen rather than being toggled.
        inputBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCommentList(int position, CommentListInfo comment) {
        // A null comment means posting failed; in both cases the input is closed afterwards.
        if (comment == null) {
            showToast("评论失败");
        } else {
            // Appends the new comment at the end, and the count is recomputed from the adapter
            // rather than incremented.
            adapter.addData(comment);
            updateCommentCount();
            showToast("评论成功");
        }
        presenter.showComment(false, null);
    }

    @Override
    public void onCommentDeleted(int position) {
        // position is the data index that onItemChildClick passed to deleteComment, so the same
        // row is removed.
        adapter.remove(position);
        updateCommentCount();
    }

    @Override
    public void onSecretDeleted() {
        // Closes the hosting activity, since the topic it shows no longer exists.
        getActivity().finish();
    }

    /**
     * The count equals the number of loaded comments, e.g. three rows give formatCount(3),
     * replacing the server figure shown by showDetail.
     */
    private void updateCommentCount() {
        commentNumView.setText(StringUtils.formatCount(adapter.getData().size()));
    }

    @Override
    protected void onItemClick(View view, CommentListInfo item, int position) {

    }

    @Override
    protected void onItemChildClick(View view, final CommentListInfo comment, final int position) {
        switch (view.getId()) {
            case R.id.tv_content:// 点击评论：自己的评论可删除，否则回复
                // The comment's user id is compared as a string with the current user; only the
                // author gets the delete confirmation.
                if (ModuleRegistry.getInstance().getUserModule().isCurrentUser(String.valueOf(comment.getUserId()))) {
                    new CommomDialog(getActivity(), "确认删除我的评论").setSubmitListener(new CommomDialog.SubmitListener() {
                        @Override
                        public void onSubmit(Dialog dialog) {
                            presenter.deleteComment(comment.getTopicId(), comment.getId(), position);
                        }
                    }).setCancelListener(null).show();
                    // Returning here keeps one's own comment from ever opening the reply input.
                    return;
                }
                // Reply target: the row position plus the commenter's name and id, with the hint
                // built from that name.
                commentConfig = new CommentConfig();
                commentConfig.circlePosition = position;
                commentConfig.commentFlowerName = comment.getFlowerName();
                commentConfig.commentUserId = comment.getUserId();
                commentConfig.topicId = comment.getTopicId();
                commentConfig.commentHint = "回复: "+comment.getFlowerName();
                presenter.showComment(true, commentConfig);
                break;

        }
    }

    /**
     * Fills the header above the comment list from the topic. It also resets commentConfig so that
     * a later plain comment goes to the topic itself. An answer without a topic changes nothing.
     */
    @Override
    public void showDetail(SecretDetailData data) {
        if (data == null) {
            return;
        }
        this.detailData = data;
        if (headerView == null) {
            // Inflates the same row layout as a list item and fills it from data.
            View headerView = View.inflate(activity, R.layout.adapter_circle_item, null);
            SimpleDraweeView iv_head = (SimpleDraweeView) headerView.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) headerView.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) headerView.findViewById(R.id.tv_time);
            ExpandTextView tv_content = (ExpandTextView) headerView.findViewById(R.id.tv_content);
            NineGridView nineGrid = (NineGridView) headerView.findViewById(R.id.nineGrid);

            TextView tv_praiseNum = (TextView) headerView.findViewById(R.id.tv_praiseNum);
            // Kept in a field so later count changes reach the header.
            commentNumView = (TextView) headerView.findViewById(R.id.tv_CommentNum);

            tv_name.setText(data.getFlowerName());
            tv_time.setText(DateUtils.formatRelative(data.getCreatedTime()));

            // Empty content hides the text view; otherwise it is shown after
            // UnicodeUtil.unescapeUnicode.
            if (!TextUtil.isEmpty(data.getContent())) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setContent(UnicodeUtil.unescapeUnicode(data.getContent()),false);
            } else {
                tv_content.setVisibility(View.GONE);
            }
            iv_head.setImageURI(data.getHeadImage());
            iv_head.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            ImageView iv_del = (ImageView) headerView.findViewById(R.id.iv_del);
            // The delete icon is visible only on the current user's own topic.
            if (ModuleRegistry.getInstance().getUserModule().isCurrentUser(data.getUserId())) {
                iv_del.setVisibility(View.VISIBLE);
            } else {
                iv_del.setVisibility(View.GONE);
            }
            // An empty img value gives an empty list, which hides the grid.
            List<com.lzy.ninegrid.ImageInfo> imageInfo = parseImageList(data.getImg());
            if (!imageInfo.isEmpty()) {
                nineGrid.setVisibility(View.VISIBLE);
                nineGrid.setAdapter(new com.lzy.ninegrid.preview.NineGridViewClickAdapter(getActivity(), imageInfo));
            } else {
                nineGrid.setVisibility(View.GONE);
            }


            tv_praiseNum.setText(StringUtils.formatCount(data.getPraise()));
            // The server's comment count is converted with ConvertUtil.toInt before formatting.
            commentNumView.setText(StringUtils.formatCount(ConvertUtil.toInt( data.getComment())));

            // These three views route their clicks to onClick below.
            commentNumView.setOnClickListener(this);

            tv_praiseNum.setOnClickListener(this);
            iv_del.setOnClickListener(this);

            if (data.isPraise()) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_zan01);
                // setCompoundDrawables draws nothing unless bounds are set, so bounds come from
                // the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_praiseNum.setCompoundDrawables(drawable, null, null, null);
                tv_praiseNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff6100));
            } else {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_praiseNum.setCompoundDrawables(drawable, null, null, null);
                tv_praiseNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_name));
            }

            commentConfig = new CommentConfig();
            // Position -1 marks a comment on the topic itself rather than a reply to a row.
            commentConfig.circlePosition = -1;
            commentConfig.commentFlowerName = "";
            commentConfig.commentUserId = "";
            commentConfig.topicId = data.getId();
            // The input bar is open from the start, so the nickname for it is fetched here.
            presenter.loadFlowerName(data.getId(), "1");

            // Places the header above the comment rows in the adapter.
            adapter.setHeaderView(headerView);
        }
    }

    /**
     * Splits a comma-separated list, using each URL as both thumbnail and large image;
     * "a.jpg,b.jpg" gives two entries, and "a.jpg," gives one because split drops trailing empty
     * pieces.
     */
    private List<com.lzy.ninegrid.ImageInfo> parseImageList(String img) {
        List<com.lzy.ninegrid.ImageInfo> imageInfo = new ArrayList<>();
        if (!TextUtil.isEmpty(img)) {
            List<String> imgArray = Arrays.asList(img.split(","));
            if (imgArray != null && !imgArray.isEmpty()) {
                for (String url : imgArray) {
                    com.lzy.ninegrid.ImageInfo info = new com.lzy.ninegrid.ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
            }
        }
        return imageInfo;
    }

    @Override
    public void onClick(View v) {
        // Handles the header views wired up in showDetail.
        switch (v.getId()) {
            case R.id.iv_del:
                new CommomDialog(getActivity(), "确认删除本条吐槽").setSubmitListener(new CommomDialog.SubmitListener() {
                    @Override
                    public void onSubmit(Dialog dialog) {
                        // After confirmation the topic is deleted by id; the presenter then calls
                        // onSecretDeleted.
                        presenter.deleteSecret(detailData.getId());
                    }
                }).setCancelListener(null).show();
                break;
            case R.id.tv_praiseNum:
                // Hands the tapped TextView to the presenter together with the topic.
                presenter.togglePraise(detailData, (TextView) v);
                break;
            case R.id.tv_CommentNum:
                // Re-aims the input at the topic itself with the default hint, undoing any reply
                // target set by a comment tap.
                commentConfig = new CommentConfig();
                commentConfig.commentFlowerName = "";
                commentConfig.commentUserId = "";
                commentConfig.circlePosition = -1;
                commentConfig.topicId = detailData.getId();
                commentConfig.commentHint = "有话说";
                presenter.showComment(true, commentConfig);
                break;
        }
    }
}
