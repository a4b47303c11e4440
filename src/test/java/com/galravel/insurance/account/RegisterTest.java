/*
 * Drives the register screen. The agreement link must resolve to the web screen with the agreement
 * URL. A new phone, a server-issued SMS code and a password must create an account that can then
 * log in. The second test walks the phone checks in order (empty, malformed, already registered)
 * and then a wrong code; none of these closes the screen.
 */
package com.galravel.insurance.account;

import android.content.Intent;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.module.user.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5 register with an SMS code and the agreement link; then the new user logs in. */
public class RegisterTest extends AccountBase {

    @Test
    public void newUserRegistersWithSmsCodeThenLogsIn() {
        LoginActivity login = startToLogin();
        click(login, R.id.tv_register);
        final RegisterActivity register = next(login, RegisterActivity.class);

        click(register, R.id.tv_userProtocol);
        // The agreement link is checked from its intent alone: the action, the url extra, and that
        // the package manager resolves it to WebViewActivity. No web screen is built.
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppConstants.WEB_ACTION, agreement.getAction());
        assertEquals(AppConfig.getUserAgreeUrl(), agreement.getStringExtra("url"));
        assertEquals(WebViewActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(agreement, 0).activityInfo.name);

        final String phone = newPhone();
        View button = register.findViewById(R.id.tv_register);
        // The register button needs all three inputs: phone and password alone keep it off, and
        // the SMS code turns it on.
        assertFalse(button.isEnabled());
        type(register, R.id.et_value, phone);
        click(register, R.id.tv_identifyingCode);
        // Polls the server for the code stored under this phone and "1" before typing it in.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.smsCode(phone, "1") != null;
            }
        });
        type(register, R.id.etPassWord, "n123456");
        assertFalse(button.isEnabled());
        type(register, R.id.et_msgCodevalue, server.smsCode(phone, "1"));
        assertTrue(button.isEnabled());
        button.performClick();
        // The screen finishing marks success. The toast is read only afterwards, so it is the last
        // toast shown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return register.isFinishing();
            }
        });
        assertEquals("注册成功", toast());
        // The snapshot must hold the new loginName, proving the account exists on the server and
        // not only in the UI.
        assertTrue(server.snapshot().contains("\"loginName\":\"" + phone + "\""));

        // Login is still open beneath Register, so the new user logs in from that same screen.
        assertTrue(visibleTexts(logIn(login, phone, "n123456")).contains("首页"));
    }

    @Test
    public void phoneChecksDuplicateAndWrongCodeShowTheirMessages() {
        LoginActivity login = startToLogin();
        click(login, R.id.tv_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        click(register, R.id.tv_identifyingCode);
        waitForToast("请输入手机号");
        type(register, R.id.et_value, "2345");
        click(register, R.id.tv_identifyingCode);
        waitForToast("请输入正确的手机号");
        // PHONE is already registered, so the send-code tap is refused with the duplicate message.
        type(register, R.id.et_value, PHONE);
        click(register, R.id.tv_identifyingCode);
        waitForToast("该手机号已注册");

        // A new phone with a wrong code gets past all the phone checks and fails at the server's
        // code check.
        type(register, R.id.et_value, newPhone());
        type(register, R.id.etPassWord, "n123456");
        type(register, R.id.et_msgCodevalue, "000000");
        click(register, R.id.tv_register);
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
    }
}
