/*
 * The invocation handler behind the proxy that HookManager.hookWebView installs as the web view
 * factory provider. A createWebView call goes to the real provider, and its result is wrapped in a
 * proxy implementing android.webkit.WebViewProvider whose HookHandler reports loadUrl calls. Every
 * other method goes straight to the real provider.
 */
package com.za.hook;

import com.za.config.EventManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过动态代理 监听 webview void loadUrl(String var1) 方式
 *
 */
public class WebViewProviderHandler implements InvocationHandler {

    private Object webViewProvider;

    private EventManager reporter = null;

    Class<?> providerClass;

    public WebViewProviderHandler(Object webViewProvider) {
        this.webViewProvider = webViewProvider;
        try {
            // If the class cannot be found, providerClass and reporter both stay null.
            providerClass = Class.forName("android.webkit.WebViewProvider");
            reporter = EventManager.getInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "createWebView": {
                Object webViewInstance = null;
                try {
                    Object webviewObj = method.invoke(webViewProvider, args);
                    webViewInstance = Proxy.newProxyInstance(providerClass.getClassLoader(),
                            new Class[]{providerClass}, new HookHandler(webviewObj));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If creating or wrapping fails, null is returned to the caller instead of a
                // provider.
                return webViewInstance;

            }
        }
        return method.invoke(webViewProvider, args);
    }
}
