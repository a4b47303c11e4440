/*
 * Called by BaseRecyclerFragment: loadData on refresh, loadMore when more rows are needed.
 */
package com.galravel.insurance.module.base;

public interface BasePresenter extends Presenter {
    void loadData();

    void loadMore();
}
