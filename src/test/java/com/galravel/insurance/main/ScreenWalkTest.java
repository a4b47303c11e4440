/*
 * Walks a signed-out first start from splash through guide, sign-in, the main tabs, the personal
 * info screen and the customer screen, on a 720 x 1480 px screen (360 x 740 dp at xhdpi's density
 * of 2). Each step is driven by touch, which sends real down and up events to the window's root
 * view, and is checked by shown, which checks the views' size and place on the screen. Both run
 * the main looper's pending work first, so each check sees the layout that the previous touch or
 * screen start produced.
 */
package com.galravel.insurance.main;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galravel.insurance.AppTestBase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.main.ui.activity.GuideActivity;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.setting.ui.activity.PersonInfoActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens on a 360 x 740 dp phone: from the first start, each way in is taken by a touch at the control's
 * place on the screen (guide, sign-in, tabs, mine rows, personal info, customers), and each control the way
 * passes must be on the screen, not 0 px, and the view that the touch reaches.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTestBase {

    @Test
    public void everyControlOnTheWayIsShownAndTouched() {
        // With no token the start takes the signed-out way, which leads to the guide and then to
        // sign-in.
        UserProfile.getUserProfile().setToken(null);
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = next(splash, GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // Jumps straight to the last guide page, because the enter control is touched there and
        // must pass the on-screen check in touch's press test.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        touch(guide.findViewById(R.id.guide_enter));
        // The guide returns to the splash screen, which then hands over to sign-in.
        LoginActivity login = next(next(guide, SplashActivity.class), LoginActivity.class);

        shown(login, R.id.etjobnumber, R.id.etPassWord, R.id.iv_seePwd, R.id.tv_forgetPwd, R.id.tv_register);
        // The first touch switches sign-in to the message-code fields that are checked next, and
        // the second touch switches it back so that the password typed below is used.
        touch(login.findViewById(R.id.tv_LoginMode));
        shown(login, R.id.et_msgCodevalue, R.id.msg_identifyingCode);
        touch(login.findViewById(R.id.tv_LoginMode));
        ((EditText) login.findViewById(R.id.etjobnumber)).setText(PHONE);
        ((EditText) login.findViewById(R.id.etPassWord)).setText(PASSWORD);
        touch(login.findViewById(R.id.tv_login));
        // After sign-in the flow passes through the splash screen once more before the main screen
        // opens.
        final MainActivity main = nextAfterSplash(next(login, SplashActivity.class));
        // The home tab counts as loaded only when its customer entry text is on screen, so the
        // shown check below does not run against an empty layout.
        waitFor(() -> visibleTexts(main).contains("我的客户"));

        shown(main, R.id.id_tab_home, R.id.id_tab_product, R.id.id_tab_my, R.id.rv_banner, R.id.MarqueeRecycleView,
                R.id.rv_menu);
        touch(main.findViewById(R.id.id_tab_product));
        shown(main, R.id.main_layoutContent);
        touch(main.findViewById(R.id.id_tab_my));
        // The mine tab shows the signed-in user's name only after the profile arrives, so its rows
        // are checked after that.
        waitFor(() -> visibleTexts(main).contains("张保险"));
        shown(main, R.id.sv_Myself_setting, R.id.sv_Myself_Message, R.id.ll_Myself_Money, R.id.ll_MySelf_Order,
                R.id.ll_MySelf_Customer);
        touch(main.findViewById(R.id.sv_Myself_setting));
        PersonInfoActivity info = next(main, PersonInfoActivity.class);
        waitFor(() -> visibleTexts(info).contains("张保险"));
        shown(info, R.id.DIIG_CustomerPhone, R.id.DIIG_CustomerSex, R.id.DIIG_CustomerBirthday, R.id.DIIG_CustomerBankCard,
                R.id.DIIG_CustomerPayPassWord, R.id.tv_PersonalInfo_Logout);
        View sex = info.findViewById(R.id.DIIG_CustomerSex);
        // The touch lands on the middle of the title, yet it must press the whole item row, so the
        // row and not the title must take the touch.
        touch(sex.findViewById(R.id.item_group_layout), sex.findViewById(R.id.title_tv));
        // Closes personal info so that the next touch goes back to the main screen's mine rows.
        info.finish();

        touch(main.findViewById(R.id.ll_MySelf_Customer));
        final CustomerActivity customers = next(main, CustomerActivity.class);
        // The counts on the customer screen come from requests, so the checks wait until no call
        // is still running.
        waitFor(() -> noCallsRunning());
        shown(customers, R.id.searchcustomer, R.id.ll_KeyAttention, R.id.tv_AttentionNum, R.id.ll_birthday,
                R.id.tv_birthdayNum, R.id.rl_totalCustomer, R.id.tv_customerNumber, R.id.rl_addLabel, R.id.tv_addLabel);
        touch(customers.findViewById(R.id.ll_birthday));
        // Touching the birthday row must start another screen.
        assertTrue(shadowOf(customers).getNextStartedActivity() != null);
    }

    /** Fails unless each view is shown whole, inside its window, and not 0 px. */
    static void shown(Activity activity, int... ids) {
        // Runs pending layout and posted work first, so sizes and places are current.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            View v = activity.findViewById(id);
            String name = activity.getResources().getResourceEntryName(id);
            Rect seen = new Rect();
            // isShown needs this view and every ancestor visible, and getGlobalVisibleRect is
            // false when nothing of the view is inside the window.
            assertTrue(name + " is not shown", v != null && v.isShown() && v.getGlobalVisibleRect(seen));
            assertTrue(name + " is " + v.getWidth() + "x" + v.getHeight() + " px", v.getWidth() > 0 && v.getHeight() > 0);
            // Any clipping makes the visible part smaller than the view, e.g. a 200 px tall view
            // starting at y 1400 on a 1480 px screen shows only 80 px and fails here.
            assertTrue(name + " is partly off the screen: " + seen, seen.width() == v.getWidth() && seen.height() == v.getHeight());
        }
    }

    static void touch(View v) {
        touch(v, v);
    }

    /** Touches the middle of spot where it lies on the screen; fails when the touch does not reach v. */
    static void touch(View v, View spot) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        // Window coordinates match the root view's own coordinates, so the point can be sent to
        // the root as it is; a 100 x 48 px view at 40, 600 is touched at 90, 624.
        spot.getLocationInWindow(at);
        float x = at[0] + spot.getWidth() / 2f;
        float y = at[1] + spot.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A press inside a scrolling container shows only after the tap timeout, so 200 ms pass
        // before the pressed state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The pressed state is read between down and up because the up event clears it.
        boolean reached = v.isPressed();
        // The up event comes 250 ms after the down event, which is still a tap and not a long
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " was not reached by a touch at " + x + "," + y, reached);
    }
}
