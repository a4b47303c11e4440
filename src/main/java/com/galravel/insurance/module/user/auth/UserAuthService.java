/*
 * Defines the account operations the app calls. Some are immediate checks against the locally
 * cached UserProfile, such as login state, current-user matching and clearing the token. Others
 * are server requests whose outcome arrives later through an HttpResponseListener. Several methods
 * are aliases that must behave exactly like another method.
 */
package com.galravel.insurance.module.user.auth;

import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;

public interface UserAuthService {
    boolean isLoggedIn();

    UserProfile getUserProfile();

    /**
     * Same as getUserProfile.
     */
    UserProfile getUserInfo();

    /**
     * Same as getUserProfile.
     */
    UserProfile getProfile();

    void logout(HttpResponseListener<String> listener);

    /**
     * True only when the given id equals the cached profile's user id; false when no id is cached.
     */
    boolean isCurrentUser(String userId);

    void validateSmsCode(String loginName, String code, String type, HttpResponseListener<String> listener);

    void clearToken();

    // 获取登录页面的图形验证码
    void getCaptchaImage(String phone, HttpResponseListener<String> listener);

    void isLoginNameExists(String loginName, HttpResponseListener<Boolean> listener);

    void loginWithPassword(String loginName, String password, String captchaCode, HttpResponseListener<UserProfile> listener);

    /**
     * Same as loginWithPassword.
     */
    void login(String loginName, String password, String captchaCode, HttpResponseListener<UserProfile> listener);

    /**
     * The second argument is the SMS code, and the implementation sends it as smsCode.
     */
    void loginWithSms(String loginName, String password, HttpResponseListener<UserProfile> listener);

    void sendSms(String loginName, String type, HttpResponseListener<String> listener);

    void register(String loginName, String password, String code, HttpResponseListener<String> listener);

    void resetLoginPassword(String loginName, String password, HttpResponseListener<String> listener);
}
