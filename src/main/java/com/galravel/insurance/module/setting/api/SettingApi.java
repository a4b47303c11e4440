/*
 * Retrofit declarations for the setting endpoints; each method returns an unstarted Call whose
 * reply is parsed into a BaseResponse around the typed payload.
 */
package com.galravel.insurance.module.setting.api;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.setting.bean.SignMessage;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SettingApi {

    @POST("/pluto/loginuser/headimage/upload")
    Call<BaseResponse<String>> uploadAvatar(@Body JsonObject json);

    /**
     * The user id goes into the URL path here, while getSignMessage sends it as a query parameter.
     */
    @GET("/pluto/bill/bankCard/{userId}")
    Call<BaseResponse<List<Object>>> getBankCards(@Path("userId") String userId);

    @POST("/pluto/loginuser/userInfoEdit")
    Call<BaseResponse> updateUserInfo(@Body Map<String, Object> params);

    @GET("/pluto/user/sign/message")
    Call<BaseResponse<SignMessage>> getSignMessage(@Query("userId") String userId);
}
