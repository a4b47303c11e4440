package com.galravel.insurance.module.secret;

import com.galravel.insurance.module.base.BaseListView;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.contract.CommentContract;

/**
 * A list view for the detail screen that also receives removed posts, comment lists, flower names
 * and requests to open the comment dialog.
 */
public interface SecretDetailView<Presenter extends CommentContract.CommentPresenter, M> extends BaseListView<Presenter, M> {
    void removeSecret(int position);
    void showCommentList(int position,CommentListInfo commentListInfo);
    void showFlowerName(FlowerNameInfo flowerName);
    void showCommentDialog(boolean funFromButton,CommentConfig config);
}
