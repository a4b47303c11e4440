package com.galravel.insurance;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.base.ApiServiceFactory;
import com.galravel.insurance.module.user.auth.UserAuthService;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the stand-in server, the setting that points the app at it, and helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server = StubServer.start();
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "a123456";

    static {
        System.setProperty("insurance.baseUrl", server.baseUrl());
    }

    /** Each Robolectric sandbox (one for each graphics mode) starts its own server: the app talks to this test's. */
    @Before
    public void pointAppAtServer() {
        System.setProperty("insurance.baseUrl", server.baseUrl());
    }

    protected static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /**
     * Lets the app's answers still on their way arrive while this test's screens exist, then takes its windows
     * down, so that what comes later (an image) lays out none of them in the next test's set-up.
     */
    @After
    public void drainRequests() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                boolean none = noCallsRunning();
                shadowOf(Looper.getMainLooper()).idle();
                return none && noCallsRunning();
            }
        });
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        // Each test gets new app folders, but FileProvider keeps the roots it first read in a static cache.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Puts the server back on the installed release, so that later tests' main screens open no upgrade. */
    @After
    public void restoreRelease() {
        server.publishRelease(1, "当前版本", false);
    }

    protected static boolean noCallsRunning() {
        return ApiServiceFactory.client == null || ApiServiceFactory.client.dispatcher().runningCallsCount() == 0;
    }

    protected static String newPhone() {
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** Registers a new user through the app's own service (SMS code from the server, then register); returns its phone. */
    protected static String registerUser(String password) {
        final String phone = newPhone();
        UserAuthService users = ModuleRegistry.getInstance().getUserModule();
        final AtomicReference<String> answer = new AtomicReference<>();
        users.sendSms(phone, "1", answerTo(answer));
        waitFor(() -> answer.get() != null);
        users.register(phone, password, server.smsCode(phone, "1"), answerTo(answer));
        waitFor(() -> answer.get() != null);
        if (!"ok".equals(answer.get())) {
            throw new AssertionError(answer.get());
        }
        return phone;
    }

    /** Logs phone in with {@link #PASSWORD} through the app's own service, waits for the saved token, drops screens started before; returns the user id. */
    protected static String login(String phone) {
        final UserAuthService users = ModuleRegistry.getInstance().getUserModule();
        final AtomicReference<String> answer = new AtomicReference<>();
        users.loginWithPassword(phone, PASSWORD, "", answerTo(answer));
        waitFor(() -> answer.get() != null && users.isLoggedIn());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return users.getUserProfile().getUserId();
    }

    /** Clears answer, then records "ok" or the error message in it. */
    protected static <T> HttpResponseListener<T> answerTo(final AtomicReference<String> answer) {
        answer.set(null);
        return new HttpResponseListener<T>() {
            public void onSuccess(T data) {
                answer.set("ok");
            }

            public void onError(int code, String msg) {
                answer.set("error " + msg);
            }
        };
    }

    /** Idles the main looper until the condition holds (the app's HTTP answers arrive on it), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity that the app starts from {@code from} and brings it up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Activity from, Class<T> expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Splash with a token waits for the config and at least 3 s of the clock before it opens Main. */
    protected static MainActivity nextAfterSplash(SplashActivity splash) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return next(splash, MainActivity.class);
    }

    /** The latest toast's text (the app's own toasts carry it in a custom view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView custom = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.toast_message);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees on the activity's screen. */
    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts a person sees in the view and the views inside it. */
    protected static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
