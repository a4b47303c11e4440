package com.galravel.insurance.module.user.auth;

import c.b.f;
import c.b.o;
import c.b.s;
import c.b.t;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.user.bean.UserProfile;

import java.util.Map;

public interface UserAuthApi {
    @o(a = "loginuser/loginout")
    c.b_2<BaseResponse<String>> logout();

    @f(a = "loginuser/isexist/{loginName}")
    c.b_2<BaseResponse<Boolean>> isLoginNameExists(@s(a = "loginName") String loginName);

    // 密码登录
    @o(a = "loginuser/login")
    c.b_2<BaseResponse<UserProfile>> login(@c.b.a_2 Map<String, Object> paramMap);

    @f(a = "loginuser/captcha-image")
    c.b_2<BaseResponse<String>> getCaptchaImage(@t(a = "loginName") String loginName);

    // 短信验证登录
    @o(a = "loginuser/login/sms")
    c.b_2<BaseResponse<UserProfile>> loginWithSms(@c.b.a_2 Map<String, Object> paramMap);

    /**
     * The body map holds mobile and smsType.
     */
    @o(a = "sms")
    c.b_2<BaseResponse<String>> sendSms(@c.b.a_2 Map<String, Object> paramMap);

    /**
     * The body map holds loginName, password, smsCode and ip.
     */
    @o(a = "loginuser/register")
    c.b_2<BaseResponse<String>> register(@c.b.a_2 Map<String, Object> paramMap);

    /**
     * The body map holds only loginName and password.
     */
    @o(a = "loginuser/forget/loginpwd")
    c.b_2<BaseResponse<String>> resetLoginPassword(@c.b.a_2 Map<String, Object> loginMap);

    /**
     * The body map holds mobile, smsCode and smsType.
     */
    @o(a = "sms/validate")
    c.b_2<BaseResponse<String>> validateSmsCode(@c.b.a_2 Map<String, Object> loginMap);
}
