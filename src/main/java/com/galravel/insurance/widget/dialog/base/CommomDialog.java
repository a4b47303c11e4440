/*
 * Two-button confirm dialog whose texts, colors and click listeners are set through chained calls
 * before it is shown, then applied to the views in onCreate. The message text is set only by the
 * two-argument constructor. A tap on either button calls that button's listener, if one is set,
 * passing this dialog, and then dismisses. Touches outside the dialog do not close it.
 */
package com.galravel.insurance.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;

public class CommomDialog extends Dialog implements View.OnClickListener {
    private String content;

    private TextView contentView;

    private TextView titleView;
    private String titleText;

    private SubmitListener submitListener;
    private String submitText;
    @ColorInt
    int submitColor;
    private TextView submitView;

    private CancelListener cancelListener;
    private String cancelText;
    @ColorInt
    int cancelColor;

    private TextView cancelView;
    private Context context;

    /**
     * This form uses the default dialog theme, starts both button colors at text_color and leaves
     * content null.
     */
    public CommomDialog(Context context) {
        super(context);
        submitColor = ContextCompat.getColor(context, R.color.text_color);
        cancelColor = ContextCompat.getColor(context, R.color.text_color);
        this.context = context;
    }


    /**
     * This form applies the dialog_normal style but leaves submitColor and cancelColor at 0 unless
     * a configure method sets them.
     */
    public CommomDialog(Context context, String content) {
        super(context, R.style.dialog_normal);
        this.context = context;
        this.content = content;
    }


    /**
     * Chains to setSubmitText with the default label "确定", which in turn chains to configureSubmit
     * with the font_common color.
     */
    public CommomDialog setSubmitListener(SubmitListener listener) {
        return setSubmitText("确定", listener);
    }


    public CommomDialog setSubmitText(String text, SubmitListener listener) {
        return configureSubmit(text, ContextCompat.getColor(context, R.color.font_common), listener);
    }



    /**
     * Only stores the values; initViews copies them to the views during onCreate, so calls made
     * after the dialog is created do not update the button.
     */
    public CommomDialog configureSubmit(String text, int color, SubmitListener listener) {
        this.submitText = text;
        this.submitListener = listener;
        this.submitColor = color;
        return this;
    }

    /**
     * Same chain as the submit side, with the default label "取消" and the font_common color.
     */
    public CommomDialog setCancelListener(CancelListener listener) {
        return setCancelText("取消", listener);
    }


    public CommomDialog setCancelText(String text, CancelListener listener) {
        return configureCancel(text, ContextCompat.getColor(context, R.color.font_common), listener);
    }


    public CommomDialog configureCancel(String text, int color, CancelListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        this.cancelColor = color;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Only touches outside are blocked; the back key can still cancel, because cancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.title);

        submitView = (TextView) findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);


        contentView.setText(content);

        // An empty or null text leaves the button's layout-defined text and visibility, but the
        // color is applied either way.
        if (!TextUtils.isEmpty(submitText)) {
            submitView.setText(submitText);
            submitView.setVisibility(View.VISIBLE);
        }
        submitView.setTextColor(submitColor);

        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
            cancelView.setVisibility(View.VISIBLE);
        }
        cancelView.setTextColor(cancelColor);

        // The title is shown only when titleText is non-empty.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Each listener runs before dismiss, so it receives the dialog while it is still showing.
        switch (v.getId()) {
            case R.id.submit:
                if (submitListener != null) {
                    submitListener.onSubmit(this);
                }
                break;
            case R.id.cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel(this);
                }
                break;
        }
        // Every click that reaches here closes the dialog, whether or not a listener was set.
        dismiss();
    }

    public interface CancelListener {
        public void onCancel(Dialog dialog);
    }

    public interface SubmitListener {
        public void onSubmit(Dialog dialog);
    }
}
