/*
 * Password reset screen for the account named by the "loginName" intent extra. The submit button
 * is enabled only while both password fields are non-empty, rechecked on every text change. On tap
 * the two trimmed values must match before resetPassword is called. The server's message is always
 * shown, and the screen finishes only on status 0. The left action item also finishes it.
 */
package com.galravel.insurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.api.ApiClient;
import com.galravel.insurance.app.ApiClientHolder;
import com.galravel.insurance.widget.ClearEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.minofen.appbasemodule.ui.ActionBar;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.StringUtils;

public class ResetPwdActivity extends ActivityBase implements ClearEditText.ClearEditTextListener {
    private ClearEditText passwordInput;
    private ClearEditText confirmPasswordInput;
    private TextView submitButton;

    Activity activity;
    /**
     * Read from the intent in onCreate and used only when submit is tapped.
     */
    String loginName;
    ApiClient accountService;
    ActionBar.ActionBarItem actionBarPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        // Set before setActionBarPanel and before any onTextChanged, both of which load drawables
        // through it.
        this.activity = this;
        showActionBar(true);
        setActionBarTitle("忘记密码");
        setActionBarPanel();


        initView();
        accountService = ApiClientHolder.getApiClient();

        Intent intent = this.getIntent();
        loginName = intent.getStringExtra("loginName");
    }

    public void initView() {

        passwordInput = (ClearEditText) findViewById(R.id.et_pwd);
        confirmPasswordInput = (ClearEditText) findViewById(R.id.et_confirmPwd);
        submitButton = (TextView) findViewById(R.id.tv_finish);

        passwordInput.setClearEditTextListener(this);
        confirmPasswordInput.setClearEditTextListener(this);
        //修改密码
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Values are compared after trim, so "abc " and "abc" match. A mismatch shows a
                // message and sends no request.
                String password = passwordInput.getText().toString().trim();
                String confirmPasword = confirmPasswordInput.getText().toString().trim();
                if (!password.equals(confirmPasword)) {
                    showMessage("两次密码不一致");
                } else {
                    showProgressDialog(true);
                    accountService.resetPassword(loginName, password, new ApiClient.ApiCallback() {
                        @Override
                        public void onResult(int status, String msg, Object data, Object tag) {
                            // The dialog is hidden and the message shown on every result; only
                            // status 0 finishes the screen.
                            showProgressDialog(false);
                            showMessage(msg);
                            if (status == 0) {
                                finish();
                            }
                        }
                    });
                }
            }
        });

    }


    public void setActionBarPanel() {

        // The same single left back item as on the register screen; item 0 finishes the screen.
        actionBarPanel = new ActionBar.ActionBarItem(this, ActionBar.ActionBarSide.LEFT);
        Drawable backDrawable = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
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


    @Override
    public void onLostFocus(View view) {

    }

    @Override
    public void onTextChanged(CharSequence s) {
        // Both fields are re-read whichever one changed. Equality is not checked here, only
        // non-emptiness; matching is checked on click.
        String password = passwordInput.getText().toString().trim();
        String confirmPasword = confirmPasswordInput.getText().toString().trim();

        if (!StringUtils.isEmpty(password) && !StringUtils.isEmpty(confirmPasword)) {
            submitButton.setEnabled(true);
            submitButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_green));
        } else {
            submitButton.setEnabled(false);
            Drawable drawable1 = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_gray);
            submitButton.setBackground(drawable1);
        }

    }

}
