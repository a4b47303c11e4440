/*
 * A dialog owned by an activity that shows a title and two text inputs with confirm and cancel
 * buttons, and hands clicks on both buttons to the one listener given at construction. onCreate
 * inflates the layout and looks up the views. Before it runs, the view fields are null, so most
 * getters and setters return null or do nothing. When an owner activity is present, the window
 * width is set to 80% of that activity's display width.
 */
package com.za.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.za.log.LogUtil;
import com.za.log.StringUtil;
import com.za.res.ResourceIds;

/**
 * Custom dialog
 *
 */
public class VisualManagerDialog extends Dialog {
    // ----------------------------------------------------------------------
    // 11 VARIABLE DECLARATION
    // ----------------------------------------------------------------------
    private Button confirmButton, cancelButton;
    private TextView titleView;
    private EditText inputView, subInputView;
    private View.OnClickListener clickListener;
    private Activity ownerActivity;

    // ----------------------------------------------------------------------
    // 10 CONSTRUCTORS
    // ----------------------------------------------------------------------
    public VisualManagerDialog(Activity context, View.OnClickListener listener) {
        super(context);
        LogUtil.info("VisualManagerDialog", "VisualManagerDialog");

        // The activity is kept so onCreate can read its display size. One listener serves both
        // buttons, so it gets the clicked View and must tell the buttons apart by that view.
        this.ownerActivity = context;
        this.clickListener = listener;
    }

    // ----------------------------------------------------------------------
    // 20 DIALOG CYCLE FUNCTION
    // ----------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.visualManagerLayout);
        titleView = (TextView) findViewById(ResourceIds.ViewIds.titleId);
        inputView = (EditText) findViewById(ResourceIds.ViewIds.inputId);
        subInputView = (EditText) findViewById(ResourceIds.ViewIds.subInputId);
        confirmButton = (Button) findViewById(ResourceIds.ViewIds.confirmButtonId);
        cancelButton = (Button) findViewById(ResourceIds.ViewIds.cancelButtonId);
        // With no owner activity, onCreate stops here. The views are found, but the width is left
        // as it is and neither button gets the listener.
        if (ownerActivity == null) {
            LogUtil.info("VisualManagerDialog", "onCreate context == null:" + (ownerActivity == null));
            return;
        }
        Window window = getWindow();
        Display display = ownerActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is truncated to an int. For example, a display 1080 px wide gives 864.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    // ----------------------------------------------------------------------
    // 30 CUSTOM API
    // ----------------------------------------------------------------------
    public String getInputText() {
        // Before onCreate has run, inputView is null and null is returned. After that, the text is
        // returned trimmed, so "  abc " gives "abc".
        if (inputView == null) {
            return null;
        }
        return inputView.getText().toString().trim();
    }

    public void setInputText(String content) {
        if (inputView == null) {
            return;
        }
        // Content that is empty or only whitespace leaves the previous text in place. Other
        // content is set untrimmed.
        if (!StringUtil.isEmpty(content.trim())) {
            inputView.setText(content);
        }
    }

    public String getSubInputText() {
        // Unlike getInputText, a null field is looked up again with findViewById instead of
        // returning null.
        if (subInputView == null) {
            subInputView = (EditText) findViewById(ResourceIds.ViewIds.subInputId);
        }
        return subInputView.getText().toString().trim();
    }

    public void setSubInputText(String content) {
        if (subInputView == null) {
            return;
        }
        if (!StringUtil.isEmpty(content.trim())) {
            subInputView.setText(content);
        }
    }

    public void setTitleText(String content) {
        if (titleView == null) {
            return;
        }
        // Exceptions from setText are caught and printed, so the caller is not interrupted.
        try {
            titleView.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
