/*
 * Holds the event names sent to the Umeng analytics SDK and one entry point, trackEvent, which
 * forwards a name to MobclickAgent.onEvent. Callers pass these constants or build names from them,
 * as WeChatShare does by appending "_wechat" or "_moment".
 */
package com.galravel.insurance.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtils {
    //行为事件分析
    public static String sMiyixiaClick = "sMiyixiaClick";
    /**
     * Copies the value of sMiyixiaClick when the class initialises; reassigning sMiyixiaClick
     * later does not change this field.
     */
    public static String miyixiaClickEvent = sMiyixiaClick;
    public static String sunRegisterLoginEvent = "sunRegisterLogin";
    public static String registerLoginEvent = "registerLogin";
    public static String forgetPasswordEvent = "forgrtPassword";
    public static String saveEvent = "save";
    public static String hotProductEvent = "hotProduct";
    public static String carInsuranceEvent = "carInsurance";
    public static String hotProductMoreEvent = "hotProductMore";
    public static String messageEvent = "message";
    public static String scrollMessageEvent = "scrollMessage";
    public static String inputPhoneEvent = "inputPhone";
    public static String inputPasswordEvent = "inputPassWord";
    public static String miyixiaMyPublicEvent = "miyixia_MyPublic";
    public static String myMiyixiaEvent = "myMiyixia";
    public static String miyixiaHistoryNotificationEvent = "miyixia_HistoryNotification";

    public static void trackEvent(Context ctx, String eventName) {
        MobclickAgent.onEvent(ctx, eventName);
    }
}
