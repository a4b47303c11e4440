/*
 * Extends the platform WebView into the app's page host: it fixes settings, installs its own
 * clients and exposes a script bridge whose methods forward page requests to a host callback.
 * Every bridge method first passes bridgeAllowed, which lets through main-thread calls and script
 * calls made while pageUrl is an app server page, then posts the callback call to mHandler so the
 * host runs it on that handler's thread. Before an http load, loadUrl records pageUrl and writes
 * user and build cookies for app server hosts. Native code calls page functions through
 * invokeJsMethod.
 */
package com.galravel.insurance.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.util.UrlUtils;
import com.minofen.appbasemodule.ui.widget.HorizontalProgressBarWithNumber;
import com.minofen.appbasemodule.utils.AppConfig;
import com.minofen.appbasemodule.utils.JsonUtil;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;
import com.minofen.appbasemodule.webview.LocalShareData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZAWebView extends WebView {

    public static final String TAG = "webview";
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * view. Every call to the host callback in this class is posted through it, including those
     * from the bridge thread.
     */
    Handler mHandler = new Handler();
    ZAWebviewClient mZAWebviewClient;
    LocalShareData currentShareData;
    ZAJSInterface zajsInterface;
    /**
     * Built once, on the first layout with a nonzero width, and added as a hidden child. destroy
     * removes it together with the other child views.
     */
    HorizontalProgressBarWithNumber pageLoadingProgress;
    private webViewJavaScriptCallback webViewShareCallback;
    List<Object> backupCookiesList = new ArrayList<>();
    /**
     * The page now shown, set as it is loaded and as it starts; the bridge thread reads it.
     */
    volatile String pageUrl;

    /**
     * Every constructor ends in initWebView, so settings, bridge and clients are in place however
     * the view is made.
     */
    public ZAWebView(Context context) {
        super(context);
        initWebView();
    }

    public ZAWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public ZAWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    public ZAWebView(final Context context, final AttributeSet attrs, final int defStyle, final boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initWebView();
    }

    /**
     * Passing null turns the bridge off, because bridgeAllowed then returns false, and it also
     * turns off the progress calls made by updateLoadingProgress.
     */
    public void setWebViewShareCallback(webViewJavaScriptCallback callback) {
        this.webViewShareCallback = callback;
    }

    public webViewJavaScriptCallback getWebViewShareCallback() {
        return this.webViewShareCallback;
    }

    /**
     * Native code calls the bridge on the main thread; a page's script calls it on the bridge
     * thread, and only the app server's own pages may.
     */
    boolean bridgeAllowed() {
        // Example: a script call that arrives while pageUrl is a third-party page fails the second
        // test and is dropped with no reply to the page. The same request made by native code on
        // the main thread passes, whatever page is shown.
        return webViewShareCallback != null
                && (Looper.myLooper() == Looper.getMainLooper() || UrlUtils.isAppServerUrl(pageUrl));
    }

    public void updateLoadingProgress(int newProgress) {
        // Values 20 to 99 show the host's progress and 100 hides it. Values below 20 do nothing,
        // so a load at 10 leaves the indicator as it was.
        if (newProgress >= 20 && newProgress < 100) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.showAppLocalProgress(true);
                    }
                });
            }
        } else if (newProgress == 100) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.showAppLocalProgress(false);
                    }
                });
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The null check stops a new bar from being built once one exists. Posting the work moves
        // addView out of the layout pass that is running now.
        if (getWidth() > 0 && pageLoadingProgress == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    pageLoadingProgress = new HorizontalProgressBarWithNumber(getContext());
                    pageLoadingProgress.setReachColor(getResources().getColor(R.color.green));
                    pageLoadingProgress.setDrawText(false);
                    pageLoadingProgress.setUnReachColor(0xffffffff);
                    // Width is read when the posted task runs, so it matches the view's width at
                    // that moment. The height comes from a dimension resource.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getWidth(), getResources().getDimensionPixelSize(R.dimen.webview_loading_progress_height));
                    pageLoadingProgress.setLayoutParams(layoutParams);
                    addView(pageLoadingProgress);
                    pageLoadingProgress.setVisibility(INVISIBLE);

                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = this.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // Removes objects that older platform versions register on their own, so that page script
        // reaches only the bridge added below.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(32 * 1024 * 1024);
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBlockNetworkImage(false);
        this.getSettings().setBuiltInZoomControls(false);
        this.getSettings().setDefaultTextEncodingName("utf-8");
        this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page content is on only when the app is built debuggable. The
            // check tests that flag bit in the application info.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        try {
            // Mixed-content mode exists only from Lollipop on. In compatibility mode a secure page
            // may load some insecure subresources and have others blocked. The catch swallows any
            // Error the call raises.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebSettings settings = getSettings();
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        catch (Error e) {
        }

        // The platform calls these methods on its own bridge thread, not the main thread. Each
        // method checks bridgeAllowed there and then posts the work. The posted task reads
        // webViewShareCallback again when it runs, so it uses whichever callback is set at that
        // moment.
        zajsInterface = new ZAJSInterface() {
            @JavascriptInterface
            public void showAppLocalProgress(final boolean show) {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.showAppLocalProgress(show);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void appLogin() {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.appLogin();
                        }
                    });
                }
            }

            @JavascriptInterface
            public void appAboutDisplay() {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.openAppAboutActivity();
                        }
                    });
                }
            }

            @JavascriptInterface
            public void appAlertShadow(String show) {
                // Only the exact string "show" yields true. Null, "SHOW" or any other value hides
                // the shadow.
                final boolean toShow = "show".equals(show);
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.appAlertShadow(toShow);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void imageDownloadWithImageUrl(final String url) {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.downloadImgTolocal(url);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void gomiyixiaHome() {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.gomiyixiaHome();
                        }
                    });
                }
            }

            @JavascriptInterface
            public void showSecretDetailWithTopicID(final String topicId) {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.showSecretDetailWithTopicID(topicId);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void goMineSecretListController() {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.goMineSecretListController();
                        }
                    });
                }
            }

            @JavascriptInterface
            public void setStatusBarColor(final boolean darkColor) {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.setStatusBarColor(darkColor);
                        }
                    });
                }
            }

            /**
             * 拨打电话功能
             * @param phoneNum 电话号码
             */
            @JavascriptInterface
            public void callPhoneNum(String phoneNum) {
                if (bridgeAllowed()) {
                    // The argument is copied into a final local so the anonymous Runnable can
                    // capture it.
                    final String phone = phoneNum;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.callPhoneNum(phone);
                        }
                    });
                }
            }

            /**
             * 打开PDF的方法
             * @param url pdf文件地址
             */
            @JavascriptInterface
            public void openPDFWithUrl(String url) {
                if (bridgeAllowed()) {
                    final String finalUrl = url;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.openPDFWithUrl(finalUrl);
                        }
                    });
                }
            }

            /**
             * 复制到剪切板
             * @param str
             */
            @JavascriptInterface
            public void CopyToClipboardWithStr(String str) {
                if (bridgeAllowed()) {
                    final String copyStr = str;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.CopyToClipboardWithStr(copyStr);
                        }
                    });
                }
            }

            /**
             * 选择照片
             * @param jsMethodInfo
             */
            @JavascriptInterface
            public void photoSelectWithUserIDandPhotoNum(String jsMethodInfo) {
                // A null or empty argument returns before any parsing is tried.
                if (StringUtils.isEmpty(jsMethodInfo)) {
                    return;
                }

                // Gson maps the JSON keys userid, number and callback onto the CardImageData
                // fields of the same names. Parsing runs before the bridge check.
                final CardImageData item = JsonUtil.gson.fromJson(jsMethodInfo, CardImageData.class);

                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.openImagePicker(item);
                        }
                    });
                }
            }

            /**
             * 从H5打开native页面的方法
             */
            @JavascriptInterface
            public void openNativePage(final String type, final String attachData) {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.openNativePage(type, attachData);
                        }
                    });
                }
            }

            /**
             * 上传图片
             */
            @JavascriptInterface
            public void uploadImage(final String callback, final String text, final String upload) {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.uploadImage(callback, text, upload);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void openWebView(final String uri) {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.openWebView(uri);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void takeUserImage(final String callback, final String type) {
                Logger2.log("harish", "takeUserImage");
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            webViewShareCallback.takeUserImage(callback, type);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void userCamera(final String callback, final String type) {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            webViewShareCallback.userCamera(callback, type);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void userPhotos(final String callback) {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            webViewShareCallback.userPhotos(callback);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void appLogout() {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            webViewShareCallback.appLogout();
                        }
                    });
                }
            }

            @JavascriptInterface
            public void AppSetH5Header(String json) {
                Logger2.log("AppSetH5Header=" + json);
                String title = "";
                String type = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws JSONException when a key is missing or null. The catch
                    // below then logs it, and the header callback is not made.
                    title = jsonObject.getString("title");
                    type = jsonObject.getString("type");
                    if (bridgeAllowed()) {
                        final String finalTitle = title;
                        final String finalType = type;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                webViewShareCallback.appSetH5Header(finalTitle, finalType);
                            }
                        });
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void setRightWebViewMenu(String json) {
                Logger2.log("setRightWebViewMenu=" + json);

                // An empty menu description is ignored, and the current menu gets no call.
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                final MenuItemData item = JsonUtil.gson.fromJson(json, MenuItemData.class);

                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            webViewShareCallback.setRightWebViewMenu(item);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void setLeftWebViewMenu(String json) {
                Logger2.log("setLeftWebViewMenu=" + json);

                if (StringUtils.isEmpty(json)) {
                    return;
                }
                final MenuItemData item = JsonUtil.gson.fromJson(json, MenuItemData.class);

                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            webViewShareCallback.setLeftWebViewMenu(item);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void appLocalShare(String json) {
                Logger2.log("appLocalShare=" + json);

                if (StringUtils.isEmpty(json)) {
                    return;
                }

                // The whole JSON is turned into a LocalShareData by Gson. A null or empty argument
                // returns before that step.
                final LocalShareData item = JsonUtil.gson.fromJson(json, LocalShareData.class);

                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            webViewShareCallback.appLocalShare(item);
                        }
                    });
                }
            }

            // The annotation shows that ZAJSInterface itself declares popToRoot.
            @Override
            @JavascriptInterface
            public void popToRoot() {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            webViewShareCallback.popToRoot();
                        }
                    });
                }
            }

            @JavascriptInterface
            public void gotoMain() {
                if (bridgeAllowed()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            webViewShareCallback.gotoMain();
                        }
                    });
                }
            }
        };
        // Page script reaches the bridge as a global named by getName(), and only methods marked
        // @JavascriptInterface are visible there. An object added this way becomes visible to
        // script from the next page load.
        addJavascriptInterface(zajsInterface, zajsInterface.getName());

        this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        this.getSettings().setDefaultTextEncodingName("utf-8");
        this.getSettings().setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network and not from the HTTP cache. It is
        // set after the earlier settings and takes effect from here on.
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        mZAWebviewClient = new ZAWebviewClient();
        // Both clients are set after the bridge is registered. The chrome client is given this
        // view as well as the context.
        this.setWebChromeClient(new ZAWebChromeClient(getContext(), this));
        this.setWebViewClient(mZAWebviewClient);
        // createInstance must run before any getInstance call, or getInstance throws
        // IllegalStateException. synCookies depends on this, because it calls
        // getInstance().sync().
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
    }

    public ZAWebviewClient getZAWebviewClient() {
        return mZAWebviewClient;
    }

    /**
     * Changes only the stored reference that getZAWebviewClient returns. It does not call
     * setWebViewClient, so the client installed in initWebView stays the one the WebView uses.
     */
    public void setZAWebviewClient(ZAWebviewClient client) {
        this.mZAWebviewClient = client;
    }

    @Override
    public void loadUrl(String url) {
        // Cookies are written before super.loadUrl so that the request goes out with them. A URL
        // that UrlUtils.isHttpUrl rejects leaves both pageUrl and the cookies as they were.
        if (UrlUtils.isHttpUrl(url)) {
            pageUrl = url;
            synCookies(getContext(), url);
        }

        super.loadUrl(url);
    }

    @Override
    public void destroy() {
        // Detaches the view from its parent and drops its children before the engine is torn down.
        // With no parent, the cast or the call throws, the exception is swallowed, and finally
        // still runs super.destroy().
        try {
            ((ViewGroup) this.getParent()).removeView(this);
            this.removeAllViews();
        }
        catch (Exception e) {

        }
        finally {
            super.destroy();
        }
    }

    /**
     * Sync cookie to webview.
     */
    public void synCookies(Context context, String url) {
        // Null or empty URLs return before Uri.parse runs.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getAuthority();
        // the user's token and ids go only to the app server's own pages
        if (StringUtils.isEmpty(host) || !UrlUtils.isAppServerUrl(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // The profile is fetched again on the logging line and in the guest check. The code
        // assumes each fetch returns a profile with a non-null login name.
        final UserProfile userProfile = ModuleRegistry.getInstance().getUserModule().getUserProfile();

        Logger2.log(TAG, "synCookies: " + ModuleRegistry.getInstance().getUserModule().getUserProfile().getLoginName());

        // With an empty token no http_usertoken cookie is written, so any earlier value stays in
        // place. A guest login writes an empty value, and any other login writes the token.
        if (!StringUtils.isEmpty(userProfile.getToken())) {
            if (ModuleRegistry.getInstance().getUserModule().getUserProfile().getLoginName().equals(AppConfig.GUEST_LOGIN_NAME)) {
                cookieManager.setCookie(host, "http_usertoken=");
            }
            else {
                cookieManager.setCookie(host, "http_usertoken=" + userProfile.getToken());
            }
        }

        cookieManager.setCookie(host, "http_ostype=android");

        // Setting a cookie with the same name on the same host replaces it. If several build flags
        // are "release", the last matching block wins, so BAOJIA and MAIN_APP together leave
        // appName=baoa.
        if ("release".equals(AppConfig.BAOJIA_BUILD)) {
            cookieManager.setCookie(host, "appName=baojiaApp");
        }

        if ("release".equals(AppConfig.YONGSHEN_BUILD)) {
            cookieManager.setCookie(host, "appName=yongshenApp");
        }

        if ("release".equals(AppConfig.TANXIAN_BUILD)) {
            cookieManager.setCookie(host, "appName=tanxianApp");
        }

        if ("release".equals(AppConfig.BAOKU_BUILD)) {
            cookieManager.setCookie(host, "appName=baokuApp");
        }

        if ("release".equals(AppConfig.EASYBAO_BUILD)) {
            cookieManager.setCookie(host, "appName=easybaoApp");
        }

        if ("release".equals(AppConfig.MAIN_APP_BUILD) || "release".equals(AppConfig.MAIN_APP_BUILD_ALT)) {
            cookieManager.setCookie(host, "appName=baoa");
        }


        // appFlag is written only when BAOKU_BUILD is "release".
        if ("release".equals(AppConfig.BAOKU_BUILD)) {
            cookieManager.setCookie(host, "appFlag=app_baoku");
        }

        // These three cookies are written on every call, token or not. A value that is null is
        // written as the text "null" by string concatenation.
        cookieManager.setCookie(host, "http_phoneNo=" + userProfile.getLoginName());
        cookieManager.setCookie(host, "http_userID=" + userProfile.getUserId());
        cookieManager.setCookie(host, "http_userType=" + userProfile.getUserType());

        // Pushes the cookies written above from memory to storage, using the instance created in
        // initWebView.
        CookieSyncManager.getInstance().sync();

        Logger2.log(TAG, "host url = " + host);
        // cookie values hold the user token, so only log whether any were set
        Logger2.log(TAG, "set cookies result = " + (cookieManager.getCookie(host) != null));
    }

    public void tryToGetWebviewTitle() {
        // Runs the page's AppGetH5Header function by loading a javascript: URL through the loadUrl
        // override above.
        String json = "javascript:AppGetH5Header()";
        Logger2.log("zaapp", "tryToGetWebviewTitle json = " + json);
        this.loadUrl(json);
    }

    public void invokeJsMethod(String methodName) {
        invokeJsMethod(methodName, "");
    }

    /**
     * Builds a call to a page function and runs it. An empty methodName does nothing, and an empty
     * jsonStr yields "javascript:name()" with no argument.
     */
    public void invokeJsMethod(String methodName, String jsonStr) {
        if (StringUtils.isEmpty(methodName)) {
            return;
        }
        StringBuilder sbInvoke = new StringBuilder();
        sbInvoke.append("javascript:").append(methodName);

        if (StringUtils.isEmpty(jsonStr)) {
            sbInvoke.append("()");
        }
        else {
            // escape so the argument stays inside the single-quoted JS string
            String escaped = jsonStr.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Backslashes are escaped first, so the backslashes added for quotes are not doubled.
            // Example: methodName cb with {"a":"it's"} becomes javascript:cb('{"a":"it\'s"}').
            sbInvoke.append("('").append(escaped).append("')");
        }

        String javascript = sbInvoke.toString();
        Logger2.log(TAG, "invokeJsMethod = " + javascript);

        // Before KitKat there is no evaluateJavascript, so the javascript: URL is loaded. From
        // KitKat on, evaluateJavascript runs it and ignores the result because the callback is
        // null; there the "javascript:" prefix is read as a statement label, which is valid
        // script.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.loadUrl(javascript);
        }
        else {
            this.evaluateJavascript(javascript, null);
        }
    }

    public ZAJSInterface getZAJSInterface() {
        return zajsInterface;
    }


    /**
     * Filled by Gson from the photo-picker JSON in photoSelectWithUserIDandPhotoNum and passed as
     * it is to openImagePicker.
     */
    public static class CardImageData {
        public String userid;
        public Integer number;
        public String callback;
    }

    public static class ImageUploadResult {
        public String url;
        public String local;
    }

    public static class JsDataResult {
        public String type;
        public String jsonData;
    }

    /**
     * Holds one header menu button as parsed by Gson from the page's JSON. It is Parcelable so it
     * can travel in a Parcel, for example inside an Intent or Bundle.
     */
    public static class MenuItemData implements Parcelable {
        public String cbname;
        public boolean show;
        public String text;
        public String image;
        public String color;
        public LocalShareData shareData;

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public LocalShareData getShareData() {
            return this.shareData;
        }

        public void setShareData(LocalShareData shareData) {
            this.shareData = shareData;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order that the Parcel constructor reads back in the
            // same order. show travels as one byte, 1 or 0.
            dest.writeString(this.cbname);
            dest.writeByte(this.show ? (byte) 1 : (byte) 0);
            dest.writeString(this.text);
            dest.writeString(this.image);
            dest.writeString(this.color);
            dest.writeParcelable(this.shareData, flags);
        }

        public MenuItemData() {
        }

        @Override
        public String toString() {
            return "MenuItemData{" +
                    "cbname='" + cbname + '\'' +
                    ", show=" + show +
                    ", text='" + text + '\'' +
                    ", image='" + image + '\'' +
                    ", color='" + color + '\'' +
                    ", shareData=" + shareData +
                    '}';
        }

        /**
         * Must read in exactly the order writeToParcel writes. Any nonzero byte becomes true.
         * shareData is read with LocalShareData's class loader.
         */
        protected MenuItemData(Parcel in) {
            this.cbname = in.readString();
            this.show = in.readByte() != 0;
            this.text = in.readString();
            this.image = in.readString();
            this.color = in.readString();
            this.shareData = in.readParcelable(LocalShareData.class.getClassLoader());
        }

        /**
         * The platform looks up this public static field by name to rebuild MenuItemData objects
         * from a Parcel.
         */
        public static final Creator<MenuItemData> CREATOR = new Creator<MenuItemData>() {
            @Override
            public MenuItemData createFromParcel(Parcel source) {
                return new MenuItemData(source);
            }

            @Override
            public MenuItemData[] newArray(int size) {
                return new MenuItemData[size];
            }
        };
    }

    /**
     * Implemented by the page's host screen. Each method shown here is called only from tasks
     * posted to mHandler, so the calls arrive on that handler's thread and never on the bridge
     * thread.
     */
    public interface webViewJavaScriptCallback {
        public void showAppLocalProgress(boolean show);

        public void appLogin();

        public void openAppAboutActivity();

        public void appAlertShadow(boolean show);

        public void downloadImgTolocal(String download);

        public void gomiyixiaHome();

        public void showSecretDetailWithTopicID(String nodeId);

        public void goMineSecretListController();

        public void setStatusBarColor(boolean darkColor);

        // 拨打电话
        public void callPhoneNum(String phoneNum);

        // 打开pdf
        public void openPDFWithUrl(String url);

        // 复制
        public void CopyToClipboardWithStr(String str);

        public void openImagePicker(CardImageData cardInfo);

        // 从H5打开到native页面的回调
        public void openNativePage(String type, String attachData);

        // 上传图片
        public void uploadImage(String callback, String text, String upload);

        void openWebView(String url);

        public void takeUserImage(String callback, String type);

        public void userCamera(String callback, String type);

        public void userPhotos(String callback);

        public void appLogout();

        public void setRightWebViewMenu(MenuItemData menuItemData);

        public void setLeftWebViewMenu(MenuItemData menuItemData);

        public void appSetH5Header(String title, String type);

        public void appLocalShare(LocalShareData shareData);

        public void popToRoot();

        public void gotoMain();
    }

}
