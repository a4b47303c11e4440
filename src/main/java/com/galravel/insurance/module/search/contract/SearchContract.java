/*
 * Splits the combined search screen into a presenter with three requests (search, load history,
 * clear history) and a view with a callback for each result. Implementations answer each request
 * asynchronously through these callbacks or through the base view's prompt.
 */
package com.galravel.insurance.module.search.contract;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.galravel.insurance.module.search.bean.AllAdapterBean;
import com.galravel.insurance.module.search.bean.SearchParam;

import java.util.List;

/**
 * 搜索
 */
public interface SearchContract {

    interface SearchPresenter extends MvpPresenter<SearchView> {

        /**
         * 搜索查询
         * @param searchParam 查询参数
         */
        void search(SearchParam searchParam);

        /**
         * 加载搜索历史
         */
        void loadSearchHistory();

        /**
         * 清除搜索历史
         */
        void clearSearchHistory();

    }


    /**
     * Search results arrive as one flat list that mixes title rows with item rows, as built in
     * SearchPresenterImpl.
     */
    interface SearchView extends MvpView {

        /**
         * 显示搜索结果
         */
        void showSearchResults(List<AllAdapterBean> searchList);

        /**
         * 显示搜索历史
         */
        void showSearchHistory(List<String> history);

        /**
         * 搜索历史清除完成
         */
        void onHistoryCleared();
    }



}
