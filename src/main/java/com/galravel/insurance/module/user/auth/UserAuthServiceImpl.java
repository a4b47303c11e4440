/*
 * Implements UserAuthService by turning each request method into a path argument or key/value body
 * for the inherited Retrofit service, then enqueuing the call. Results reach the caller's listener
 * asynchronously, and the methods return nothing. The state checks read the process-wide profile
 * from UserProfile.getUserProfile, which loads from SecureStorage on first use. clearToken is the
 * only method here that writes that profile back. Login results are not stored here; the listener
 * receives them.
 */
package com.galravel.insurance.module.user.auth;

import com.galravel.insurance.module.base.ApiServiceFactory;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UserAuthServiceImpl extends ApiServiceFactory<UserAuthApi> implements UserAuthService {

    @Override
    public UserProfile getUserProfile() {
        return UserProfile.getUserProfile();
    }

    @Override
    public UserProfile getUserInfo() {
        return getUserProfile();
    }

    @Override
    public UserProfile getProfile() {
        return getUserProfile();
    }

    @Override
    public void isLoginNameExists(String loginName, HttpResponseListener<Boolean> listener) {
        // enqueue takes the listener as the Retrofit callback, so it runs when the response or
        // failure arrives, and this method returns at once.
        service.isLoginNameExists(loginName).enqueue(listener);
    }

    @Override
    public void loginWithPassword(String userName, String password, String captcha, HttpResponseListener<UserProfile> listener) {
        // captcha 不随登录请求提交
        Map<String, Object> paramMap = new HashMap<>();
        // ip is sent as an empty string; the same empty value appears in the SMS login and
        // register bodies.
        paramMap.put("ip", "");
        paramMap.put("loginName", userName);
        paramMap.put("password", password);
        service.login(paramMap).enqueue(listener);
    }

    @Override
    public void login(String userName, String password, String captcha, HttpResponseListener<UserProfile> listener) {
        loginWithPassword(userName, password, captcha, listener);
    }

    @Override
    public void loginWithSms(String userName, String smscode, HttpResponseListener<UserProfile> listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("ip", "");
        paramMap.put("loginName", userName);
        paramMap.put("smsCode", smscode);
        service.loginWithSms(paramMap).enqueue(listener);
    }

    @Override
    public void getCaptchaImage(String loginName, HttpResponseListener<String> listener) {
        service.getCaptchaImage(loginName).enqueue(listener);
    }

    @Override
    public void clearToken() {
        // getUserProfile never returns null, so this works even before any login; with no stored
        // profile it saves a new empty profile with a null token.
        UserProfile userProfile = getUserProfile();
        userProfile.setToken(null);
        UserProfile.saveUserProfile(userProfile);
    }

    @Override
    public boolean isLoggedIn() {
        // getToken turns a null token into an empty string, so both a missing token and an empty
        // one count as logged out.
        return getUserProfile() != null && !StringUtils.isEmpty(getUserProfile().getToken());
    }

    @Override
    public boolean isCurrentUser(String userId) {
        // A null userId argument gives false, because equals on a non-null id returns false for
        // null; a profile without an id also gives false.
        return getUserProfile() != null && getUserProfile().getUserId() != null
                && getUserProfile().getUserId().equals(userId);
    }

    @Override
    public void sendSms(String loginName, String type, HttpResponseListener<String> listener) {
        Map<String, Object> paramMap = new HashMap<>();
        // SMS endpoints use the key mobile for the login name, while the login and register bodies
        // use loginName.
        paramMap.put("mobile", loginName);
        paramMap.put("smsType", type);
        service.sendSms(paramMap).enqueue(listener);
    }

    @Override
    public void logout(HttpResponseListener<String> listener) {
        service.logout().enqueue(listener);
    }

    @Override
    public void register(String loginName, String password, String smsCode, HttpResponseListener<String> listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("loginName", loginName);
        paramMap.put("password", password);
        paramMap.put("smsCode", smsCode);
        paramMap.put("ip", "");
        service.register(paramMap).enqueue(listener);
    }

    @Override
    public void resetLoginPassword(String loginName, String password, HttpResponseListener<String> listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("loginName", loginName);
        paramMap.put("password", password);
        service.resetLoginPassword(paramMap).enqueue(listener);
    }

    @Override
    public void validateSmsCode(String loginName, String code, String type, HttpResponseListener<String> listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("mobile", loginName);
        paramMap.put("smsCode", code);
        paramMap.put("smsType", type);
        service.validateSmsCode(paramMap).enqueue(listener);
    }
}
