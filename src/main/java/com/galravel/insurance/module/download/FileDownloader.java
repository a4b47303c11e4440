/*
 * Singleton file downloader built on OkHttp with 10-second timeouts and TLS settings from
 * SslHelper. The public download methods pick one of three FileStorage directories and pass id -1
 * to startDownload. startDownload enqueues an asynchronous request, and the response handler
 * writes the body to a file named from the last URL segment. That download is skipped when a file
 * of the same length already exists. Progress, success and failure are all posted to the main
 * thread through one Handler, so SimpleCallback methods run on the UI thread.
 */
package com.galravel.insurance.module.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.galravel.insurance.net.ssl.SslHelper;
import com.minofen.appbasemodule.storage.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class FileDownloader {

    private OkHttpClient client;
    /**
     * Bound to the main looper, so callbacks run on the UI thread even though OkHttp answers on
     * its own threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The holder idiom creates the instance on the first call, and class initialization makes that
     * thread-safe.
     */
    public static FileDownloader getInstance() {
        return InstanceHolder.instance;
    }

    private FileDownloader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 10 * 1000 ms, that is 10 seconds for each of connect, read and write.
        builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS).readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        SslHelper.SslSettings sslSettings = SslHelper.getSslSettings();
        // Every connection uses SslHelper's socket factory and trust manager, and host names go
        // through its verifier.
        builder.sslSocketFactory(sslSettings.socketFactory, sslSettings.trustManager);
        builder.hostnameVerifier(SslHelper.hostnameVerifier);
        client = builder.build();
    }

    public void download(String url, SimpleCallback callback) {
        // Plain download goes to the primary directory.
        downloadPrimary(url, callback);
    }

    public void downloadPrimary(String url, SimpleCallback callback) {
        // All three public entry points pass id -1, so onDownloaded from these calls always
        // receives -1.
        startDownload(-1, url, FileStorage.instance.getPrimaryDir(), callback);
    }

    public void downloadSecondary(String url, SimpleCallback callback) {
        startDownload(-1, url, FileStorage.instance.getSecondaryDir(), callback);
    }

    public void downloadTertiary(String url, SimpleCallback callback) {
        startDownload(-1, url, FileStorage.instance.getTertiaryDir(), callback);
    }

    private void startDownload(final int id, final String url, final String dir, final SimpleCallback callback) {

        // With no callback, nothing is sent at all.
        if (callback == null) {
            return;
        }

        // A null or empty URL reports failure at once on the caller's thread, not through the
        // main-thread handler.
        if (TextUtils.isEmpty(url)) {
            callback.onError(new Exception());
            return;
        }

        // Asking for an unencoded body means OkHttp does not decompress it. The reported content
        // length then matches the bytes written, which the existing-file check and the percent
        // figure rely on.
        Request request = new Request.Builder().url(url).addHeader("Accept-Encoding", "identity").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException exception) {
                notifyFailure(exception, callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                // The body is copied in 2048-byte chunks.
                byte[] buffer = new byte[2048];

                // 目录创建失败时异常直接抛出，不回调失败
                String newDir = ensureDirectory(dir);

                try {

                    inputStream = response.body().byteStream();
                    // contentLength is -1 when the server sends no length.
                    long total = response.body().contentLength();
                    File file = new File(newDir, fileNameFrom(url));
                    // Checked before the status code. With an existing 500-byte file and a
                    // reported length of 500, success is posted with the existing path and the
                    // body is never read.
                    if (file.exists() && total != -1 && file.length() == total) {
                        notifySuccess(id, file.getAbsolutePath(), callback);
                        return;
                    }

                    // A non-2xx status becomes an exception that the catch turns into a failure
                    // callback.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);

                    // Opening the stream truncates any earlier file of the same name.
                    fileOutputStream = new FileOutputStream(file);

                    long sum = 0;
                    int progress = 0;
                    while (true) {
                        int count = inputStream.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, count);
                        sum += count;
                        // Float math avoids integer division: 1024 of 4096 bytes gives 1.0f * 1024
                        // / 4096 * 100 = 25. Posting only when the whole percent changes caps the
                        // number of progress callbacks.
                        int newProgress = (int) (1.0f * sum / total * 100);
                        if (newProgress != progress) {
                            progress = newProgress;
                            notifyProgress(progress, callback);
                        }
                    }
                    // The data is flushed before success is reported, so the reported path points
                    // at a complete file.
                    fileOutputStream.flush();

                    notifySuccess(id, file.getAbsolutePath(), callback);
                } catch (Exception ex) {
                    // Read, write and status errors all end in the same failure callback.
                    notifyFailure(ex, callback);
                } finally {
                    // Each stream is closed on its own in finally, and close errors are ignored so
                    // they cannot replace the callback already posted.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            }
        });
    }

    /**
     * mkdirs also returns false when the directory already exists. createNewFile then returns
     * false for that existing path, and its absolute path is returned unchanged.
     */
    private String ensureDirectory(String dir) throws IOException {
        File file = new File(dir);
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * Keeps the text after the last slash, or the whole string if there is none, and strips every
     * "?" and "=". For example, ".../files/a.pdf?v=2" becomes "a.pdf?v=2" and then "a.pdfv2".
     */
    private String fileNameFrom(String url) {
        url = url.substring(url.lastIndexOf("/") + 1);
        url = url.replaceAll("\\?", "");
        url = url.replaceAll("=", "");
        return url;
    }

    /**
     * Both success methods run, in order, in one main-thread task: onSuccess with the path, then
     * onDownloaded with the id as well.
     */
    private void notifySuccess(final int id, final String path, final SimpleCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(path);
                    callback.onDownloaded(id, path);
                }
            }
        });
    }

    /**
     * onError runs on the main thread, whichever thread the failure came from.
     */
    private void notifyFailure(final Exception e, final SimpleCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * The integer percent goes to onProgress on the main thread.
     */
    private <T> void notifyProgress(final int progress, final SimpleCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        });
    }

    /**
     * Holds the single instance; it is created when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static FileDownloader instance = new FileDownloader();
    }

}
