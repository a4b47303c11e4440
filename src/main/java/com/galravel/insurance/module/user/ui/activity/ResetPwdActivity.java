/*
 * Lets the user set a new login password for the account named by the "loginName" intent extra.
 * The finish button is enabled only while both password fields are non-blank after trimming.
 * Pressing it compares the two fields and shows a mismatch message if they differ; otherwise it
 * sends loginName and the new password to the user service. On success the screen closes, and on
 * failure the server message is shown. The left action bar icon also closes the screen.
 */
package com.galravel.insurance.module.user.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.user.auth.UserAuthService;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.ClearEditText;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.ActionBar2.PanelAdapter;
import com.minofen.appbasemodule.ui.ActionBar2.PanelSide;
import com.minofen.appbasemodule.utils.StringUtils;

public class ResetPwdActivity extends ActivityBase implements ClearEditText.OnEditTextListener{

    private ClearEditText pwdInput;

    private ClearEditText confirmPwdInput;

    private TextView submitButton;

    /**
     * Read from the intent in onCreate and sent to resetLoginPassword as it is; it stays null if
     * the caller did not supply the extra.
     */
    String loginName;

    PanelAdapter actionBar;
    Activity activity;

    UserAuthService userApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        // Assigned before setActionBarPanel, which uses activity as the Context for the back icon.
        activity = this;
        showActionBar(true);
        setActionBarTitle("忘记密码");
        setActionBarPanel();
        initView();
        // Fetched after initView, which only sets up the click handler; the service itself is used
        // only when the button is pressed.
        userApi = ModuleRegistry.getInstance().getUserModule();
        try {
            loginName = getIntent().getStringExtra("loginName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        pwdInput = findViewById(R.id.et_pwd);
        confirmPwdInput = findViewById(R.id.et_confirmPwd);
        submitButton = findViewById(R.id.tv_finish);
        pwdInput.setOnEditTextListener(this);
        confirmPwdInput.setOnEditTextListener(this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdInput.getText().toString().trim();
                String confirmPwd = confirmPwdInput.getText().toString().trim();
                // Both values are trimmed before they are compared, so surrounding spaces are
                // ignored, and the trimmed password is the one sent.
                if (!pwd.equals(confirmPwd)) {
                    showResultInfo("两次密码不一致");
                    return;
                }
                userApi.resetLoginPassword(loginName, pwd, new HttpResponseListener<String>(ResetPwdActivity.this) {
                    @Override
                    public void onSuccess(String data) {
                        ResetPwdActivity.this.finish();
                    }

                    @Override
                    public void onError(int errodCode, String errorMsg) {
                        showResultInfo(errorMsg);
                    }
                });
            }
        });
    }

    public void setActionBarPanel() {
        actionBar = new PanelAdapter(this, PanelSide.LEFT);
        Drawable backPanelIcon = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        actionBar.addItem(backPanelIcon, null);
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
    public void onLostFocus(View focusedView) {

    }

    @Override
    public void onTextChanged(CharSequence input) {
        // Ignores the argument and reads both fields, so either field changing updates the button
        // the same way.
        String pwd = pwdInput.getText().toString().trim();
        String confirmPwd = confirmPwdInput.getText().toString().trim();
        if(StringUtils.isEmpty(pwd) || StringUtils.isEmpty(confirmPwd)) {
            submitButton.setEnabled(false);
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_gray);
            submitButton.setBackground(drawable);
        } else {
            submitButton.setEnabled(true);
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_green);
            submitButton.setBackground(drawable);
        }
    }
}
