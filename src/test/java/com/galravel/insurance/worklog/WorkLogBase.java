/*
 * Shared setup for the work log tests: start the app as a given user, save logs through the app's
 * customer module, open the work log through the action router, and find its own or subordinate
 * page. The view helpers walk the view tree to collect visible texts, find a text view by its text
 * and tap it. settle moves the fake main-looper clock forward while polling, for screens that wait
 * on delayed posts.
 */
package com.galravel.insurance.worklog;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.AppTestBase;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.ui.activity.WorkLogActivity;
import com.galravel.insurance.module.customer.ui.fragment.WorkLogFragment;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.IntentUtils;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Start, log in and open the work log the way the app does; small view helpers. */
abstract class WorkLogBase extends AppTestBase {
    static final String SUB_PHONE = "13800000001"; // the seeded user's subordinate

    /** Starts the app (Splash initialises it) and logs in through the app's user service. */
    static Activity startAs(String phone) {
        // Permissions are granted before the splash screen is built, since the splash screen sets
        // the app up.
        grantPermissions();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        login(phone);
        return splash;
    }

    /** Saves a log through the app's service as the logged-in user; returns its id. */
    static String saveVisit(String name, String phone, String type, long time, String place) {
        VisitData v = new VisitData();
        v.setCustomerName(name);
        v.setCustomerPhone(phone);
        v.setType(type);
        v.setVisitTime(time);
        v.setVisitPlace(place);
        v.setNoticeTime("5M");
        final AtomicReference<VisitData> saved = new AtomicReference<>();
        // The callback stores the saved record, and the waitFor below polls until it arrives, so
        // the returned id is the one the server assigned.
        ModuleRegistry.getInstance().getCustomerModule().saveWorkLog(v, new HttpResponseListener<VisitData>() {
            public void onSuccess(VisitData d) {
                saved.set(d);
            }
        });
        waitFor(() -> saved.get() != null);
        return saved.get().getId();
    }

    /** Opens the work log through the app's action router ("worklog" menu entry). */
    static WorkLogActivity openWorkLog(Activity from) {
        // Started from the given activity so that next can pick up the WorkLogActivity it
        // launches.
        IntentUtils.startActivityByAction(from, "worklog");
        final WorkLogActivity a = next(from, WorkLogActivity.class);
        // A page's view exists only after its fragment transaction has run, so both the fragment
        // and its view are awaited.
        waitFor(() -> page(a, false) != null && page(a, false).getView() != null);
        return a;
    }

    static WorkLogFragment page(AppCompatActivity a, boolean subordinate) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their isShowSubordinate argument.
            if (f instanceof WorkLogFragment && f.getArguments().getBoolean("isShowSubordinate") == subordinate) {
                return (WorkLogFragment) f;
            }
        }
        return null;
    }

    /** Waits for the condition while letting the fake clock run (scroll animations, delayed posts). */
    static void settle(Callable<Boolean> condition) {
        waitFor(() -> {
            // Each poll first advances the fake clock 100 ms, so delayed posts and animations make
            // progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    static long dayAt(int daysFromToday, int hour) {
        Calendar c = Calendar.getInstance();
        // Moves the day first, then sets the hour and zeroes minutes, seconds and milliseconds:
        // dayAt(1, 15) is tomorrow at 15:00:00.000 local time.
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String unique() {
        // Takes nanoTime modulo one billion and writes it in base 36, which needs at most six
        // characters.
        return Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    /** Texts of the visible views under root. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not visible skips its whole subtree, and empty texts are left out.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Depth-first search in child order that returns the first view whose full text equals text,
     * or null.
     */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the shown text (or its nearest clickable parent, as the action bar panels are). */
    static void tapText(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + visibleTexts(a));
        }
        // Climbs to the nearest clickable ancestor, stopping at the root once the parent is no
        // longer a View.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
