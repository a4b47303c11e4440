/*
 * Decides whether the server offers a newer build than the installed one and, in checkUpdate,
 * opens the upgrade prompt when it does. Both checks read the installed version code from the
 * package manager. They compare it with the server's version string after VersionUtils turns that
 * string into an int, and only a strictly greater server number counts as newer. The repository
 * comes from the module registry during construction, so it is in place before any check runs.
 */
package com.galravel.insurance.module.main.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.galravel.insurance.module.main.repository.MainRepository;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.utils.VersionUtils;

public class AppUpdateManager {


    private Context context;

    MainRepository updateApi;

    public AppUpdateManager(Context context) {
        this.context = context;
        updateApi = ModuleRegistry.getInstance().getMainModule();
    }

    public void checkUpdate() {
        // Read once before the request, so the callback compares against the version that was
        // running when the check began.
        final int currentVersion = getVersionCode(context);

        updateApi.checkAppUpdate(new HttpResponseListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                // Any exception here is swallowed and simply means no prompt appears, including a
                // null result or a version string that cannot be parsed.
                try {
                    int versionId = VersionUtils.parseVersion(result.getVersionId());
                    if (versionId > currentVersion) {
                        UpgradeActivity.show(context, result);
                    }
                } catch (Exception e) { }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * 检测是否需要升级
     */
    public boolean isUpdateAvailable(AppUpdateInfo appUpdateInfo) {
        int currentVersion = getVersionCode(context);
        try {
            // A null info or an unparsable version throws inside the try and yields false; equal
            // versions also give false.
            int versionId = VersionUtils.parseVersion(appUpdateInfo.getVersionId());
            if (versionId > currentVersion) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 当前应用的版本号
     */
    private int getVersionCode(Context context) {
        // Stays 0 if the package itself cannot be found, which makes any positive server version
        // look newer.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
