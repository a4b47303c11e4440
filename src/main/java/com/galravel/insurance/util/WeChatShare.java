/*
 * Shares images and web pages to WeChat through its open SDK. getInstance keeps one shared object
 * and re-creates and registers the IWXAPI with the latest Context on every call. The share methods
 * then build a WXMediaMessage, attach an optional compressed JPEG thumbnail and send it to the
 * chat or moments scene given by sendType. shareWebpage also records analytics events for each
 * scene before sending.
 */
package com.galravel.insurance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.minofen.appbasemodule.utils.Logger2;

import java.io.ByteArrayOutputStream;

public class WeChatShare {
    private Context ctx;
    /** IWXAPI 是第三方app和微信通信的openapi接口 */
    private IWXAPI api;
    /**
     * Read while the class initialises, so the application context from AppBaseApplication must
     * already exist when WeChatShare is first used.
     */
    public static final String appId = AppBaseApplication.getContext().getResources().getString(R.string.WEIXIN_APP_ID);
    public static WeChatShare instance;

    // 通过WXAPIFactory工厂，获取IWXAPI的实例
    public static WeChatShare getInstance(Context ctx) {
        if (instance == null) {
            instance = new WeChatShare();
        }
        //注销Api 接口
        if (instance.api != null) {
            instance.api.unregisterApp();
        }
        //注册到微信
        instance.ctx = ctx;
        instance.register();
        return instance;
    }

    private void register() {
        // 创建IWXAPI的实例
        api = WXAPIFactory.createWXAPI(ctx, appId, true);
        // 注册到微信，第三方应用id
        api.registerApp(appId);
    }

    // 分享图片
    public boolean shareImage(Bitmap image, int sendType) {
        // The same bitmap serves as both the shared image and the source of the thumbnail.
        WXImageObject imgObj = new WXImageObject(image);
        return sendMedia(imgObj, image, sendType);
    }

    public boolean shareWebpage(String shareUrl, String title, String event_name, Bitmap thumb, String desc, int sendType) {
        Logger2.log("wxshare","shareUrl: "+shareUrl);
        // Only the chat and moments scenes record events; for example, event_name "hotProduct" in
        // a chat send gives "hotProduct_wechat". title must be non-null for these scenes because
        // equals is called on it.
        if (sendType == SendMessageToWX.Req.WXSceneSession) {
            AnalyticsUtils.trackEvent(ctx, event_name + "_wechat");
            if (title.equals("车险")) {
                AnalyticsUtils.trackEvent(ctx, AnalyticsUtils.carInsuranceEvent + "_wechat");
            }
        }
        if (sendType == SendMessageToWX.Req.WXSceneTimeline) {
            AnalyticsUtils.trackEvent(ctx, event_name + "_moment");
            if (title.equals("车险")) {
                AnalyticsUtils.trackEvent(ctx, AnalyticsUtils.carInsuranceEvent + "_moment");
            }
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        return sendMessage(webpage, title, thumb, desc, sendType);
    }

    private boolean sendMedia(WXMediaMessage.IMediaObject mediaObject, Bitmap thumb, int sendType) {
        return sendMessage(mediaObject, null, thumb, null, sendType);
    }

    private boolean sendMessage(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap thumb, String desc,
                                int sendType) {
        // Shows a toast and returns false before building anything when WeChat is not installed;
        // otherwise the result is whatever sendReq reports.
        if (!isWeChatInstalled()) {
            Toast.makeText(ctx, "没有检测到微信", Toast.LENGTH_SHORT).show();
            return false;
        }

        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        if (title != null)
            msg.title = title;
        if (desc != null)
            msg.description = desc;
        if (thumb != null) {
            msg.thumbData = bitmapToThumb(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id of this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = sendType;

        return api.sendReq(req);
    }

    private boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }
    /** 压缩预览图片 */
    protected byte[] bitmapToThumb(Bitmap image) {
        // Passes 100 to ImageUtils.cropCenterSquare and keeps the caller's bitmap, because recycle
        // is false here.
        Bitmap squareImage = ImageUtils.cropCenterSquare(image, 100);
        return compressThumb(squareImage, false);
    }
    /** 压缩预览图片 */
    private byte[] compressThumb(Bitmap image, boolean recycle) {
        int width, height;
        // The side length is the shorter dimension: a 120x100 image gives a 100x100 copy of its
        // top-left region, drawn into RGB_565, which has no alpha channel.
        if (image.getHeight() > image.getWidth()) {
            width = image.getWidth();
            height = image.getWidth();
        } else {
            width = image.getHeight();
            height = image.getHeight();
        }
        Bitmap thumbBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(thumbBmp);
        // 关闭流失败时以原图高度重试
        while (true) {
            c.drawBitmap(image, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);

            if (recycle) {
                image.recycle();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compresses as JPEG at quality 100, then recycles the intermediate bitmap once its
            // bytes are in the stream.
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            thumbBmp.recycle();

            byte[] bytes = baos.toByteArray();
            try {
                baos.close();
                return bytes;
            } catch (Exception e) {
                width = image.getHeight();
                height = image.getHeight();
            }
        }
    }
}
