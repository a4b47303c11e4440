package com.galravel.insurance.module.customer.ui.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.ldf.calendar.b.a_2;
import com.ldf.calendar.component.c_2;
import com.ldf.calendar.view.b_2;
import com.minofen.appbasemodule.utils.Logger2;

/**
 * Day cell. Today shows "今", days outside the month are greyed, the selected day gets a filled
 * background, and days found in the mark data get a marker icon.
 */
public class CustomDayView extends b_2 {
    private final a_2 today;
    private final TextView dateText;
    private final ImageView markIcon;
    private final View selectedBackground;
    private final View todayBackground;
    private String formattedMonth;
    private String formattedDay;

    public CustomDayView(final Context context, final int layoutResource) {
        super(context, layoutResource);
        today = new a_2();
        dateText = (TextView) findViewById(R.id.tv_date);
        markIcon = (ImageView) findViewById(R.id.iv_maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public void a() {
        // Text, style and marker are all updated before the superclass call.
        updateDateText(a.b());
        updateDayStyle(a.a());
        updateMarker(a.b(), a.a());
        super.a();
    }

    private void updateMarker(a_2 calendar, c_2 dateStyle) {
        // Month and day are zero-padded to two digits, so a key looks like year-MM-dd; month 3
        // becomes "03". The year is not padded.
        String month = calendar.b() + "";
        if (month.length() == 1) {
            formattedMonth = "0" + month;
        } else {
            formattedMonth = month;
        }
        String day = calendar.c() + "";
        if (day.length() == 1) {
            formattedDay = "0" + day;
        } else {
            formattedDay = day;
        }
        String currentDate = calendar.a() + "-" + formattedMonth + "-" + formattedDay;
        Logger2.log("CalendarDate=" + currentDate);
        Logger2.log("loadMarkData=" + com.ldf.calendar.a_2.d().toString());
        // Show the marker on days with records, except on the selected day and today
        if (com.ldf.calendar.a_2.d().containsKey(currentDate)) {
            // Today is recognised by comparing the toString() forms of the two dates.
            if ((dateStyle == c_2.SELECT || calendar.toString().equals(today.toString()))) {
                markIcon.setVisibility(View.GONE);
            } else {
                markIcon.setVisibility(View.VISIBLE);
            }
        } else {
            markIcon.setVisibility(View.GONE);
        }
    }

    private void updateDayStyle(final c_2 dateStyle) {
        if (dateStyle == c_2.SELECT) {
            selectedBackground.setVisibility(VISIBLE);
            dateText.setTextColor(Color.WHITE);
        } else if (dateStyle == c_2.NEXT_MONTH || dateStyle == c_2.PAST_MONTH) {
            selectedBackground.setVisibility(GONE);
            dateText.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            // Inside the current month, today uses text_color and every other day uses near-black.
            if (a.b().toString().equals(today.toString())) {
                dateText.setTextColor(ContextCompat.getColor(b, R.color.text_color));
            } else {
                dateText.setTextColor(Color.parseColor("#111111"));
            }
            selectedBackground.setVisibility(GONE);
        }
    }

    private void updateDateText(a_2 dateData) {
        // A null date leaves the text and today background unchanged.
        if (dateData != null) {
            if (dateData.a(today)) {
                dateText.setText("今");
                todayBackground.setVisibility(View.VISIBLE);
            } else {
                dateText.setText(dateData.c + "");
                todayBackground.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public com.ldf.calendar.a.a_2 b() {
        return new CustomDayView(b, c);
    }
}
