/*
 * Retrofit description of the global search endpoints: five POST searches whose parameter map is
 * written as the request body by the configured converter, and two GET calls that take the user id
 * in the path. Each call wraps its payload in BaseResponse, and SearchPresenter enqueues the
 * returned Call. Every path starts with a slash, so Retrofit resolves it from the host root of the
 * base URL and drops any path part of that base.
 */
package com.galravel.insurance.module.search.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.search.bean.AllResponseBean;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.XueaBean;

import java.util.List;
import java.util.Map;

/**
 * Deleting history also goes through GET with the user id in the path, and its BaseResponse
 * carries no typed payload.
 */
public interface SearchService {
    /**
     * 1.综合搜索
     */
    @POST("/pluto/baoa/globalSearch/search")
    Call<BaseResponse<AllResponseBean>> searchAll(@Body Map<String, String> params);

    /**
     * 2.客户搜索
     */
    @POST("/pluto/baoa/globalSearch/customer/search")
    Call<BaseResponse<List<CustomerBean>>> searchCustomers(@Body Map<String, String> params);

    /**
     * 3.搜索产品信息
     */
    @POST("/pluto/baoa/globalSearch/product/search")
    Call<BaseResponse<List<ProductBean>>> searchProducts(@Body Map<String, String> params);

    /**
     * 4.学海信息
     */
    @POST("/pluto/baoa/globalSearch/learn/search")
    Call<BaseResponse<List<XueaBean>>> searchLearning(@Body Map<String, String> params);

    /**
     * 5.获取历史内容
     */
    @GET("/pluto/baoa/globalSearch/content/history/{userId}")
    Call<BaseResponse<List<String>>> fetchHistory(@Path("userId") String userId);

    /**
     * 6.订单搜索
     */
    @POST("/pluto/baoa/globalSearch/order/search")
    Call<BaseResponse<List<OrderBean>>> searchOrders(@Body Map<String, String> params);

    /**
     * 7.删除历史内容
     */
    @GET("/pluto/baoa/globalSearch/history/delete/{userId}")
    Call<BaseResponse> deleteHistory(@Path("userId") String userId);


}
