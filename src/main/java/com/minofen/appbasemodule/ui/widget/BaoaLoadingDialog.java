package com.minofen.appbasemodule.ui.widget;

import android.content.Context;

/**
 * The loading dialog under the name the release flavours use; it is the same dialog as
 * LoadingDialog.
 */
public class BaoaLoadingDialog extends LoadingDialog {

    public BaoaLoadingDialog(Context context) {
        super(context);
    }
}
