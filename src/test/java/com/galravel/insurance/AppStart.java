package com.galravel.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galravel.insurance.module.main.ui.activity.GuideActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): starts the manifest's Application and launcher
 * activity against the stand-in server and prints each screen reached. With -Dstart.user and -Dstart.password
 * it logs in on the Login screen, as a person would, and follows the app on from there.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        grantPermissions();
        System.out.println("stand-in server: " + server.baseUrl());
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(current);
        String user = System.getProperty("start.user");
        boolean loggedIn = false;
        for (int step = 0; step < 6; step++) {
            Intent intent = null;
            // The app's HTTP answers come from OkHttp's threads in real time, so each step waits real time too.
            for (int i = 0; i < 100 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            if (intent == null) {
                break;
            }
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            print(current);
            if (current instanceof GuideActivity) {
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) current.findViewById(R.id.guide_pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                System.out.println("  (swiping to the last guide page and tapping enter)");
                current.findViewById(R.id.guide_enter).performClick();
            }
            if (current instanceof LoginActivity && user != null && !loggedIn) {
                loggedIn = true;
                ((EditText) current.findViewById(R.id.etjobnumber)).setText(user);
                ((EditText) current.findViewById(R.id.etPassWord)).setText(System.getProperty("start.password", ""));
                System.out.println("  (typing " + user + " and the password, then tapping login)");
                current.findViewById(R.id.tv_login).performClick();
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName() + " " + visibleTexts(activity));
    }
}
