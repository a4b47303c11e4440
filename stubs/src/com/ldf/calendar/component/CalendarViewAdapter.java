// Stand-in for SuperCalendar's com.ldf.calendar.component.CalendarViewAdapter, carrying the shrunk member names the code calls.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Month pages for a MonthPager, kept in three reused page views (page p uses view p % 3). The
 * anchor page shows the anchor date's month; every other page shows the month that many pages
 * away. A selected day is remembered across pages.
 */
public class CalendarViewAdapter extends PagerAdapter {
    private final ArrayList<com.ldf.calendar.view.a_2> pagers = new ArrayList<>();
    private final com.ldf.calendar.a.c_2 onSelectDateListener;
    private com.ldf.calendar.b.a_2 anchorDate = new com.ldf.calendar.b.a_2();
    private int anchorPosition = MonthPager.a;
    private com.ldf.calendar.b.a_2 selectedDate = new com.ldf.calendar.b.a_2();
    private int currentPosition = MonthPager.a;

    public CalendarViewAdapter(Context context, com.ldf.calendar.a.c_2 onSelectDateListener, a_2.a_3 calendarType,
                               a_2.b_2 weekArrayType, com.ldf.calendar.a.a_2 dayRenderer) {
        this.onSelectDateListener = onSelectDateListener;
        com.ldf.calendar.a.c_2 pageListener = new com.ldf.calendar.a.c_2() {
            @Override
            public void a(com.ldf.calendar.b.a_2 date) {
                selectedDate = date;
                refreshPages();
                CalendarViewAdapter.this.onSelectDateListener.a(date);
            }

            @Override
            public void a(int offset) {
                CalendarViewAdapter.this.onSelectDateListener.a(offset);
            }
        };
        for (int i = 0; i < 3; i++) {
            pagers.add(new com.ldf.calendar.view.a_2(context, pageListener, dayRenderer));
        }
    }

    @Override
    public int getCount() {
        return MonthPager.a * 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        com.ldf.calendar.view.a_2 page = pagers.get(position % pagers.size());
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page.setTag(position);
        page.showMonth(seedFor(position), selectedDate);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View page = (View) object;
        // The view may already serve a newer page.
        if (Integer.valueOf(position).equals(page.getTag())) {
            container.removeView(page);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    private com.ldf.calendar.b.a_2 seedFor(int position) {
        if (position == anchorPosition) {
            return anchorDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(anchorDate.a(), anchorDate.b() - 1, 1);
        calendar.add(Calendar.MONTH, position - anchorPosition);
        return new com.ldf.calendar.b.a_2(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
    }

    private void refreshPages() {
        for (com.ldf.calendar.view.a_2 page : pagers) {
            if (page.getTag() instanceof Integer) {
                page.showMonth(seedFor((Integer) page.getTag()), selectedDate);
            }
        }
    }

    /** Shows and selects date on the current page. */
    public void a(com.ldf.calendar.b.a_2 date) {
        anchorDate = date;
        anchorPosition = currentPosition;
        selectedDate = date;
        refreshPages();
    }

    /** The three page views, indexed by page position modulo 3. */
    public ArrayList<com.ldf.calendar.view.a_2> a() {
        return pagers;
    }

    /** Replaces the marked days and redraws the pages. */
    public void a(HashMap<String, String> markData) {
        com.ldf.calendar.a_2.setMarkData(markData);
        refreshPages();
    }

    /** Redraws the pages. */
    public void e() {
        refreshPages();
    }
}
