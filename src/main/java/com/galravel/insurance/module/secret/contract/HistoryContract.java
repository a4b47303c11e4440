/*
 * Pairs a presenter that adds nothing to BasePresenter with a list view of history notices, which
 * is also told when marking all as read succeeds.
 */
package com.galravel.insurance.module.secret.contract;

import com.galravel.insurance.module.base.BaseListView;
import com.galravel.insurance.module.base.BasePresenter;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;

public interface HistoryContract {

    interface HistoryPresenter extends BasePresenter {

    }

    interface HistoryView extends BaseListView<HistoryPresenter, HistoryNoticeData.HistoryNoticeBean> {

        void onMarkAllReadSuccess();
    }
}
