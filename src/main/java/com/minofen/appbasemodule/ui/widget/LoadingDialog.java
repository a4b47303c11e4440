package com.minofen.appbasemodule.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.minofen.appbasemodule.R;

/**
 * Modal loading indicator with an optional line of text. Touches outside do not close it; the
 * owner closes it with dismissLoading.
 */
public class LoadingDialog extends Dialog {

    private TextView loadingText;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zaappbase_loading_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        loadingText = (TextView) findViewById(R.id.loading_dialog_text);
    }

    /**
     * An empty text hides the text line. Returns this so the caller can show it directly.
     */
    public LoadingDialog setLoadingText(String text) {
        loadingText.setText(text);
        loadingText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
