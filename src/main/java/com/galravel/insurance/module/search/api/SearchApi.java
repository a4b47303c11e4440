/*
 * Contract for the search screens: separate searches for customers, orders, products and learning
 * items, a combined search, and reading or clearing a user's search history. Each method returns
 * nothing and delivers its parsed result or its error later through the HttpResponseListener it is
 * given.
 */
package com.galravel.insurance.module.search.api;

import com.galravel.insurance.module.search.bean.AllResponseBean;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.bean.XueaBean;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public interface SearchApi {
    void searchCustomers(SearchParam param, HttpResponseListener<List<CustomerBean>> listener);

    void searchOrders(SearchParam param, HttpResponseListener<List<OrderBean>> listener);

    void searchProducts(SearchParam param, HttpResponseListener<List<ProductBean>> listener);

    void searchAll(SearchParam param, HttpResponseListener<AllResponseBean> listener);

    void searchLearning(SearchParam param, HttpResponseListener<List<XueaBean>> listener);

    void getSearchHistory(HttpResponseListener<List<String>> listener);

    /**
     * The listener is untyped to match the untyped BaseResponse that the delete endpoint returns.
     */
    void clearSearchHistory(HttpResponseListener listener);
}
