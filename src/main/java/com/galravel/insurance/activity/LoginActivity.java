/*
 * Signs the user in with a phone number, a password and, after certain failures, an image captcha.
 * onTextChanged enables the login button once the required fields are filled. login validates the
 * phone format and calls the API. On success it opens MainActivity; otherwise handleLoginError may
 * reveal the captcha row. That step stores the result code in loginErrorCode, which onTextChanged
 * then uses to also require captcha text. The screen also links to password recovery and
 * registration and toggles password visibility.
 */
package com.galravel.insurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.api.ApiService;
import com.galravel.insurance.app.ApiClientHolder;
import com.galravel.insurance.jsonbean.UserProfile;
import com.galravel.insurance.util.PhoneValidator;
import com.galravel.insurance.widget.ClearEditText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.minofen.appbasemodule.text.StringUtils;
import com.minofen.appbasemodule.ui.ActivityBase;

public class LoginActivity extends ActivityBase implements View.OnClickListener, ClearEditText.ClearEditTextListener {
    ApiService apiService;

    Activity activity;
    private ClearEditText passwordInput;
    private ClearEditText accountInput;

    private ImageView eyeToggle;
    /**
     * True while the password is shown as plain text; only togglePasswordVisible flips it.
     */
    private boolean passwordVisible = false;

    private  ClearEditText captchaInput;
    private LinearLayout captchaLayout;
    SimpleDraweeView captchaImage;

    private TextView loginButton;
    /**
     * Starts at 0 and is written only by showCaptcha, so once a captcha code is stored it stays
     * for the life of this screen.
     */
    private int loginErrorCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClientHolder.getApiService();
        setContentView(R.layout.activity_login);
        activity = this;
        showActionBar(true);
        setActionBarBackground(ContextCompat.getDrawable(LoginActivity.this,R.color.white));

        initViews();
    }


    private void initViews() {
        passwordInput = (ClearEditText) findViewById(R.id.etPassWord);
        accountInput = (ClearEditText) findViewById(R.id.etjobnumber);
        captchaInput = (ClearEditText) findViewById(R.id.et_imgCodevalue);
        captchaLayout = (LinearLayout) findViewById(R.id.ll_imgCode);
        eyeToggle = (ImageView) findViewById(R.id.iv_seePwd);
        captchaImage = (SimpleDraweeView) findViewById(R.id.sdv_imgCode);

        loginButton = (TextView) findViewById(R.id.tv_login);
        TextView forgetPwdButton = (TextView) findViewById(R.id.tv_forgetPwd);
        TextView registerButton = (TextView) findViewById(R.id.tv_register);

        loginButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        eyeToggle.setOnClickListener(this);
        captchaImage.setOnClickListener(this);

        passwordInput.setClearEditTextListener(this);
        accountInput.setClearEditTextListener(this);
        captchaInput.setClearEditTextListener(this);

        // Prefills the account field from the stored profile when one exists.
        UserProfile profile = apiService.getUserProfile();
        if (profile != null) {
            accountInput.setText(profile.getUserAccount());
        }
    }


    /**
     * Only the phone format is checked here. The password and captcha go to the API as trimmed
     * strings, and the captcha is an empty string while its row is hidden.
     */
    private void login() {
        String phone = accountInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        String imgCode = captchaInput.getText().toString().trim();
        if(!PhoneValidator.isValid(phone)){
            showToast(R.string.phoneRule);
        }else {
            showProgressDialog(true);
            apiService.login(phone, pwd, imgCode, new ApiService.ApiCallback() {
                @Override
                public void onResult(int code, String message, Object data, Object originData) {
                    showProgressDialog(false);
                    if(code==0){
                        Intent toMainActivity = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(toMainActivity);
                        finish();
                    }else{
                        showToast(message);
                    }
                    // Runs after both branches. Code 0 matches no case in handleLoginError, so
                    // after a success this has no effect.
                    handleLoginError(code);
                }
            });
        }
    }



    // These result codes make the image captcha required for the next login
    private void handleLoginError(int code) {
        switch (code){
            case 10007:
            case 10009:
                    showCaptcha(code);
                break;
            case 10013:
                    showCaptcha(code);
                break;
        }
    }

    /**
     * Stores the code for onTextChanged, shows the captcha row, and loads a first image.
     */
    private void showCaptcha(int code) {
        loginErrorCode = code;
        captchaLayout.setVisibility(View.VISIBLE);
        refreshCaptcha();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_forgetPwd:
                Intent toForgetPwd = new Intent(LoginActivity.this, ForgetActivity.class);
                startActivity(toForgetPwd);

                break;

            case R.id.tv_register:
                Intent toRegister = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(toRegister);

                break;

            case R.id.tv_login:
                login();
                break;

            case R.id.iv_seePwd:
                togglePasswordVisible();
                break;

            case R.id.sdv_imgCode:
                refreshCaptcha();
                break;
        }
    }

    /**
     * Requests a captcha for the current phone field value. Non-null data is treated as a Bitmap;
     * null data leaves the previous image in place.
     */
    private void refreshCaptcha() {
        String phone = accountInput.getText().toString().trim();
        apiService.getCaptcha(phone, new ApiService.ApiCallback() {
            @Override
            public void onResult(int code, String message, Object data, Object originData) {
                if(data!=null){
                    captchaImage.setImageBitmap((Bitmap) data);
                }
            }
        });
    }

    /**
     * Example: while hidden (false), the first tap switches to plain text and the eye_b icon and
     * sets the flag to true; the next tap reverses both.
     */
    private void togglePasswordVisible() {
        if (passwordVisible) {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeToggle.setImageResource(R.mipmap.icon_login_eye);
        } else {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeToggle.setImageResource(R.mipmap.icon_login_eye_b);
        }

        // keep the cursor at the end after changing the transformation
        Editable editable = passwordInput.getText();
        Selection.setSelection(editable, editable.length());

        // Flipped last, so the branch above acts on the state before the tap.
        passwordVisible = !passwordVisible;
    }

    @Override
    public void onLostFocus(View v) {
    }

    @Override
    public void onTextChanged(CharSequence currentText) {
        String phone = accountInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        String imgCode = captchaInput.getText().toString().trim();
        if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(pwd)) {
            // While one of the captcha result codes is stored and the captcha is empty, the method
            // returns early. This leaves the button in whatever state it already had.
            if((loginErrorCode==10013||loginErrorCode==10009||loginErrorCode==10007)
                    &&StringUtils.isEmpty(imgCode)){
                return;
            }
            loginButton.setEnabled(true);
            Drawable btnBackground = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_green);
            loginButton.setBackground(btnBackground);
        } else {
            loginButton.setEnabled(false);
            Drawable btnBackground = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_gray);
            loginButton.setBackground(btnBackground);
        }
    }
}
