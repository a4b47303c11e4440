package com.galravel.insurance.account;

import android.app.Activity;
import android.widget.EditText;

import com.galravel.insurance.AppTestBase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.activity.GuideActivity;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Helpers for the account screens: the start up to Login, typing, toasts, fresh users. */
abstract class AccountBase extends AppTestBase {

    /** From the program's start with no saved token: Splash, the first-run guide, Splash again, Login. */
    static LoginActivity startToLogin() {
        // The profile is cached in a static that outlives one test; start logged out.
        UserProfile.getUserProfile().setToken(null);
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = next(splash, GuideActivity.class);
        guide.findViewById(R.id.guide_enter).performClick();
        return next(next(guide, SplashActivity.class), LoginActivity.class);
    }

    /** Types the phone and password on the login screen, taps login, and follows Splash on to Main. */
    static MainActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.etjobnumber, phone);
        type(login, R.id.etPassWord, password);
        login.findViewById(R.id.tv_login).performClick();
        return nextAfterSplash(next(login, SplashActivity.class));
    }


    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    /** Records "ok:data" or "error:code:message". */
    static class Recorder<T> extends HttpResponseListener<T> {
        final AtomicReference<String> out;

        Recorder(AtomicReference<String> out) {
            this.out = out;
        }

        @Override
        public void onSuccess(T data) {
            out.set("ok:" + data);
        }

        @Override
        public void onError(int code, String message) {
            out.set("error:" + code + ":" + message);
        }
    }
}
