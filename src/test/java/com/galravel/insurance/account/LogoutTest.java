/*
 * Logs in a freshly registered user and triggers logout in one of two ways: from the personal-info
 * screen, or through the web page's JavaScript bridge. Both tests then check that Login opens and
 * that the token is gone on both sides. assertLoggedOut is the shared check: the user module must
 * report logged out, and the server snapshot must hold no non-null token for that login name.
 */
package com.galravel.insurance.account;

import android.content.Intent;
import android.os.Looper;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.setting.ui.activity.PersonInfoActivity;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.webview.ZAJSInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A7 logout from the personal info row and from the H5 page's appLogout: token cleared here and on the server, back to Login. */
public class LogoutTest extends AccountBase {

    @Test
    public void logoutFromPersonalInfoRowReturnsToLogin() {
        LoginActivity login = startToLogin();
        // Registering a user here means the server-side token check looks at an account that only
        // this test used.
        String phone = registerUser("c123456");
        MainActivity main = logIn(login, phone, "c123456");
        // The personal-info screen is built directly from an intent based on Main, instead of
        // being reached by taps.
        final PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, new Intent(main, PersonInfoActivity.class)).setup().get();
        // As a user would, tap only once the profile is shown: its answer saves the profile, token included.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !((DataInputtingItemGroup) info.findViewById(R.id.DIIG_CustomerSex)).getText().isEmpty();
            }
        });
        click(info, R.id.tv_PersonalInfo_Logout);
        next(info, LoginActivity.class);
        assertLoggedOut(phone);
    }

    @Test
    public void jsAppLogoutReturnsToLogin() throws Exception {
        LoginActivity login = startToLogin();
        String phone = registerUser("c123456");
        MainActivity main = logIn(login, phone, "c123456");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(AppConstants.WEB_ACTION).setClass(main, WebViewActivity.class).putExtra("url", server.baseUrl() + "/index.html#/mine")).setup().get();
        // Idling the main looper lets the queued page setup run before the bridge is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Fetches the object the WebView exposes under ZAJSInterface.NAME and calls appLogout on
        // it by reflection, as the page's script would.
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface(ZAJSInterface.NAME);
        Method appLogout = bridge.getClass().getMethod("appLogout");
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        appLogout.setAccessible(true);
        appLogout.invoke(bridge);
        next(web, LoginActivity.class);
        // The web screen must close as well as Login opening.
        assertTrue(web.isFinishing());
        assertLoggedOut(phone);
    }

    private static void assertLoggedOut(String phone) {
        assertFalse(ModuleRegistry.getInstance().getUserModule().isLoggedIn());
        // Scans the snapshot's users array for the login name. A token field that is absent and
        // one that is JSON null both count as logged out.
        for (JsonElement u : new JsonParser().parse(server.snapshot()).getAsJsonObject().getAsJsonArray("users")) {
            if (phone.equals(u.getAsJsonObject().get("loginName").getAsString())) {
                assertFalse(u.getAsJsonObject().has("token") && !u.getAsJsonObject().get("token").isJsonNull());
                return;
            }
        }
        // Reaching this line means the user never appeared in the snapshot, and that counts as a
        // failure, not a pass.
        throw new AssertionError("no user " + phone);
    }
}
