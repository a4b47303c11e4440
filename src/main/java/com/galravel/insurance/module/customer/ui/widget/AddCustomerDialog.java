/*
 * Bottom dialog offering an add action and an import action, both drawn in a text colour passed in
 * as a string. newInstance stores the colour in the arguments bundle, onCreate reads it back and
 * initViews parses it. The dialog therefore has to be created through newInstance before it is
 * shown. Taps go to an optional CustomerActionListener, and any tap on the add, import or cancel
 * text closes the dialog.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;

public class AddCustomerDialog extends BaseBottomDialog implements View.OnClickListener {
    /**
     * Read from the arguments in onCreate and parsed with Color.parseColor in initViews, so it
     * must be in a form that method accepts, such as "#RRGGBB".
     */
    String textColor;

    public void setListener(CustomerActionListener listener) {
        this.listener = listener;
    }

    private CustomerActionListener listener;
    public interface CustomerActionListener{
        void onAddClick();
        void onImportClick();
    }
     @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         textColor = getArguments().getString("textColor");
     }
    public static AddCustomerDialog newInstance(String textColor) {
        AddCustomerDialog dialog = new AddCustomerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("textColor",textColor);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_addcustomer;
    }

    @Override
    protected void initViews(View view) {
        TextView tv_addcustomer = (TextView) view.findViewById(R.id.tv_addCustomer);
        TextView tv_importcontacts = (TextView) view.findViewById(R.id.tv_importContacts);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_addcustomer.setOnClickListener(this);
        tv_importcontacts.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_addcustomer.setTextColor(Color.parseColor(textColor));
        tv_importcontacts.setTextColor(Color.parseColor(textColor));
    }

    /**
     * Chooses the action by view id. Cancel matches no case, so it only dismisses. With no
     * listener set, the add and import taps also just close the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addCustomer:
                if (listener != null) {
                    listener.onAddClick();
                }
                break;
            case R.id.tv_importContacts:
                if (listener != null) {
                    listener.onImportClick();
                }
                break;
        }
        // Sits after the switch, so the dialog closes whether or not a listener was called.
        dismiss();
    }
}
