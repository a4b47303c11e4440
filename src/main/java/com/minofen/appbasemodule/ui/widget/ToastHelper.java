/*
 * Shows a short, centred toast built from the custom_toast layout, reusing one static Toast across
 * calls but inflating a fresh view each time. The show overloads delegate to showToast or
 * showToastWithIcon. The icon variant also makes the icon view visible when an icon is given, and
 * starts a one-second CountDownTimer that cancels the shared toast. Each new icon call cancels the
 * previous timer first, so only the newest call's timer can cancel.
 */
package com.minofen.appbasemodule.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minofen.appbasemodule.R;

/**
 * Toast
 */
public class ToastHelper {

    /**
     * Created lazily from the first caller's context and reused by every later call; each show
     * replaces its view.
     */
    private static Toast toast;
    /**
     * Used only by showToastWithIcon and replaced on each such call.
     */
    private static CountDownTimer dismissTimer;

    /**
     * The icon view is never touched here, so it keeps whatever visibility custom_toast gives it.
     */
    public static void showToast(Context context, String content) {
        if (toast == null) {
            toast = new Toast(context);
        }

        View root = View.inflate(context, R.layout.custom_toast, null);
        toast.setView(root);
        TextView message = (TextView) root.findViewById(R.id.toast_message);
        message.setText(content);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Context context, String content) {
        showToast(context, content);
    }

    public static void show(Context context, String content, Drawable icon) {
        showToastWithIcon(context, content, icon);
    }

    public static void showToastWithIcon(Context context, String content, Drawable icon) {
        if (toast == null) {
            toast = new Toast(context);
        }

        View root = View.inflate(context, R.layout.custom_toast, null);
        toast.setView(root);
        TextView message = (TextView) root.findViewById(R.id.toast_message);
        message.setText(content);
        // With a null icon the icon view is left as the layout defines it; otherwise it is made
        // visible and the drawable is set as its background.
        if (icon != null) {
            ImageView iconView = (ImageView) root.findViewById(R.id.toast_icon);
            iconView.setVisibility(View.VISIBLE);
            iconView.setBackground(icon);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        // 消失计时器
        if (dismissTimer == null) {
            // Total time and tick interval are both 1000 ms, so onFinish cancels the shared toast
            // about one second after show().
            dismissTimer = new CountDownTimer(1 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    toast.cancel();
                }
            };
        } else {
            // Cancelling the old timer first stops an earlier call from cancelling this newer
            // toast too soon.
            dismissTimer.cancel();
            dismissTimer = new CountDownTimer(1 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    toast.cancel();
                }
            };
        }
        dismissTimer.start();
    }
}
