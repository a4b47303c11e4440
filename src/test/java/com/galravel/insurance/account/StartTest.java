/*
 * Covers the start path and the pieces it rests on: Splash, the first-run guide, the token check
 * that picks Login or Main, AppConfig's environment and base URL, the profile in SecureStorage,
 * and the HttpResponseListener callbacks. Most tests first call startToLogin to get a logged-out
 * state with the guide already passed. Tests that change the insurance.baseUrl system property
 * restore it in a finally block and reselect the environment, so later requests still reach the
 * test server. await clears a shared AtomicReference and then polls until a Recorder fills it.
 */
package com.galravel.insurance.account;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.SecureStorage;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.ui.activity.GuideActivity;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A1 start and A2 guide, and the rules the start rests on. */
public class StartTest extends AccountBase {

    @Test
    public void firstStartShowsGuideThenLoginWithoutToken() {
        // Repeats startToLogin's steps by hand so the guide screen can be checked between them.
        UserProfile.getUserProfile().setToken(null);
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = next(splash, GuideActivity.class);
        assertTrue(visibleTexts(guide).contains("客户管理，一手掌握"));
        View enter = guide.findViewById(R.id.guide_enter);
        // The enter button stays hidden until the pager shows its last page, which is the adapter
        // count minus one.
        assertEquals(View.GONE, enter.getVisibility());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(guide.isFinishing());
        // Entering stores the isFirst flag in secure storage, under the same empty first argument
        // the profile uses.
        assertTrue(SecureStorage.instance.contains("", "isFirst"));

        // Splash appears a second time after the guide, and only then opens Login.
        LoginActivity login = next(next(guide, SplashActivity.class), LoginActivity.class);
        assertTrue(visibleTexts(login).contains("登录"));
        // The pluto URL is the test server's base URL with "/pluto/" appended.
        assertEquals(server.baseUrl() + "/pluto/", AppConfig.getPlutoUrl());
    }

