/*
 * Handles broadcasts from the JPush library. Every intent's extras are parsed into a PushedMessage
 * first, and then the action decides what happens. Registration, custom-message,
 * notification-received, rich-push and connection actions are only logged. When the user opens a
 * notification, the parsed value's type picks the screen: "0" opens AddWorkLogActivity for a
 * VisitData built from the value's key, "1" opens WebViewActivity at the web base URL plus the
 * key, and any other type shows two toasts. Any exception anywhere in the flow is caught and
 * dropped, so a bad broadcast ends with no screen and no error.
 */
package com.galravel.insurance.jiguangpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.minofen.appbasemodule.ui.widget.MyToast;
import com.minofen.appbasemodule.utils.IntentKeys;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JiGuangReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole body sits inside one try, so a null extras bundle or a message without a value
        // stops processing here without any error.
        try {
            Bundle bundle = intent.getExtras();

            // Parsing runs for every action, before the dispatch below. The variable is final so
            // that the toast Runnable can read it later.
            final PushedMessage message = parseExtras(bundle);

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Logger2.debug("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger2.debug("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger2.debug("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");

                // Bundle.getInt returns 0 when the key is absent, so a missing id is logged as 0.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

                Logger2.debug("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger2.debug("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");

                // The constant comes first, so a null type simply fails the comparison. A null
                // value still throws, though: with no JSON extra, getValue() is null, and the
                // outer catch then ends the broadcast with no screen started.
                if ("0".equals(message.getValue().getType())) {

                    //打开自定义的Activity
                    Intent i = new Intent(context, AddWorkLogActivity.class);
                    // A receiver's Context is not an Activity, so the platform requires NEW_TASK
                    // to start an activity from it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only the key travels to the work-log screen, wrapped as a VisitData. The
                    // next three extras fix the screen's source, mode and subordinate display.
                    i.putExtra(AddWorkLogActivity.sVisitData, new VisitData(message.getValue().getKey()));
                    i.putExtra(AddWorkLogActivity.sFrom, AddWorkLogActivity.sJiGUang);
                    i.putExtra("type", AddWorkLogActivity.TYPE_WORKLOGINFO);
                    i.putExtra("isShowSubordinate", false);
                    context.startActivity(i);
                } else if ("1".equals(message.getValue().getType())) {
                    Logger2.debug("JIGUANG-Example", "onReceive:click " + message.getValue().toString());
                    Intent webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Plain concatenation with no separator added. A key "page/a" after a base
                    // ending in "/" gives base + "page/a", so the key must already fit the base's
                    // form.
                    String url = AppConfig.getWebBaseUrl() + message.getValue().getKey();
                    webIntent.putExtra(IntentKeys.KEY_URL, url);
                    context.startActivity(webIntent);
                } else {
                    // The Handler binds to the looper of the thread running onReceive. The toasts
                    // are therefore queued to run after this broadcast returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Two separate toasts show the key first and then the type.
                            MyToast.makeText(context, "数据异常" + message.getValue().getKey()).show();
                            MyToast.makeText(context, "数据异常" + message.getValue().getType()).show();
                        }
                    });

                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger2.debug("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger2.info("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger2.debug("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }

    }

    // 从 intent extras 中解析推送消息

    private PushedMessage parseExtras(Bundle bundle) {

        // Only the nested value is ever filled here, and only from the JSON string under the EXTRA
        // key. If that key is missing, empty or unparseable, the returned message keeps a null
        // value.
        PushedMessage pushedMessage = new PushedMessage();
        StringBuilder sb = new StringBuilder();
        // Notification id and connection change are read with their own typed getters; getString
        // on those non-string entries would yield null.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:EXTRA_NOTIFICATION_ID" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:EXTRA_CONNECTION_CHANGE" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra skips this key, leaving the value unset.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger2.info("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    // Malformed JSON throws here and goes to the catch below, so no value is set.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    PushedMessage.Value value = new PushedMessage.Value();
                    // getString throws when "key" or "type" is missing. It turns a number into its
                    // text, so {"key":"12","type":1} yields key "12" and type "1".
                    value.setKey(json.getString("key"));
                    value.setType(json.getString("type"));
                    Iterator<String> it = json.keys();
                    PushedMessage.Value.fromJson(bundle.getString("cn.jpush.android.EXTRA"));
                    // Reached only after both fields were read, so a stored value always has a
                    // non-null key and type.
                    pushedMessage.setValue(value);
                    Logger2.debug("JIGUANG-Example", "printBundle: 11111" + pushedMessage.toString());

                    // Walks every top-level JSON field and logs each name with its value as text.
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                        Logger2.debug("JIGUANG-Example", "printBundle: 222222222222" +
                                "\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.debug("JIGUANG-Example", "Get message extra JSON error!" + e.toString());
                }

            } else {
                // Every other key is read as a string.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                if (key.equals("cn.jpush.android.ALERT_TYPE")) {
                } else if (key.equals("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")) {
                } else if (key.equals("cn.jpush.android.ALERT")) {
                } else if (key.equals("cn.jpush.android.MSG_ID")) {
                }
            }
        }
        return pushedMessage;
    }

}
