/*
 * Presenter logic shared by the secret screens. It registers itself with the view, holds the
 * paging state its subclasses use and implements the comment, deletion and praise actions on the
 * secret data source. Each action sends one asynchronous repository request. Its listener then
 * either updates the view or passes the error message to view.showError. Subclasses supply
 * loadData and loadMore and page through their own requests with pageIndex and pageSize.
 */
package com.galravel.insurance.module.secret.presenter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.secret.SecretDetailView;
import com.galravel.insurance.module.secret.data.SecretDataSource;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.contract.CommentContract;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.StringUtils;

public abstract class BaseSecretPresenter<V extends SecretDetailView> implements CommentContract.CommentPresenter {

    /**
     * Starts at 0 and is set to 1 by the subclasses' loadData. loadMore advances it, and a failed
     * later page steps it back.
     */
    protected int pageIndex = 0;
    protected int pageSize = 10;
    protected SecretDataSource repository;
    protected V view;


    /**
     * The presenter is handed to the view here, and the data source comes from ModuleRegistry
     * rather than from the caller.
     */
    public BaseSecretPresenter(V view) {
        this.view = view;
        this.view.setPresenter(this);
        this.repository = ModuleRegistry.getInstance().getSecretModule();
    }

    @Override
    public void loadFlowerName(String topicId, String scenesType) {
        repository.requestFlowerName(topicId, scenesType, new HttpResponseListener<FlowerNameInfo>() {
            @Override
            public void onSuccess(FlowerNameInfo data) {
                view.showFlowerName(data);
            }

            @Override
            public void onError(int messageId, String messageInfo) {
                view.showError(messageInfo);
            }
        });
    }


    @Override
    public void showComment(boolean isShow, CommentConfig commentConfig) {
        if (view != null) {
            if (isShow) {
                // Showing the dialog also starts a flower-name request with scene type "1". Its
                // result arrives later through view.showFlowerName, while the dialog opens right
                // away, and hiding sends no request.
                loadFlowerName(commentConfig.topicId, "1");
            }
            view.showCommentDialog(isShow, commentConfig);
        }
    }

    @Override
    public void publishComment(String content, final CommentConfig config, FlowerNameInfo flowerNameInfo) {
        // The user id, flower name and topic id come from config, and the flower name and avatar
        // sent with them come from flowerNameInfo. On success the returned comments go to the view
        // with config.circlePosition.
        repository.addComment(content, config.commentUserId, config.commentFlowerName, flowerNameInfo.getFlowerName(), flowerNameInfo.getAvatarImg(), config.topicId, new HttpResponseListener<CommentListInfo>() {
            @Override
            public void onSuccess(CommentListInfo commentListInfo) {
                view.showCommentList(config.circlePosition, commentListInfo);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }

    public void deleteSecret(String id, final int index) {
        repository.deleteSecret(id, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String msg) {
                // The index is captured when the delete is sent, so the view gets the position as
                // it was at that time.
                view.removeSecret(index);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }

    public void togglePraise(final SecretListInfo.SecretBean secret, final TextView tvOperateUp) {
        // Disabling the view blocks repeated taps while the request is in flight, and both success
        // and error turn it back on.
        tvOperateUp.setEnabled(false);
        repository.praiseSecret(secret.getId(), secret.getPraiseType(), new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String msg) {
                // The flag flips first, so the icon, colour and count below follow the new state.
                // Example: not praised with 5 becomes praised showing 6, and praised with 6
                // becomes not praised showing 5.
                secret.setPraise(!secret.isPraise());
                if (secret.isPraise()) {
                    Drawable drawable = ContextCompat.getDrawable(tvOperateUp.getContext(), R.mipmap.icon_zan01);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOperateUp.setCompoundDrawables(drawable, null, null, null);
                    tvOperateUp.setTextColor(ContextCompat.getColor(tvOperateUp.getContext(), R.color.color_ff6100));
                } else {
                    Drawable drawable = ContextCompat.getDrawable(tvOperateUp.getContext(), R.mipmap.icon_zan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOperateUp.setCompoundDrawables(drawable, null, null, null);
                    tvOperateUp.setTextColor(ContextCompat.getColor(tvOperateUp.getContext(), R.color.tv_name));
                }
                int currentOperateUpCount = secret.isPraise() ? secret.getPraise() + 1 : secret.getPraise() - 1;
                tvOperateUp.setText(StringUtils.formatCount(currentOperateUpCount));
                secret.setPraise(currentOperateUpCount);
                tvOperateUp.setEnabled(true);
            }

            @Override
            public void onError(int code, String message) {
                // On failure the bean and the icon stay as they were, and only the message is
                // shown.
                view.showError(message);
                tvOperateUp.setEnabled(true);
            }
        });
    }

}
