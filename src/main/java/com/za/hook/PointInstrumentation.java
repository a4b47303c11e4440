/*
 * An Instrumentation subclass that HookManager.hookInstrumentation installs in ActivityThread.
 * Each overridden lifecycle step runs the default Instrumentation behaviour first and then does
 * tracking. Create attaches click proxies at once, resume schedules delayed rescans, and start
 * reports the page and any return to foreground and may start visual recording. Stop checks
 * whether the process has left the foreground, and destroy cancels pending scans and reschedules
 * them for the resumed activity. App state is shared with other code through the static
 * EventUtil.appState.
 */
package com.za.hook;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.za.config.EventManager;
import com.za.log.EventUtil;
import com.za.log.HttpUtil;
import com.za.log.LogUtil;
import com.za.visual.VisualManager;

import java.util.List;

/**
 * 覆写Instrumentation 以监听activity 生命周期
 *
 */
public class PointInstrumentation extends Instrumentation {

    /**
     * The instrumentation that was installed before this one replaced it.
     */
    private Instrumentation baseInstrumentation;

    private EventManager reporter;

    private HookManager hookManager = HookManager.getInstance();

    /**
     * Rebuilt on each start from the package name and the local class name. For example,
     * "com.example" + "." + "ui.MainActivity" gives "com.example.ui.MainActivity".
     */
    private String pageId = null;

    /**
     * The last activity resumed. callActivityOnDestroy reads it to reschedule scans, and it is
     * cleared when that same activity is destroyed.
     */
    private Activity resumedActivity = null;

    public PointInstrumentation(Instrumentation baseInstrumentation) {
        this.baseInstrumentation = baseInstrumentation;
        reporter = EventManager.getInstance();

    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Calling super first means the activity's onCreate has run, so any content set there
        // exists before attachActivity looks for it.
        super.callActivityOnCreate(activity, icicle);
        LogUtil.debug("PointInstrumentation", "callActivityOnCreate~");
        if (activity == null) {
            return;
        }
        hookManager.attachActivity(activity);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        super.callActivityOnStart(activity);
        LogUtil.debug("PointInstrumentation", "callActivityOnStart~");
        reportPage(activity, 2);
        // setAppState sets appState to 2 when the process leaves the foreground. A later start
        // that sees 2 reports foreground once and sets it back to 1.
        if (2 == EventUtil.appState) {
            LogUtil.error("PointInstrumentation", "setAppState(FOREGROUND)");
            setAppState(1);
        }

        LogUtil.verbose("PointInstrumentation", "OPEN_VISUAL:" + EventUtil.isRecording);
        try {
            // Visual setup runs on every start while EventUtil.isRecording is true. Its exceptions
            // are caught so they do not break the start.
            if (EventUtil.isRecording) {
                VisualManager.getInstance().init(activity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        super.callActivityOnResume(activity);
        LogUtil.debug("PointInstrumentation", "callActivityOnResume~");
        resumedActivity = activity;

        // 监听activity的点击事件
        try {
            hookManager.scheduleHook(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        super.callActivityOnStop(activity);
        LogUtil.debug("PointInstrumentation", "callActivityOnStop~");
        try {
            // Checked on every stop. Only when this process is no longer in the foreground is the
            // state set to 2 and the URL buffer saved.
            if (!isAppInForeground()) {
                // app in background
                setAppState(2);
                HttpUtil.saveUrlBuffer();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        super.callActivityOnDestroy(activity);
        try {
            // Clears the pending scans of all activities; one that has just resumed is scheduled again.
            hookManager.cancelScheduledHooks();
            // When the destroyed activity is the one last resumed, nothing is rescheduled and the
            // reference is dropped.
            if (resumedActivity == activity) {
                resumedActivity = null;
            } else if (resumedActivity != null) {
                hookManager.scheduleHook(resumedActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activity事件处理
     */
    private void reportPage(Activity activity, int state) {
        try {
            String className = activity.getLocalClassName();
            String packageName = activity.getPackageName();
            pageId = packageName + "." + className;
            LogUtil.info("PointInstrumentation", "pageId:" + pageId);

            // 同时将activity名进行记录 pageAlias
            PackageManager packageManager = activity.getPackageManager();
            // Looks up the manifest entry, which throws NameNotFoundException for an unknown
            // component. The catch below then skips the upload, and the label from loadLabel is
            // sent as the page alias.
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), 0);//0代表是获取清单文件中的Activity节点
            LogUtil.debug("PointInstrumentation", "ActivityInfo:" + info.name + "---" + info.loadLabel(packageManager));
            reporter.uploadAutoPointPage(pageId, 0, state, info.loadLabel(packageManager).toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAppState(int appState) {
        // 1 marks foreground and 2 marks background; each is stored in EventUtil.appState and
        // uploaded. Any other value changes nothing.
        switch (appState) {
            case 1:
                // foreground
                EventUtil.appState = 1;
                reporter.uploadAutoPointApp(3);
                break;
            case 2:
                // background
                EventUtil.appState = 2;
                reporter.uploadAutoPointApp(2);
                break;
            default:
                break;
        }
    }

    private boolean isAppInForeground() {
        // Finds this process's entry by matching the application's process name. Only
        // IMPORTANCE_FOREGROUND counts as foreground, the first match ends the loop, and no match
        // gives false.
        ActivityManager manager = (ActivityManager) reporter.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        boolean isInForeground = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(reporter.getContext().getApplicationInfo().processName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isInForeground = true;
                    LogUtil.debug("PointInstrumentation", "running in foreground");
                }
                break;
            }
        }
        if (!isInForeground) {
            LogUtil.debug("PointInstrumentation", "running in background");
        }
        return isInForeground;
    }

}
