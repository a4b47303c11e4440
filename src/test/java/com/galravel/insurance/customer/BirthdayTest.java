/*
 * Checks the birthday reminder list. Of two customers whose birthdays fall 2 and 45 days ahead,
 * only the nearer one is listed, with its days-to-go text. Its phone number, days-to-go label and
 * name each react differently when tapped.
 */
package com.galravel.insurance.customer;

import android.content.Intent;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.ui.activity.BirthdayActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C9 birthday reminders. */
public class BirthdayTest extends CustomerScreens {

    @Test
    public void birthdaysWithinAMonthAreListedByDaysToGo() {
        freshAgent();
        // birthdayInDays moves today forward by the offset and then sets the year to 1990, so only
        // the coming anniversary matters: 2 days is inside a month and 45 is not.
        addCustomer("张三", "13977770001", birthdayInDays(2));
        addCustomer("李四", "13977770002", birthdayInDays(45));
        CustomerActivity home = openHome(2);
        home.findViewById(R.id.ll_birthday).performClick();
        BirthdayActivity birthdays = next(home, BirthdayActivity.class);
        waitFor(() -> visibleTexts(birthdays).contains("张三"));
        // This check runs only after the nearer customer appears, so the 45-day one's absence is
        // not just a list that has not loaded yet.
        assertFalse(visibleTexts(birthdays).contains("李四"));
        assertTrue(visibleTexts(birthdays).contains("距离生日还有2天"));
        text(birthdays, "13977770001").performClick();
        Intent dial = shadowOf(birthdays).getNextStartedActivity();
        assertEquals("tel:13977770001", dial.getDataString());
        ((View) text(birthdays, "距离生日还有2天").getParent()).performClick();
        // The dial intent was already taken off the queue, so null here means the days-to-go row
        // started nothing.
        assertNull(shadowOf(birthdays).getNextStartedActivity());
        ((View) text(birthdays, "张三").getParent()).performClick();
        CustomerDetailsActivity detail = next(birthdays, CustomerDetailsActivity.class);
        waitFor(() -> visibleTexts(detail).contains("13977770001"));
    }
}
