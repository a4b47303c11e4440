/*
 * Receives callbacks from the WeChat client through the WeChat SDK and reports share results.
 * onCreate and onNewIntent both pass the incoming intent to IWXAPI.handleIntent, which calls onReq
 * or onResp. For a send-message response, onResp shows a toast whose text and icon depend on the
 * error code. It then broadcasts the code locally under AppConstants.ACTION_SHARE_RESULT and
 * closes the activity.
 */
package com.galravel.insurance.wxapi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastHelper;
import com.minofen.appbasemodule.utils.Logger2;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends ActivityBase implements IWXAPIEventHandler {

    public static String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WEIXIN_APP_ID), false);
        //微信发送请求到第三方应用时，会回调到该方法
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent() so later reads see this intent rather than the one that started the
        // activity.
        setIntent(intent);//必须要调用这句
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger2.log(TAG, "onReq: " + req.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored, and the activity then stays open, because only
        // sendShareResultBroadcast calls finish.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            //分享
            String text = getShareResultText(baseResp.errCode);
            Drawable icon = getShareResultIcon(baseResp.errCode);
            ToastHelper.show(this, text, icon);
            sendShareResultBroadcast(baseResp.errCode);
        }
    }

    /**
     * 获取分享结果文字
     */
    private String getShareResultText(int code) {
        // Any code other than user cancel or success keeps the failure text.
        String text = "分享失败";
        switch (code) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                text = "分享取消";
                break;
            case BaseResp.ErrCode.ERR_OK:
                text = "分享成功";
                break;
        }
        return text;
    }


    /**
     * 获取分享结果icon
     */
    private Drawable getShareResultIcon(int code) {
        // Cancel and all other errors share the error icon; only ERR_OK switches to the success
        // icon.
        Drawable icon = getResources().getDrawable(R.mipmap.error);
        switch (code) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                icon = getResources().getDrawable(R.mipmap.error);
                break;
            case BaseResp.ErrCode.ERR_OK:
                icon = getResources().getDrawable(R.mipmap.yes);
                break;
        }
        return icon;
    }

    /**
     * 分享结果广播
     */
    private void sendShareResultBroadcast(int code) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent intent = new Intent();
        intent.setAction(AppConstants.ACTION_SHARE_RESULT);
        intent.putExtra(AppConstants.EXTRA_SHARE_CODE, code);
        broadcastManager.sendBroadcast(intent);
        // Closing happens right after the broadcast is sent, so every send-message response ends
        // this activity.
        finish();
    }

}
