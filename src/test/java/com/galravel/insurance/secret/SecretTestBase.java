package com.galravel.insurance.secret;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galravel.insurance.AppTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galravel.insurance.appbase.AppBaseApplication;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Fresh accounts (registered through the app's own service), log-in and posting helpers for the secret tests. */
public abstract class SecretTestBase extends AppTestBase {

    /** Registers a new account and returns its phone (password {@link #PASSWORD}). */
    public static String newUser() {
        grantPermissions();
        ((AppBaseApplication) RuntimeEnvironment.getApplication()).init();
        return registerUser(PASSWORD);
    }

    public static UserProfile profile() {
        return ModuleRegistry.getInstance().getUserModule().getUserProfile();
    }

    /** Publishes a post as the logged-in user through the app's service; returns its id. */
    public static String publish(String content) {
        final AtomicReference<String> id = new AtomicReference<>();
        ModuleRegistry.getInstance().getSecretModule().publishSecret(content, "", content, "茉莉", "", listener(id));
        waitFor(() -> id.get() != null);
        return id.get();
    }

    public static HttpResponseListener<String> listener(final AtomicReference<String> out) {
        return new HttpResponseListener<String>() {
            public void onSuccess(String data) {
                out.set(data == null ? "" : data);
            }

            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        };
    }

    /** Idles the main looper for about ms milliseconds of real time (answers that may not change anything). */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor(() -> true);
        return a;
    }

    /** Measures and lays out the activity's window again (after views were shown). */
    public static void relayout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The row view of the list item at the given data index (scrolled into view). */
    public static View row(RecyclerView list, int headers, int index) {
        list.scrollToPosition(index + headers);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(index + headers);
        return h == null ? null : h.itemView;
    }

    /** What the server now holds under key (topics, comments, likes, follows, secretNotices). */
    public static JsonElement held(String key) {
        return new JsonParser().parse(server.snapshot()).getAsJsonObject().get(key);
    }

    /** The first held object under key whose field has the value, or null. */
    public static JsonObject find(String key, String field, String value) {
        for (JsonElement e : held(key).getAsJsonArray()) {
            if (e.isJsonObject() && e.getAsJsonObject().has(field) && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static boolean contains(List<String> texts, String part) {
        for (String t : texts) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
