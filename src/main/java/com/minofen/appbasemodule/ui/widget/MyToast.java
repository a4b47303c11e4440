package com.minofen.appbasemodule.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.minofen.appbasemodule.R;

/**
 * Builds a toast with the same custom view and placement as ToastHelper, but hands it back
 * unshown so the caller decides when to show it.
 */
public class MyToast {

    public static Toast makeText(Context context, String text) {
        Toast toast = new Toast(context);
        View root = View.inflate(context, R.layout.custom_toast, null);
        TextView message = (TextView) root.findViewById(R.id.toast_message);
        message.setText(text);
        toast.setView(root);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    public static Toast makeToast(Context context, String text) {
        return makeText(context, text);
    }
}
