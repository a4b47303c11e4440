package com.galravel.insurance.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the WebView and tells the owner when a page has finished loading.
 */
public class ZAWebviewClient extends WebViewClient {

    public interface OnPageFinished {
        void pageFinished();
    }

    private OnPageFinished onPageFinished;

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnPageFinished(OnPageFinished listener) {
        this.onPageFinished = listener;
    }

    /**
     * Tells the ZAWebView which page now runs, whether loaded, followed, redirected to or gone back to.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ((ZAWebView) view).pageUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (onPageFinished != null) {
            onPageFinished.pageFinished();
        }
    }
}
