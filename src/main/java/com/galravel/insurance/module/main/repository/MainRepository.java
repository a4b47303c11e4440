/*
 * Defines the main module's data operations as asynchronous calls: each method returns nothing and
 * hands its result or failure to the HttpResponseListener it receives. Most methods take no user
 * id because the implementation fills it in itself. Several methods are aliases that
 * MainRepositoryImpl routes to the same request, so changing one changes the others too.
 */
package com.galravel.insurance.module.main.repository;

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
import com.galravel.insurance.module.main.bean.XueaProduct;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public interface MainRepository {

    //检查app版本更新
    void checkAppUpdate(HttpResponseListener<AppUpdateInfo> listener);

    //获取消息列表是否有未读消息
    void hasUnreadMessages(HttpResponseListener<Boolean> listener);

    //上传业务卡的图片
    void uploadImages(String userId, List<UploadImage> imgList, HttpResponseListener<List<String>> listener);

    //更新业务卡的计划书和产品可见性
    void updateCardVisibility(String planVisible, String productVisible, HttpResponseListener<String> listener);

    /**
     * Sends the WeChat image string for the current user's business card.
     */
    void updateWeChatImage(String weChatImageStr, HttpResponseListener<String> listener);

    //获取app配置
    void getAppConfig(HttpResponseListener<List<AppConfigInfo>> listener);

    //获取导航tab
    void getNavigationTabs(HttpResponseListener<List<NavigationBean>> listener);

    //获取首页配置
    void getIndexPageConfig(HttpResponseListener<String> listener);

    //更新首页图标
    void updateIconIds(Integer[] iconIds, HttpResponseListener<String> listener);

    /**
     * Same as updateIconIds.
     */
    void updateMyTools(Integer[] iconIds, HttpResponseListener<String> listener);

    /**
     * Marks the given message as read for the current user.
     */
    void markMessageRead(String messageId, HttpResponseListener<String> httpResponseListener);

    /**
     * Deletes the given message for the current user.
     */
    void removeMessage(String messageId, HttpResponseListener<String> httpResponseListener);

    /**
     * Delivers the learn page content as a raw string.
     */
    void getLearnPage(String magic, HttpResponseListener<String> listener);

    /**
     * Submits a feedback entry; the implementation copies the FeedBackParam fields into the
     * request body and takes the user id from UserProfile.
     */
    void submitFeedback(FeedBackParam params, HttpResponseListener<String> listener);

    /**
     * Fetches one receipt by id for the current user.
     */
    void getReceipt(String id, HttpResponseListener<ReceiptJavaBean> listener);

    /**
     * Same as getReceipt.
     */
    void getReceiptDetail(String id, HttpResponseListener<ReceiptJavaBean> listener);

    /**
     * Returns the "mine" page configuration as an unparsed string.
     */
    void getMinePageConfig(HttpResponseListener<String> listener);

    /**
     * Same as getMinePageConfig.
     */
    void getMyselfInfo(HttpResponseListener<String> listener);

    /**
     * Same as getMinePageConfig.
     */
    void getMySelfInfo(HttpResponseListener<String> listener);

    /**
     * Returns FAQ entries for this app, selected by an app flag that the implementation chooses.
     */
    void getFaqList(HttpResponseListener<List<CommonQuestion>> listener);

    /**
     * Same as getFaqList.
     */
    void getCommonQuestions(HttpResponseListener<List<CommonQuestion>> listener);

    /**
     * Returns contact details for this app, selected the same way as getFaqList.
     */
    void getContactUs(HttpResponseListener<ContactUs> listener);

    void getEffectiveProducts(HttpResponseListener<List<XueaProduct>> listener);

    /**
     * Same as getEffectiveProducts.
     */
    void getXueaProducts(HttpResponseListener<List<XueaProduct>> listener);

    /**
     * Returns account info for the current user id.
     */
    void getAccountInfo(HttpResponseListener<AccountInfo> listener);

    void getUserProfile(HttpResponseListener<UserProfile> listener);

    /**
     * Same as getUserProfile.
     */
    void getUserInfo(HttpResponseListener<UserProfile> listener);

    /**
     * Returns the commission type for the current user.
     */
    void getCommission(HttpResponseListener<Commission> listener);

    void getIneffectiveMoney(HttpResponseListener<BeEffectiveMoney> listener);

}
