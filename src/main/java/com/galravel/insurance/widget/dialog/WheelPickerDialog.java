/*
 * Passes an optional title and a copy of the item list through the arguments Bundle. initViews
 * rebuilds both and sets up a NumberPicker whose index runs 0..size-1 straight onto the list.
 * onClick turns the wheel's current index back into an item, so items and wheel from initViews
 * must exist before any click. An empty list still shows the wheel, but confirm reports nothing.
 */
package com.galravel.insurance.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a wheel over a list of strings. Confirm hands the value under the wheel to the
 * listener; cancel only closes.
 */
public class WheelPickerDialog extends BaseBottomDialog implements View.OnClickListener {

    private static final String KEY_TITLE = "title";
    private static final String KEY_ITEMS = "items";

    private OnWheelPickListener listener;
    private NumberPicker wheel;
    private List<String> items;

    public interface OnWheelPickListener {
        void onPicked(String value);
    }

    public static WheelPickerDialog newInstance(List<String> items) {
        return newInstance(null, items);
    }

    public static WheelPickerDialog newInstance(String title, List<String> items) {
        WheelPickerDialog dialog = new WheelPickerDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        // The copy keeps later changes to the caller's list out of the dialog; a null list becomes
        // an empty one.
        args.putStringArrayList(KEY_ITEMS, items == null ? new ArrayList<String>() : new ArrayList<>(items));
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnWheelPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wheel_picker;
    }

    @Override
    protected void initViews(View view) {
        // With no arguments, an empty Bundle gives no title and an empty list.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String title = args.getString(KEY_TITLE);
        items = args.getStringArrayList(KEY_ITEMS);
        if (items == null) {
            items = new ArrayList<>();
        }

        TextView titleView = (TextView) view.findViewById(R.id.tv_wheelTitle);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        view.findViewById(R.id.tv_wheelConfirm).setOnClickListener(this);
        view.findViewById(R.id.tv_wheelCancel).setOnClickListener(this);

        wheel = (NumberPicker) view.findViewById(R.id.np_wheel);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Clears any earlier array before the range changes, so an old array is never paired with
        // a range it doesn't fit.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // With 3 items the range is 0..2; an empty list still gets 0..0, one blank slot, because
        // max may not go below min.
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            wheel.setDisplayedValues(items.toArray(new String[items.size()]));
        }
        // Scrolling stops at the first and last item instead of wrapping.
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(0);
    }

    @Override
    public void onClick(View v) {
        // The empty check stops items.get(0) on an empty list, where the wheel still reports index
        // 0.
        if (v.getId() == R.id.tv_wheelConfirm && listener != null && !items.isEmpty()) {
            listener.onPicked(items.get(wheel.getValue()));
        }
        dismiss();
    }
}
