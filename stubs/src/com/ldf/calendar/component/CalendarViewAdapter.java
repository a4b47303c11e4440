// Stand-in for SuperCalendar's com.ldf.calendar.component.CalendarViewAdapter.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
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
    private final ArrayList<com.ldf.calendar.view.Calendar> pagers = new ArrayList<>();
    private final OnSelectDateListener onSelectDateListener;
    private CalendarDate anchorDate = new CalendarDate();
    private int anchorPosition = MonthPager.CURRENT_DAY_INDEX;
    private CalendarDate selectedDate = new CalendarDate();
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    /**
     * This stub ignores calendarType and weekArrayType and always builds month pages with rows
     * starting on Sunday, while the library also offers week pages and Monday-first rows.
     */
    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        this.onSelectDateListener = onSelectDateListener;
        OnSelectDateListener pageListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                selectedDate = date;
                refreshPages();
                CalendarViewAdapter.this.onSelectDateListener.onSelectDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                CalendarViewAdapter.this.onSelectDateListener.onSelectOtherMonth(offset);
            }
        };
        for (int i = 0; i < 3; i++) {
            pagers.add(new com.ldf.calendar.view.Calendar(context, pageListener, dayRenderer));
        }
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        com.ldf.calendar.view.Calendar page = pagers.get(position % pagers.size());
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

    private CalendarDate seedFor(int position) {
        if (position == anchorPosition) {
            return anchorDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(anchorDate.getYear(), anchorDate.getMonth() - 1, 1);
        calendar.add(Calendar.MONTH, position - anchorPosition);
        return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
    }

    private void refreshPages() {
        for (com.ldf.calendar.view.Calendar page : pagers) {
            if (page.getTag() instanceof Integer) {
                page.showMonth(seedFor((Integer) page.getTag()), selectedDate);
            }
        }
    }

    /** Shows and selects date on the current page. */
    public void notifyDataChanged(CalendarDate date) {
        anchorDate = date;
        anchorPosition = currentPosition;
        selectedDate = date;
        refreshPages();
    }

    /** The three page views, indexed by page position modulo 3. */
    public ArrayList<com.ldf.calendar.view.Calendar> getPagers() {
        return pagers;
    }

    /** Replaces the marked days and redraws the pages. */
    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        refreshPages();
    }

    /** Redraws the pages. */
    public void notifyDataChanged() {
        refreshPages();
    }
}
