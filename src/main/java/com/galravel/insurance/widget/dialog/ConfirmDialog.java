/*
 * newInstance stores the message in the fragment arguments, and initViews reads it back into the
 * message view once the layout exists. One onClick serves the confirm and cancel views and always
 * ends in dismiss.
 */
package com.galravel.insurance.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;

/**
 * Bottom sheet that shows a message with confirm and cancel. Only confirm tells the listener; both
 * close the sheet.
 */
public class ConfirmDialog extends BaseBottomDialog implements View.OnClickListener {

    private static final String KEY_MESSAGE = "message";

    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * The message travels in the arguments rather than a field, so it is still there when the
     * fragment is recreated.
     */
    public static ConfirmDialog newInstance(String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initViews(View view) {
        TextView messageView = (TextView) view.findViewById(R.id.tv_confirmMessage);
        // With no arguments the message is set to null, which leaves the view empty.
        messageView.setText(getArguments() == null ? null : getArguments().getString(KEY_MESSAGE));
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A cancel tap, or a confirm with no listener set, goes straight to dismiss.
        if (v.getId() == R.id.tv_confirm && listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }
}
