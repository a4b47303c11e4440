/*
 * Pages through history notices for a list view and has a markAllRead action. loadData restarts at
 * page 1 and loadMore asks for the next page, with the shared pageIndex holding the last page
 * requested. The listener decides from the page number whether results replace the list or extend
 * it.
 */
package com.galravel.insurance.module.secret.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.secret.data.SecretDataSource;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.galravel.insurance.module.secret.contract.HistoryContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class HistoryNoticePresenter implements HistoryContract.HistoryPresenter {

    protected int pageIndex = 0;
    protected int pageSize = 10;
    SecretDataSource repository;
    HistoryContract.HistoryView view;

    public HistoryNoticePresenter(HistoryContract.HistoryView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.repository = ModuleRegistry.getInstance().getSecretModule();
    }

    @Override
    public void loadData() {
        pageIndex = 1;
        loadPage(pageIndex, pageSize);
    }

    @Override
    public void loadMore() {
        pageIndex++;
        loadPage(pageIndex, pageSize);
    }

    private void loadPage(final int page, final int pageSize) {

        repository.requestHistoryNotice(page, pageSize, new HttpResponseListener<HistoryNoticeData>() {
            @Override
            public void onSuccess(HistoryNoticeData historyNoticeData) {
                List<HistoryNoticeData.HistoryNoticeBean> list = historyNoticeData.getHistoryNoticeBean();
                // A missing or empty list ends the load. On page 1 it only closes the refresh, and
                // on later pages the view is told there is no more data.
                if (list == null || list.isEmpty()) {
                    if (page != 1) {
                        view.showNoMoreDataView();
                    } else {
                        view.finishRefreshView();
                    }
                } else {
                    if (page != 1) {
                        view.showMoreDataView(list);
                    } else {
                        view.showDataView(list);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
                if (page != 1) {
                    // Stepping back lets the next loadMore retry the same page: if page 3 fails,
                    // pageIndex returns to 2 and the next loadMore requests 3 again.
                    pageIndex--;
                    view.showLoadMoreFailedView();
                } else {
                    view.finishRefreshView();
                }
            }
        });
    }

    public void markAllRead() {
        // Marking all read sends the repository's delete-messages request. Success only notifies
        // the view, and the presenter changes no list itself.
        repository.requestDeleteMessages(new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String result) {
                view.onMarkAllReadSuccess();
            }

            @Override
            public void onError(int responseCode, String message) {
                view.showError(message);
            }
        });
    }

}
