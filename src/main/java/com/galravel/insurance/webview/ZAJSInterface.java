package com.galravel.insurance.webview;

import android.webkit.JavascriptInterface;

/**
 * The object that H5 pages reach as window.ZAJSInterface. ZAWebView supplies the
 * implementation; the methods declared here are the ones native code also calls directly, e.g.
 * ZAWebChromeClient setting the header and share menu from a page title.
 */
public abstract class ZAJSInterface {

    /**
     * JavaScript name under which the bridge is added to the WebView.
     */
    public static final String NAME = "ZAJSInterface";

    public String getName() {
        return NAME;
    }

    /**
     * json: {"title": ..., "type": ...}
     */
    @JavascriptInterface
    public abstract void AppSetH5Header(String json);

    /**
     * json: a ZAWebView.MenuItemData.
     */
    @JavascriptInterface
    public abstract void setRightWebViewMenu(String json);

    @JavascriptInterface
    public abstract void popToRoot();
}
