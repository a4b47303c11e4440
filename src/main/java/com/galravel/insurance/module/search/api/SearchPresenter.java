/*
 * Fulfils the search contract by turning a SearchParam into a flat string map and sending it
 * through the Retrofit SearchService held in the inherited service field. Every search method
 * shares buildParams, which adds the user, tenant and sub-agency ids from the base class plus
 * paging, query text and a theme color. The history methods send only the user id, in the URL
 * path. Calls are enqueued, so results arrive later on the given listener.
 */
package com.galravel.insurance.module.search.api;

import com.galravel.insurance.module.base.ApiServiceFactory;
import com.galravel.insurance.module.search.bean.AllResponseBean;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.bean.XueaBean;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends ApiServiceFactory<SearchService> implements SearchApi {


    /**
     * Paging numbers go out as strings under "from" and "size"; for example, page 2 with size 20
     * gives from="2" and size="20", so "from" carries the page number itself, not an item offset.
     */
    public Map<String, String> buildParams(SearchParam param) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("tenantId", getTenantId());
        params.put("agencyId", getSubAgencyId());
        params.put("from", "" + param.getPageNo());
        // The color goes out as a hex string such as "#00bd96".
        params.put("color",getThemeColor());
        params.put("size", "" + param.getPageSize());
        // A null content is stored as null, which HashMap allows.
        params.put("content", param.getContent());
        return params;
    }

    /**
     * 获取服务样式（主题色）
     */
    private String getThemeColor() {
        if ("release".equals("baojia")) {
            return "#2ca3fd";
        }else if("release".equals("yongshen")) {
            return "#00bd96";
        }else if ("release".equals("tanxian")) {
            return "#ff5845";
        }
        return "#00bd96";
    }


    @Override
    public void searchCustomers(SearchParam param, HttpResponseListener<List<CustomerBean>> listener) {
        service.searchCustomers(buildParams(param)).enqueue(listener);
    }

    @Override
    public void searchOrders(SearchParam param, HttpResponseListener<List<OrderBean>> listener) {
        service.searchOrders(buildParams(param)).enqueue(listener);
    }

    @Override
    public void searchProducts(SearchParam param, HttpResponseListener<List<ProductBean>> listener) {
        service.searchProducts(buildParams(param)).enqueue(listener);
    }

    @Override
    public void searchAll(SearchParam param, HttpResponseListener<AllResponseBean> listener) {
        service.searchAll(buildParams(param)).enqueue(listener);
    }

    @Override
    public void searchLearning(SearchParam param, HttpResponseListener<List<XueaBean>> listener) {
        service.searchLearning(buildParams(param)).enqueue(listener);
    }

    @Override
    public void getSearchHistory(HttpResponseListener<List<String>> listener) {
        // History calls need no SearchParam; only the user id goes into the path.
        service.fetchHistory(getUserId()).enqueue(listener);
    }

    @Override
    public void clearSearchHistory(HttpResponseListener listener) {
        service.deleteHistory(getUserId()).enqueue(listener);
    }
}
