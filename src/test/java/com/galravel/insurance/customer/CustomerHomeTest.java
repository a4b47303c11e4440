/*
 * Covers the customer home: its focus and birthday counters, the label list, and the tiles that
 * open filtered customer lists. It then covers the search overlay. Two customers are seeded
 * through the service, and only the first gets a birthday in two days, a label and focus, so each
 * count and filtered list should hold exactly that one. The search part types a name, a phone tail
 * and a blank into the overlay's box. It ends by checking that the all-customers list also matches
 * a name typed in pinyin.
 */
package com.galravel.insurance.customer;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.ui.activity.BirthdayActivity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** C1 customer home, C2 local search overlay. */
public class CustomerHomeTest extends CustomerScreens {

    @Test
    public void homeShowsLabelCountsAndTiles() {
        freshAgent();
        String zhang = addCustomer("张三", "13911110001", birthdayInDays(2));
        addCustomer("李四", "13911110002", 0);
        addLabelGroup("老客户", zhang);
        focus(zhang);
        CustomerActivity home = openHome(2);
        // The count is read as soon as openHome returns, which has already waited for the customer
        // count of 2.
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_AttentionNum)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_birthdayNum)).getText().toString());
        RecyclerView labels = (RecyclerView) home.findViewById(R.id.rv_customer);
        // One adapter item: the single label group made above.
        assertEquals(1, labels.getAdapter().getItemCount());
        assertTrue(visibleTexts(home).contains("老客户"));

        labels.getChildAt(0).performClick();
        ContactsIndexActivity members = next(home, ContactsIndexActivity.class);
        waitFor(() -> visibleTexts(members).contains("张三"));
        // The label holds only the first customer, so the other one must be missing from its
        // member list.
        assertFalse(visibleTexts(members).contains("李四"));
        assertTrue(visibleTexts(members).contains("老客户"));

        home.findViewById(R.id.ll_KeyAttention).performClick();
        ContactsIndexActivity focused = next(home, ContactsIndexActivity.class);
        waitFor(() -> visibleTexts(focused).contains("张三"));
        assertTrue(visibleTexts(focused).contains("重点关注"));
        home.findViewById(R.id.rl_totalCustomer).performClick();
        ContactsIndexActivity all = next(home, ContactsIndexActivity.class);
        waitFor(() -> visibleTexts(all).contains("李四") && visibleTexts(all).contains("张三"));
        home.findViewById(R.id.ll_birthday).performClick();
        next(home, BirthdayActivity.class);
    }

    @Test
    public void searchOverlayFiltersByNamePhoneAndPinyin() {
        freshAgent();
        addCustomer("张三", "13911110001", 0);
        addCustomer("李四", "13911110002", 0);
        CustomerActivity home = openHome(2);
        home.findViewById(R.id.searchcustomer).performClick();
        // Runs the main looper so the overlay is showing before its box is used.
        idle();
        EditText box = (EditText) home.findViewById(R.id.search_edit);
        box.setText("张");
        idle();
        assertTrue(visibleTexts(home).contains("张三"));
        assertFalse(visibleTexts(home).contains("李四"));
        // The tail 0002 matches only the second phone number, so the first customer drops out.
        box.setText("0002");
        idle();
        assertTrue(visibleTexts(home).contains("13911110002"));
        assertFalse(visibleTexts(home).contains("张三"));
        // A blank query must not bring back every customer.
        box.setText(" ");
        idle();
        assertFalse(visibleTexts(home).contains("李四"));
        box.setText("李");
        idle();
        // After typing 李, the first result row is that customer, whose detail then shows the 0002
        // number.
        RecyclerView results = (RecyclerView) home.findViewById(R.id.fl_search).findViewById(R.id.recy);
        results.getChildAt(0).performClick();
        CustomerDetailsActivity detail = next(home, CustomerDetailsActivity.class);
        waitFor(() -> visibleTexts(detail).contains("13911110002"));

        // The all-customers list knows each name's pinyin, so its search finds "zhang".
        home.findViewById(R.id.rl_totalCustomer).performClick();
        ContactsIndexActivity all = next(home, ContactsIndexActivity.class);
        waitFor(() -> visibleTexts(all).contains("李四"));
        all.findViewById(R.id.searchcustomer).performClick();
        idle();
        ((EditText) all.findViewById(R.id.search_edit)).setText("ZHANG");
        idle();
        RecyclerView found = (RecyclerView) all.findViewById(R.id.fl_search).findViewById(R.id.recy);
        // The uppercase ZHANG still finds exactly one match, the customer whose name it spells in
        // pinyin.
        assertEquals(1, found.getAdapter().getItemCount());
    }
}
