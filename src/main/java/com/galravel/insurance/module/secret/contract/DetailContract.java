package com.galravel.insurance.module.secret.contract;

import android.widget.TextView;

import com.galravel.insurance.module.secret.SecretDetailView;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretDetailData;

/**
 * Contract for the detail screen, which shows one secret and pages through its comments.
 */
public interface DetailContract {

    interface DetailView extends SecretDetailView<DetailPresenter, CommentListInfo> {

        void showDetail(final SecretDetailData detailData);

        void onCommentLiked(int position);

        void onCommentDeleted();
    }

    interface DetailPresenter extends CommentContract.CommentPresenter {

        void deleteComment(String commentId);

        void likeComment(String commentId, String commentType, int position);

        void togglePraise(SecretDetailData detailData, TextView tvPraiseCount);
    }

    /**
     * Second listener held by SecretDetailPresenter next to the view, for detail, collect and like
     * state changes.
     */
    interface DetailCallback {

        void onDetailLoaded(SecretDetailData detail);

        void onCollectChanged(boolean isCollect);

        /**
         * Receives true for flag "0" and false for flag "1", as handled in queryLikeState.
         */
        void onLikeStateChanged(boolean isLike);
    }
}
