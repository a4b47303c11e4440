/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code,
 * types it in, and a successful check opens ResetPwdActivity with that number. A code is requested
 * only after the service confirms the number is registered. Each request starts a 60-second
 * countdown on the request button. A plain thread ticks once per second and posts what codes -1
 * and -2 to CountdownHandler, which redraws or resets the button on the main thread. The countdown
 * field is shared by that thread, the handler and the sendSms error callback.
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
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.user.auth.UserAuthService;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.ClearEditText;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.TextHelper;

import java.lang.ref.WeakReference;

public class ForgetActivity extends ActivityBase implements View.OnClickListener, ClearEditText.OnEditTextListener {
    private Handler countdownHandler;
    /**
     * Seconds left before another code may be requested. The handler's -2 message sets it back to
     * 60, so each countdown starts from 60.
     */
    private int countdown = 60;
    ActionBar2.PanelAdapter actionBarPanel;
    Activity activity;
    private TextView identifyingCodeView;
    private TextView nextView;
    private ClearEditText phoneInput;
    private ClearEditText msgCodeInput ;
    UserAuthService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userService= ModuleRegistry.getInstance().getUserModule();
        setContentView(R.layout.activity_forgetpwd);
        // Kept so the anonymous listeners can reach this screen's context and call finish() on it.
        activity = this;
        this.showActionBar(true);
        this.setActionBarTitle("找回密码");
        setActionBarPanel();
        initViews();
    }

    public void setActionBarPanel() {
        actionBarPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        Drawable leftIcon = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        actionBarPanel.addItem(leftIcon, null);
        actionBarPanel.setItemVisible(0, true);
        // Only one item exists, the left one at position 0, so a tap on it closes the screen.
        setActionBarPanel(actionBarPanel, null, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter panel, View panelView,
                                     int position) {
                if (side == ActionBar2.PanelSide.LEFT && position == 0) {
                    activity.finish();
                }
            }
        });
    }

    private void initViews() {
        phoneInput = (ClearEditText) findViewById(R.id.et_phoneValue);
        msgCodeInput = (ClearEditText) findViewById(R.id.et_msgCode);
        identifyingCodeView = (TextView) findViewById(R.id.tv_identifyingCode);
        nextView = (TextView) findViewById(R.id.tv_next);
        identifyingCodeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        phoneInput.setOnEditTextListener(this);
        msgCodeInput.setOnEditTextListener(this);
        // Built here on the main thread with no explicit Looper, so its messages are handled on
        // the thread that may touch the views.
        countdownHandler = new CountdownHandler(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_identifyingCode:
                requestSmsCode();
                break;
            case R.id.tv_next:
                verifySmsCode();
                break;
        }
    }

    /**
     * The "4" type here must match the type used by sendSms in requestSmsCode. This screen
     * finishes on success, so Back from the reset screen does not return here.
     */
    private void verifySmsCode() {
        // Final because the success callback puts it into the next screen's Intent under
        // "loginName".
        final String phone = phoneInput.getText().toString().trim();
        String code = msgCodeInput.getText().toString().trim();
        userService.validateSmsCode(phone, code, "4", new HttpResponseListener<String>(this) {
            @Override
            public void onSuccess(String responseInfo) {
                Intent intent = new Intent(ForgetActivity.this, ResetPwdActivity.class);
                intent.putExtra("loginName", phone);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int localErrorNo, String message) {
                showResultInfo(message);
            }
        });
    }

    @Override
    public void onLostFocus(View view) {

    }

    /**
     * Runs on every edit of either field. The Next button is enabled and turned green only when
     * both trimmed values are non-empty; otherwise it is disabled and gray.
     */
    @Override
    public void onTextChanged(CharSequence s) {
        String phone = phoneInput.getText().toString().trim();
        String code = msgCodeInput.getText().toString().trim();
        if (TextHelper.isEmpty(phone) || TextHelper.isEmpty(code)) {
            nextView.setEnabled(false);
            Drawable bg = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_gray);
            nextView.setBackground(bg);
        } else {
            nextView.setEnabled(true);
            Drawable bg = ContextCompat.getDrawable(activity, R.drawable.bg_btn_login_green);
            nextView.setBackground(bg);
        }

    }

    private void requestSmsCode() {

        final String phone = phoneInput.getText().toString().trim();
        // The checks run in order, empty first and then format, so an empty field shows the phone
        // prompt rather than the phone-rule message.
        if (TextHelper.isEmpty(phone)) {
            showResultInfo(R.string.phoneHiht);
            return;
        }
        if (!com.galravel.insurance.util.StringUtils.isPhoneNumber(phone)) {
            showResultInfo(R.string.phoneRule);
            return;
        }
        // The registration check comes first; an SMS is requested only when the service reports
        // that the number exists.
        userService.isLoginNameExists(phone, new HttpResponseListener<Boolean>(this) {
            @Override
            public void onSuccess(Boolean responseInfo) {
                if (responseInfo) {
                    // The countdown starts before sendSms answers; a failed send ends it early, so
                    // the code can be asked for again.
                    startCountdown();
                    userService.sendSms(phone, "4", new HttpResponseListener<String>(ForgetActivity.this) {
                        @Override
                        public void onSuccess(String responseInfo) {
                            //验证码发送成功

                        }

                        @Override
                        public void onError(int localErrorNo, String message) {
                            showResultInfo(message);
                            countdown = 0;

                        }
                    });

                } else {
                    showResultInfo("该手机号未注册");

                }

            }

            @Override
            public void onError(int localErrorNo, String message) {

            }
        });
    }

    /**
     * Disables the request button and shows the current count at once. It then starts a thread
     * that, while countdown is above zero, posts -1, sleeps one second and decrements. Starting
     * from 60, the button shows 60, 59, … 1; after the decrement to 0 the loop exits and -2 resets
     * the button.
     */
    private void startCountdown() {
        identifyingCodeView.setTextColor(getResources().getColor(R.color.tvHihtColor));
        identifyingCodeView.setEnabled(false);
        identifyingCodeView.setText(countdown + "秒后重发");
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    if (countdown > 0) {
                        countdownHandler.sendEmptyMessage(-1);
                        // Re-checked after posting, so a countdown set to zero by the sendSms
                        // error callback ends the loop without another one-second sleep.
                        if (countdown <= 0) {
                            break;
                        }
                        SystemClock.sleep(1000);
                        countdown--;
                    } else {
                        break;
                    }
                }
                // -2 is posted whichever branch left the loop, so the button is re-enabled
                // whenever the thread ends.
                countdownHandler.sendEmptyMessage(-2);
            }
        }.start();


    }

    @Override
    protected void onDestroy() {
        if (countdownHandler != null) {
            // Drops any queued -1 and -2 messages so none is handled after the screen is
            // destroyed.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * screen in memory. It reads the activity's countdown and button fields directly.
     */
    public static class CountdownHandler extends Handler {

        private WeakReference<ForgetActivity> activityRef;

        public CountdownHandler(ForgetActivity activity) {
            activityRef = new WeakReference<ForgetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetActivity activity = activityRef.get();
            TextView identifyingCodeView = activity.identifyingCodeView;
            int i = msg.what;
            // -1 redraws the remaining seconds in the hint color. -2 sets the count back to 60 and
            // restores the normal color, the original label and clickability.
            if (i == -1) {
                identifyingCodeView.setTextColor(activity.getResources().getColor(R.color.tvHihtColor));
                identifyingCodeView.setText(activity.countdown + "秒后重发");
            } else if (i == -2) {
                activity.countdown = 60;//计时完毕的方法
                identifyingCodeView.setTextColor(activity.getResources().getColor(R.color.text_color));
                identifyingCodeView.setText("获取验证码");
                identifyingCodeView.setEnabled(true);//重新获得点击
            }
        }

    }
}
