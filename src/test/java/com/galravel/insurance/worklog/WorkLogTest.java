/*
 * Robolectric tests that drive the work log screen against visits saved through the WorkLogBase
 * helpers. The first test saves one visit as SUB_PHONE and two as PHONE. It then checks the own
 * page, the subordinate page and the masked phone, and checks that scrolling the own list to its
 * end brings in a visit from the week after next. The second test saves a visit on the 20th of
 * next month and opens the calendar dialog one month ahead. It checks the day markers, taps the
 * day, and expects the dialog to close and the own list to show that visit. The private helpers
 * read section data from the adapter and find day cells on the MonthPager's current page.
 */
package com.galravel.insurance.worklog;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.WorkLogSection;
import com.galravel.insurance.module.customer.ui.activity.WorkLogActivity;
import com.galravel.insurance.module.customer.ui.adapter.WorkLogAdapter;
import com.galravel.insurance.module.customer.ui.fragment.WorkLogFragment;
import com.galravel.insurance.module.customer.ui.widget.calendar.DatePickerDialog;
import com.ldf.calendar.view.MonthPager;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1 work log list (own, subordinates, week paging) and D2 calendar jump. */
public class WorkLogTest extends WorkLogBase {

    @Test
    public void listShowsOwnAndSubordinateLogsAndLoadsTheNextWeek() {
        String tag = unique();
        Activity splash = startAs(SUB_PHONE);
        // Saved before login(PHONE), so the subordinate page, not the own page, is expected to
        // list this visit.
        saveVisit("下属客户" + tag, "13911112222", "1", dayAt(0, 9), null);
        login(PHONE);
        saveVisit("本人客户" + tag, "13933334444", "2", dayAt(0, 10), "人民路1号");
        // A day of the week after next: outside the first two-week window, inside the next week.
        Calendar now = Calendar.getInstance();
        // Days since this week's Monday, with Sunday counted as 6. This Monday plus 16 days is the
        // Wednesday of the week after next, whatever today is: on a Wednesday the offset is 16 - 2
        // = 14, and on a Sunday it is 16 - 6 = 10.
        int sinceMonday = now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 6 : now.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        final String later = "后周客户" + tag;
        saveVisit(later, "13933335555", "1", dayAt(16 - sinceMonday, 10), null);

        WorkLogActivity a = openWorkLog(splash);
        final WorkLogFragment own = page(a, false);
        settle(() -> texts(own.getView()).contains("本人客户" + tag));
        assertTrue(texts(own.getView()).contains("人民路1号"));
        // The seeded user has a subordinate: two tabs instead of the plain title.
        assertEquals(View.VISIBLE, a.findViewById(R.id.radioGroup).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_workLog).getVisibility());
        final WorkLogFragment sub = page(a, true);
        // The null checks matter because the subordinate fragment or its view may not exist yet
        // when the condition is first tested.
        settle(() -> sub != null && sub.getView() != null && texts(sub.getView()).contains("下属客户" + tag));
        // The subordinate's phone 13911112222 is expected with its middle four digits hidden.
        assertTrue(texts(sub.getView()).contains("139****2222"));
        assertFalse(texts(sub.getView()).contains("本人客户" + tag));

        // Scrolling to the end of the own list loads the following week.
        final RecyclerView rv = (RecyclerView) own.getView().findViewById(R.id.rv_workLog);
        assertFalse(names(rv).contains(later));
        // Each try scrolls to the last adapter item and advances the main looper by 50 ms, so a
        // load started by reaching the end can finish. The loop repeats because the item count
        // grows with each loaded week.
        waitFor(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return names(rv).contains(later);
        });
    }

    @Test
    public void calendarMarksDaysWithLogsAndJumpsToThePickedDay() {
        String tag = unique();
        Activity splash = startAs(PHONE);
        // Day 20 of next month (never today, never a day shown twice on a month page).
        Calendar day = Calendar.getInstance();
        // Going to day 1, then one month on, then day 20 always gives the 20th of the following
        // month, for example 20 February when run on 31 January.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 20);
        day.set(Calendar.HOUR_OF_DAY, 10);
        saveVisit("日历客户" + tag, "13944445555", "2", day.getTimeInMillis(), "东风路2号");

        WorkLogActivity a = openWorkLog(splash);
        final WorkLogFragment own = page(a, false);
        // Opening the calendar is held back until the own list has more than one adapter item,
        // that is, until it has loaded.
        waitFor(() -> ((RecyclerView) own.getView().findViewById(R.id.rv_workLog)).getAdapter().getItemCount() > 1);
        a.findViewById(R.id.iv_calendar).performClick();
        // Runs the pending fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        final View root = dialog.getView();
        root.findViewById(R.id.iv_toNextMonth).performClick();
        // Calendar.MONTH is zero-based, hence the +1. A visit in March 2019 expects the title
        // 2019年3月.
        final String month = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
        waitFor(() -> month.equals(((TextView) root.findViewById(R.id.tv_date)).getText().toString()));

        final MonthPager pager = (MonthPager) root.findViewById(R.id.monthcalendar);
        waitFor(() -> marker(pager, "20") == View.VISIBLE);
        assertEquals(View.GONE, marker(pager, "21"));

        tapDay(pager, "20");
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a day is expected to dismiss the dialog fragment.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DatePickerDialog"));
        settle(() -> texts(own.getView()).contains("日历客户" + tag));
        assertTrue(texts(own.getView()).contains("东风路2号"));
    }

    /**
     * Customer names of the non-header sections, in adapter order.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (WorkLogSection s : ((WorkLogAdapter) rv.getAdapter()).getData()) {
            if (!s.isHeader) {
                out.add(s.t.getCustomerName());
            }
        }
        return out;
    }

    /**
     * Each pager child is matched by a tag holding its page position as an Integer. If no child
     * matches, an AssertionError is thrown, which fails the test.
     */
    private static View currentPage(MonthPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(pager.getCurrentItem()).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no month page");
    }

    /**
     * Climbs from the view showing the day number to the cell that is a direct child of the
     * library's Calendar view, so the marker lookup and the click act on the whole cell.
     */
    private static View dayCell(MonthPager pager, String day) {
        View v = findText(currentPage(pager), day);
        while (!(v.getParent() instanceof com.ldf.calendar.view.Calendar)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static int marker(MonthPager pager, String day) {
        return dayCell(pager, day).findViewById(R.id.iv_maker).getVisibility();
    }

    /**
     * Clicks the cell rather than its text view, since the cell is what the climb in dayCell
     * returns.
     */
    private static void tapDay(MonthPager pager, String day) {
        dayCell(pager, day).performClick();
    }
}
