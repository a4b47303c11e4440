/*
 * Drives the customer detail screen, which both tests reach through the all-customers list. One
 * test seeds a customer and a visit through the app's service and checks the empty label and
 * proposal placeholders and the visit entry. It then checks that two taps on the focus control
 * flip the server's isFocus to Y and back to N, and that the call button sends a dial intent. The
 * other test logs into an account whose customer already has proposals and policies. It walks the
 * pager's tabs and ends with a web-page intent for the policy.
 */
package com.galravel.insurance.customer;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C6 customer detail: focus toggle, call, visit / proposal / policy tabs. */
public class CustomerDetailTest extends CustomerScreens {

    @Test
    public void detailTogglesFocusCallsAndListsVisits() {
        freshAgent();
        String id = addCustomer("张三", "13955550001", 0);
        VisitData visit = new VisitData();
        visit.setCustomerId(id);
        visit.setCustomerName("张三");
        visit.setVisitPlace("人民路1号");
        visit.setType("2");
        visit.setVisitTime(System.currentTimeMillis());
        AtomicReference<VisitData> saved = new AtomicReference<>();
        customers().saveVisitDiary(visit, new HttpResponseListener<VisitData>() {
            public void onSuccess(VisitData data) {
                saved.set(data);
            }
        });
        // Blocks until onSuccess stores the saved visit; the listener overrides only onSuccess, so
        // a failed save leaves the reference null and the wait never succeeds.
        call(saved);
        CustomerDetailsActivity detail = openDetail(openHome(1), "张三");
        waitFor(() -> visibleTexts(detail).contains("13955550001"));
        assertTrue(visibleTexts(detail).contains("暂无标签"));
        assertTrue(visibleTexts(detail).contains("暂无投保单~"));
        waitFor(() -> visibleTexts(detail).contains("人民路1号"));

        detail.findViewById(R.id.ll_attention).performClick();
        // The toggle is checked in the server's snapshot, not on screen, so it proves the request
        // reached the server.
        waitFor(() -> "Y".equals(serverCustomer("13955550001").get("isFocus").getAsString()));
        detail.findViewById(R.id.ll_attention).performClick();
        waitFor(() -> "N".equals(serverCustomer("13955550001").get("isFocus").getAsString()));

        detail.findViewById(R.id.callPhone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13955550001", dial.getDataString());
    }

    @Test
    public void proposalAndPolicyTabsOfASeededCustomer() {
        startApp();
        login(PHONE);
        // A count of -1 makes openHome accept any non-empty number, since this account's customers
        // are not added by the test.
        CustomerDetailsActivity detail = openDetail(openHome(-1), "王小明");
        ViewPager pages = (ViewPager) detail.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        waitFor(() -> visibleTexts(detail).contains("安心少儿重疾险"));
        pages.setCurrentItem(2);
        waitFor(() -> visibleTexts(detail).contains("百万医疗保险"));
        ((View) text(detail, "百万医疗保险").getParent()).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppConstants.WEB_PAGE_ACTION, page.getAction());
        assertTrue(page.getStringExtra("url").endsWith("/orderdetail?proposalCode=P20180001"));
    }

    /**
     * Opens the all-customers list from the home tile, waits for the named row, taps the row
     * around the name view and returns the details screen that starts.
     */
    static CustomerDetailsActivity openDetail(CustomerActivity home, final String name) {
        home.findViewById(R.id.rl_totalCustomer).performClick();
        ContactsIndexActivity all = next(home, ContactsIndexActivity.class);
        waitFor(() -> text(all, name) != null);
        ((View) text(all, name).getParent()).performClick();
        return next(all, CustomerDetailsActivity.class);
    }
}
