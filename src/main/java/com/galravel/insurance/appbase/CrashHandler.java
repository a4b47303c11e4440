/*
 * Process-wide uncaught-exception handler that writes a crash report to the app's external cache
 * and then passes the exception on. init() installs the singleton as the default handler and works
 * out the log directory. uncaughtException() calls writeCrashLog(), then forwards to the handler
 * that was registered when this class loaded, or kills the process if there was none. A report
 * holds the time, the app and OS versions, the device vendor, model and CPU ABI, and the stack
 * trace.
 */
package com.galravel.insurance.appbase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    /**
     * Read during class initialisation, before init() replaces the default handler, so it holds
     * the previous handler and not this one.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    private String logDir;
    private Context appContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(this);
        appContext = context.getApplicationContext();
        // May be null when external storage is unavailable; writeCrashLog() repeats the lookup in
        // that case.
        File cacheDir = appContext.getExternalCacheDir();
        if (cacheDir != null) {
            logDir = cacheDir.getAbsolutePath() + File.separator + "error";
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            writeCrashLog(ex);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Logging failures are caught above, so the exception still reaches the previous handler
        // or the process kill.
        ex.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Returns without writing when external storage is not mounted or there is no external cache
     * directory.
     */
    private void writeCrashLog(Throwable ex) throws IOException, PackageManager.NameNotFoundException {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (logDir == null) {
            File cacheDir = appContext.getExternalCacheDir();
            if (cacheDir == null) {
                return;
            }
            logDir = cacheDir.getAbsolutePath() + File.separator + "error";
        }
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        long current = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(current));

        // The file name is fixed, and a FileWriter opened without append truncates the file, so
        // only the latest crash is kept.
        File logFile = new File(logDir + File.separator + "error.log");

        PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(logFile)));
        writer.println(time);

        PackageManager pm = appContext.getPackageManager();
        // A lookup failure propagates to uncaughtException(), which catches it.
        PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        writer.println("App Version:" + packageInfo.versionName + "_" + packageInfo.versionCode);
        writer.println("OS version:" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);

        writer.println("Vendor:" + Build.MANUFACTURER);
        writer.println("Model:" + Build.MODEL);
        writer.println("CPU ABI:" + Build.CPU_ABI);

        ex.printStackTrace(writer);
        writer.close();
    }
}
