/*
 * Pairs a presenter that runs one category search with a view that receives each page of results
 * as a list; the presenter binds the raw view type, so element types go unchecked.
 */
package com.galravel.insurance.module.search.contract;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.galravel.insurance.module.search.bean.SearchParam;

import java.util.List;

public interface ListContract {

    interface ListPresenter extends MvpPresenter<ListView2>{

        /**
         * 分类查询
         */
        public void searchByType(SearchParam param);

    }

    interface ListView2<T> extends MvpView{

        void showList(List<T> list);

    }
}
