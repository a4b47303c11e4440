/*
 * Declares the Retrofit endpoints for login, logout, captcha, SMS codes, registration and password
 * reset. Each method returns an unexecuted Call whose body is wrapped in BaseResponse;
 * UserAuthServiceImpl fills the request maps and enqueues these calls.
 */
package com.galravel.insurance.module.user.auth;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.user.bean.UserProfile;

import java.util.Map;

public interface UserAuthApi {
    @POST("loginuser/loginout")
    Call<BaseResponse<String>> logout();

    /**
     * The login name goes into the URL path segment rather than a query parameter or body.
     */
    @GET("loginuser/isexist/{loginName}")
    Call<BaseResponse<Boolean>> isLoginNameExists(@Path("loginName") String loginName);

    // 密码登录
    @POST("loginuser/login")
    Call<BaseResponse<UserProfile>> login(@Body Map<String, Object> paramMap);

    @GET("loginuser/captcha-image")
    Call<BaseResponse<String>> getCaptchaImage(@Query("loginName") String loginName);

    // 短信验证登录
    @POST("loginuser/login/sms")
    Call<BaseResponse<UserProfile>> loginWithSms(@Body Map<String, Object> paramMap);

    @POST("sms")
    Call<BaseResponse<String>> sendSms(@Body Map<String, Object> paramMap);

    /**
     * The body maps carry free-form keys, so field names are fixed by the callers that fill them,
     * not by this interface.
     */
    @POST("loginuser/register")
    Call<BaseResponse<String>> register(@Body Map<String, Object> paramMap);

    @POST("loginuser/forget/loginpwd")
    Call<BaseResponse<String>> resetLoginPassword(@Body Map<String, Object> loginMap);

    @POST("sms/validate")
    Call<BaseResponse<String>> validateSmsCode(@Body Map<String, Object> loginMap);
}
