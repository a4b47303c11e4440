/*
 * Checks WeChat sharing without WeChat present: the request the app builds for a page share, and
 * how WXEntryActivity reacts to WeChat's replies. weChatInstalled replaces the api field of
 * WeChatShare.instance with a dynamic proxy of the SDK's IWXAPI that records every request sent.
 * weChatReplies delivers a response through the SDK's MMessageActV2 channel, then builds and
 * returns the WXEntryActivity it starts. Success, cancel and failure replies show their own toasts
 * and broadcast their codes, while a login reply is left alone.
 */
package com.galravel.insurance.extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.galravel.insurance.AppTestBase;
import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.util.WeChatShare;
import com.galravel.insurance.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.galravel.insurance.extras.ShareDialogsTest.openLoggedInPage;
import static com.galravel.insurance.extras.ShareDialogsTest.share;
import static com.galravel.insurance.extras.ShareDialogsTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H2: WeChat share (the request the app sends) and WXEntryActivity's handling of WeChat's reply. */
public class WeChatShareTest extends AppTestBase {

    /** Stands in for an installed WeChat behind the SDK's IWXAPI: records what the app sends. */
    static List<BaseReq> weChatInstalled() throws Exception {
        final List<BaseReq> sent = new ArrayList<>();
        // Only sendReq is recorded; every boolean method answers true, every int method 0, and
        // anything else null.
        Object api = Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (proxy, m, args) -> {
            if (m.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? (Object) 0 : null;
        });
        // The proxy replaces the private api field of the shared WeChatShare instance, so the
        // app's next calls reach it.
        Field f = WeChatShare.class.getDeclaredField("api");
        f.setAccessible(true);
        f.set(WeChatShare.instance, api);
        return sent;
    }

    /** WeChat answering the share through the SDK's own channel, as the WeChat app does. */
    static Activity weChatReplies(BaseResp resp) {
        Bundle b = new Bundle();
        // The bundle carries the response's fields plus the token key, and content is a sendresp
        // URI with WeChatShare.appId.
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=" + WeChatShare.appId;
        args.bundle = b;
        // send must succeed and start an activity, and that activity must be WXEntryActivity.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
        waitFor(() -> true);
        return a;
    }

    static SendMessageToWX.Resp shareResp(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // Only the error code varies between replies; the transaction is fixed.
        resp.transaction = "t1";
        return resp;
    }

    @Test
    public void pageShareIsSentToWeChatAndItsReplyCallsThePageBack() throws Exception {
        WebViewActivity page = openLoggedInPage();
        // An empty type opens the plain share dialog with its WeChat buttons.
        Dialog d = share(page, "{\"type\":\"\",\"link\":\"http://h5/productdetail?productId=P1001\",\"title\":\"安心少儿重疾险\","
                + "\"desc\":\"保障全面\",\"productId\":\"P1001\",\"callback\":\"shareDone\"}");
        // The proxy goes in after the dialog is open and before the chat button is tapped.
        List<BaseReq> sent = weChatInstalled();
        d.findViewById(R.id.share_WX).performClick();
        waitFor(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://h5/productdetail?productId=P1001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("安心少儿重疾险", req.message.title);
        assertEquals("保障全面", req.message.description);
        // The request must carry a thumbnail and pass the SDK's own checkArgs.
        assertTrue(req.message.thumbData.length > 0 && req.checkArgs());

        Activity entry = weChatReplies(shareResp(BaseResp.ErrCode.ERR_OK));
        assertEquals("分享成功", toast());
        // A successful reply shows the success toast, finishes the entry screen and calls the
        // page's callback.
        assertTrue(entry.isFinishing());
        assertEquals("javascript:shareDone()", shadowOf(webView(page)).getLastEvaluatedJavascript());
    }

    @Test
    public void replyCodesAndTypes() {
        grantPermissions();
        // Only Splash's init runs; no page is open, so replies have no page to call back.
        Robolectric.buildActivity(com.galravel.insurance.module.main.ui.activity.SplashActivity.class).setup();
        final List<Integer> codes = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                // 99 is the default, so a broadcast without the code extra would show up as 99.
                codes.add(i.getIntExtra(AppConstants.EXTRA_SHARE_CODE, 99));
            }
        }, new IntentFilter(AppConstants.ACTION_SHARE_RESULT));

        weChatReplies(shareResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("分享取消", toast());
        weChatReplies(shareResp(BaseResp.ErrCode.ERR_SENT_FAILED));
        assertEquals("分享失败", toast());
        // The broadcast codes are the SDK's errCodes: ERR_USER_CANCEL is -2 and ERR_SENT_FAILED is
        // -3.
        assertEquals("[-2, -3]", codes.toString());

        // A reply to anything but a share (here a login) shows nothing and keeps the screen.
        ShadowToast.reset();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        Activity entry = weChatReplies(auth);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(entry.isFinishing());
        // The login reply adds no broadcast, so the count stays at 2.
        assertEquals(2, codes.size());
    }

    @Test
    public void withoutWeChatNothingIsSent() {
        WebViewActivity page = openLoggedInPage();
        android.graphics.Bitmap poster = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        poster.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // A 40 by 40 PNG, base64-encoded, is passed as the image share's link.
        String base64 = android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        Dialog d = share(page, "{\"type\":\"image\",\"link\":\"" + base64 + "\"}");
        // Release builds offer the chat only, not the moments timeline.
        assertEquals(View.GONE, d.findViewById(R.id.share_friend).getVisibility());
        // Clears queued activity starts so the last check sees only what the tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        d.findViewById(R.id.share_WX).performClick();
        // No proxy is put in place here; tapping chat must end in the not-detected toast, a closed
        // dialog and no started activity.
        waitFor(() -> "没有检测到微信".equals(toast()));
        assertFalse(d.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
