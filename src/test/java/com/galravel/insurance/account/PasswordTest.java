/*
 * Walks the forgot-password flow. Forget checks the phone and the SMS code, then hands the phone
 * to ResetPwd, and the password set there must replace the old one at login. The second test
 * covers the rejection messages for a malformed phone, an unregistered phone and a wrong code, and
 * Forget stays open after each.
 */
package com.galravel.insurance.account;

import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.user.ui.activity.ForgetActivity;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.module.user.ui.activity.ResetPwdActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A6 forgot password (registered check, SMS code) then reset password; the new password logs in, the old fails. */
public class PasswordTest extends AccountBase {

    @Test
    public void forgotPasswordValidatesCodeThenResetPasswordLogsIn() {
        LoginActivity login = startToLogin();
        final String phone = registerUser("old1234");
        click(login, R.id.tv_forgetPwd);
        ForgetActivity forget = next(login, ForgetActivity.class);
        type(forget, R.id.et_phoneValue, phone);
        click(forget, R.id.tv_identifyingCode);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the server holds a code for this phone under "4"; that code is then
                // typed in as a user would.
                return server.smsCode(phone, "4") != null;
            }
        });
        type(forget, R.id.et_msgCode, server.smsCode(phone, "4"));
        click(forget, R.id.tv_next);
        final ResetPwdActivity reset = next(forget, ResetPwdActivity.class);
        // On success Forget closes and passes the phone to ResetPwd in the "loginName" extra.
        assertTrue(forget.isFinishing());
        assertEquals(phone, reset.getIntent().getStringExtra("loginName"));

        View finish = reset.findViewById(R.id.tv_finish);
        type(reset, R.id.et_pwd, "new1234");
        // One password on its own leaves finish disabled. Mismatched entries enable it, but the
        // tap shows the mismatch toast and keeps the screen open.
        assertFalse(finish.isEnabled());
        type(reset, R.id.et_confirmPwd, "new12345");
        finish.performClick();
        waitForToast("两次密码不一致");
        assertFalse(reset.isFinishing());
        type(reset, R.id.et_confirmPwd, "new1234");
        finish.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reset.isFinishing();
            }
        });

        // Login is still open beneath these screens. The old password is now refused there, and
        // logIn with the new one reaches Main.
        type(login, R.id.etjobnumber, phone);
        type(login, R.id.etPassWord, "old1234");
        click(login, R.id.tv_login);
        waitForToast("用户名或密码错误");
        assertTrue(visibleTexts(logIn(login, phone, "new1234")).contains("首页"));
    }

    @Test
    public void unregisteredPhoneAndWrongCodeShowTheirMessages() {
        LoginActivity login = startToLogin();
        click(login, R.id.tv_forgetPwd);
        ForgetActivity forget = next(login, ForgetActivity.class);
        View next = forget.findViewById(R.id.tv_next);
        // "2345" is too short to be a phone, so it gets the format message. A newly generated
        // phone passes the format check and gets the server's not-registered message.
        type(forget, R.id.et_phoneValue, "2345");
        click(forget, R.id.tv_identifyingCode);
        waitForToast("请输入正确的手机号");
        type(forget, R.id.et_phoneValue, newPhone());
        click(forget, R.id.tv_identifyingCode);
        waitForToast("该手机号未注册");

        // With a registered phone, next waits for a code and any six digits enable it. The server
        // then rejects "000000" and Forget stays open.
        type(forget, R.id.et_phoneValue, PHONE);
        assertFalse(next.isEnabled());
        type(forget, R.id.et_msgCode, "000000");
        assertTrue(next.isEnabled());
        next.performClick();
        waitForToast("验证码错误");
        assertFalse(forget.isFinishing());
    }
}
