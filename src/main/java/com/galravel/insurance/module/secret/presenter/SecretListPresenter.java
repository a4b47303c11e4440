/*
 * Loads the secret list of type "1" page by page for ListView2 and keeps its message count up to
 * date, on top of the comment, delete and praise actions of BaseSecretPresenter. A full reload
 * fetches the count and the first page as two separate requests, so either may fail or finish
 * first without affecting the other. loadMore fetches list pages only.
 */
package com.galravel.insurance.module.secret.presenter;

import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.bean.SecretMsgInfo;
import com.galravel.insurance.module.secret.contract.SecretListContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class SecretListPresenter extends BaseSecretPresenter<SecretListContract.ListView2> implements SecretListContract.ListPresenter {

    private String secretType = "1";

    public SecretListPresenter(SecretListContract.ListView2 view) {
        super(view);
    }

    @Override
    public void loadMessageCount() {
        repository.requestSecretMsg(new HttpResponseListener<SecretMsgInfo>() {
            @Override
            public void onSuccess(SecretMsgInfo secretMsgInfo) {
                // The count is passed straight through, and an error only shows a message without
                // calling showMessageCount.
                view.showMessageCount(secretMsgInfo.getCountMessage());
            }

            @Override
            public void onError(int messageId, String messageInfo) {
                view.showError(messageInfo);
            }
        });
    }

    @Override
    public void loadData() {
        pageIndex = 1;
        loadMessageCount();
        loadPage(pageIndex, pageSize);
    }

    @Override
    public void refresh() {
        // Refreshing is the same as loadData, so it also resets pageIndex to 1 and reloads the
        // count.
        loadData();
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
                // An empty first page only closes the refresh and an empty later page reports the
                // end. A failed later page steps pageIndex back so that loadMore retries it.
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
                    pageIndex--;
                    view.showLoadMoreFailedView();
                } else {
                    view.finishRefreshView();
                }
            }
        });
    }



}
