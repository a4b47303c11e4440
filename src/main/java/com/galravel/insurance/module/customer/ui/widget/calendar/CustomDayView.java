/*
 * Renders one day cell of the ldf calendar: refreshContent reads the date and state from the
 * inherited day field, then sets the day label, picks the text color and selected background by
 * state, and finally toggles the record marker from Utils.loadMarkData(). The today snapshot taken
 * at construction is compared in each of the three steps. copy() produces independent instances
 * that share the same layout.
 */
package com.galravel.insurance.module.customer.ui.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.minofen.appbasemodule.utils.Logger2;

public class CustomDayView extends DayView {
    /**
     * Taken once when the view is built, so a long-lived instance keeps the date of its
     * construction. updateDateText compares it with equals, and the other two steps compare
     * toString forms.
     */
    private final CalendarDate today;
    private final TextView dateText;
    private final ImageView markIcon;
    private final View selectedBackground;
    private final View todayBackground;
    private String formattedMonth;
    private String formattedDay;

    public CustomDayView(final Context context, final int layoutResource) {
        super(context, layoutResource);
        today = new CalendarDate();
        dateText = (TextView) findViewById(R.id.tv_date);
        markIcon = (ImageView) findViewById(R.id.iv_maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public void refreshContent() {
        updateDateText(day.getDate());
        updateDayStyle(day.getState());
        updateMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    /**
     * Builds the lookup key in year-MM-dd form with zero padding: month 3 and day 7 become "03"
     * and "07", while 11 and 12 pass through unchanged.
     */
    private void updateMarker(CalendarDate calendar, State dateStyle) {
        String month = calendar.getMonth() + "";
        if (month.length() == 1) {
            formattedMonth = "0" + month;
        } else {
            formattedMonth = month;
        }
        String day = calendar.getDay() + "";
        if (day.length() == 1) {
            formattedDay = "0" + day;
        } else {
            formattedDay = day;
        }
        String currentDate = calendar.getYear() + "-" + formattedMonth + "-" + formattedDay;
        Logger2.log("CalendarDate=" + currentDate);
        Logger2.log("loadMarkData=" + Utils.loadMarkData().toString());
        // Show the marker on days with records, except on the selected day and today
        if (Utils.loadMarkData().containsKey(currentDate)) {
            // Today is matched by comparing toString forms here, not with equals.
            if ((dateStyle == State.SELECT || calendar.toString().equals(today.toString()))) {
                markIcon.setVisibility(View.GONE);
            } else {
                markIcon.setVisibility(View.VISIBLE);
            }
        } else {
            markIcon.setVisibility(View.GONE);
        }
    }

    private void updateDayStyle(final State dateStyle) {
        // The selected day gets white text over the visible selected background. Days from the
        // previous or next month get light grey text. Every other day hides the background and
        // uses the theme text_color if it is today, otherwise near-black.
        if (dateStyle == State.SELECT) {
            selectedBackground.setVisibility(VISIBLE);
            dateText.setTextColor(Color.WHITE);
        } else if (dateStyle == State.NEXT_MONTH || dateStyle == State.PAST_MONTH) {
            selectedBackground.setVisibility(GONE);
            dateText.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            if (day.getDate().toString().equals(today.toString())) {
                dateText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            } else {
                dateText.setTextColor(Color.parseColor("#111111"));
            }
            selectedBackground.setVisibility(GONE);
        }
    }

    private void updateDateText(CalendarDate dateData) {
        // A null date leaves the previous label and today background unchanged. Today shows a
        // single-character label over its own background instead of the day number.
        if (dateData != null) {
            if (dateData.equals(today)) {
                dateText.setText("今");
                todayBackground.setVisibility(View.VISIBLE);
            } else {
                dateText.setText(dateData.day + "");
                todayBackground.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        // Builds a fresh instance from the same context and layout, so each copy finds its own
        // child views and takes its own today snapshot.
        return new CustomDayView(context, layoutResource);
    }
}
