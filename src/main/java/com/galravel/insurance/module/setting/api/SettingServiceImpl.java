/*
 * Implements SettingService over the SettingApi calls held in the inherited service field: each
 * method builds the path value or body, adds the current user id and enqueues the call, so the
 * listener gets the reply asynchronously.
 */
package com.galravel.insurance.module.setting.api;

import com.galravel.insurance.module.base.ApiServiceFactory;
import com.galravel.insurance.module.setting.bean.SignMessage;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Each request identifies the user by getUserId(), which is read when the method is called, not
 * when the response arrives.
 */
public class SettingServiceImpl extends ApiServiceFactory<SettingApi> implements SettingService {

    @Override
    public void getBankCards(HttpResponseListener<List<Object>> listener) {
        service.getBankCards(getUserId()).enqueue(listener);
    }

    @Override
    public void uploadAvatar(String photoBase64, HttpResponseListener<String> listener) {
        JsonObject json = new JsonObject();
        // The suffix is always .jpg, whatever image format the Base64 data holds.
        json.addProperty("suffix", ".jpg");
        json.addProperty("image", photoBase64);
        json.addProperty("userId", getUserId());

        service.uploadAvatar(json).enqueue(listener);
    }

    @Override
    public void updateUserInfo(String sex, String birthday, HttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // Both fields are put even when empty, so callers pass an empty string for the one they
        // leave alone; the user id goes under id here, not userId as in uploadAvatar.
        params.put("id", getUserId());
        params.put("sex", sex);
        params.put("birthday", birthday);
        service.updateUserInfo(params).enqueue(listener);
    }

    @Override
    public void getSignMessage(HttpResponseListener<SignMessage> listener) {
        service.getSignMessage(getUserId()).enqueue(listener);
    }


}
