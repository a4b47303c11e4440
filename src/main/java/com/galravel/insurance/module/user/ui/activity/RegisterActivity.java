/*
 * Runs a phone sign-up screen: the user enters a phone number, a password and an SMS code, asks
 * for the code, and then sends all three to the user service. Each text change re-checks the three
 * inputs and enables the register button only when none is blank after trimming. Asking for a code
 * disables the code button and starts a background thread that lowers countdownSeconds once a
 * second. That thread posts messages to CountdownHandler, which updates the button on the main
 * thread and, when the count ends, resets it to 60 and enables the button again. A failed SMS
 * request sets the count to zero, so the countdown stops early.
 */
package com.galravel.insurance.module.user.ui.activity;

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
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.user.auth.UserAuthService;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ValidateUtils;
import com.galravel.insurance.widget.ClearEditText;
import com.za.config.EventManager;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.ActionBar2.PanelAdapter;
import com.minofen.appbasemodule.ui.ActionBar2.PanelSide;
import com.minofen.appbasemodule.utils.StringUtils;

import java.lang.ref.WeakReference;

public class RegisterActivity extends ActivityBase implements View.OnClickListener, ClearEditText.OnEditTextListener {

    /**
     * Set to this in onCreate; used as the Context for drawables and as the target of finish() in
     * the action bar listener.
     */
    Activity activity;

    private View phoneContainer;

    private TextView headLabel;

    private ClearEditText phoneInput;

    private ClearEditText passwordInput;

    private ClearEditText codeInput;

    private TextView codeButton;

    private TextView registerButton;

    private TextView protocolLink;

    private Handler countdownHandler;

    private ImageView seePwdIcon;

    private boolean passwordVisible = false;

    /**
     * Seconds left before a new code can be requested. The countdown thread lowers it, the handler
     * shows it and resets it to 60, and the SMS error callback sets it to 0.
     */
    private int countdownSeconds = 60;

    PanelAdapter actionBar;

