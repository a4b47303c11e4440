/*
 * Signs a user in by phone number with either a password or an SMS code; the mode link switches
 * between the two forms. Text changes in any input go to updateLoginButton, which enables the
 * login button from the current mode's fields. attemptLogin validates locally and hands off to the
 * service call for the active mode. In password mode, error codes 10007, 10009 and 10013 reveal a
 * captcha row, fetch its image and record the code in errorCode, which then makes captcha input
 * part of the button rule. Success in either mode reports the login and replaces this screen with
 * SplashActivity; test builds also show a switcher that cycles the server environment.
 */
package com.galravel.insurance.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.BackgroundExecutor;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.user.auth.UserAuthService;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.AnalyticsUtils;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.ClearEditText;
import com.galravel.insurance.widget.MSGCountTimeView;
import com.za.config.EventManager;
import com.minofen.appbasemodule.codec.Base64Util;
import com.minofen.appbasemodule.store.PreferenceUtils;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Constants;
import com.minofen.appbasemodule.utils.LogUtil;
import com.minofen.appbasemodule.utils.TextHelper;

public class LoginActivity extends ActivityBase implements View.OnClickListener,
        ClearEditText.OnEditTextListener {

    private UserAuthService userService;
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * true while the password is shown as plain text; togglePasswordVisibility flips it.
     */
    private boolean passwordVisible = false;
    private ClearEditText passWord;
    private ClearEditText jobNumber;
    private ClearEditText imgCodeValue;
    ImageView imgCode;
    private LinearLayout llImgCode;
    private TextView login;
    private ImageView ivPwd;
    Activity activity;
    /**
     * Last login error that called for a captcha. It is zero until one arrives and is only
     * assigned in showCaptcha, so once set, the captcha rule in updateLoginButton stays in force
     * for the life of the screen.
     */
    private int errorCode;
    private MSGCountTimeView msgView;
    private ClearEditText msgCodeValue;
    private ViewGroup buildSwitcherGroup;
    private TextView buildInfoView;
    private TextView loginModeView;
    /**
     * false means password login; the tv_LoginMode click flips it.
     */
    private boolean codeLoginMode = false;

    /**
     * Sent to SplashActivity under the extra key "isLogin" after either kind of successful login.
     */
    public static final int isLogin = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userService= ModuleRegistry.getInstance().getUserModule();
        activity = this;
        this.showActionBar(true);
        this.setActionBarBackground(ContextCompat.getDrawable(this, R.color.white));
        initViews();

        buildSwitcherGroup = (ViewGroup) findViewById(R.id.buildSwitcherGroup);

        // The environment switcher is shown only when AppConfig reports a test build.
        if (AppConfig.isTestBuild()) {
            buildSwitcherGroup.setVisibility(View.VISIBLE);
        } else {
            buildSwitcherGroup.setVisibility(View.GONE);
        }
        // Each tap moves the environment one step along tes, uat, prd and back to tes, saves it
        // under "default_build_type" and refreshes the label. A value outside that cycle stays
        // unchanged but is still saved.
        buildSwitcherGroup.findViewById(R.id.buildSwitchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String buildType = AppConfig.getEnvironment();
                if ("release".equals("baojia")) {
                    if (buildType.equals("baojia_tes")) {
                        AppConfig.setEnvironment("baojia_uat");
                    } else if (buildType.equals("baojia_uat")) {
                        AppConfig.setEnvironment("baojia_prd");
                    } else if (buildType.equals("baojia_prd")) {
                        AppConfig.setEnvironment("baojia_tes");
                    }
                } else {
                    if (buildType.equals("baoa_tes")) {
                        AppConfig.setEnvironment("baoa_uat");
                    } else if (buildType.equals("baoa_uat")) {
                        AppConfig.setEnvironment("baoa_prd");
                    } else if (buildType.equals("baoa_prd")) {
                        AppConfig.setEnvironment("baoa_tes");
                    }
                }
                PreferenceUtils.INSTANCE.putString("default_build_type", AppConfig.getEnvironment());
                buildInfoView.setText(buildEnvironmentLabel());
            }
        });
        // Looked up after the listener above is attached. This works because the listener only
        // reads buildInfoView when tapped.
        buildInfoView = (TextView) findViewById(R.id.buildInfoPrompt);
        buildInfoView.setText(buildEnvironmentLabel());

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }



    /**
     * For example, environment "baoa_uat" yields "Build Type:  BAOA_UAT", a newline, then the URL
     * from AppConfig.getPlutoUrl().
     */
    private String buildEnvironmentLabel() {
        StringBuilder sb = new StringBuilder();
        sb.append("Build Type:  ").append(AppConfig.getEnvironment().toUpperCase()).append("\n");
        sb.append(AppConfig.getPlutoUrl());
        return sb.toString();
    }


    private void initViews() {
        passWord = (ClearEditText) findViewById(R.id.etPassWord);
        jobNumber = (ClearEditText) findViewById(R.id.etjobnumber);
        imgCodeValue = (ClearEditText) findViewById(R.id.et_imgCodevalue);
        msgCodeValue = (ClearEditText) findViewById(R.id.et_msgCodevalue);
        llImgCode = (LinearLayout) findViewById(R.id.ll_imgCode);
        ivPwd = (ImageView) findViewById(R.id.iv_seePwd);
        imgCode = (ImageView) findViewById(R.id.sdv_imgCode);
        login = (TextView) findViewById(R.id.tv_login);
        TextView tvForgetPwd = (TextView) findViewById(R.id.tv_forgetPwd);
        TextView tvRegister = (TextView) findViewById(R.id.tv_register);
        loginModeView = (TextView) findViewById(R.id.tv_LoginMode);

        login.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        ivPwd.setOnClickListener(this);
        // The captcha image view may be absent from the layout; it is null-checked here and again
        // before a captcha bitmap is set.
        if (imgCode != null) {
            imgCode.setOnClickListener(this);
        }
        passWord.setOnEditTextListener(this);
        jobNumber.setOnEditTextListener(this);
        imgCodeValue.setOnEditTextListener(this);
        msgCodeValue.setOnEditTextListener(this);
        loginModeView.setOnClickListener(this);

        msgView = (MSGCountTimeView) findViewById(R.id.msg_identifyingCode);

        // Prefills the phone field from the saved profile. A login name equal to
        // Constants.DEFAULT_LOGIN_NAME is shown as an empty field instead.
        UserProfile profile = userService.getUserProfile();
        if (profile!=null){
            String loginName = profile.getLoginName();
            if (Constants.DEFAULT_LOGIN_NAME.equals(loginName)){
                loginName = "";
            }
            jobNumber.setText(loginName);
        }

        // An analytics event is sent each time this field or the password field gains focus, not
        // just the first time.
        jobNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    AnalyticsUtils.trackEvent(activity, AnalyticsUtils.inputPhoneEvent);
                }
            }
        });
        passWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    AnalyticsUtils.trackEvent(activity, AnalyticsUtils.inputPasswordEvent);
                }
            }
        });

        // Only onRequestCode does work here: a request from the countdown view calls
        // requestMsgCode. The start and end hooks are empty.
        msgView.setCountTimeListener(new MSGCountTimeView.CountTimeListener() {
            @Override
            public void onCountdownStart() {

            }

            @Override
            public void onCountdownEnd() {

            }

            @Override
            public void onRequestCode() {
                requestMsgCode();
            }
        });

        // The password starts masked, which matches passwordVisible == false.
        passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置转换模式（点点点）
    }

    /**
     * Phone format is checked in both modes. Only code mode checks its input locally (six digits);
     * password mode sends whatever password and captcha text are present, since updateLoginButton
     * already required a non-empty password.
     */
    private void attemptLogin() {
        String username = jobNumber.getText().toString().trim();
        String pwd = passWord.getText().toString().trim();
        final String imgCode = imgCodeValue.getText().toString().trim();
        String msgCode = msgCodeValue.getText().toString().trim();
        //对输入的手机号 做格式验证
        if (!StringUtils.isPhoneNumber(username)) {
            showResultInfo(R.string.phoneRule);
            return;
        }

        if (codeLoginMode){
            if (!StringUtils.isSixDigitCode(msgCode)){
                showResultInfo(R.string.verificationCodeRule);
                return;
            }
        }
        if (codeLoginMode){
            loginWithMsgCode(username, msgCode);
        }else {
            loginWithPassword(username, pwd, imgCode);
        }
    }

    private void loginWithPassword(final String username, String pwd, String imgCode) {
        // On error, handleLoginError runs before the message is shown, so a required captcha row
        // appears along with the server's text.
        userService.loginWithPassword(username, pwd, imgCode, new HttpResponseListener<UserProfile>(this) {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        EventManager.getInstance().reportLogin(username);
                        Intent intent = new Intent(activity, SplashActivity.class);
                        intent.putExtra("isLogin", isLogin);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onError(int localErrorNo, String message) {

                        handleLoginError(localErrorNo);
                        showResultInfo(message);

                    }
                });
    }

    private void loginWithMsgCode(final String username, String msgCode) {

        // Success is handled as in password mode; an error only shows the message, with no captcha
        // handling.
        userService.loginWithSms(username, msgCode, new HttpResponseListener<UserProfile>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                EventManager.getInstance().reportLogin(username);
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.putExtra("isLogin", isLogin);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int localErrorNo, String message) {
                showResultInfo(message);
            }
        });
    }

    /**
     * 10007, 10009 and 10013 all lead to the captcha; any other code leaves the form unchanged.
     */
    private void handleLoginError(int localErrorNo) {
        switch (localErrorNo) {
            case 10007:
                showCaptcha(localErrorNo);
                break;
            case 10009:
                showCaptcha(localErrorNo);
                break;
            case 10013:
                showCaptcha(localErrorNo);
                break;
            default:
                break;
        }
    }

    /**
     * Storing the code first makes updateLoginButton require captcha text. The image is fetched
     * for the phone number currently typed.
     */
    private void showCaptcha(int localErrorNo) {
        errorCode = localErrorNo;
        llImgCode.setVisibility(View.VISIBLE);
        requestCaptcha();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_login:
                // 登录操作
                attemptLogin();

                break;
            case R.id.tv_forgetPwd:
                // 到达忘记密码页面
                AnalyticsUtils.trackEvent(this, AnalyticsUtils.forgetPasswordEvent);
                Intent intent = new Intent(LoginActivity.this, ForgetActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_register:
                // 到达注册页面
                Intent regintent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(regintent);

                break;
            case R.id.iv_seePwd:
                togglePasswordVisibility();

                break;
            case R.id.sdv_imgCode:
                requestCaptcha();
                break;

            case R.id.tv_LoginMode:
                // The button state is recomputed right after the flip, since each mode enables it
                // from different fields. Code mode shows the code form and hides the password form
                // and the forgot-password link; the mode label always names the other mode.
                codeLoginMode = !codeLoginMode;
                updateLoginButton();
                if (codeLoginMode) {
                    findViewById(R.id.ll_CodeLogin).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_PasswordLogin).setVisibility(View.GONE);
                    findViewById(R.id.tv_forgetPwd).setVisibility(View.GONE);
                    loginModeView.setText("密码登录");
                } else {
                    findViewById(R.id.ll_CodeLogin).setVisibility(View.GONE);
                    findViewById(R.id.ll_PasswordLogin).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_forgetPwd).setVisibility(View.VISIBLE);
                    loginModeView.setText("验证码登录");
                }
                break;
            default:
                break;
        }

    }

    private void requestCaptcha() {
        // The captcha is requested for the trimmed phone number as typed at that moment; tapping
        // the image fetches a fresh one.
        final String mobileNumber = this.jobNumber.getText().toString().trim();
        userService.getCaptchaImage(mobileNumber, new HttpResponseListener<String>(this){
            @Override
            public void onSuccess(final String imgCode) {
                // The Base64 string is decoded into a Bitmap on BackgroundExecutor, and only
                // setImageBitmap runs on the UI thread. LoginActivity.this.imgCode is needed
                // because the callback parameter imgCode hides the field. Any decoding exception
                // is printed, and the previous image stays.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] decode = Base64Util.decode(imgCode.getBytes("ascii"));
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (LoginActivity.this.imgCode != null) {
                                        LoginActivity.this.imgCode.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(int localErrorNo, String message) {
                showResultInfo(message);
            }
        });
    }

    /**
     * The branch uses the state from before the toggle, and passwordVisible is flipped last. The
     * cursor is moved to the end so it stays after the last character when the display mode
     * changes.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivPwd.setImageResource(R.mipmap.icon_login_bxs);
        } else {
            passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPwd.setImageResource(R.mipmap.icon_login_open);
        }
        Editable etable = passWord.getText();
        Selection.setSelection(etable, etable.length());
        passwordVisible = !passwordVisible;
    }

    @Override
    public void onTextChanged(CharSequence s) {
    updateLoginButton();
    }

    /**
     * In code mode the countdown view is enabled only for a number TextHelper.isMobileNumber
     * accepts, whether or not a code is typed. Login needs both the phone and code fields
     * non-empty.
     */
    private void updateLoginButton() {
        if (codeLoginMode){
            String username = jobNumber.getText().toString().trim();
            String msgCode = msgCodeValue.getText().toString().trim();

            if (TextHelper.isMobileNumber(username)){
    msgView.setCountEnabled(true);
            }else {
                msgView.setCountEnabled(false);
            }

            if (TextHelper.isEmpty(username) || TextHelper.isEmpty(msgCode)) {
                //设置不可以点击
                login.setEnabled(false);
            } else {
                login.setEnabled(true);
            }
        }else{
            String username = jobNumber.getText().toString().trim();
            String password = passWord.getText().toString().trim();
            String imgcode = imgCodeValue.getText().toString().trim();

            // Password mode needs a non-empty phone and password. Once errorCode holds one of the
            // captcha codes, an empty captcha makes the method return without touching the button,
            // so the button keeps its previous state.
            if (TextHelper.isEmpty(username) || TextHelper.isEmpty(password)) {
                //设置不可以点击
                login.setEnabled(false);

            } else {
                if ((errorCode == 10013 || errorCode == 10009|| errorCode == 10007)&& TextHelper.isEmpty(imgcode)) {
                    return;
                }
                else {
                    login.setEnabled(true);

                }

            }
        }
    }

    @Override
    public void onLostFocus(View view) {

    }


    /**
     * Uses the same empty-then-format checks as requestSmsCode in the recovery screen before
     * asking for an SMS of type "10", while that flow uses "4". A successful send is only logged.
     */
    private void requestMsgCode() {
        String username = jobNumber.getText().toString().trim();
        if (TextHelper.isEmpty(username)) {
            showResultInfo(R.string.phoneHiht);
            return;
        }
        if (!StringUtils.isPhoneNumber(username)) {
            showResultInfo(R.string.phoneRule);
            return;
        }
        userService.sendSms(username, "10", new HttpResponseListener<String>(this){
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.info(TAG, "onResponse: " + responseInfo);
            }

            @Override
            public void onError(int localErrorNo, String message) {
                showResultInfo(message);
            }
        });
    }

}
