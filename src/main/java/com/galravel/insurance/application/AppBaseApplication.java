/*
 * Runs process-wide startup, in order: saves the application context for static access,
 * initialises the API client, Fresco, the X5 web engine through QbSdk, AppInitializer, and finally
 * analytics. attachBaseContext installs MultiDex before onCreate, so classes in secondary dex
 * files can load during startup.
 */
package com.galravel.insurance.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.galravel.insurance.core.ApiClientHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.smtt.sdk.QbSdk;

public class AppBaseApplication extends Application {
    /**
     * Set in onCreate, so getContext returns null if called before the application is created.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ApiClientHolder.instance.init(getApplicationContext());
        Fresco.initialize(getApplicationContext());
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {
                // Only logs whether the X5 view setup finished; startup does not wait for it.
                Log.e("zzz", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        AppInitializer.getInstance().init(this);
        initAnalytics();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Reads the APP_CHANNEL manifest meta-data as the analytics channel; a missing key gives a
     * null channel. Only NameNotFoundException is caught, and then analytics is simply not
     * started.
     */
    private void initAnalytics(){
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String msg = appInfo.metaData.getString("APP_CHANNEL");
            Configuration configuration = new Configuration().useID().trackAllFragments().setChannel(msg).setDebugMode(true);
            GrowingIO.startWithConfiguration(this, configuration);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static Context getContext() {
        return appContext;
    }
}
