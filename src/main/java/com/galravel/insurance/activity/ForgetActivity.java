/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code,
 * and submits the code. sendVerifyCode validates the number, starts a 60-second countdown on a
 * worker thread and requests the SMS. The worker posts messages to CountdownHandler, which updates
 * the code button on the thread that created it. The countdownSeconds field is shared between that
 * thread and the handler. onTextChanged enables the next button only when both fields have text,
 * and verifyCode opens ResetPwdActivity on success.
 */
package com.galravel.insurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.api.ApiService;
import com.galravel.insurance.app.ApiClientHolder;
import com.galravel.insurance.util.PhoneValidator;
import com.galravel.insurance.widget.ClearEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.minofen.appbasemodule.text.StringUtils;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.actionbar.ActionBarItem;
import com.minofen.appbasemodule.ui.actionbar.ActionBarSide;

import java.lang.ref.WeakReference;

public class ForgetActivity extends ActivityBase implements View.OnClickListener, ClearEditText.ClearEditTextListener {
    Activity activity;
    ActionBarItem actionBarPanel;
    ApiService apiService;
    /**
     * Written by the countdown thread and read by the handler. The -2 message resets it to 60 so a
     * later countdown starts from the full value.
     */
    private int countdownSeconds = 60;

    private ClearEditText phoneInput;
    private ClearEditText msgCodeInput;

    private TextView codeButton;
    private TextView nextButton;
    private Handler countdownHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClientHolder.getApiService();
        setContentView(R.layout.activity_forgetpwd);
        activity = this;
        showActionBar(true);
        setActionBarTitle("找回密码");
        setActionBarPanel();
        initViews();
    }

    public void setActionBarPanel() {
        actionBarPanel = new ActionBarItem(this, ActionBarSide.LEFT);
        Drawable icon = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        actionBarPanel.setIcon(icon,null);
        actionBarPanel.setVisible(0,true);
        setActionBarPanel(actionBarPanel, null, new ActionBarItem.OnActionItemClickListener() {
            @Override
            public void onActionItemClick(ActionBarSide side, ActionBarItem item, View view, int position) {
                if(side==ActionBarSide.LEFT&&position==0)
                {
                    activity.finish();
                }
            }
        });
    }

    private void initViews() {
        phoneInput = (ClearEditText) findViewById(R.id.et_phoneValue);
        msgCodeInput = (ClearEditText) findViewById(R.id.et_msgCode);

        codeButton = (TextView) findViewById(R.id.tv_identifyingCode);
        nextButton = (TextView) findViewById(R.id.tv_next);

        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneInput.setClearEditTextListener(this);
        msgCodeInput.setClearEditTextListener(this);

        // Created during onCreate on the main thread, so the handler binds to that thread's looper
        // and its button updates run on the UI thread.
        countdownHandler = new CountdownHandler(this);

    }

    /**
     * The phone is final because the callback reads it to pass it on.
     */
    private void verifyCode() {
        final String phone = phoneInput.getText().toString().trim();
        String code = msgCodeInput.getText().toString().trim();

        showProgressDialog(true);
        // Sends the same "4" argument as the sendSmsCode call in sendVerifyCode.
        apiService.verifyCode(phone, code, "4", new ApiService.ApiCallback() {
            @Override
            public void onResult(int code, String message, Object data, Object originData) {
                showProgressDialog(false);
                if(code==0){
                    // On code 0 the phone number is forwarded as the "loginName" extra, and this
                    // screen finishes so that back does not return to it. Any other code shows the
                    // server message and keeps the user here.
                    Intent intent = new Intent(ForgetActivity.this,ResetPwdActivity.class);
                    intent.putExtra("loginName",phone);
                    startActivity(intent);
                    finish();
                }else{
                    showToast(message);
                }

            }
        });
    }


    @Override
    public void onLostFocus(View v) {

    }

    /**
     * Both fields run this listener, so the button state always reflects the pair. Example: phone
     * "138…" with an empty code gives a disabled button with the gray background.
     */
    @Override
    public void onTextChanged(CharSequence currentText) {
        String phone = phoneInput.getText().toString().trim();
        String msgCode = msgCodeInput.getText().toString().trim();
        if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(msgCode)) {
            nextButton.setEnabled(true);
            Drawable btnBackground = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_green);
            nextButton.setBackground(btnBackground);
        } else {
            nextButton.setEnabled(false);
            Drawable btnBackground = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_gray);
            nextButton.setBackground(btnBackground);
        }
    }


    private void sendVerifyCode() {
        String phoneStr = phoneInput.getText().toString().trim();
        // Emptiness is checked before the format check, so an empty field shows the hint message
        // rather than the format rule.
        if (StringUtils.isEmpty(phoneStr)) {
            showToast(R.string.phoneHiht);
        } else if (!PhoneValidator.isValid(phoneStr)) {
            showToast(R.string.phoneRule);
        } else {
            // The countdown starts before the request and runs whatever the result. A failed send
            // still locks the button for the full period.
            startCountdown();

            showProgressDialog(true);
            apiService.sendSmsCode(phoneStr, "4", new ApiService.ApiCallback() {
                @Override
                public void onResult(int code, String message, Object data, Object originData) {
                    // Only the dialog is hidden; neither the result code nor the message is shown.
                    showProgressDialog(false);
                }
            });
        }
    }


    private void startCountdown() {
        codeButton.setTextColor(getResources().getColor(R.color.tvHihtColor));
        codeButton.setEnabled(false);
        codeButton.setText(countdownSeconds + "秒后重发");

        // Ticks once per second; the handler updates the button text on the UI thread
        new Thread() {
            @Override
            public void run() {
                // Trace from 60: a -1 message shows 60, then a one-second sleep and a decrement to
                // 59, and so on. After the tick showing 1, the decrement to 0 ends the loop, so
                // the button is locked for about 60 seconds.
                while (countdownSeconds > 0) {
                    countdownHandler.sendEmptyMessage(-1);

                    if (countdownSeconds > 0) {
                        SystemClock.sleep(1000);
                        countdownSeconds--;
                    } else {
                        break;
                    }
                }
                // Sent once after the loop to restore the button text and colour and re-enable it.
                countdownHandler.sendEmptyMessage(-2);
            }
        }.start();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_identifyingCode:
                sendVerifyCode();
                break;

            case R.id.tv_next:
                verifyCode();
                break;
        }
    }

    /**
     * Holds the activity weakly so that pending messages do not keep a finished screen reachable.
     */
    public static class CountdownHandler extends Handler {
        private WeakReference<ForgetActivity> activityRef;

        public CountdownHandler(ForgetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetActivity activity = activityRef.get();
            TextView codeButton = activity.codeButton;
            // -1 marks a countdown tick and -2 marks the end; these match the values the countdown
            // thread sends.
            if (msg.what == -1) {
                codeButton.setTextColor(activity.getResources().getColor(R.color.tvHihtColor));
                codeButton.setText(activity.countdownSeconds + "秒后重发");
            } else if (msg.what == -2) {
                activity.countdownSeconds = 60;
                codeButton.setTextColor(activity.getResources().getColor(R.color.text_color));
                codeButton.setText("获取验证码");
                codeButton.setEnabled(true);

            }
        }
    }
}
