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

        void onCommentDeleted(int position);

        void onSecretDeleted();
    }

    interface DetailPresenter extends CommentContract.CommentPresenter {

        void deleteSecret(String secretId);

        void deleteComment(String topicId, String commentId, int position);

        void togglePraise(SecretDetailData detailData, TextView tvPraiseCount);
    }

    /**
     * Second listener held by SecretDetailPresenter next to the view, for detail, collect and report
     * state changes.
     */
    interface DetailCallback {

        void onDetailLoaded(SecretDetailData detail);

        void onCollectChanged(boolean isCollect);

        /**
         * Receives true for flag "0" and false for flag "1", as handled in queryReportState.
         */
        void onReportStateChanged(boolean reported);
    }
}
