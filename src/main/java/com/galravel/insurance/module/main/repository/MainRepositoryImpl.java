/*
 * Implements MainRepository by turning each call into one MainApiService request and enqueueing it
 * with the caller's listener, so results arrive asynchronously and nothing is returned. A method
 * builds the request body as a HashMap or JsonObject, or passes a path or query value. It fills in
 * the user id itself, taken either from the inherited getUserId() or from
 * UserProfile.getUserProfile(). The service field and createServiceWithTimeout come from
 * ApiServiceFactory. Alias methods only delegate to their counterpart, and the class keeps no
 * state of its own.
 */
package com.galravel.insurance.module.main.repository;

import com.galravel.insurance.module.base.ApiServiceFactory;
import com.galravel.insurance.module.main.bean.AccountInfo;
import com.galravel.insurance.module.main.bean.AppConfigInfo;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.galravel.insurance.module.main.bean.BeEffectiveMoney;
import com.galravel.insurance.module.main.bean.Commission;
import com.galravel.insurance.module.main.bean.CommonQuestion;
import com.galravel.insurance.module.main.bean.ContactUs;
import com.galravel.insurance.module.main.bean.FeedBackParam;
import com.galravel.insurance.module.main.bean.NavigationBean;
import com.galravel.insurance.module.main.bean.ReceiptJavaBean;
import com.galravel.insurance.module.main.bean.UploadImage;
import com.galravel.insurance.module.main.bean.UploadImgReq;
import com.galravel.insurance.module.main.bean.XueaProduct;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The generic argument makes MainApiService the interface whose methods the inherited service
 * field exposes.
 */
public class MainRepositoryImpl extends ApiServiceFactory<MainApiService> implements MainRepository {
    @Override
    public void checkAppUpdate(HttpResponseListener<AppUpdateInfo> listener) {
        Map<String, Object> params = new HashMap<>();
        // The type value is a fixed "1" sent with every update check; this map carries no version
        // number.
        params.put("type", "1");
        service.checkAppUpgrade(params).enqueue(listener);
    }

    @Override
    public void hasUnreadMessages(HttpResponseListener<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        // getUserId() is read on each call, so the id is whatever the inherited lookup returns at
        // request time.
        params.put("userId", getUserId());
        service.checkUnreadMessages(params).enqueue(listener);
    }

    @Override
    public void uploadImages(String userId, List<UploadImage> imgList, HttpResponseListener<List<String>> listener) {
        UploadImgReq req = new UploadImgReq();
        req.userId = userId;
        req.imgList = imgList;
        // Uploads go through createServiceWithTimeout(15 * 1000), a timeout argument of 15000,
        // instead of the shared service field; the userId passed in is used rather than
        // getUserId().
        createServiceWithTimeout(15 * 1000).uploadBrokerImage(req).enqueue(listener);
    }

    @Override
    public void updateCardVisibility(String planVisible, String productVisible, HttpResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        // The business card is identified by "id" holding the user id, not by a "userId" key; the
        // two visibility strings are sent unchanged.
        params.put("id", getUserId());
        params.put("isVisiablePlan", planVisible);
        params.put("isVisiableProduct", productVisible);
        service.updateBusinessCardInfo(params).enqueue(listener);
    }

    @Override
    public void getAppConfig(HttpResponseListener<List<AppConfigInfo>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        service.getAppConfig(params).enqueue(listener);
    }

    @Override
    public void getNavigationTabs(HttpResponseListener<List<NavigationBean>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        service.getNavigationTabs(params).enqueue(listener);
    }

    @Override
    public void getIndexPageConfig(HttpResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        service.getIndexPageConfig(params).enqueue(listener);
    }

    @Override
    public void updateIconIds(Integer[] iconIds, HttpResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        // The Integer array goes into the map as it is and is serialized as the iconIds field; an
        // empty array still sends the request.
        params.put("iconIds", iconIds);
        params.put("userId", getUserId());
        service.updateIndexIcons(params).enqueue(listener);
    }

    @Override
    public void updateMyTools(Integer[] iconIds, HttpResponseListener<String> listener) {
        // Alias that produces exactly the same request as updateIconIds.
        updateIconIds(iconIds, listener);
    }

    @Override
    public void markMessageRead(String messageId, HttpResponseListener<String> httpResponseListener) {
        Map<String, Object> params = new HashMap<>();
        // The message id travels under "id", with the user id added under "userId".
        params.put("id", messageId);
        params.put("userId", getUserId());
        service.markMessageRead(params).enqueue(httpResponseListener);
    }

    @Override
    public void removeMessage(String messageId, HttpResponseListener<String> httpResponseListener) {
        Map<String, Object> params = new HashMap<>();
        // Same body shape as markMessageRead, sent to the remove endpoint instead.
        params.put("id", messageId);
        params.put("userId", getUserId());
        service.removeMessage(params).enqueue(httpResponseListener);
    }

    @Override
    public void updateWeChatImage(String weChatImageStr, HttpResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("weChatImageStr", weChatImageStr);
        // As in updateCardVisibility, the user id goes under "id".
        params.put("id", getUserId());
        service.updateWeChatImage(params).enqueue(listener);
    }

    @Override
    public void getLearnPage(String magic, HttpResponseListener<String> listener) {
        // The user id here comes from UserProfile, not from getUserId().
        service.getLearnPage(UserProfile.getUserProfile().getUserId()).enqueue(listener);
    }

