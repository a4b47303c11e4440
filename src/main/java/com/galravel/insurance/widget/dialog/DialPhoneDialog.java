/*
 * Keeps one phone number in the arguments Bundle: newInstance stores it, initViews reads it into
 * the field and shows it on the number view, and onClick passes it to IntentUtils.dialPhone with
 * the context BaseBottomDialog saved. Either view closes the sheet.
 */
package com.galravel.insurance.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.util.IntentUtils;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;

/**
 * Bottom sheet showing a phone number. Tapping the number opens the dialer with it filled in.
 */
public class DialPhoneDialog extends BaseBottomDialog implements View.OnClickListener {

    private static final String KEY_PHONE = "phone";

    private String phone;

    public static DialPhoneDialog newInstance(String phone) {
        DialPhoneDialog dialog = new DialPhoneDialog();
        Bundle args = new Bundle();
        args.putString(KEY_PHONE, phone);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dial_phone;
    }

    @Override
    protected void initViews(View view) {
        // The arguments Bundle is restored when the framework recreates the fragment, so the
        // number survives that.
        phone = getArguments() == null ? null : getArguments().getString(KEY_PHONE);
        TextView phoneView = (TextView) view.findViewById(R.id.tv_dialNumber);
        phoneView.setText("呼叫 " + phone);
        phoneView.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialNumber) {
            IntentUtils.dialPhone(context, phone);
        }
        // Runs for the cancel view and after dialing alike.
        dismiss();
    }
}
