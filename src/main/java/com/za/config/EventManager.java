package com.za.config;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.za.hook.HookManager;
import com.za.log.HttpUtil;
import com.za.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the app's analytics events: page starts and ends, clicks, H5 page loads, foreground
 * and background changes, login and registration. Each event becomes a URL query string with the
 * app id, channel, user and time, buffered in HttpUtil until the app goes to the background.
 * initialize() also installs the auto-tracking hooks (activity lifecycle, click listeners,
 * WebView loads).
 */
public class EventManager {
    private static final EventManager instance = new EventManager();

    private Context context;
    private String appId;
    private String channel;
    private String user;

    private EventManager() {
    }

    public static EventManager getInstance() {
        return instance;
    }

    public void initialize(Application application, String appId, String channel, boolean debug) {
        this.context = application.getApplicationContext();
        this.appId = appId;
        this.channel = channel;
        LogUtil.setEnabled(debug);
        try {
            HookManager.getInstance().hookInstrumentation();
        } catch (Exception e) {
            LogUtil.error("EventManager", "hookInstrumentation failed: " + e);
        }
        HookManager.getInstance().hookWebView();
    }

    /**
     * The application context given to initialize, or null before it.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Records a login; this and later events carry userName as their user.
     */
    public void reportLogin(String userName) {
        user = userName;
        record("login", new LinkedHashMap<String, String>());
    }

    /**
     * Records a registration of phone together with the device's IPv4 address.
     */
    public void reportIp(String phone) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("phone", phone);
        params.put("ip", getIpAddress());
        record("ip", params);
    }

    public void onPageStart(Fragment fragment) {
        uploadAutoPointPage(fragment.getClass().getName(), 0, 2, null);
    }

    public void onPageEnd(Fragment fragment) {
        uploadAutoPointPage(fragment.getClass().getName(), 0, 3, null);
    }

    /**
     * A click: type 99 for a view click, viewPath as EventUtil builds it, pageAlias from the
     * view's tag (may be null).
     */
    public void uploadAutoPointEvent(int type, String viewPath, String pageAlias) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", String.valueOf(type));
        params.put("path", viewPath);
        params.put("alias", pageAlias);
        record("click", params);
    }

    /**
     * A WebView loading url.
     */
    public void uploadAutoPointH5(int type, String url) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", String.valueOf(type));
        params.put("url", url);
        record("h5", params);
    }

    /**
     * A page state change: state 2 when the page starts, 3 when it stops.
     */
    public void uploadAutoPointPage(String pageId, int type, int state, String pageAlias) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", String.valueOf(type));
        params.put("page", pageId);
        params.put("state", String.valueOf(state));
        params.put("alias", pageAlias);
        record("page", params);
    }

    /**
     * The app's state: 2 when it goes to the background, 3 when it comes back.
     */
    public void uploadAutoPointApp(int state) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("state", String.valueOf(state));
        record("app", params);
    }

    /**
     * A page tagged in the VisualManager dialog with an alias and a description.
     */
    public void uploadVisualTag(String pageId, String alias, String description) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("page", pageId);
        params.put("alias", alias);
        params.put("desc", description);
        record("visual", params);
    }

    private void record(String event, Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<>();
        all.put("event", event);
        all.putAll(params);
        all.put("appId", appId);
        all.put("channel", channel);
        all.put("user", user);
        all.put("time", String.valueOf(System.currentTimeMillis()));

        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        LogUtil.debug("EventManager", query.toString());
        HttpUtil.addUrl(query.toString());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first IPv4 address of a network interface that is not the loopback, or "" when there
     * is none.
     */
    private static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
