/*
 * Process-wide singleton that initialises the data dictionary, secure storage and local store,
 * keeps the application context, and then chooses the environment key handed to
 * AppConfig.setEnvironment(). The stores are initialised before the environment is chosen.
 * getAppContext() returns null until init() has run.
 */
package com.galravel.insurance.appbase;

import android.content.Context;

import com.minofen.appbasemodule.datadictionary.DataDicManager;
import com.minofen.appbasemodule.storage.KeyValueStore;
import com.minofen.appbasemodule.storage.LocalStore;
import com.minofen.appbasemodule.utils.Logger2;

public class AppInitializer {
    public static final AppInitializer instance = new AppInitializer();

    private static final String className = AppInitializer.class.getSimpleName();
    Context appContext;

    private AppInitializer() {
    }

    public void init(Context appContext) {
        DataDicManager.instance.init(appContext);
        SecureStorage.instance.init(appContext);
        LocalStore.instance.init(appContext);

        // Keeps the application-level context instead of the one passed in, so the static
        // singleton does not hold on to a shorter-lived context.
        this.appContext = appContext.getApplicationContext();
        Logger2.log(className, "init: ");
        selectBuildType();
    }

    /**
     * Starts from a default key, switches to a production key when the build is neither test nor
     * UAT, and in a test build lets a key saved under default_build_type in KeyValueStore override
     * the result.
     */
    private void selectBuildType() {
        String buildType ;

        if ("release".equals("baojia")) {
            buildType = "release_yingyongbao";
        } else {
            buildType = "baoa_yingyongbao";
        }

        if (!AppConfig.isTestOrUatBuild()) {
            if ("release".equals("baojia")) {
                buildType = "baojia_prd";
            } else {
                buildType = "baoa_prd";
            }
        }

        if (AppConfig.isTestBuild()) {
            buildType = KeyValueStore.instance.getString("default_build_type", buildType);
        }

        Logger2.log(AppInitializer.class.getSimpleName(), "onCreate: " + buildType);
        AppConfig.setEnvironment(buildType);
    }

    public static Context getAppContext() {
        return instance.appContext;
    }
}
