/*
 * Registration screen. Phone, password and SMS-code fields feed ApiClient.register, and the
 * register button is enabled only while all three are non-empty, rechecked on every text change.
 * Requesting a code validates the phone and starts a background countdown thread. That thread
 * decrements countdownSeconds once a second and posts to CountdownHandler, which updates the code
 * button on the main thread. If the send fails, the count is forced to 0 so the thread ends and
 * the button resets. The eye icon toggles password masking, and the left action item finishes the
 * screen.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.api.ApiClient;
import com.galravel.insurance.app.ApiClientHolder;
import com.galravel.insurance.app.AppUrls;
import com.galravel.insurance.util.PhoneValidator;
import com.galravel.insurance.widget.ClearEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.minofen.appbasemodule.ui.ActionBar;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.StringUtils;

import java.lang.ref.WeakReference;

public class RegisterActivity extends ActivityBase implements View.OnClickListener,
        ClearEditText.ClearEditTextListener {
    private View phoneContainer;
    private TextView phoneLabel;
    private ClearEditText phoneInput;
    private ClearEditText passwordInput;
    private ImageView togglePwdIcon;
    private ClearEditText msgCodeInput;
    private TextView getCodeButton;
    private TextView registerButton;
    private TextView protocolLink;
    private boolean passwordVisible = false;
    /**
     * Shared by the countdown thread, which decrements it, the SMS callback, which sets it to 0,
     * and CountdownHandler, which shows it and resets it to 60.
     */
    private int countdownSeconds = 60;
    /**
     * Built in bindViews on the main thread, so its messages are handled there.
     */
    private Handler countdownHandler;
    Activity activity;
    ApiClient accountService;
    ActionBar.ActionBarItem actionBarPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must be set before setActionBarPanel, which takes the application context from it.
        this.activity = this;
        showActionBar(true);
        setActionBarTitle("注册");
        setActionBarPanel();

        bindViews();
        // Assigned after bindViews; the listeners use it only when a click or text change happens
        // later.
        accountService = ApiClientHolder.getApiClient();


    }

    private void bindViews() {
        phoneContainer = findViewById(R.id.jobnumber);
        phoneLabel = (TextView) phoneContainer.findViewById(R.id.tv_head);
        phoneInput = (ClearEditText) phoneContainer.findViewById(R.id.et_value);
        passwordInput = (ClearEditText) findViewById(R.id.etPassWord);
        togglePwdIcon = (ImageView) findViewById(R.id.iv_seePwd);
        msgCodeInput = (ClearEditText) findViewById(R.id.et_msgCodevalue);
        getCodeButton = (TextView) findViewById(R.id.tv_identifyingCode);
        registerButton = (TextView) findViewById(R.id.tv_register);
        protocolLink = (TextView) findViewById(R.id.tv_userProtocol);

        phoneLabel.setText(R.string.tvPhone);

        togglePwdIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        protocolLink.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        phoneInput.setClearEditTextListener(this);
        passwordInput.setClearEditTextListener(this);
        msgCodeInput.setClearEditTextListener(this);

        // A numeric keyboard plus the 11-character filter; the same hint string doubles as the
        // empty-phone message in requestSmsCode.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//限制只能输入11个字符
        phoneInput.setHint(R.string.phoneHiht);

        countdownHandler = new CountdownHandler(this);
    }

    public void setActionBarPanel() {

        // One back drawable at index 0 on the left side; clicking item 0 there finishes the
        // screen.
        actionBarPanel = new ActionBar.ActionBarItem(this, ActionBar.ActionBarSide.LEFT);
        Drawable backDrawable = ContextCompat.getDrawable(activity.getApplicationContext(), R.mipmap.icon_login_back);
        actionBarPanel.addItem(backDrawable, null);
        actionBarPanel.setItemEnabled(0, true);
        setActionBarPanel(actionBarPanel, null, new ActionBar.ActionBarItem.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionBar.ActionBarSide panel, ActionBar.ActionBarItem item,
                          View view, int actionId) {
                if (panel == ActionBar.ActionBarSide.LEFT && 0 == actionId) {
                    activity.finish();
                }
            }
        });


    }


    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_identifyingCode://发送验证码
                requestSmsCode();
                break;
            case R.id.iv_seePwd:
                togglePasswordVisibility();
                break;
            case R.id.tv_register:
                submitRegister();
                break;
            // Opens the user protocol URL through the same webview action used elsewhere.
            case R.id.tv_userProtocol: {
                Intent intent = new Intent("com.galravel.insurance.webview");
                intent.putExtra("url", AppUrls.getUserProtocolUrl());
                startActivity(intent);
                break;
            }
        }

    }

    /**
     * Sends the trimmed values with no further local checks, relying on the button being enabled
     * only when all three fields are filled. The progress dialog stays up until the callback;
     * success shows a message and finishes, and failure shows the server's message.
     */
    private void submitRegister() {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String code = msgCodeInput.getText().toString().trim();

        showProgressDialog(true);
        accountService.register(phone, password, code, new ApiClient.ApiCallback() {
            @Override
            public void onResult(int status, String msg, Object data, Object tag) {
                showProgressDialog(false);
                if (status == 0) {
                    showMessage("注册成功");
                    finish();
                } else {
                    showMessage(msg);
                }
            }
        });
    }

    /**
     * The current flag chooses the change: a visible password gets masked again with the
     * closed-eye icon, while a masked one is shown as plain text. The cursor is moved to the end
     * of the text, and the flag is flipped last.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            togglePwdIcon.setImageResource(R.mipmap.icon_login_eye);
        } else {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            togglePwdIcon.setImageResource(R.mipmap.icon_login_eye_b);
        }
        Editable etable = passwordInput.getText();
        Selection.setSelection(etable, etable.length());
        passwordVisible = !passwordVisible;
    }

    @Override
    public void onLostFocus(View view) {

    }

    @Override
    public void onTextChanged(CharSequence s) {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String code = msgCodeInput.getText().toString().trim();

        if (StringUtils.isEmpty(phone) ||
                StringUtils.isEmpty(password) || StringUtils.isEmpty(code)) {
            registerButton.setEnabled(false);

            Drawable drawable1 = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_gray);
            registerButton.setBackground(drawable1);
        } else {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_green);
            registerButton.setEnabled(true);
            registerButton.setBackground(drawable);
        }
    }


    /**
     * Checks for an empty phone first, then PhoneValidator. The countdown starts before the
     * request, so the button is locked while waiting. On a non-zero status the count is set to 0,
     * which ends the thread's loop at its next check and posts the reset.
     */
    private void requestSmsCode() {
        String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            showMessageRes(R.string.phoneHiht);
        } else if (!PhoneValidator.isPhoneNumber(phone)) {
            showMessageRes(R.string.phoneRule);
        } else {
            startCountdown();
            showProgressDialog(true);
            accountService.sendSmsCode(phone, "1", new ApiClient.ApiCallback() {
                @Override
                public void onResult(int status, String msg, Object data, Object tag) {
                    showProgressDialog(false);
                    if (status != 0) {
                        showMessage(msg);
                        countdownSeconds = 0;
                    }
                }
            });
        }
    }

    /**
     * The main thread disables the button and shows the starting count. The thread then loops:
     * post -1, sleep one second, decrement. Starting from 60, it shows 60 down to 1 a second
     * apart, and when the count reaches 0 it posts -2, about 60 seconds later.
     */
    private void startCountdown() {
        getCodeButton.setTextColor(getResources().getColor(R.color.tvHihtColor));
        getCodeButton.setEnabled(false);
        getCodeButton.setText(countdownSeconds + "秒后重发");

        new Thread() {
            @Override
            public void run() {
                while (countdownSeconds > 0) {
                    countdownHandler.sendEmptyMessage(-1);
                    if (countdownSeconds <= 0) {
                        break;
                    }
                    SystemClock.sleep(1000);
                    countdownSeconds--;
                }
                countdownHandler.sendEmptyMessage(-2);
            }
        }.start();
    }

    /**
     * Static, holding the activity only through a WeakReference, so queued messages keep no strong
     * reference to it. It reads the activity's private fields directly, which a nested class may
     * do.
     */
    public static class CountdownHandler extends Handler {
        private WeakReference<RegisterActivity> activityRef;

        public CountdownHandler(RegisterActivity activity) {
            activityRef = new WeakReference<RegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity = activityRef.get();
            TextView button = activity.getCodeButton;

            // -1 refreshes the grey countdown label. -2 restores the count to 60 so the next
            // request starts full, sets text_color, shows the request label and re-enables the
            // button.
            if (msg.what == -1) {
                button.setTextColor(activity.getResources().getColor(R.color.tvHihtColor));
                button.setText(activity.countdownSeconds + "秒后重发");
            } else if (msg.what == -2) {
                activity.countdownSeconds = 60;
                button.setTextColor(activity.getResources().getColor(R.color.text_color));
                button.setText("获取验证码");
                button.setEnabled(true);
            }
        }
    }


}
