/*
 * Bound service that downloads an update package, shows its progress in a status-bar notification
 * and reports it to one listener, then hands the file to the system installer. A client binds,
 * gets the service instance through DownloadBinder and calls startDownload. FileDownloader
 * callbacks then update the shared notification manager and builder fields. Other methods can null
 * those fields, so each notification step checks them first. Installation goes ahead only when the
 * downloaded archive has this app's package name and the same signature set as the installed app.
 */
package com.galravel.insurance.module.main.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.galravel.insurance.R;
import com.galravel.insurance.module.download.FileDownloader;
import com.galravel.insurance.module.download.SimpleCallback;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class DownloadService extends Service {
    /**
     * The start, progress and result notifications all use this one id, so each notify replaces
     * the previous one and a single cancel removes it.
     */
    private static final int NOTIFICATION_ID = 10;

    private DownloadBinder binder = new DownloadBinder();

    private NotificationManager notificationManager;

    private NotificationCompat.Builder notificationBuilder;

    /**
     * Only the most recent caller of startDownload gets callbacks; a second call replaces the
     * first listener.
     */
    private DownloadListener listener;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        notificationManager.cancelAll();
        notificationManager = null;
        notificationBuilder = null;
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private void showStartNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // A fresh builder for each download, so titles and progress from an earlier run don't
        // carry over.
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle("开始下载")
                .setSmallIcon(R.mipmap.ic_launcher)

                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private void showResultNotification(String title) {
        // With no builder yet, as when the URL is empty before any download began, no notification
        // appears and the service only stops.
        if (notificationBuilder != null) {
            notificationBuilder.setContentTitle("新版本").setContentText(title);
            // Setting the flags field below, rather than adding to it, replaces every flag the
            // builder set, including the ongoing one, so the notification can be swiped away.
            Notification notification = notificationBuilder.build();
            // 点击后自动清除该通知

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        // stopSelf ends the service only once no client is still bound, so a bound activity keeps
        // it alive.
        stopSelf();
    }


    public void startDownload(String url, final DownloadListener listener) {
        this.listener = listener;
        if (TextUtils.isEmpty(url)) {
            showResultNotification("下载路径错误");
            return;
        }

        showStartNotification();

        FileDownloader.getInstance().downloadSecondary(url, new SimpleCallback() {
            @Override
            public void onSuccess(final String localUri) {
                // Removes the progress notification before the listener hears of success and
                // before the installer opens.
                if (notificationManager != null) notificationManager.cancel(NOTIFICATION_ID);
                if (DownloadService.this.listener != null) {
                    DownloadService.this.listener.onSuccess(new File(localUri));
                }

                //安装apk
                installApk(localUri);

                stopSelf();
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);

                if (DownloadService.this.listener != null) {
                    DownloadService.this.listener.onProgress(progress);
                }

                // The fields may already have been cleared by unbindService or onDestroy while the
                // download is still reporting.
                if (notificationManager == null || notificationBuilder == null) return;
                //显示在通知栏
                notificationBuilder.setContentTitle("正在下载...")
                        .setContentText(String.format(Locale.CHINESE, "%d%%", progress))
                        .setProgress(100, progress, false)
                        .setWhen(System.currentTimeMillis());
                // Progress is treated as a percentage: the bar maximum is 100, so a value of 42
                // fills 42 of 100 and shows the text "42%".
                Notification notification = notificationBuilder.build();
                // 点击后自动清除该通知
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(NOTIFICATION_ID, notification);
            }

            @Override
            public void onError(Exception ex) {
                if (notificationManager != null) notificationManager.cancel(NOTIFICATION_ID);
                if (DownloadService.this.listener != null) {
                    // Only the exception message is passed on, and it may be null.
                    DownloadService.this.listener.onFailure(ex.getMessage());
                }
                stopSelf();
            }
        });
    }

    private void installApk(String localUri) {
        File file = new File(localUri);
        // A missing file or a failed signature check ends silently, after the listener has already
        // been told of success.
        if (!file.exists()) return;
        if (!isSignedAsInstalledApp(file)) return;
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri contentUri = Uri.fromFile(file);
        // On Android 7.0 and later, handing a file: Uri to another app raises
        // FileUriExposedException, so it is swapped for a content Uri.
        contentUri = toInstallUri(contentUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task of its own to start an
        // activity into.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予安装程序读取该uri的权限
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");//开始安装
        startActivity(intent);
    }

    private boolean isSignedAsInstalledApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Any missing piece fails the check: an archive the package manager cannot parse, an
            // archive with no signatures, or a package name other than this app's.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Sets make the comparison ignore order and duplicates; for example, an archive signed
            // with keys A and B matches an install signed with B and A.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the input unchanged before Android 7.0, for schemes other than file:, or when the
     * Uri cannot be parsed as a URI.
     */
    private Uri toInstallUri(Uri uri) {
        Uri result = uri;
        if (uri.toString().startsWith("file:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                //Android 7.0 及以上通过 FileProvider 提供 content uri
                String packageName = getApplicationContext().getPackageName();
                URI fileURI = new URI(uri.toString());//此时的uri为Uri.fromFile(file)
                File file = new File(fileURI);
                // The authority must equal the one declared for the FileProvider; here it is the
                // package name plus ".fileprovider".
                result = FileProvider.getUriForFile(getApplicationContext(), packageName + ".fileprovider", file);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        notificationManager = null;
        super.onDestroy();
    }

    /**
     * Receives download events: progress as a percentage, the finished file, or the failure
     * message.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onSuccess(File file);

        void onFailure(String error);
    }
}
