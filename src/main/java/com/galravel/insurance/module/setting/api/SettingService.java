/*
 * Callback-style contract for the setting requests: no method returns a value, each reports its
 * outcome through the listener, and none takes a user id, so the implementation supplies it.
 */
package com.galravel.insurance.module.setting.api;

import com.galravel.insurance.module.setting.bean.SignMessage;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public interface SettingService {

    void getBankCards(HttpResponseListener<List<Object>> listener);

    void uploadAvatar(String photoBase64, HttpResponseListener<String> listener);

    /**
     * 更新用户信息
     *
     * @param sex 性别，非为空传
     * @param birthday 生日，非空传
     * @param listener 是否成功监听
     */
    void updateUserInfo(String sex, String birthday, HttpResponseListener listener);

    void getSignMessage(HttpResponseListener<SignMessage> listener);
}
