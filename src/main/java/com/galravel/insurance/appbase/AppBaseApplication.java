/*
 * Application class that installs MultiDex when its base context attaches, and whose init() then
 * sets up app services one after another: logging, storage and environment, image loading,
 * analytics, crash capture, push and statistics. init() also stores the application context in a
 * static field that getContext() returns, so that accessor yields null until init() has run. The
 * analytics setup reads its channel from manifest meta-data through getChannel().
 */
package com.galravel.insurance.appbase;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;
import com.za.config.EventManager;
import com.minofen.appbasemodule.utils.AppBaseConstants;
import com.minofen.appbasemodule.utils.Logger2;

public class AppBaseApplication extends Application {
    public static String TAG = AppBaseApplication.class.getSimpleName();
    private static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex is loaded,
        // which is why it comes ahead of everything that init() does.
        MultiDex.install(this);
    }

    public void init() {
        try {
            Logger2.setDebugMode(AppConfig.isTestOrUatBuild());

            appContext = getApplicationContext();
            // This call initialises the data dictionary and stores and sets AppConfig's
            // environment and base URL.
            AppInitializer.instance.init(getApplicationContext());
            Fresco.initialize(getApplicationContext());

            initXFlow();
            // CrashHandler keeps the default handler that was present when its class loaded, and
            // passes crashes on to it after logging.
            CrashHandler.getInstance().init(this);

            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);

            UMConfigure.init(this, 0, null);

            // In easybao builds with no saved token, the default login name and password are put
            // into the profile so that a login can be made with them.
            if (AppConfig.isEasybaoBuild()) {
                if (TextUtils.isEmpty(ModuleRegistry.getInstance().getUserModule().getUserInfo().getToken())) {
                    UserProfile.getUserProfile().setLoginName(AppBaseConstants.DEFAULT_LOGIN_NAME);
                    UserProfile.getUserProfile().setPassword(AppBaseConstants.DEFAULT_PASSWORD);
                }
            }

        } catch (Exception e) {
        }

    }

    private void initXFlow() {
        try {
            EventManager.getInstance().initialize(this, getResources().getString(R.string.XFLOW_APP_ID),
                    getChannel(), AppConfig.isTestOrUatBuild());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the APP_CHANNEL value from the application's manifest meta-data, or the empty string
     * when the package lookup throws NameNotFoundException.
     */
    private String getChannel() {
        String channel = "";
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("APP_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    /**
     * Null until init() has run.
     */
    public static Context getContext() {
        return appContext;
    }
}
