/*
 * Full-screen dimmed dialog that shows the release notes from an AppUpdateInfo and, on request,
 * downloads and installs the update through DownloadService. show packs the info into the intent
 * under "AppUpdateInfo", and onCreate reads it back. Tapping upgrade asks for storage permissions,
 * then opens a non-cancelable progress dialog and binds the service. The download begins once the
 * binding connects, and the service's listener moves the dialog forward and dismisses it. The back
 * key is swallowed, so when the update is forced and the close icon is hidden, the screen offers
 * no way to dismiss it.
 */
package com.galravel.insurance.module.main.update;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.StringUtils;

import java.io.File;

/**
 * 升级提示框
 */

public class UpgradeActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Set in onServiceConnected; stays null until the binding connects.
     */
    private DownloadService downloadService;

    private AppUpdateInfo updateInfo;

    private ServiceConnection serviceConnection;

    private ProgressDialog progressDialog;

    public static void show(Context context, AppUpdateInfo info) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra("AppUpdateInfo", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        showActionBar(false);

        View baseView = findViewById(R.id.activity_base);
        // Alpha 50 out of 255 gives a black veil of roughly 20% behind the dialog content.
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(50);
        baseView.setBackground(colorDrawable);
        // initViews reads this object directly, so the extra has to be present.
        updateInfo = (AppUpdateInfo) getIntent().getSerializableExtra("AppUpdateInfo");
        initViews();
    }

    private void initViews() {
        ImageView iv_close = findViewById(R.id.iv_close);
        TextView tv_upgrade = findViewById(R.id.tv_upgrade);
        TextView tv_desc = findViewById(R.id.tv_desc);
        if (!StringUtils.isEmpty(updateInfo.getDescription())) {
            // The server text may carry escaped line breaks as a backslash followed by n; for
            // example, "Fix A\nFix B" with a literal backslash becomes two lines.
            tv_desc.setText(updateInfo.getDescription().replace("\\n", "\n"));
        }

        // A forced update hides the close icon, and that icon is the only click here that finishes
        // the activity.
        iv_close.setVisibility(updateInfo.isForce() ? View.GONE : View.VISIBLE);
        iv_close.setOnClickListener(this);
        tv_upgrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_upgrade:
                checkPermission(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The dialog goes up before binding, so it is already showing while the
                        // service starts.
                        showDownloadDialog();
                        bindAndStartDownload();
                    }

                    @Override
                    public void onDenied() {
                        showResultInfo(R.string.getPermission_fail);
                    }
                });

                break;
        }
    }

    private void showDownloadDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载 ...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void bindAndStartDownload() {
        // The first tap creates the connection and binds with BIND_AUTO_CREATE, and the download
        // starts from onServiceConnected; later taps reuse the already bound service.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) service;
                    downloadService = downloadBinder.getService();
                    startDownload(downloadService);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            bindService(new Intent(this, DownloadService.class), serviceConnection, BIND_AUTO_CREATE);
        } else {
            startDownload(downloadService);
        }
    }

    private void startDownload(DownloadService downloadService) {
        // Nothing happens if the binding has not connected yet.
        if (downloadService == null) return;
        downloadService.startDownload(updateInfo.getUrl(), new DownloadService.DownloadListener() {

            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(File file) {
                // Only dismisses the dialog; the service starts the installation itself.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(UpgradeActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so it never reaches the default handling that
        // would close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //屏蔽返回按钮
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unbinds only when a binding was made, since unbinding a connection that was never bound
        // throws IllegalArgumentException.
        if (serviceConnection != null)
            unbindService(serviceConnection);
        super.onDestroy();

    }
}
