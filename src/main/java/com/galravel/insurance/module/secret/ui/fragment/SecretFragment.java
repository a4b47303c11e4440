/*
 * Shows a list of topics with praise, delete and comment actions on each row, plus a header for
 * unread notifications. Row taps open a detail activity, and row buttons go to the presenter. The
 * presenter answers through removeSecret, showCommentList, showCommentDialog and showMessageCount.
 * The list is refreshed on every resume. Showing the comment input hides the hosting
 * SecretActivity's publish view and hiding it shows the view again, so the two never show
 * together.
 */
package com.galravel.insurance.module.secret.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.contract.SecretListContract;
import com.galravel.insurance.module.secret.presenter.BaseSecretPresenter;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.adapter.SecretListAdapter;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.ArrayList;

public class SecretFragment extends BaseSecretFragment<SecretListContract.ListPresenter, SecretListInfo.SecretBean>  implements SecretListContract.ListView2{
    /**
     * Tag for Logger2 output.
     */
    private static final String TAG = SecretFragment.class.getSimpleName();

    @Override
    protected BaseQuickAdapter<SecretListInfo.SecretBean, BaseViewHolder> createAdapter() {
        // The presenter is cast to BaseSecretPresenter, so it must extend that class.
        return new SecretListAdapter(true,new ArrayList<SecretListInfo.SecretBean>(),(BaseSecretPresenter) this.presenter);
    }

    @Override
    public void removeSecret(int position) {
        // position is the data index given to deleteSecret in onItemChildClick.
        adapter.remove(position);
    }
    @Override
    public void showCommentList(int position, CommentListInfo comment) {
        if (comment == null) {
            showToast("评论失败");
        } else {
            // Adds the comment to that row's own list; adapter rows count the header too, e.g.
            // data position 2 with one header is adapter row 3.
            adapter.getItem(position).getCommentList().add(comment);
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            showToast("评论成功");
        }
        // Closes the input whether or not posting succeeded.
        presenter.showComment(false, null);
    }

    @Override
	public void showCommentDialog(boolean isShow, CommentConfig config) {
        super.showCommentDialog(isShow, config);
        Logger2.info(TAG,"updateEditTextBodyVisible: "+isShow);
        inputBar.setVisibility(isShow?View.VISIBLE:View.GONE);
        ((SecretActivity)getActivity()).getSecretPublishView().setVisibility(isShow?View.GONE:View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while no presenter is set.
        if (presenter == null) {
            return;
        }
        // Refreshing on each resume brings in changes made in the detail screen.
        presenter.refresh();
    }
    /**
     * Header views are created on first use in showMessageCount and reused.
     */
    private TextView headerMsgView;
    private View headerView;
    @Override
    protected void onItemClick(View view, SecretListInfo.SecretBean item, int position) {
        Intent intent = new Intent(getActivity(), SecretDetailActivity.class);
        intent.putExtra("topicId", item.getId());
        // Started from the activity, so the result goes to the activity, not this fragment.
        getActivity().startActivityForResult(intent, SecretActivity.REQUEST_RESULT_CODE);
    }

    @Override
    protected void onItemChildClick(View view, final SecretListInfo.SecretBean item, final int position) {
        switch (view.getId()) {
            case R.id.tv_praiseNum:
                Logger2.debug("zzz","tv_praiseNum");
                presenter.togglePraise(item, (TextView) view);
                break;
            case R.id.iv_del:
                new CommomDialog(getActivity(), "确认删除本条吐槽").setSubmitListener(new CommomDialog.SubmitListener() {
                    @Override
                    public void onSubmit(Dialog dialog) {
                        // The row position goes along so removeSecret can drop the right row.
                        presenter.deleteSecret(item.getId(),position);
                    }
                }).setCancelListener(null).show();
                break;
            case R.id.tv_CommentNum:
                Logger2.debug("zzz","holder.position()="+position);
                CommentConfig commentConfig = new CommentConfig();
                commentConfig.commentType = CommentConfig.Type.PUBLIC;
                // Records the row index for this public comment on the row's topic.
                commentConfig.circlePosition = position;
                commentConfig.topicId = item.getId();
                commentConfig.commentHint = "有话说";
                presenter.showComment(true, commentConfig);
                break;
        }
    }


    @Override
	public void showMessageCount(int unReadCount) {
        // A positive count shows the header; zero or less removes it.
        if (unReadCount > 0) {
            if (headerView == null) {
                headerView = View.inflate(getActivity(), R.layout.item_head_secret, null);
                headerMsgView = (TextView) headerView.findViewById(R.id.tv_msg);
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent webIntent = new Intent(AppConstants.webAction);
                        webIntent.putExtra("url", AppConfig.getInformationUrl());
                        startActivity(webIntent);
                    }
                });
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                headerView.setLayoutParams(lp);
            }

            // e.g. a count of 5 shows formatCount(5) followed by "条吐槽通知".
            headerMsgView.setText(StringUtils.formatCount(unReadCount) + "条吐槽通知");
            adapter.setHeaderView(headerView);
        } else {
            adapter.removeHeaderView(this.headerView);
        }
    }
}
