/*
 * Shows the user's own posts and reuses BaseSecretFragment's comment input to reply to them.
 * Tapping a post opens its detail screen through the activity with request code 999. Child views
 * either delete the post after confirmation, toggle praise, or open a public comment input for
 * that post. When a comment is published, showCommentList adds it to the post's list and closes
 * the input. showCommentDialog also shows or hides the input bar.
 */
package com.galravel.insurance.module.secret.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.presenter.OtherSecretListPresenter;
import com.galravel.insurance.module.secret.ui.activity.MySecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.adapter.SecretListAdapter;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.ArrayList;

public class MyPublishFragment extends BaseSecretFragment<OtherSecretListPresenter, SecretListInfo.SecretBean> {
    private final static String TAG = MyPublishFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new OtherSecretListPresenter(this);
    }

    @Override
    protected BaseQuickAdapter<SecretListInfo.SecretBean, BaseViewHolder> createAdapter() {

        // The presenter is passed to the adapter, so rows can make their own calls to it.
        return new SecretListAdapter(false,new ArrayList<SecretListInfo.SecretBean>(),presenter);
    }

    @Override
    public void removeSecret(int position) {
        // The deleted post is removed from the list.
        adapter.remove(position);
    }

    @Override
    public void showCommentList(int index, CommentListInfo commentListInfo) {
        // A null result is shown to the user as a failed comment.
        if(commentListInfo == null) {
            showToast("评论失败");
        } else {
            // index is a data position, so the header count is added only when notifying the
            // adapter.
            adapter.getItem(index).getCommentList().add(commentListInfo);
            adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());
            showToast("评论成功");
        }
        // Closes the input whether or not publishing succeeded.
        presenter.showComment(false, null);
    }

    @Override
    public void showCommentDialog(boolean show, CommentConfig config) {
        super.showCommentDialog(show, config);
        Logger2.debug(TAG, "updateEditTextBodyVisible: "+show);
        // The base class hides or shows the panel first; the bar itself is then shown only while
        // commenting.
        inputBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int computeScrollOffset(CommentConfig config) {
        int scrollOffset = super.computeScrollOffset(config);
        // The host must be a MySecretActivity. Its tab bar also covers the list, so its height is
        // taken off the visible space.
        int toolBarHeight = ((MySecretActivity)getActivity()).llTablayout.getHeight();
        return scrollOffset - toolBarHeight;
    }

    @Override
    public void onPrepare() {
        // The base class's onPrepare runs only when no emotion panel was open; an open panel is
        // closed instead.
        if(emotionKeyboard.isBackAllowed()) {
            super.onPrepare();
        }
    }

    @Override
    protected void onItemClick(View view, SecretListInfo.SecretBean secretBean, int position) {
        Intent intent = new Intent(getActivity(), SecretDetailActivity.class);
        intent.putExtra("topicId",secretBean.getId());
        // Started from the activity, so the result with request code 999 goes to the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent,999);
    }

    @Override
    protected void onItemChildClick(View view, SecretListInfo.SecretBean bean, int position) {
        switch (view.getId()) {
            case R.id.iv_del:
                new CommomDialog(getActivity(),"确认删除本条吐槽").setSubmitListener(new CommomDialog.SubmitListener() {
                    @Override
                    public void onSubmit(Dialog dialog) {
                        // The position is passed along so removeSecret can drop the row once
                        // deletion succeeds.
                        presenter.deleteSecret(bean.getId(),position);
                    }
                }).setCancelListener(null).show();
                break;
            case R.id.tv_praiseNum:
                    presenter.togglePraise(bean, (TextView) view);
                break;
            case R.id.tv_CommentNum:
                // A top-level PUBLIC comment on the tapped post. circlePosition lets
                // scrollToComment find the row.
                CommentConfig config = new CommentConfig();
                config.commentType = CommentConfig.Type.PUBLIC;
                config.circlePosition = position;
                config.topicId = bean.getId();
                config.commentHint = "有话说";
                presenter.showComment(true, config);
                break;
        }
    }
}
