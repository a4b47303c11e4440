/*
 * Callbacks a presenter uses to push list pages and refresh or load-more outcomes into a list
 * view.
 */
package com.galravel.insurance.module.base;

import java.util.List;

public interface BaseListView<Presenter extends BasePresenter, M> extends PresenterView<Presenter> {
    void showDataView(List<M> items);

    void showMoreDataView(List<M> items);

    void showNoMoreDataView();

    void finishRefreshView();

    void showLoadMoreFailedView();
}