    UserAuthService userApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        userApi = ModuleRegistry.getInstance().getUserModule();
        // Must be assigned before setActionBarPanel runs, because that method calls
        // activity.getApplicationContext().
        activity = this;
        showActionBar(true);
        setActionBarTitle("注册");
        setActionBarPanel();
        initViews();
    }

    private void initViews() {
        phoneContainer = findViewById(R.id.jobnumber);
        headLabel = phoneContainer.findViewById(R.id.tv_head);
        phoneInput = phoneContainer.findViewById(R.id.et_value);
        passwordInput = findViewById(R.id.etPassWord);
        seePwdIcon = findViewById(R.id.iv_seePwd);
        codeInput = findViewById(R.id.et_msgCodevalue);
        codeButton = findViewById(R.id.tv_identifyingCode);
        registerButton = findViewById(R.id.tv_register);
        protocolLink = findViewById(R.id.tv_userProtocol);

        headLabel.setText(R.string.tvPhone);
        seePwdIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        protocolLink.setOnClickListener(this);
        codeButton.setOnClickListener(this);

        phoneInput.setOnEditTextListener(this);
        passwordInput.setOnEditTextListener(this);
        codeInput.setOnEditTextListener(this);

        // Digits only, at most 11 characters; requestSmsCode still checks the format with
        // ValidateUtils before sending.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        phoneInput.setHint(R.string.phoneHiht);

        // Created in onCreate on the main thread, so messages posted from the countdown thread are
        // handled there; it must exist before startCountdown can run.
        countdownHandler = new CountdownHandler(this);
    }

    public void setActionBarPanel() {
        actionBar = new PanelAdapter(this, PanelSide.LEFT);
        Drawable backPanelIcon = ContextCompat.getDrawable(activity.getApplicationContext(), R.mipmap.icon_login_back);
        actionBar.addItem(backPanelIcon, null);
        // Index 0 is the back icon just added; the listener below closes the screen only for that
        // index on the left panel.
        actionBar.setItemVisible(0, true);
        setActionBarPanel(actionBar, null, new PanelAdapter.PanelClickListener() {
            @Override public void onPanelClick(PanelSide side, PanelAdapter panel, View view, int index) {
                if (side == PanelSide.LEFT) {
                    if (index == 0) {
                        activity.finish();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_seePwd: {
                togglePasswordVisibility();
            }
            break;
            case R.id.tv_identifyingCode: {
                requestSmsCode();
            }
            break;
            case R.id.tv_register: {
                submitRegistration();
            }
            break;
            case R.id.tv_userProtocol: {
                // Opens the user agreement page through an implicit intent, passing its address in
                // the "url" extra.
                Intent intent = new Intent(AppConstants.WEB_ACTION);
                intent.putExtra("url", AppConfig.getUserAgreeUrl());
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Does no checks of its own and relies on onTextChanged enabling the button only when all
     * three fields are filled. On success it reports the phone to EventManager, shows a message
     * and closes the screen; on error it shows the server message and stays open.
     */
    private void submitRegistration() {
        final String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String identifyingCode = codeInput.getText().toString().trim();
        userApi.register(phone, password, identifyingCode, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String s) {
                EventManager.getInstance().reportIp(phone);
                showResultInfo("注册成功");
                RegisterActivity.this.finish();
            }

            @Override
            public void onError(int errodCode, String errorMsg) {
                showResultInfo(errorMsg);
            }
        });

    }

    /**
     * 切换密码的显示与隐藏。
     */
    private void togglePasswordVisibility() {
        // passwordVisible true means the text is currently shown in plain form, so this branch
        // masks it again and restores the closed-eye icon.
        if (passwordVisible) {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            seePwdIcon.setImageResource(R.mipmap.icon_login_eye);
        } else {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            seePwdIcon.setImageResource(R.mipmap.icon_login_eye_b);
        }

        // Changing the transformation method can move the cursor, so the selection is put back
        // after the last character.
        Editable e = passwordInput.getText();
        Selection.setSelection(e, e.length());
        passwordVisible = !passwordVisible;
    }

    @Override
    public void onLostFocus(View focusedView) {
    }

    @Override
    public void onTextChanged(CharSequence input) {
        // Ignores the argument and reads all three fields, so the button state is the same
        // whichever field changed.
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(password) ||
                StringUtils.isEmpty(code)) {
            registerButton.setEnabled(false);
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_gray);
            registerButton.setBackground(drawable);
        } else {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_green);
            registerButton.setEnabled(true);
            registerButton.setBackground(drawable);
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished screen
     * alive; messages that arrive after the activity is collected are dropped.
     */
    public static class CountdownHandler extends Handler {
        private WeakReference<RegisterActivity> activityRef;

        public CountdownHandler(RegisterActivity activity) {
            this.activityRef = new WeakReference<RegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            TextView codeButton = activity.codeButton;
            // -1 is a tick that shows the remaining seconds; -2 ends the countdown, resets it to
            // 60, restores the colour and label, and enables the button.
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

    /**
     * An empty phone number shows the hint message and a malformed one shows the rule message;
     * neither starts the countdown.
     */
    private void requestSmsCode() {
        final String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            showResultInfo(R.string.phoneHiht);
        } else if (!ValidateUtils.isPhoneNumber(phone)) {
            showResultInfo(R.string.phoneRule);
        } else {
            // The countdown starts before the SMS request is sent and ends early if the request
            // fails, so the code can be asked for again.
            startCountdown();
            userApi.sendSms(phone, "1", new HttpResponseListener<String>(this) {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onError(int errodCode, String errorMsg) {
                    showResultInfo(errorMsg);
                    // Zeroing the count makes the countdown loop exit at its next check; the loop
                    // then posts -2, which resets the button for another try.
                    countdownSeconds = 0;
                }
            });
        }
    }

    /**
     * The first label is set here directly because the first tick message from the thread arrives
     * later.
     */
    private void startCountdown() {
        codeButton.setTextColor(getResources().getColor(R.color.tvHihtColor));
        codeButton.setEnabled(false);
        codeButton.setText(countdownSeconds + "秒后重发");
        Thread countdownThread = new Thread() {
            @Override
            public void run() {
                // Starting from 60, each pass posts a tick that shows the current value, sleeps
                // one second and decrements. After 60 passes the count is 0, the loop exits and -2
                // is posted. The inner check also catches a count that was zeroed after the loop
                // test.
                while (countdownSeconds > 0) {
                    countdownHandler.sendEmptyMessage(-1);
                    if (countdownSeconds <= 0) {
                        break;
                    } else {
                        SystemClock.sleep(1000);
                        countdownSeconds--;
                    }
                }
                countdownHandler.sendEmptyMessage(-2);
            }
        };
        countdownThread.start();
    }
}
