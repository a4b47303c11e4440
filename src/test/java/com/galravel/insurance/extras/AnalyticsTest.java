/*
 * Checks the tracking layer that the app's start installs. Page views, clicks and going to the
 * background are written to an event log, a ZAFragment marks itself tracked, the visual tagging
 * dialog logs an alias, and an uncaught exception on a worker thread is written to an error log.
 * startTracked prepares the Robolectric runtime and runs Splash so the hooks are in place.
 * toBackgroundAndReadLog marks the process as cached, stops the page and reads the log back, and
 * has looks for one line holding all the given parts. restore undoes the instrumentation swap and
 * static state after every test.
 */
package com.galravel.insurance.extras;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.galravel.insurance.AppTestBase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.activity.GuideActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.za.dialog.VisualManagerDialog;
import com.za.hook.ZAFragment;
import com.za.log.EventUtil;
import com.za.log.LogUtil;
import com.za.res.ResourceIds;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H7: auto-tracking hooks, the visual tagging dialog, the event log file and the crash log. */
public class AnalyticsTest extends AppTestBase {

    /**
     * Fully qualified name of the Guide screen, as the log records pages by class name.
     */
    private static final String GUIDE = "com.galravel.insurance.module.main.ui.activity.GuideActivity";

    /**
     * A device with mounted storage, where ActivityThread.sCurrentActivityThread and the app's process name are
     * set (Robolectric leaves them null); then the program's start: Splash (init installs the hooks) opens the Guide screen on the first run.
     */
    static ActivityController<GuideActivity> startTracked() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("android.app.ActivityThread"), "sCurrentActivityThread", RuntimeEnvironment.getActivityThread());
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogUtil.closeWriter();
        grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // On the first run Splash starts the Guide screen; its intent is taken from the shadow
        // application and used to build that activity.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(GuideActivity.class, guide).setup();
    }

    /** The app goes to the background (its process is no longer foreground) while the page stops. */
    static List<String> toBackgroundAndReadLog(ActivityController<?> page) throws Exception {
        // The process name matches the one startTracked set, so the hooks find this entry when
        // they ask ActivityManager whether the app is still in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getApplicationInfo().processName, 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        // Stopping the page while the process is cached produces the app's background entry, which
        // the first test expects as the log's last line.
        page.pause().stop();
        List<String> lines = new ArrayList<>();
        BufferedReader reader = LogUtil.openLogReader();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lines.add(line);
        }
        reader.close();
        return lines;
    }

    /**
     * Returns true as soon as one line contains every part; parts spread over different lines do
     * not count. With no parts at all, any line matches, so the result is true for any non-empty
     * list.
     */
    static boolean has(List<String> lines, String... parts) {
        for (String line : lines) {
            boolean all = true;
            for (String p : parts) {
                all &= line.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @After
    public void restore() throws Exception {
        Object thread = RuntimeEnvironment.getActivityThread();
        Object instrumentation = ReflectionHelpers.getField(thread, "mInstrumentation");
        // Only when the hook's PointInstrumentation is installed is the instrumentation it wraps,
        // held in baseInstrumentation, put back on the thread.
        if (instrumentation instanceof com.za.hook.PointInstrumentation) {
            ReflectionHelpers.setField(thread, "mInstrumentation", ReflectionHelpers.getField(instrumentation, "baseInstrumentation"));
        }
        // Resets the fields startTracked and the visual test changed, so later tests start with
        // sCurrentActivityThread null and recording off.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ActivityThread"), "sCurrentActivityThread", null);
        EventUtil.isRecording = false;
    }

    @Test
    public void pagesClicksAndBackgroundAreLoggedWhenTheAppLeaves() throws Exception {
        ActivityController<GuideActivity> guide = startTracked();
        // The hooks scan the page's views one and three seconds after it resumes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The click comes after the scans, so the button is already among the views the hooks
        // know.
        guide.get().findViewById(R.id.guide_enter).performClick();

        List<String> log = toBackgroundAndReadLog(guide);
        // The page entry for the Guide screen and the click on guide_enter must each appear, and
        // the app's background entry must be the last line written.
        assertTrue(log.toString(), has(log, "event=page&code=0&page=" + GUIDE + "&state=2"));
        assertTrue(log.toString(), has(log, "event=click&code=99&path=", "guide_enter"));
        assertTrue(log.toString(), log.get(log.size() - 1).startsWith("event=app&state=2&"));
    }

    @Test
    public void zaFragmentReportsItsPageWhenItStarts() throws Exception {
        ActivityController<GuideActivity> guide = startTracked();
        ZAFragment page = new ZAFragment();
        guide.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // commitNow starts the fragment at once, so its tracked flag is already set here.
        assertTrue(page.tracked);
    }

    @Test
    public void visualTaggingNamesThePage() throws Exception {
        // Recording is switched on before the start, so the tagging dialog opens over the Guide
        // screen.
        EventUtil.isRecording = true;
        ActivityController<GuideActivity> guide = startTracked();
        VisualManagerDialog dialog = (VisualManagerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(GUIDE, ((android.widget.TextView) dialog.findViewById(ResourceIds.ViewIds.titleId)).getText().toString());
        ((EditText) dialog.findViewById(ResourceIds.ViewIds.inputId)).setText(" 引导页 ");
        ((EditText) dialog.findViewById(ResourceIds.ViewIds.subInputId)).setText("首次启动");
        dialog.findViewById(ResourceIds.ViewIds.confirmButtonId).performClick();
        // Confirming closes the dialog.
        assertTrue(!dialog.isShowing());

        List<String> log = toBackgroundAndReadLog(guide);
        // The alias is logged trimmed of its surrounding spaces, and both alias and description
        // are URL-encoded as UTF-8.
        assertTrue(log.toString(), has(log, "event=visual&page=" + GUIDE + "&alias=" + URLEncoder.encode("引导页", "UTF-8")
                + "&desc=" + URLEncoder.encode("首次启动", "UTF-8") + "&"));
    }

    @Test
    public void crashIsWrittenToTheErrorLog() throws Exception {
        // Only Splash's init runs here, without startTracked; the uncaught exception must still
        // end up in error/error.log under the external cache directory, with app and OS version
        // headers.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        worker.start();
        // join waits until the worker has died and its exception has been handled, so the file is
        // complete when read.
        worker.join();
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "error/error.log");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("App Version:") && text.contains("OS version:")
                && text.contains("java.lang.IllegalStateException: boom in worker"));
    }
}
