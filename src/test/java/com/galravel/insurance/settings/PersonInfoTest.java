/*
 * Drives the personal info screen end to end under Robolectric against the fake server that
 * SettingsBase reads. Each test boots through the splash screen, logs in, opens the screen with
 * openPersonInfo, acts through rows, dialogs and started intents, and then checks both the visible
 * texts and the user record the server holds. Dialogs and pickers appear through posts to the main
 * looper, so the tests idle the looper after each tap before reading the latest dialog. Started
 * activities are not run on their own: their intents are read back with nextIntent or as results,
 * and replies are fed back with receiveResult.
 */
package com.galravel.insurance.settings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.main.ui.activity.image.ImageSelectActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.setting.ui.activity.ChangeBankActivity;
import com.galravel.insurance.module.setting.ui.activity.ChangePayPassWordActivity;
import com.galravel.insurance.module.setting.ui.activity.ChangePhoneNumberActivity;
import com.galravel.insurance.module.setting.ui.activity.PersonInfoActivity;
import com.galravel.insurance.widget.customcamera.CameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1-G5: the personal info screen, as the Mine tab opens it. */
public class PersonInfoTest extends SettingsBase {

    /**
     * Goes through SettingsBase.open, so the activity is created and resumed and the main looper
     * is drained before the test touches any view.
     */
    static PersonInfoActivity openPersonInfo() {
        return open(PersonInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class));
    }

    /**
     * Each settings row is a compound widget whose click handling sits on its inner
     * item_group_layout, so the click is sent there rather than to the outer row id.
     */
    static void tapRow(Activity a, int rowId) {
        a.findViewById(rowId).findViewById(R.id.item_group_layout).performClick();
    }

    /** G1: profile, sign status, pay password and bank card state from the server. */
    @Test
    public void showsProfileAndAccountState() {
        boot();
        login(PHONE);
        PersonInfoActivity info = openPersonInfo();
        // These row values fill in only after the server answers, so the test waits on them before
        // reading the whole screen at once.
        waitForText(info, "未设置");
        waitForText(info, "未绑定");
        waitForText(info, "男");
        assertTrue(visibleTexts(info).containsAll(Arrays.asList("张保险", "已签约", "13800000000", "1988-6-18")));
        // Absence is checked first so that the next assertion proves the tap on the sign status
        // icon is what reveals the text.
        assertFalse(visibleTexts(info).contains("示例保险代理有限公司"));
        info.findViewById(R.id.iv_PersonalInfo_SignStatus).performClick();
        assertTrue(visibleTexts(info).contains("示例保险代理有限公司"));
    }

    /** G2: sex from the sheet and birthday from the date picker are saved on the server and shown. */
    @Test
    public void changesSexAndBirthday() {
        boot();
        // A freshly registered user starts unsigned, so the sex and birthday changes are seen
        // against a new record.
        String phone = registerUser(PASSWORD);
        login(phone);
        PersonInfoActivity info = openPersonInfo();
        waitForText(info, "未签约");

        tapRow(info, R.id.DIIG_CustomerSex);
        // Idling lets the row's click show the sex sheet before getLatestDialog reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sexMale).performClick();
        waitForText(info, "男");
        assertEquals("M", field(phone, "sex"));

        tapRow(info, R.id.DIIG_CustomerBirthday);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero based, so month 4 is May; the screen and the server both show
        // 1990-5-3, without zero padding.
        picker.updateDate(1990, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(info, "1990-5-3");
        assertEquals("1990-5-3", field(phone, "birthday"));
        // Checked again to show that saving the birthday kept the sex saved just before.
        assertEquals("M", field(phone, "sex"));
    }

    /** G3: camera through the image screen, the photo comes back and is uploaded as the new avatar. */
    @Test
    public void uploadsCameraPhotoAsAvatar() throws Exception {
        boot();
        final String phone = registerUser(PASSWORD);
        login(phone);
        // Captured before the upload so that waitFor below can detect when the server's headImage
        // changes.
        final String before = field(phone, "headImage");
        PersonInfoActivity info = openPersonInfo();
        info.findViewById(R.id.iv_PersonalInfo_Avatar).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chooseCamera).performClick();

        ShadowActivity.IntentForResult takePhoto = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(AppConstants.ACTION_TAKE_PHOTO, takePhoto.intent.getAction());
        // The take-photo request is an implicit action intent, so it is resolved through the
        // package manager to show which activity the manifest routes it to.
        assertEquals(ImageSelectActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(takePhoto.intent, 0).activityInfo.name);
        // The select screen is built by hand from a copy of the same intent, because
        // startActivityForResult does not run it here.
        ImageSelectActivity select = open(ImageSelectActivity.class, new Intent(takePhoto.intent));
        ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        // The camera screen is never run; the test writes the bytes to the savePath the select
        // screen handed it and then returns RESULT_OK in its place.
        FileOutputStream out = new FileOutputStream(camera.intent.getStringExtra("savePath"));
        out.write(photo);
        out.close();
        shadowOf(select).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // The select screen's result intent is passed on to the info screen, which uploads the
        // file asynchronously, hence the wait below.
        shadowOf(info).receiveResult(takePhoto.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !field(phone, "headImage").equals(before);
            }
        });
        // Downloading the new avatar URL and comparing bytes proves the exact file written above
        // was uploaded.
        assertArrayEquals(photo, readUrl(field(phone, "headImage")));
    }

    /** G4: phone, pay password and bank card open their H5 routes; the native change screens open. */
    @Test
    public void phonePayPasswordAndBankCardOpenH5Routes() {
        boot();
        login(PHONE);
        PersonInfoActivity info = openPersonInfo();
        // rows and routes are parallel arrays: row i must open route i.
        int[] rows = {R.id.DIIG_CustomerPhone, R.id.DIIG_CustomerPayPassWord, R.id.DIIG_CustomerBankCard};
        String[] routes = {"/changephone", "/paypasmes", "/cardlist"};
        for (int i = 0; i < rows.length; i++) {
            tapRow(info, rows[i]);
            Intent web = nextIntent();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // The route is carried under the extra key "2".
            assertEquals(routes[i], web.getStringExtra("2"));
            assertEquals("PersonInfoActivity", web.getStringExtra("from"));
            // Only on the last row is the web page actually opened, to check that Back finishes it
            // and starts PersonInfoActivity again.
            if (i == rows.length - 1) {
                WebViewActivity page = open(WebViewActivity.class, web);
                page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertTrue(page.isFinishing());
                assertEquals(PersonInfoActivity.class.getName(), nextIntent().getComponent().getClassName());
            }
        }
        // These native screens are not reached from the rows above; each is only built with setup
        // to show it starts without finishing at once.
        for (Class<? extends Activity> c : Arrays.asList(ChangePhoneNumberActivity.class, ChangePayPassWordActivity.class, ChangeBankActivity.class)) {
            assertFalse(Robolectric.buildActivity(c).setup().get().isFinishing());
        }
    }

    /** G5: an unsigned user goes to signing; a rejected one sees the reason and verifies again. */
    @Test
    public void signAndVerifyAgain() {
        boot();
        String phone = registerUser(PASSWORD);
        login(phone);
        PersonInfoActivity info = openPersonInfo();
        waitForText(info, "未签约");
        info.findViewById(R.id.tv_PersonalInfo_SignStatus).performClick();
        assertEquals(AppConfig.getWebBaseUrl() + "/electronicsign", nextIntent().getStringExtra("url"));

        // The user type change on the server is only seen after a new login and a fresh screen, so
        // both are redone.
        server.setUserType(phone, "4");
        login(phone);
        info = openPersonInfo();
        waitForText(info, "不通过");
        info.findViewById(R.id.tv_PersonalInfo_SignStatus).performClick();
        // Tapping the status a second time shows the rejection message and a retry button, and the
        // retry leads to the same signing page an unsigned user gets.
        waitForText(info, "签约资料未通过审核，请重新认证");
        assertTrue(visibleTexts(info).contains("重新认证"));
        info.findViewById(R.id.tv_VerifyAgain).performClick();
        assertEquals(AppConfig.getWebBaseUrl() + "/electronicsign", nextIntent().getStringExtra("url"));
    }
}
