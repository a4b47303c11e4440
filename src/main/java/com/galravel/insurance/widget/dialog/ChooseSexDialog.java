/*
 * Wires the male, female and cancel views to one onClick that maps the tapped id to a code for the
 * listener and then dismisses.
 */
package com.galravel.insurance.widget.dialog;

import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;

/**
 * Bottom sheet with male and female choices. The listener gets MALE_CODE or FEMALE_CODE.
 */
public class ChooseSexDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Male is 1 and female 0; these are the only values passed to onSexSelected.
     */
    public static final int MALE_CODE = 1;
    public static final int FEMALE_CODE = 0;

    private OnSexSelectedListener listener;

    public interface OnSexSelectedListener {
        void onSexSelected(int sex);
    }

    public void setListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_sex;
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.tv_sexMale).setOnClickListener(this);
        view.findViewById(R.id.tv_sexFemale).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener, or for cancel, no code is sent; the sheet closes in every case.
        if (listener != null) {
            if (id == R.id.tv_sexMale) {
                listener.onSexSelected(MALE_CODE);
            } else if (id == R.id.tv_sexFemale) {
                listener.onSexSelected(FEMALE_CODE);
            }
        }
        dismiss();
    }
}
