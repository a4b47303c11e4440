package com.galravel.insurance.widget.dialog;

import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;

/**
 * Asks the user to finish real-name authentication. The commit button tells the listener, which
 * opens the authentication page; both buttons close the dialog.
 */
public class RealNameAuthenticationDialog extends BaseBottomDialog implements View.OnClickListener {

    private OnRealNameCommitListener listener;

    public interface OnRealNameCommitListener {
        void onCommit(View v);
    }

    public void setListener(OnRealNameCommitListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_real_name_authentication;
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.tv_realNameCommit).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_realNameCommit && listener != null) {
            listener.onCommit(v);
        }
        dismiss();
    }
}
