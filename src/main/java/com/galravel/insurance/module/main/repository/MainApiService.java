package com.galravel.insurance.module.main.repository;

import c.b.f;
import c.b.k;
import c.b.o;
import c.b.s;
import c.b.t;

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

/**
 * Endpoint declarations used by MainRepositoryImpl. Each type wrapped in BaseResponse has to match
 * the data the server returns for that path.
 */
public interface MainApiService {

    //检查app更新
    @o(a = "sys/upgrade/version")
    c.b_2<BaseResponse<AppUpdateInfo>> checkAppUpgrade(@c.b.a_2 Map<String, Object> params);

    //获取消息列表是否有未读消息
    @o(a = "message/hasunread")
    c.b_2<BaseResponse<Boolean>> checkUnreadMessages(@c.b.a_2 Map<String, Object> params);

    //上传业务卡的图片
    @o(a = "broker/businessCard/userImg")
    c.b_2<BaseResponse<List<String>>> uploadBrokerImage(@c.b.a_2 UploadImgReq req);

    //更新业务卡信息
    @o(a = "broker/businessCard/info/update")
    c.b_2<BaseResponse<String>> updateBusinessCardInfo(@c.b.a_2 Map<String, Object> params);

    /**
     * This path differs from updateBusinessCardInfo only by the /pluto prefix. Do not merge or
     * swap the two when editing either one.
     */
    @o(a = "/pluto/broker/businessCard/info/update")
    c.b_2<BaseResponse<String>> updateWeChatImage(@c.b.a_2 Map<String, Object> params);

    @o(a = "/pluto/opinion/save")
    c.b_2<BaseResponse<String>> saveOpinion(@c.b.a_2 Map<String, Object> params);

    //获取app配置
    @o(a = "pageconfig/app/config")
    c.b_2<BaseResponse<List<AppConfigInfo>>> getAppConfig(@c.b.a_2 Map<String, Object> params);

    @o(a = "pageconfig/app/tab/config")
    c.b_2<BaseResponse<List<NavigationBean>>> getNavigationTabs(@c.b.a_2 Map<String, Object> params);

    @o(a = "app/index/pageconfig/index")
    c.b_2<BaseResponse<String>> getIndexPageConfig(@c.b.a_2 Map<String, Object> params);

    @o(a = "app/index/pageconfig/icon/edit")
    c.b_2<BaseResponse<String>> updateIndexIcons(@c.b.a_2 Map<String, Object> params);

    @o(a = "message/read")
    c.b_2<BaseResponse<String>> markMessageRead(@c.b.a_2 Map<String, Object> params);

    @o(a = "/message/remove")
    c.b_2<BaseResponse<String>> removeMessage(@c.b.a_2 Map<String, Object> params);

    @f(a = "/pluto/pageconfig/learn")
    c.b_2<BaseResponse<String>> getLearnPage(@t(a = "userId") String userId);

    @o(a = "/pluto/policy/receipt")
    c.b_2<BaseResponse<ReceiptJavaBean>> getReceipt(@c.b.a_2 Map<String, Object> params);

    /**
     * This is the only declaration that lists JSON content-type and accept header strings,
     * matching its JsonObject body.
     */
    @k(a = {"Content-Type: application/json", "Accept: application/json"})
    @o(a = "/pluto/app/mine/pageconfig")
    c.b_2<BaseResponse<String>> postMinePageConfig(@c.b.a_2 JsonObject params);

    /**
     * The {appFlag} placeholder is tied by name to the parameter's "appFlag". Renaming one without
     * the other leaves the placeholder unfilled.
     */
    @f(a = "/pluto/app/setting/FAQList/{appFlag}")
    c.b_2<BaseResponse<List<CommonQuestion>>> getFaqList(@s(a = "appFlag") String appFlag);

    @f(a = "/pluto/app/setting/contact/{appFlag}")
    c.b_2<BaseResponse<ContactUs>> getContactInfo(@s(a = "appFlag") String appFlag);

    /**
     * The {userId} placeholder is tied by name to the parameter's "userId", so both names must
     * change together.
     */
    @f(a = "/pluto/policy/product/effective/market/list/{userId}")
    c.b_2<BaseResponse<List<XueaProduct>>> getEffectiveProducts(@s(a = "userId") String userId);

    @f(a = "/pluto/account/acct")
    c.b_2<BaseResponse<AccountInfo>> getAccountInfo(@t(a = "userId") String userId);

    /**
     * This lookup is keyed by loginName, unlike the userId-keyed declarations around it.
     */
    @f(a = "/pluto/loginuser/user")
    c.b_2<BaseResponse<UserProfile>> getUserProfile(@t(a = "loginName") String loginName);

    @f(a = "/pluto/commission/saas/type")
    c.b_2<BaseResponse<Commission>> getCommissionType(@t(a = "userId") String userId);

    /**
     * userId fills a path placeholder here, whereas getCommissionType passes it as a named
     * parameter.
     */
    @f(a = "/pluto/prod/commission/ineffective/{userId}")
    c.b_2<BaseResponse<BeEffectiveMoney>> getIneffectiveMoney(@s(a = "userId") String userId);
}
