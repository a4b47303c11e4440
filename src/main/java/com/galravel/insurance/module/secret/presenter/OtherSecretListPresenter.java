/*
 * Loads the secret list of type "2" page by page, using the paging and actions it inherits from
 * BaseSecretPresenter. loadData restarts at page 1 and loadMore requests the next page. loadPage
 * then replaces the list, extends it, or reports an end or a failure.
 */
package com.galravel.insurance.module.secret.presenter;

import com.galravel.insurance.module.secret.SecretDetailView;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class OtherSecretListPresenter extends BaseSecretPresenter {

    /**
     * Sent unchanged with every list request, and nothing here reassigns it.
     */
    private String secretType = "2";

    public OtherSecretListPresenter(SecretDetailView view) {
        super(view);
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

    private void loadPage(final int page, int pageSize) {

        repository.requestSecretList(page, pageSize, secretType, new HttpResponseListener<SecretListInfo>() {
            @Override
            public void onSuccess(SecretListInfo secretListInfo) {
                List<SecretListInfo.SecretBean> list = secretListInfo.getSecretList();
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
                    // A failed later page steps pageIndex back so the next loadMore asks for that
                    // page again. A failed first page only closes the refresh.
                    pageIndex--;
                    view.showLoadMoreFailedView();
                } else {
                    view.finishRefreshView();
                }
            }
        });
    }

}
