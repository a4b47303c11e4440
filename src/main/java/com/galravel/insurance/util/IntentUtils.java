/*
 * Turns short action strings into Android navigation. Two switch-based launchers build an explicit
 * Intent for one of several in-app activities, record the action as an analytics event, then start
 * the activity. The remaining helpers copy text to the clipboard and open the phone dialer. Each
 * launcher and the dialer catch their own exceptions and print them, so a failed navigation does
 * not reach the caller.
 */
package com.galravel.insurance.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.WorkLogActivity;
import com.galravel.insurance.module.main.ui.activity.AboutActivity;
import com.galravel.insurance.module.main.ui.activity.ContactUsActivity;
import com.galravel.insurance.module.main.ui.activity.FeedBackActivity;
import com.galravel.insurance.module.main.ui.activity.NormalProblemActivity;
import com.galravel.insurance.module.secret.ui.activity.MySecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.minofen.appbasemodule.ui.ActivityBase;

public class IntentUtils {
    /**
     * Handles nine actions; "customer" and "clientmanage" both open CustomerActivity. An action
     * that matches no case leaves intent null, and a null action makes the switch throw
     * NullPointerException; either failure is caught below.
     */
    public static void startActivityByAction(Context ctx, String action) {
        try {
            Intent intent = null;
            switch (action) {
                case "goMineSecretListController":
                    intent = new Intent(ctx, MySecretActivity.class);
                    break;
                case "gomiyixiaindex":
                    intent = new Intent(ctx, SecretActivity.class);
                    break;
                case "customer":
                    intent = new Intent(ctx, CustomerActivity.class);
                    break;
                case "worklog":
                    intent = new Intent(ctx, WorkLogActivity.class);
                    break;
                case "clientmanage":
                    intent = new Intent(ctx, CustomerActivity.class);
                    break;
                case "goAboutBaoa":
                    intent = new Intent(ctx, AboutActivity.class);
                    break;
                case "goContactUs":
                    intent = new Intent(ctx, ContactUsActivity.class);
                    break;
                case "goCommonQuestion":
                    intent = new Intent(ctx, NormalProblemActivity.class);
                    break;
                case "feedback":
                    intent = new Intent(ctx, FeedBackActivity.class);
                    break;
            }
            // The event is recorded before the start and under the raw action name, so it is sent
            // even when no case matched or the start then fails.
            AnalyticsUtils.trackEvent(ctx, action);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same mapping as startActivityByAction without the "customer" and "worklog" cases,
     * and adds "secretDetail", the only case that uses topicId; every other action ignores that
     * argument.
     */
    public static void startActivityWithExtra(Context ctx, String action, String topicId) {
        try {
            Intent intent = null;
            switch (action) {
                case "goMineSecretListController":
                    intent = new Intent(ctx, MySecretActivity.class);
                    break;
                case "gomiyixiaindex":
                    intent = new Intent(ctx, SecretActivity.class);
                    break;
                case "secretDetail":
                    intent = new Intent(ctx, SecretDetailActivity.class);
                    intent.putExtra("topicId", topicId);
                    break;
                case "clientmanage":
                    intent = new Intent(ctx, CustomerActivity.class);
                    break;
                case "goAboutBaoa":
                    intent = new Intent(ctx, AboutActivity.class);
                    break;
                case "goContactUs":
                    intent = new Intent(ctx, ContactUsActivity.class);
                    break;
                case "feedback":
                    intent = new Intent(ctx, FeedBackActivity.class);
                    break;
                case "goCommonQuestion":
                    intent = new Intent(ctx, NormalProblemActivity.class);
                    break;
            }
            AnalyticsUtils.trackEvent(ctx, action);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method has no try block, so a failure here reaches the caller. It replaces the current
     * clip and then confirms through the activity's showResultInfo message.
     */
    public static void copyToClipboard(ActivityBase activity, String msg) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", msg);
        clipboard.setPrimaryClip(clip);
        activity.showResultInfo("已复制到剪贴板");
    }

    public static void dialPhone(Context ctx, String phoneNum) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so no CALL_PHONE permission is needed; if no app handles it, the exception is
            // caught and printed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
