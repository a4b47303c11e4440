/*
 * Serves as the chrome client for a ZAWebView. It forwards page load progress to the view, sets up
 * pop-up window requests, and builds an H5 header and an optional share menu from the page title
 * and URL query. It also puts HTML5 fullscreen video into the activity window. Fullscreen handling
 * runs only when the context is a MainActivity: showing attaches the video inside a black holder
 * on the decor view, hides the status bar and forces landscape, and hiding undoes this and returns
 * to portrait. customView, customViewCallback and fullscreenContainer carry that state from show
 * to hide, while shareParams and needShare carry state across title callbacks.
 */
package com.galravel.insurance.webview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.minofen.appbasemodule.utils.JsonUtil;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ZAWebChromeClient extends WebChromeClient {

    private static final String TAG = ZAWebChromeClient.class.getSimpleName();
    Context mContext;
    ZAWebView mZAWebView;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    FullscreenHolder fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Kept across pages, so each title overwrites title and link, but an img from an earlier URL
     * stays when the current URL has none.
     */
    private Map<String, String> shareParams = new HashMap<>();
    /**
     * Latches the first non-empty needShare query value, so later pages still get a header, and a
     * share menu if it was "1", without repeating the parameter.
     */
    private String needShare = "";

    public ZAWebChromeClient(Context context, ZAWebView webView) {
        mContext = context;
        mZAWebView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress reaches the view only when it is a ZAWebView, since updateLoadingProgress
        // exists only there.
        if (view instanceof ZAWebView) {
            ZAWebView zaWebView = (ZAWebView) view;
            zaWebView.updateLoadingProgress(newProgress);
        }
    }

    @Override
    public boolean onCreateWindow(final WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        WebView mWebView = view;
        WebSettings mWebSettings = mWebView.getSettings();
        // Enables JavaScript and removes the searchBoxJavaBridge_ interface on the opener's
        // settings before default handling, which returns false so no new window is created.
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");

        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Unchecked cast: this callback expects the view to be a ZAWebView and throws
        // ClassCastException otherwise.
        ZAWebView zaWebView = (ZAWebView) view;
        String needShareForOne = "";
        // For a URL such as page?needShare=1&img=p.png, the header is set and the share menu gets
        // img, title and link. With needShare=0, only the header is set.
        Uri uri = Uri.parse(view.getUrl());
        needShareForOne = uri.getQueryParameter("needShare");
        String imgUrl = uri.getQueryParameter("img");
        //有参数就设置一次
        if (!StringUtils.isEmpty(needShareForOne) || !StringUtils.isEmpty(needShare)) {
            // The title is JSON-encoded by gson so quotes in it stay valid, e.g. Home gives
            // {"title":"Home","type":"normal"}.
            String header = "{\"title\":" + JsonUtil.gson.toJson(title) + ",\"type\":\"normal\"}";
            zaWebView.getZAJSInterface().AppSetH5Header(header);
            if ("1".equals(needShareForOne) || "1".equals(needShare)) {
                if (!StringUtils.isEmpty(imgUrl)) {
                    shareParams.put("img", imgUrl);
                }
                shareParams.put("title", title);
                shareParams.put("link", view.getUrl());
                String share = "{\"text\":\"分享\",\"shareData\":" + JsonUtil.gson.toJson(shareParams) + ",\"show\":true}";
                zaWebView.getZAJSInterface().setRightWebViewMenu(share);
            }
            // Only an empty latch is filled, so a later page's different needShare value never
            // replaces the first one.
            if (StringUtils.isEmpty(needShare)) {
                needShare = needShareForOne;
            }
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }


    @Override
    public View getVideoLoadingProgressView() {

        // Outside MainActivity, returning null leaves the WebView's default loading view in place.
        if (mContext instanceof MainActivity) {

            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            return frameLayout;
        } else {
            return null;
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        Logger2.debug(TAG, "showCustomView: ");
        if (mContext instanceof MainActivity) {
            Logger2.debug(TAG, "showCustomView: ");
            showCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (mContext instanceof MainActivity) {
            Logger2.debug(TAG, "onHideCustomView: ");
            hideCustomView();
        }
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second show request while one is active is dismissed at once through its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        } else {
            ((MainActivity) mContext).getWindow().getDecorView();
            // The activity's decor view is cast to FrameLayout so the holder can cover the whole
            // window.
            FrameLayout decor = (FrameLayout) ((MainActivity) mContext).getWindow().getDecorView();
            fullscreenContainer = new FullscreenHolder(mContext);
            fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
            customView = view;
            setStatusBarVisibility(false);

            ((MainActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Stored so hideCustomView can tell the WebView the fullscreen view was closed.
            customViewCallback = callback;
        }

    }

    private void hideCustomView() {
        // A hide without a prior show does nothing, which also keeps the stored callback from
        // being used as null.
        if (customView == null) {
            return;
        } else {
            setStatusBarVisibility(true);
            FrameLayout decor = (FrameLayout) ((MainActivity) mContext).getWindow().getDecorView();

            decor.removeView(fullscreenContainer);

            fullscreenContainer = null;
            customView = null;
            // The WebView is notified only after the holder is removed and the state is cleared,
            // so the next show starts fresh.
            customViewCallback.onCustomViewHidden();
            ((MainActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mZAWebView.setVisibility(View.VISIBLE);
        }
    }

    private void setStatusBarVisibility(boolean visible) {

        // setFlags uses FLAG_FULLSCREEN as its mask, so passing 0 clears the flag and shows the
        // status bar, while passing the flag sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((MainActivity) mContext).getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            // A black background fills the area around the video that it does not cover.
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so none reach the page under the fullscreen holder.
            return true;
        }
    }

}