    @Override
    public void submitFeedback(FeedBackParam params, HttpResponseListener<String> listener) {
        Map<String, Object> param = new HashMap<>();
        // Each FeedBackParam getter is copied into its own key; HashMap accepts null, so an unset
        // field is stored as a null value rather than skipped.
        param.put("loginName", params.getLoginName());
        param.put("opinionContent", params.getOpinionContent());
        param.put("opinionImg", params.getOpinionImg());
        param.put("opinionType", params.getOpinionType());
        param.put("userEmail", params.getUserEmail());
        // userId comes from UserProfile.getUserProfile(), not from FeedBackParam, so the caller
        // cannot override it.
        param.put("userId", UserProfile.getUserProfile().getUserId());
        param.put("userTel", params.getUserTel());

        service.saveOpinion(param).enqueue(listener);
    }

    @Override
    public void getReceipt(String id, HttpResponseListener<ReceiptJavaBean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("userId", getUserId());
        service.getReceipt(params).enqueue(listener);
    }

    @Override
    public void getReceiptDetail(String id, HttpResponseListener<ReceiptJavaBean> listener) {
        getReceipt(id, listener);
    }

    @Override
    public void getMinePageConfig(HttpResponseListener<String> listener) {
        // A JsonObject is built here, unlike the map bodies elsewhere, to match the JsonObject
        // parameter that postMinePageConfig declares.
        JsonObject jo = new JsonObject();
        jo.addProperty("userId", getUserId());
        service.postMinePageConfig(jo).enqueue(listener);
    }

    @Override
    public void getMyselfInfo(HttpResponseListener<String> listener) {
        // Alias that sends the same request as getMinePageConfig, as getMySelfInfo below also
        // does.
        getMinePageConfig(listener);
    }

    @Override
    public void getMySelfInfo(HttpResponseListener<String> listener) {
        getMinePageConfig(listener);
    }

    @Override
    public void getFaqList(HttpResponseListener<List<CommonQuestion>> listener) {
        // 按渠道选择appFlag
        String appFlag;
        // Each test compares the literal "release" with another fixed literal, so none matches and
        // the final else always sets appFlag to "app_baoa"; for example,
        // "release".equals("baojia") is false, as are the other four.
        if ("release".equals("baojia")) {
            appFlag = "app_baojia";
        } else if ("release".equals("yongshen")) {
            appFlag = "app_yongshen";
        } else if ("release".equals("tanxian")) {
            appFlag = "app_tanxian";
        } else if ("release".equals("baoku")) {
            appFlag = "app_baoku";
        } else if ("release".equals("easybao")) {
            appFlag = "app_easybao";
        } else {
            appFlag = "app_baoa";
        }
        // appFlag becomes the {appFlag} path segment of the FAQ URL.
        service.getFaqList(appFlag).enqueue(listener);
    }

    @Override
    public void getCommonQuestions(HttpResponseListener<List<CommonQuestion>> listener) {
        getFaqList(listener);
    }

    @Override
    public void getContactUs(HttpResponseListener<ContactUs> listener) {
        // 按渠道选择appFlag
        String appFlag;
        // Same selection as getFaqList, so this also always resolves to "app_baoa"; the two chains
        // must be kept in step if either one changes.
        if ("release".equals("baojia")) {
            appFlag = "app_baojia";
        } else if ("release".equals("yongshen")) {
            appFlag = "app_yongshen";
        } else if ("release".equals("tanxian")) {
            appFlag = "app_tanxian";
        } else if ("release".equals("baoku")) {
            appFlag = "app_baoku";
        } else if ("release".equals("easybao")) {
            appFlag = "app_easybao";
        } else {
            appFlag = "app_baoa";
        }
        service.getContactInfo(appFlag).enqueue(listener);
    }

    @Override
    public void getEffectiveProducts(HttpResponseListener<List<XueaProduct>> listener) {
        // getUserId() is placed in the URL path rather than sent in a body.
        service.getEffectiveProducts(getUserId()).enqueue(listener);
    }

    @Override
    public void getXueaProducts(HttpResponseListener<List<XueaProduct>> listener) {
        getEffectiveProducts(listener);
    }

    @Override
    public void getAccountInfo(HttpResponseListener<AccountInfo> listener) {
        // Here the same id is sent as a userId query parameter.
        service.getAccountInfo(getUserId()).enqueue(listener);
    }

    @Override
    public void getUserProfile(HttpResponseListener<UserProfile> listener) {
        // The profile is requested by the login name from UserProfile.getUserProfile(), not by
        // user id.
        service.getUserProfile(UserProfile.getUserProfile().getLoginName()).enqueue(listener);
    }

    @Override
    public void getUserInfo(HttpResponseListener<UserProfile> listener) {
        getUserProfile(listener);
    }

    @Override
    public void getCommission(HttpResponseListener<Commission> listener) {
        // The user id is read from UserProfile.getUserProfile() rather than from getUserId(), as
        // in getIneffectiveMoney below.
        service.getCommissionType(UserProfile.getUserProfile().getUserId()).enqueue(listener);
    }

    @Override
    public void getIneffectiveMoney(HttpResponseListener<BeEffectiveMoney> listener) {
        service.getIneffectiveMoney(UserProfile.getUserProfile().getUserId()).enqueue(listener);
    }
}
