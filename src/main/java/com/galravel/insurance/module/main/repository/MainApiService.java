/*
 * Declares the Retrofit HTTP endpoints that the main module's repository calls, one method per
 * request. Each method returns an unexecuted Call wrapping a BaseResponse of the expected payload.
 * MainRepositoryImpl builds the arguments and enqueues the Call. Most bodies are loose
 * String-to-Object maps, so the callers decide the field names rather than typed request classes.
 * Paths with a leading slash resolve from the host root, and the rest resolve relative to the
 * configured base URL.
 */
package com.galravel.insurance.module.main.repository;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.main.bean.AccountInfo;
import com.galravel.insurance.module.main.bean.AppConfigInfo;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.galravel.insurance.module.main.bean.BeEffectiveMoney;
import com.galravel.insurance.module.main.bean.Commission;
import com.galravel.insurance.module.main.bean.CommonQuestion;
import com.galravel.insurance.module.main.bean.ContactUs;
import com.galravel.insurance.module.main.bean.NavigationBean;
import com.galravel.insurance.module.main.bean.ReceiptJavaBean;
import com.galravel.insurance.module.main.bean.UploadImgReq;
import com.galravel.insurance.module.main.bean.XueaProduct;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface MainApiService {

    //检查app更新
    @POST("sys/upgrade/version")
    Call<BaseResponse<AppUpdateInfo>> checkAppUpgrade(@Body Map<String, Object> params);

    //获取消息列表是否有未读消息
    @POST("message/hasunread")
    Call<BaseResponse<Boolean>> checkUnreadMessages(@Body Map<String, Object> params);

    //上传业务卡的图片
    @POST("broker/businessCard/userImg")
    Call<BaseResponse<List<String>>> uploadBrokerImage(@Body UploadImgReq req);

    //更新业务卡信息
    @POST("broker/businessCard/info/update")
    Call<BaseResponse<String>> updateBusinessCardInfo(@Body Map<String, Object> params);

    /**
     * Same path as updateBusinessCardInfo, but absolute, so it resolves from the host root instead
     * of the base URL; MainRepositoryImpl sends weChatImageStr and id here.
     */
    @POST("/pluto/broker/businessCard/info/update")
    Call<BaseResponse<String>> updateWeChatImage(@Body Map<String, Object> params);

    @POST("/pluto/opinion/save")
    Call<BaseResponse<String>> saveOpinion(@Body Map<String, Object> params);

    //获取app配置
    @POST("pageconfig/app/config")
    Call<BaseResponse<List<AppConfigInfo>>> getAppConfig(@Body Map<String, Object> params);

    @POST("pageconfig/app/tab/config")
    Call<BaseResponse<List<NavigationBean>>> getNavigationTabs(@Body Map<String, Object> params);

    @POST("app/index/pageconfig/index")
    Call<BaseResponse<String>> getIndexPageConfig(@Body Map<String, Object> params);

    @POST("app/index/pageconfig/icon/edit")
    Call<BaseResponse<String>> updateIndexIcons(@Body Map<String, Object> params);

    /**
     * The body carries the message id under "id", together with "userId".
     */
    @POST("message/read")
    Call<BaseResponse<String>> markMessageRead(@Body Map<String, Object> params);

    @POST("/message/remove")
    Call<BaseResponse<String>> removeMessage(@Body Map<String, Object> params);

    @GET("/pluto/pageconfig/learn")
    Call<BaseResponse<String>> getLearnPage(@Query("userId") String userId);

    @POST("/pluto/policy/receipt")
    Call<BaseResponse<ReceiptJavaBean>> getReceipt(@Body Map<String, Object> params);

    /**
     * The explicit JSON headers go with a Gson JsonObject body instead of a map.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/pluto/app/mine/pageconfig")
    Call<BaseResponse<String>> postMinePageConfig(@Body JsonObject params);

    @GET("/pluto/app/setting/FAQList/{appFlag}")
    Call<BaseResponse<List<CommonQuestion>>> getFaqList(@Path("appFlag") String appFlag);

    @GET("/pluto/app/setting/contact/{appFlag}")
    Call<BaseResponse<ContactUs>> getContactInfo(@Path("appFlag") String appFlag);

    /**
     * userId becomes a path segment here, unlike getAccountInfo and getCommissionType, which send
     * it as a query parameter.
     */
    @GET("/pluto/policy/product/effective/market/list/{userId}")
    Call<BaseResponse<List<XueaProduct>>> getEffectiveProducts(@Path("userId") String userId);

    @GET("/pluto/account/acct")
    Call<BaseResponse<AccountInfo>> getAccountInfo(@Query("userId") String userId);

    /**
     * Looks the profile up by loginName rather than by user id.
     */
    @GET("/pluto/loginuser/user")
    Call<BaseResponse<UserProfile>> getUserProfile(@Query("loginName") String loginName);

    @GET("/pluto/commission/saas/type")
    Call<BaseResponse<Commission>> getCommissionType(@Query("userId") String userId);

    /**
     * Returns a BeEffectiveMoney payload for userId, which again goes in the path.
     */
    @GET("/pluto/prod/commission/ineffective/{userId}")
    Call<BaseResponse<BeEffectiveMoney>> getIneffectiveMoney(@Path("userId") String userId);
}
