/*
 * Limits set with setMinDate and setMaxDate are held in fields and applied only when
 * onCreateDialog builds the DatePickerDialog, so they must be set before show. The fragment itself
 * is the dialog's OnDateSetListener, and onDateSet forwards the picked date to the listener after
 * converting the 0-based month. show and showDialog both add it under the class's simple name as
 * tag.
 */
package com.galravel.insurance.widget.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * System date picker in a DialogFragment. It opens on today, limited by the optional minimum and
 * maximum dates, and reports the picked date with a 1-based month.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Sentinel meaning no bound; any other value goes to DatePicker as milliseconds since the
     * epoch, so -1 itself can't be used as a real limit.
     */
    private static final long NO_LIMIT = -1L;

    private OnDateSelectedListener listener;
    private long minDate = NO_LIMIT;
    private long maxDate = NO_LIMIT;

    public interface OnDateSelectedListener {
        /**
         * month runs from 1 to 12.
         */
        void onDateSelected(int year, int month, int day);
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Milliseconds since the epoch; takes effect only if set before the dialog is created.
     */
    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public DatePickerFragment show(FragmentManager manager) {
        show(manager, DatePickerFragment.class.getSimpleName());
        // Returns this so a caller can keep a reference in the same expression.
        return this;
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate != NO_LIMIT) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != NO_LIMIT) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (listener != null) {
            // DatePicker months are 0-based: picking March arrives as 2 and is passed on as 3.
            listener.onDateSelected(year, month + 1, dayOfMonth);
        }
    }
}
