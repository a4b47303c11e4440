package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.minofen.appbasemodule.webview.LocalShareData;

/**
 * The card share sheet under the name the "allowcard" share type uses; it is CardShareDialog2.
 */
public class CardShareDialog extends CardShareDialog2 {

    public CardShareDialog(@NonNull Context context, LocalShareData shareData) {
        super(context, shareData);
    }
}
