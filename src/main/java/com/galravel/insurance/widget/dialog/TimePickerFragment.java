/*
 * Wraps the platform TimePickerDialog in a support DialogFragment, preset to the device clock in
 * 24-hour mode. onCreateDialog passes this fragment as the OnTimeSetListener, so onTimeSet is the
 * only path to the listener, which must be set before the user confirms.
 */
package com.galravel.insurance.widget.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * System 24-hour time picker in a DialogFragment, opening on the current time. The picked hour
 * and minute are reported as two-digit strings, e.g. "09" and "05".
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private OnTimeSelectedListener listener;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String hour, String minute);
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Tags the fragment with the class's simple name, "TimePickerFragment".
     */
    public void show(FragmentManager manager) {
        show(manager, TimePickerFragment.class.getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (listener != null) {
            // Locale.US keeps ASCII digits under any device locale; %02d pads one digit with a
            // zero, and 23 stays "23".
            listener.onTimeSelected(String.format(Locale.US, "%02d", hourOfDay),
                    String.format(Locale.US, "%02d", minute));
        }
    }
}
