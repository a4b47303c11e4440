/*
 * Shared helpers for the settings tests: start the app through its splash screen, read user
 * records from the fake server's JSON snapshot, and wait for started activities and on-screen
 * texts. Each lookup parses server.snapshot anew, so it reflects the server's state at the moment
 * of the call.
 */
package com.galravel.insurance.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galravel.insurance.AppTestBase;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Start-up and log-in for the settings tests. */
abstract class SettingsBase extends AppTestBase {

    /** Starts the app as its launcher does (the Splash screen sets it up). */
    static void boot() {
        grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Clears the intents the splash screen started, so the first nextIntent in a test returns
        // an activity the test itself caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The user's record as the server holds it, or null. */
    static JsonObject user(String phone) {
        // Linear scan of the users array by loginName; with duplicate names the first match is
        // returned.
        for (JsonElement u : new JsonParser().parse(server.snapshot()).getAsJsonObject().getAsJsonArray("users")) {
            if (phone.equals(u.getAsJsonObject().get("loginName").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    static String field(String phone, String key) {
        JsonElement e = user(phone).get(key);
        // A missing field and a JSON null both come back as an empty string, so callers compare
        // with equals and need no null check.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The next activity the app starts, without bringing it up. */
    static Intent nextIntent() {
        // Polls until an activity start is queued, then takes it off the queue, so each call
        // consumes one started intent.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Drains the main looper so that work posted during create and resume has run before the
        // test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void waitForText(final Activity a, final String text) {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return visibleTexts(a).contains(text);
                }
            });
        } catch (AssertionError e) {
            // Rethrows the timeout with the texts that were on screen, to show what appeared
            // instead.
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(a));
        }
    }

    /** The bytes the server serves at url. */
    static byte[] readUrl(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops when read returns -1 at end of stream; a zero return would also stop the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
