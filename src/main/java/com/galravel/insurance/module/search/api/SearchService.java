package com.galravel.insurance.module.search.api;

import c.b.f;
import c.b.o;
import c.b.s;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.search.bean.AllResponseBean;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.XueaBean;

import java.util.List;
import java.util.Map;

/**
 * The search endpoints take the flat string map built by SearchPresenter.buildParams. The two
 * history endpoints take only the user id, placed in the path. For those two, the {userId}
 * placeholder in the path and the annotation value "userId" must stay identical.
 */
public interface SearchService {
    /**
     * 1.综合搜索
     */
    @o(a = "/pluto/baoa/globalSearch/search")
    c.b_2<BaseResponse<AllResponseBean>> searchAll(@c.b.a_2 Map<String, String> params);

    /**
     * 2.客户搜索
     */
    @o(a = "/pluto/baoa/globalSearch/customer/search")
    c.b_2<BaseResponse<List<CustomerBean>>> searchCustomers(@c.b.a_2 Map<String, String> params);

    /**
     * 3.搜索产品信息
     */
    @o(a = "/pluto/baoa/globalSearch/product/search")
    c.b_2<BaseResponse<List<ProductBean>>> searchProducts(@c.b.a_2 Map<String, String> params);

    /**
     * 4.学海信息
     */
    @o(a = "/pluto/baoa/globalSearch/learn/search")
    c.b_2<BaseResponse<List<XueaBean>>> searchLearning(@c.b.a_2 Map<String, String> params);

    /**
     * 5.获取历史内容
     */
    @f(a = "/pluto/baoa/globalSearch/content/history/{userId}")
    c.b_2<BaseResponse<List<String>>> fetchHistory(@s(a = "userId") String userId);

    /**
     * 6.订单搜索
     */
    @o(a = "/pluto/baoa/globalSearch/order/search")
    c.b_2<BaseResponse<List<OrderBean>>> searchOrders(@c.b.a_2 Map<String, String> params);

    /**
     * 7.删除历史内容
     */
    @f(a = "/pluto/baoa/globalSearch/history/delete/{userId}")
    c.b_2<BaseResponse> deleteHistory(@s(a = "userId") String userId);


}
