package com.galravel.insurance.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Get code" button for SMS codes. A tap while enabled asks the listener for a code and starts a
 * 60 second countdown, during which the button shows the seconds left and ignores taps. The
 * button is enabled from outside with setCountEnabled, for example once the phone number is valid.
 */
public class MSGCountTimeView extends AppCompatTextView implements View.OnClickListener {

    private static final int COUNT_SECONDS = 60;
    private static final String TEXT_GET_CODE = "获取验证码";

    private CountTimeListener listener;
    private CountDownTimer timer;
    private boolean counting;
    private boolean countEnabled;

    public interface CountTimeListener {
        void onCountdownStart();

        void onCountdownEnd();

        void onRequestCode();
    }

    public MSGCountTimeView(Context context) {
        this(context, null);
    }

    public MSGCountTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MSGCountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(TEXT_GET_CODE);
        setOnClickListener(this);
        refreshEnabled();
    }

    public void setCountTimeListener(CountTimeListener listener) {
        this.listener = listener;
    }

    /**
     * While a countdown runs the button stays disabled; the value takes effect when it ends.
     */
    public void setCountEnabled(boolean enabled) {
        this.countEnabled = enabled;
        refreshEnabled();
    }

    private void refreshEnabled() {
        setEnabled(countEnabled && !counting);
    }

    @Override
    public void onClick(View v) {
        if (counting || !countEnabled) {
            return;
        }
        if (listener != null) {
            listener.onRequestCode();
        }
        startCountdown();
    }

    private void startCountdown() {
        counting = true;
        refreshEnabled();
        setText(COUNT_SECONDS + "s后重新获取");
        if (listener != null) {
            listener.onCountdownStart();
        }
        timer = new CountDownTimer(COUNT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick still shows the full count.
                long seconds = (millisUntilFinished + 999L) / 1000L;
                setText(seconds + "s后重新获取");
            }

            @Override
            public void onFinish() {
                finishCountdown();
            }
        }.start();
    }

    private void finishCountdown() {
        counting = false;
        timer = null;
        setText(TEXT_GET_CODE);
        refreshEnabled();
        if (listener != null) {
            listener.onCountdownEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            finishCountdown();
        }
    }
}
