/*
 * Shows the splash screen and decides where the app goes next. Nothing runs until phone-state and
 * fine-location permissions are granted. Then the app is initialised and the user is sent to the
 * guide, to login, or through an optional auto-login and an app-config request to MainActivity.
 * The splash stays up for at least 3 seconds, counted from startTime. startTime and configRepo are
 * set in the permission callback and must be set before requestAppConfig runs.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBaseApplication;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.SecureStorage;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.bean.AppConfigInfo;
import com.galravel.insurance.module.main.repository.MainRepository;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastHelper;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends ActivityBase {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Intent extra key under which goToMain hands the config list to MainActivity.
     */
    public static String sAppConfings = "appConfigs";
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * created the activity. All delayed and deferred navigation is posted through it.
     */
    Handler handler = new Handler();  //定义一个handler
    /**
     * Elapsed-realtime mark taken just before each config request; the 3-second minimum display is
     * measured from here.
     */
    long startTime = 0L;
    private boolean loggedIn;
    /**
     * Assigned only in onGranted, so requestAppConfig can be reached only after permissions were
     * granted.
     */
    MainRepository configRepo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_splash);
        // The rest of startup happens inside this callback, so no navigation occurs until the
        // permission request is answered.
        checkPermission(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
            @Override
            public void onGranted() {
                // init is called before ModuleRegistry is queried for the main and user modules
                // below.
                AppBaseApplication app = (AppBaseApplication) SplashActivity.this.getApplication();
                app.init();
                configRepo = ModuleRegistry.getInstance().getMainModule();

                loggedIn = ModuleRegistry.getInstance().getUserModule().isLoggedIn();
                //新手引导
                if (!SecureStorage.instance.contains("", "isFirst")) {
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Outside easybao builds a logged-out user goes straight to login. In easybao
                // builds the flow continues and relies on the token check below.
                if (!loggedIn && !AppConfig.isEasybaoBuild()) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                showActionBar(false);

                // An easybao build with a null or empty token logs in first, and autoLogin starts
                // the clock itself. Otherwise the clock starts now, right before the config
                // request.
                if (AppConfig.isEasybaoBuild() && TextUtils.isEmpty(ModuleRegistry.getInstance().getUserModule().getProfile().getToken())) {
                    SplashActivity.this.autoLogin();
                } else {
                    startTime = SystemClock.elapsedRealtime();  //记录开屏界面已经进入的时间
                    SplashActivity.this.requestAppConfig();//登录后再获取应用配置详情
                }

            }

            @Override
            public void onDenied() {
                // On denial the message is shown and the activity closes 4000 ms later without
                // navigating anywhere.
                showResultInfo(R.string.getPermission_fail);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 4000);
            }
        });

    }

    /**
     * Logs in with the login name and password kept in UserProfile. On success the clock starts at
     * login completion, so login time does not count toward the 3 seconds. On error the config
     * request is skipped and goToMain gets null with no minimum wait.
     */
    private void autoLogin() {
        ModuleRegistry.getInstance().getUserModule().login(UserProfile.getUserProfile().getLoginName(), UserProfile.getUserProfile().getPassword(), "", new HttpResponseListener<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                Logger2.debug(TAG, "onResponse: " + data.getUserId());
                startTime = SystemClock.elapsedRealtime();  //记录开屏界面已经进入的时间
                SplashActivity.this.requestAppConfig();//登录后再获取应用配置详情
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger2.debug(TAG, "onFailure: ");
                ToastHelper.show(SplashActivity.this, "获取埋点失败!" + errorCode + "       " + msg);
                goToMain(null);
            }
        });
    }



    /**
     * The success and error paths share the same timing rule and differ only in whether
     * MainActivity receives a config list.
     */
    private void requestAppConfig() {
        //获取应用配置详情
        configRepo.getAppConfig(new HttpResponseListener<List<AppConfigInfo>>() {
            @Override
            public void onSuccess(List<AppConfigInfo> data) {
                Logger2.info(TAG, "onResponse: " + data.toString());

                // Skips navigation if the activity was destroyed while the request was in flight;
                // only the success path checks this.
                if (SplashActivity.this.isActivityDestroyed()) {
                    return;
                }
                //保证图片在开屏界面至少显示3秒，3秒后再跳转
                long timeLen = SystemClock.elapsedRealtime() - startTime;
                // Example: a response 1200 ms after startTime gives delay 1800, so goToMain is
                // posted 1800 ms later. A response at 3500 ms gives -500, so it runs at once.
                long delay = 3000 - timeLen;
                if (delay > 0) {
                    final List<AppConfigInfo> finalConfigList = data;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToMain((ArrayList<AppConfigInfo>) finalConfigList);
                        }
                    }, delay);
                } else {
                    goToMain((ArrayList<AppConfigInfo>) data);
                }
            }
            // On failure MainActivity still opens, after the same minimum wait, but with a null
            // config list.
            @Override
            public void onError(int errorCode, String msg) {
                //获取应用配置详情失败时，跳转到主页面
                ToastHelper.show(SplashActivity.this, "获取配置文件失败!");
                long timeLen = SystemClock.elapsedRealtime() - startTime;
                long delay = 3000 - timeLen; //保证图片在开屏界面至少显示3秒，3秒后再跳转
                if (delay > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToMain(null);
                        }
                    }, delay);
                } else {
                    goToMain(null);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the user cannot leave the splash during the wait; every other key falls
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always posts, even when already called from a handler runnable, so the start and the finish
     * run on a later pass of the handler's looper. finish removes the splash from the back stack.
     */
    private void goToMain(final ArrayList<AppConfigInfo> configList) {
        // Posted through handler, which was created with the activity, so starting MainActivity
        // and finishing run on that thread's looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putParcelableArrayListExtra(sAppConfings, configList);
                startActivity(intent);
                finish();
            }
        });

    }


}
