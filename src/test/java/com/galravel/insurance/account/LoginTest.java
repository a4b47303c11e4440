/*
 * Drives the login screen through Robolectric against the test server: each test starts logged out
 * through startToLogin, types into the fields, taps, then waits on a toast, a dialog or the next
 * activity. Password and SMS-code login must reach Main by way of Splash. Failed or invalid input
 * must leave Login open with no activity started. The server's side is read back through its
 * snapshot and its SMS-code lookup.
 */
package com.galravel.insurance.account;

import android.view.View;
import android.widget.ImageView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.SecureStorage;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A3 password login (captcha after the server's captcha code), A4 SMS-code login, and the login input checks. */
public class LoginTest extends AccountBase {

    @Test
    public void passwordLoginLandsOnMainWithTokenSaved() {
        LoginActivity login = startToLogin();
        MainActivity main = logIn(login, PHONE, PASSWORD);
        assertTrue(login.isFinishing());
        assertTrue(visibleTexts(main).contains("首页"));
        // Reads the profile back from secure storage, keyed by the profile class name, so the
        // check covers what was persisted and not only the in-memory static.
        UserProfile stored = SecureStorage.instance.get("", UserProfile.class.getName());
        assertEquals(PHONE, stored.getLoginName());
        // The stored token must appear verbatim in the server's snapshot, which ties the client's
        // token to the one the server holds.
        assertTrue(server.snapshot().contains("\"token\":\"" + stored.getToken() + "\""));
    }

    @Test
    public void wrongPasswordShowsServerMessageThenCaptchaRow() {
        final LoginActivity login = startToLogin();
        // A freshly registered user gives this test its own account, so its wrong passwords are
        // not made against the shared PHONE account.
        String phone = registerUser("b123456");
        type(login, R.id.etjobnumber, phone);
        type(login, R.id.etPassWord, "wrong1");
        click(login, R.id.tv_login);
        waitForToast("用户名或密码错误");
        // After one wrong password the captcha row is still hidden; it appears only after a later
        // attempt.
        assertEquals(View.GONE, login.findViewById(R.id.ll_imgCode).getVisibility());

        // Second wrong attempt. The test waits until the latest dialog is no longer showing, so
        // this request has completed before the third tap is sent.
        click(login, R.id.tv_login);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        click(login, R.id.tv_login);
        // The third wrong attempt gets the server's captcha message, and the captcha row becomes
        // visible.
        waitForToast("密码错误次数过多，请输入图形验证码");
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_imgCode).getVisibility());
        // The captcha image arrives later than the row, so the test polls until the ImageView
        // holds a drawable.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) login.findViewById(R.id.sdv_imgCode)).getDrawable() != null;
            }
        });
        assertFalse(login.isFinishing());
        assertNull(shadowApp().getNextStartedActivity());
    }

    @Test
    public void smsCodeLoginLandsOnMain() {
        LoginActivity login = startToLogin();
        // Switching the login mode swaps the rows: the code row is shown and the password row is
        // gone.
        click(login, R.id.tv_LoginMode);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_CodeLogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_PasswordLogin).getVisibility());
        type(login, R.id.etjobnumber, PHONE);
        click(login, R.id.msg_identifyingCode);
        // A code can only be typed once the server has recorded one for this phone under "10", so
        // the test polls before reading it back.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.smsCode(PHONE, "10") != null;
            }
        });
        type(login, R.id.et_msgCodevalue, server.smsCode(PHONE, "10"));
        click(login, R.id.tv_login);
        MainActivity main = nextAfterSplash(next(login, SplashActivity.class));
        assertTrue(visibleTexts(main).contains("首页"));
        // This time the result is checked on the in-memory profile rather than on storage.
        assertEquals(PHONE, UserProfile.getUserProfile().getLoginName());
        assertFalse(UserProfile.getUserProfile().getToken().isEmpty());
    }

    @Test
    public void inputChecksKeepTheButtonOffOrShowTheirMessages() {
        LoginActivity login = startToLogin();
        View button = login.findViewById(R.id.tv_login);
        // An empty or 5-digit phone with no password keeps the button off. A password turns it on
        // even with a bad phone, because the phone format is checked only when the button is
        // tapped.
        type(login, R.id.etjobnumber, "");
        assertFalse(button.isEnabled());
        type(login, R.id.etjobnumber, "12345");
        assertFalse(button.isEnabled());
        type(login, R.id.etPassWord, "a123456");
        assertTrue(button.isEnabled());
        button.performClick();
        waitForToast("请输入正确的手机号");

        // In code mode the button and the send-code link start disabled. A phone enables the link,
        // and a 3-digit code enables the button; the tap then rejects the length.
        click(login, R.id.tv_LoginMode);
        assertFalse(button.isEnabled());
        assertFalse(login.findViewById(R.id.msg_identifyingCode).isEnabled());
        type(login, R.id.etjobnumber, PHONE);
        assertTrue(login.findViewById(R.id.msg_identifyingCode).isEnabled());
        type(login, R.id.et_msgCodevalue, "123");
        assertTrue(button.isEnabled());
        button.performClick();
        waitForToast("请输入6位验证码");
        // None of the rejected taps may have started an activity.
        assertNull(shadowApp().getNextStartedActivity());
    }

    /**
     * Shadow of the application, used to see whether any activity was started.
     */
    private static org.robolectric.shadows.ShadowApplication shadowApp() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
    }
}