    @Test
    public void startWithSavedTokenOpensMainAfterThreeSeconds() {
        // Runs the first start so the guide is done and the isFirst flag is saved.
        startToLogin();
        final AtomicReference<String> done = new AtomicReference<>();
        // Logs in through the user module directly, without the UI, so a token is saved before a
        // fresh Splash starts.
        ModuleRegistry.getInstance().getUserModule().loginWithPassword(PHONE, PASSWORD, "", new Recorder<UserProfile>(done));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done.get() != null;
            }
        });
        assertTrue(ModuleRegistry.getInstance().getUserModule().isLoggedIn());

        // Splash must hold for at least 3000 ms of the clock before opening Main, and must pass
        // the app configs in the sAppConfings extra.
        long start = SystemClock.elapsedRealtime();
        MainActivity main = nextAfterSplash(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(SystemClock.elapsedRealtime() - start >= 3000);
        assertNotNull(main.getIntent().getParcelableArrayListExtra(SplashActivity.sAppConfings));
        assertTrue(visibleTexts(main).contains("首页"));
    }

    @Test
    public void appConfigUrlComesFromTheSettingOrTheEnvironment() {
        startToLogin();
        // While the insurance.baseUrl property is set, the prd environment uses the test server as
        // its base URL.
        assertEquals("baoa_prd", AppConfig.getEnvironment());
        assertEquals(server.baseUrl(), AppConfig.baseUrl);
        // With the property cleared, setEnvironment uses each environment's own host and prefix.
        // The finally block restores the property and reselects prd, so baseUrl points at the test
        // server again.
        System.clearProperty("insurance.baseUrl");
        try {
            AppConfig.setEnvironment("baoa_uat");
            assertEquals("https://app-uat.appserver.example/pluto/", AppConfig.getPlutoUrl());
            assertEquals("https://app-uat.appserver.example/index.html#/useragree", AppConfig.getUserAgreeUrl());
            assertEquals("test_", AppConfig.getEnvPrefix());
            AppConfig.setEnvironment("baoa_prd");
            assertEquals("https://app.appserver.example", AppConfig.baseUrl);
            assertEquals("prd_", AppConfig.getEnvPrefix());
        } finally {
            System.setProperty("insurance.baseUrl", server.baseUrl());
            AppConfig.setEnvironment("baoa_prd");
        }
        assertEquals(server.baseUrl(), AppConfig.baseUrl);
    }

    @Test
    public void secureStorageSavesLoadsAndRemovesTheProfile() {
        startToLogin();
        String key = UserProfile.class.getName();
        UserProfile profile = UserProfile.getUserProfile();
        profile.setLoginName("13900000009");
        profile.setToken("t-123");
        UserProfile.saveUserProfile(profile);
        UserProfile stored = SecureStorage.instance.get("", key);
        assertEquals("13900000009", stored.getLoginName());
        assertEquals("t-123", stored.getToken());

        // Saving null leaves the stored profile as it was, token included.
        UserProfile.saveUserProfile(null);
        assertEquals("t-123", ((UserProfile) SecureStorage.instance.get("", key)).getToken());

        // clearToken sets the stored token to the empty string but keeps the login name, and
        // isLoggedIn then reports false.
        ModuleRegistry.getInstance().getUserModule().clearToken();
        stored = SecureStorage.instance.get("", key);
        assertEquals("", stored.getToken());
        assertEquals("13900000009", stored.getLoginName());
        assertFalse(ModuleRegistry.getInstance().getUserModule().isLoggedIn());

        // clearUserProfile removes the key entirely, so get returns null.
        UserProfile.clearUserProfile();
        assertFalse(SecureStorage.instance.contains("", key));
        assertNull(SecureStorage.instance.get("", key));
    }

    @Test
    public void httpResponseListenerPathsAgainstTheServer() {
        startToLogin();
        final AtomicReference<String> out = new AtomicReference<>();
        final AtomicReference<String> received = new AtomicReference<>();
        // The anonymous Recorder also overrides onDataReceived, which receives the raw message and
        // data ("success" and "true") alongside onSuccess's parsed true.
        ModuleRegistry.getInstance().getUserModule().isLoginNameExists(PHONE, new Recorder<Boolean>(out) {
            @Override
            public void onDataReceived(String msg, String data) {
                received.set(msg + ":" + data);
            }
        });
        assertEquals("ok:true", await(out));
        assertEquals("success:true", received.get());

        // A login for an unregistered phone reaches onError with the server's code 500 and its
        // message.
        ModuleRegistry.getInstance().getUserModule().loginWithPassword(newPhone(), "x", "", new Recorder<UserProfile>(out));
        assertEquals("error:500:该手机号未注册", await(out));

        // An authenticated call without a token gets the server's token error.
        ModuleRegistry.getInstance().getUserModule().logout(new Recorder<String>(out));
        assertEquals("error:401:登录已失效，请重新登录", await(out));

        // No server at the address: the network error code.
        System.setProperty("insurance.baseUrl", "http://127.0.0.1:1");
        try {
            // The environment is selected again after the property changes so that baseUrl picks
            // up the unreachable address.
            AppConfig.setEnvironment("baoa_prd");
            ModuleRegistry.getInstance().getUserModule().isLoginNameExists(PHONE, new Recorder<Boolean>(out));
            // Only the prefix is checked, because the text after -1 comes from the failed
            // connection.
            assertTrue(await(out).startsWith("error:-1:"));
        } finally {
            System.setProperty("insurance.baseUrl", server.baseUrl());
            AppConfig.setEnvironment("baoa_prd");
        }
    }

    private static String await(final AtomicReference<String> out) {
        // Clearing first stops a result left over from an earlier call from ending the wait at
        // once.
        out.set(null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return out.get() != null;
            }
        });
        return out.get();
    }
}
