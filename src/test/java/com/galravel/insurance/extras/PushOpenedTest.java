/*
 * Sends JPush's notification-opened broadcast with several extra JSON payloads and checks which
 * screen the app starts. Type 0 opens the work log named by its key, type 1 opens the web page at
 * the key below the web base URL, and unknown, incomplete or non-JSON payloads start nothing.
 * notificationOpened first clears every activity start queued so far, so the intent it returns
 * comes from this broadcast alone.
 */
package com.galravel.insurance.extras;

import android.app.Activity;
import android.content.Intent;

import com.galravel.insurance.AppTestBase;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static com.galravel.insurance.extras.ShareDialogsTest.openLoggedInPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H3: a tapped push notification (JPush's NOTIFICATION_OPENED broadcast to JiGuangReceiver). */
public class PushOpenedTest extends AppTestBase {

    /** JPush's broadcast for a tapped notification whose extra JSON is {@code extra}; returns the screen it opens. */
    static Intent notificationOpened(String extra) {
        // Drains the queue of started activities left by earlier steps.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        intent.putExtra("cn.jpush.android.ALERT", "您有一条新消息");
        // With a null extra the EXTRA key is left out entirely, which models a push without a
        // payload.
        if (extra != null) {
            intent.putExtra("cn.jpush.android.EXTRA", extra);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // The condition holds at once; the wait is used only so the broadcast is handled before
        // the started activity is read.
        waitFor(() -> true);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openedPushShowsItsWorkLogOrPage() {
        openLoggedInPage();
        VisitData visit = new VisitData();
        visit.setCustomerName("王小明");
        visit.setCustomerPhone("13900000001");
        visit.setType("2");
        visit.setVisitTime(System.currentTimeMillis());
        visit.setVisitPlace("国贸大厦A座");
        final AtomicReference<String> id = new AtomicReference<>();
        // The work log is saved through the customer module so the server assigns it an id, which
        // the push's key then carries.
        ModuleRegistry.getInstance().getCustomerModule().saveWorkLog(visit, new HttpResponseListener<VisitData>() {
            public void onSuccess(VisitData saved) {
                id.set(saved.getId());
            }
        });
        waitFor(() -> id.get() != null);

        Intent open = notificationOpened("{\"key\":\"" + id.get() + "\",\"type\":\"0\"}");
        assertEquals(AddWorkLogActivity.class.getName(), open.getComponent().getClassName());
        final Activity log = org.robolectric.Robolectric.buildActivity(AddWorkLogActivity.class, open).setup().get();
        // The screen opened by the push loads the saved log, shows its place and is titled as a
        // detail view.
        waitFor(() -> visibleTexts(log).contains("国贸大厦A座"));
        assertTrue(visibleTexts(log).toString(), visibleTexts(log).contains("日志详情"));

        Intent page = notificationOpened("{\"key\":\"/orderlist\",\"type\":\"1\"}");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The url extra is the web base URL followed by the key.
        assertEquals(AppConfig.getWebBaseUrl() + "/orderlist", page.getStringExtra("url"));
    }

    @Test
    public void unknownOrMalformedPushes() {
        openLoggedInPage();
        assertNull(notificationOpened("{\"key\":\"K9\",\"type\":\"5\"}"));
        // An unknown type starts no screen and shows a toast naming the type.
        assertEquals("数据异常5", toast());

        // Resets toasts so the final check only sees toasts from the three pushes that follow.
        ShadowToast.reset();
        assertNull(notificationOpened("{\"key\":\"K9\"}"));
        assertNull(notificationOpened("not json"));
        assertNull(notificationOpened(null));
        // A missing type, a non-JSON extra and no extra all start nothing and show no toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
