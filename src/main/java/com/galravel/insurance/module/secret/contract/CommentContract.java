/*
 * Declares the comment operations a presenter offers: fetching a flower name for a topic and scene
 * type, showing or hiding the comment input, and publishing a comment with its config and flower
 * name.
 */
package com.galravel.insurance.module.secret.contract;

import com.galravel.insurance.module.base.BasePresenter;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;

public interface CommentContract {

    interface CommentPresenter extends BasePresenter {
        void loadFlowerName(String topicId, String scenesType);

        /* ------------------ 发布评论 ---------------------- */

        void showComment(boolean isShow, CommentConfig commentConfig);

        void publishComment(String content, final CommentConfig commentConfig, FlowerNameInfo flowerNameInfo);
    }


}
