/*
 * An invocation handler that stands behind a dynamic proxy for one target object and passes each
 * call on to that target, after first reporting two kinds of call to the EventManager singleton.
 * For a method whose name contains "onClick", it builds a path string for the clicked view with
 * EventUtil and uploads it, using the view's tag as the page alias. For a method named "loadUrl",
 * it uploads the URL, registers a bridge object under the name "AndroidFunction" and loads the
 * hash-change script into the target. HookManager wraps click listeners with it, and
 * WebViewProviderHandler wraps created web view providers. Any failure while reporting is printed
 * and does not stop the forwarded call.
 */
package com.za.hook;

import android.view.View;

import com.za.config.EventManager;
import com.za.log.EventUtil;
import com.za.log.LogUtil;
import com.za.log.StringUtil;
import com.za.model.ViewInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * <p/>
 * ClassName: HookHandler
 * Description:
 * 事件注入handler
 */
public class HookHandler implements InvocationHandler {

    /**
     * 被代理对象
     */
    private Object target = null;
    /**
     * Taken from the EventManager singleton in the constructor and used for both click and URL
     * uploads.
     */
    private EventManager reporter = null;

    /**
     * 注入脚本. It runs again on each loadUrl of the same page, so the page's saved handler is
     * kept and the script's own handler is never saved, which would make it call itself.
     */
    private String script = "var orignalHashChangedFunc;\n" +
            "function hashDidChanged() {\n" +
            "if (null != orignalHashChangedFunc) { orignalHashChangedFunc.apply(window, arguments); }\n" +
            "AndroidFunction.showToast(document.location.toString());};\n" +
            "if( (\"onhashchange\" in window) && ((typeof document.documentMode===\"undefined\") || document.documentMode==8)) {\n" +
            "    if (null != window.onhashchange && window.onhashchange.name != \"hashDidChanged\") {\n" +
            "        orignalHashChangedFunc = window.onhashchange\n" +
            "    }\n" +
            "    window.onhashchange = hashDidChanged;\n" +
            "} else {\n" +
            "}";

    /**
     * 构造器
     *
     * @param target 被代理对象
     */
    public HookHandler(Object target) {
        this.target = target;
        reporter = EventManager.getInstance();
    }

    /**
     * 代理方法
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // With no target there is nothing to forward to, so each call returns null without
        // reporting.
        if (target == null) {
            return null;
        }
        String methodName = method.getName();
        if (!StringUtil.isEmpty(methodName)) {
            // The check uses contains rather than equals, so any method whose name includes
            // "onClick" takes this branch. Its first argument is cast to View, and a failed cast
            // is caught below, which skips the report.
            if (methodName.contains("onClick")) {
                LogUtil.verbose("HookHandler", "method:" + methodName);
                // 处理click事件
                try {
                    View view = (View) args[0];
                    String pageAlias = null;
                    if (view != null && view.getTag() != null) {
                        // The tag is cast to String. A tag of another type throws here, and the
                        // catch below skips reporting for this click.
                        pageAlias = (String) view.getTag();
                    }
                    // The string is built as the filtered view path, then "$", then the view-info
                    // JSON, giving "<path>$<json>". getViewPathWithIndex then combines it with the
                    // view itself.
                    StringBuilder path = new StringBuilder();
                    ViewInfo pathInfo = EventUtil.getViewPath(view);
                    if (pathInfo != null) {
                        // filter viewPath
                        path.append(EventUtil.filterViewPath(pathInfo.toString()));
                    }
                    JSONObject viewInfo = EventUtil.getViewInfo(view);
                    if (viewInfo != null) {
                        path.append("$").append(viewInfo.toString());
                    }
                    String viewPath = EventUtil.getViewPathWithIndex(view, path.toString());
                    LogUtil.debug("HookHandler", "ONCLICK:" + view.toString() + "---" + viewPath + "---" + pageAlias);
                    reporter.uploadAutoPointEvent(99, viewPath, pageAlias);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 处理h5事件
            else if (methodName.equals("loadUrl")) {
                LogUtil.verbose("HookHandler", "method:" + methodName);
                try {
                    // The URL is uploaded before the script is injected, and a failure here does
                    // not prevent the injection below.
                    String url = (String) args[0];
                    reporter.uploadAutoPointH5(0, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //尝试先插入 hook脚本
                Class<?> cls = null;
                try {
                    cls = target.getClass();//WebView
                    if (null != cls) {
                        Method addJavascriptInterfaceMethod;
                        // The method is looked up with getDeclaredMethod on the target's own
                        // runtime class, so that class must declare addJavascriptInterface(Object,
                        // String) itself. Otherwise the exception is caught below and the script
                        // is not loaded.
                        addJavascriptInterfaceMethod = cls.getDeclaredMethod(
                                "addJavascriptInterface", Object.class, String.class);
                        if (!addJavascriptInterfaceMethod.isAccessible()) {
                            addJavascriptInterfaceMethod.setAccessible(true);
                        }
                        Object[] param = new Object[2];
                        // The bridge is registered under "AndroidFunction", the name the script
                        // calls when the page's hash changes.
                        param[0] = new JavascriptBridge();
                        param[1] = "AndroidFunction";
                        addJavascriptInterfaceMethod.invoke(target, param);

                        Object[] scriptArgs = new Object[1];
                        scriptArgs[0] = "javascript:" + this.script;

                        // The same loadUrl method is called on the target directly, not on the
                        // proxy, so this script load is not reported as a second URL.
                        method.invoke(target, scriptArgs);
                    } else {
                        LogUtil.error("HookHandler", "null == cls");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.error("HookHandler", "(WebView)mBase");
                }

            }
        }
        // Every branch ends here, so the original call always runs after any reporting, and its
        // return value goes back through the proxy.
        return method.invoke(target, args);
    }

    // ----------------------------------------------------------------------
    // 40 INNER CLASS
    // ----------------------------------------------------------------------
    public class JavascriptBridge {

    }
}
