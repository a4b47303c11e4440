/*
 * Shows a month calendar in a bottom dialog, lets the user pick a day, and reports that day as
 * epoch milliseconds through DateSelectListener before dismissing. onCreate reads the arguments
 * packed by newInstance. initView builds the pager and adapter with CustomDayView cells, and on
 * the first window focus it jumps to the requested date. Each time a month is shown, loadWorkLogs
 * fetches that month's work logs, either the user's own or the given subordinates', and
 * markRecordDays turns days with records into the adapter's mark map.
 */
package com.galravel.insurance.module.customer.ui.widget.calendar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.bean.WorkLogData;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DatePickerDialog extends BaseBottomDialog implements View.OnClickListener {
    private MonthPager monthPager;
    private TextView dateText;
    private CalendarViewAdapter calendarAdapter;
    /**
     * Pager pages as last returned by the adapter, refreshed on every page change.
     */
    private ArrayList<com.ldf.calendar.view.Calendar> currentViews = new ArrayList<>();
    private CalendarDate selectedDate;
    private OnSelectDateListener calendarListener;
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    /**
     * Guards the one-time jump to dateTime in the focus listener, which can fire on every focus
     * change.
     */
    private boolean initialized = false;
    private long firstDayMillis;

    boolean isSubordinate;
    List<String> subordinateIds;

    DateSelectListener dateSelectListener;

    public void setDateSelectListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    private long dateTime;

    /**
     * subordinateIds is cast to ArrayList for the Bundle, so callers must pass an ArrayList or
     * null; any other List type throws ClassCastException here.
     */
    public static DatePickerDialog newInstance(long dateTime, boolean isSubordinate, List<String> subordinateIds) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle args = new Bundle();
        args.putBoolean("isSubordinate", isSubordinate);
        args.putLong("dateTime", dateTime);
        args.putStringArrayList("subordinateIdList", (ArrayList<String>) subordinateIds);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_datepicker;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        isSubordinate = getArguments().getBoolean("isSubordinate", false);
        subordinateIds = getArguments().getStringArrayList("subordinateIdList");
        dateTime = getArguments().getLong("dateTime");
    }

    @Override
    protected void initView(View view) {
        ImageView ivLast = (ImageView) view.findViewById(R.id.iv_toLastMonth);
        ImageView ivNext = (ImageView) view.findViewById(R.id.iv_toNextMonth);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_closeCalendar);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        monthPager = (MonthPager) view.findViewById(R.id.monthcalendar);
        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        initCalendar();
        // The header first shows the current month; the focus listener below replaces it with the
        // month of dateTime.
        showDate(new CalendarDate());
        monthPager.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Jump to the initial date once, when the window first gains focus
                if (hasFocus && !initialized) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(dateTime));
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based while CalendarDate months start at 1, so
                    // January (0) becomes 1.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    CalendarDate initDateCalendar = new CalendarDate(year, month, day);
                    calendarAdapter.notifyDataChanged(initDateCalendar);
                    showDate(initDateCalendar);
                    // Only this first load passes true, so only then does markRecordDays also call
                    // calendarAdapter.notifyDataChanged() after setting the marks.
                    loadWorkLogs(initDateCalendar, true);
                    initialized = true;
                }

            }
        });
    }

    private void initCalendar() {
        initCalendarListener();
        CustomDayView customDayView = new CustomDayView(context, R.layout.item_date_custom_day);
        calendarAdapter = new CalendarViewAdapter(context, calendarListener, CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Sunday, customDayView);
        setupMonthPager();

    }

    private void initCalendarListener() {
        calendarListener = new OnSelectDateListener() {

            @Override
            public void onSelectDate(CalendarDate date) {
                showDate(date);
                Calendar calendar = Calendar.getInstance();
                // Converts back to a zero-based month. Calendar.getInstance keeps the current time
                // of day, so the reported millis are the picked date at the moment of selection,
                // not midnight.
                calendar.set(date.getYear(), date.getMonth() - 1, date.getDay());
                if (dateSelectListener != null) {
                    dateSelectListener.onDateSelected(calendar.getTimeInMillis());
                }
                // The dialog closes on every date tap, whether or not a listener is set.
                DatePickerDialog.this.dismiss();
            }

            @Override
            public void onSelectOtherMonth(int direction) {
                monthPager.selectOtherMonth(direction);
            }
        };
    }

    private void showDate(CalendarDate date) {
        this.selectedDate = date;
        // The month is printed unpadded, so month 5 appears as 5, not 05.
        dateText.setText(date.getYear() + "年" + date.getMonth() + "月");
    }

    private void setupMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades the side pages: position 0 gives alpha 1, ±0.75 gives sqrt(0.25) = 0.5,
                // and ±1 gives 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentViews = calendarAdapter.getPagers();

                // The page position can exceed the number of pagers, so it is reduced modulo their
                // count; for example, position 1001 with 3 pagers picks index 2.
                if (currentViews.get(position % currentViews.size()) instanceof com.ldf.calendar.view.Calendar) {
                    CalendarDate seedDate = currentViews.get(position % currentViews.size()).getSeedDate();
                    selectedDate = seedDate;
                    showDate(seedDate);
                    // On a page change the marks are updated without calling calendarAdapter.notifyDataChanged().
                    loadWorkLogs(seedDate, false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Covers the whole month containing the given date. The day is reset to 1 for the start and to
     * getActualMaximum for the end, so February of a non-leap year ends on 28. The time of day is
     * whatever Calendar.getInstance held, and both bounds go through DateUtils.formatDate.
     */
    private void loadWorkLogs(CalendarDate initDateCalendar, boolean refreshCalendar) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(initDateCalendar.getYear(), initDateCalendar.getMonth() - 1, initDateCalendar.getDay());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        firstDayMillis = calendar.getTimeInMillis();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Own logs use the overload without ids, while subordinate mode also sends the
        // subordinateIds read in onCreate. On error nothing is updated and the previous marks
        // stay.
        if (!isSubordinate) {
            ModuleRegistry.getInstance().getCustomerModule().getWorkLogList("0",
                    DateUtils.formatDate(firstDayMillis),
                    DateUtils.formatDate(calendar.getTimeInMillis()), new HttpResponseListener<List<WorkLogData>>() {
                        @Override
                        public void onSuccess(List<WorkLogData> result) {
                            markRecordDays(result, refreshCalendar);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }
                    });
        } else {
            ModuleRegistry.getInstance().getCustomerModule().getWorkLogList("0",
                    DateUtils.formatDate(firstDayMillis),
                    DateUtils.formatDate(calendar.getTimeInMillis()), subordinateIds, new HttpResponseListener<List<WorkLogData>>() {
                        @Override
                        public void onSuccess(List<WorkLogData> result) {
                            markRecordDays(result, refreshCalendar);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }
                    });
        }


    }

    /**
     * Only entries whose isHasRecords is true contribute. Their visit dates become map keys with
     * value "1", so duplicates collapse, and an empty result or one with no records yields an
     * empty map. Keys are used as returned, while CustomDayView looks days up in zero-padded
     * year-MM-dd form.
     */
    private void markRecordDays(List<WorkLogData> result, boolean refreshCalendar) {
        List<String> remardDateList = new ArrayList<>();
        for (WorkLogData workLogData : result) {
            if (workLogData.isHasRecords()) {
                remardDateList.add(workLogData.getVisitDate());
            }
        }

        HashMap<String, String> map = new HashMap<>();
        for (String day : remardDateList) {
            String str = "" + day;
            map.put(str, "1");
        }
        // A new map is handed to the adapter each time a month loads; a redraw is forced only when
        // refreshCalendar is true.
        calendarAdapter.setMarkData(map);
        if (refreshCalendar) {
            calendarAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toLastMonth:
                // The arrows move the pager one page back or forward, which fires onPageSelected
                // and with it a new header and log load.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
                break;
            case R.id.iv_toNextMonth:
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
                break;
            case R.id.iv_closeCalendar:
                dismiss();
                break;
        }
    }

    public interface DateSelectListener {
        /**
         * Receives the picked date as the epoch milliseconds built in onSelectDate.
         */
        void onDateSelected(long dateTime);
    }
}
