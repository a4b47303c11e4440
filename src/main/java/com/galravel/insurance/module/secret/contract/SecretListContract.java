/*
 * Couples a secret list view, which also shows a message count, with a presenter. The presenter
 * adds message counting, refreshing, deletion by list index and praise toggling to the shared
 * comment operations.
 */
package com.galravel.insurance.module.secret.contract;

import android.widget.TextView;

import com.galravel.insurance.module.secret.SecretDetailView;
import com.galravel.insurance.module.secret.bean.SecretListInfo;

public interface SecretListContract {

    interface ListView2 extends SecretDetailView<ListPresenter, SecretListInfo.SecretBean> {

        void showMessageCount(int messageCount);
    }

    interface ListPresenter extends CommentContract.CommentPresenter {

        void loadMessageCount();

        /**
         * Reloads the list from the first page, together with the message count.
         */
        void refresh();

        void deleteSecret(String secretId, int index);

        void togglePraise(SecretListInfo.SecretBean secret, TextView tvOperateUp);
    }
}
