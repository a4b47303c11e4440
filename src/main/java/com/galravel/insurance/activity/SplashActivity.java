/*
 * Launch screen with two paths. A VIEW deep link is routed at once without showing anything. A
 * normal launch shows the startup image, asks for phone-state permission and opens MainActivity
 * once at least 3 seconds have passed since the request was made. Denying the permission shows a
 * toast and closes the app's entry point.
 */
package com.galravel.insurance.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.galravel.insurance.R;
import com.galravel.insurance.util.UrlUtils;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.ui.ActivityBase;

public class SplashActivity extends ActivityBase {

    Handler handler = new Handler();
    long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // When a deep link arrives while other activities are on the stack, it goes straight to a
        // topic detail page or to an in-app web view. On a cold start, the original intent, data
        // included, is redirected to MainActivity.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            if(com.minofen.appbasemodule.utils.ActivityStackManager.getInstance().getActivityCount() > 1) {
                // A topicId query parameter takes priority over url.
                String topicId = intent.getData().getQueryParameter("topicId");
                if(!TextUtils.isEmpty(topicId)) {
                    Intent intent2 = new Intent(this, SecretDetailActivity.class);
                    intent2.putExtra("topicId", topicId);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                    finish();
                } else {
                    String url = intent.getData().getQueryParameter("url");
                    Intent intent2 = new Intent("com.galravel.insurance.webview");
                    intent2.putExtra("url", url);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The url is opened only when UrlUtils.isAppServerUrl accepts it; in every
                    // case the splash itself finishes.
                    if (UrlUtils.isAppServerUrl(url)) {
                        startActivity(intent2);
                    }
                    finish();
                }
            } else {
                intent.setClass(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            return;
        }
        ViewGroup baseView = (ViewGroup) findViewById(R.id.activity_base);
        baseView.setBackgroundResource(R.mipmap.startup);
        showActionBar(false);

        // The timestamp is taken before the permission request, so time spent in the permission
        // dialog counts toward the 3 seconds.
        startTime = SystemClock.elapsedRealtime();
        checkPermission(
                new String[]{Manifest.permission.READ_PHONE_STATE},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                        // Remaining wait to reach 3000 ms. For example, 1200 ms elapsed gives a
                        // delayed navigation after 1800 ms; 3500 ms elapsed navigates at once.
                        long sub = 1000 * 3 - elapsedTime;
                        if (sub > 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    navigateToMain();
                                }
                            }, sub);
                        } else {
                            navigateToMain();
                        }


                    }

                    @Override
                    public void onDenied() {
                        showToast(R.string.getPermission_fail);
                        finish();
                    }
                });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consumes back key-down events so the user cannot leave the splash during the
                // wait.
                return event.getAction() == KeyEvent.ACTION_DOWN ? true : super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    private void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
