/*
 * Drives a recording dialog through three layouts inside one inflated view: a progress ring while
 * recording, a cancel prompt, and a too-short warning. showDialog builds and shows a fresh Dialog,
 * caches its views and enters the recording state. After that the state methods only swap
 * visibility and content, and they do nothing unless the dialog is showing.
 */
package com.galravel.insurance.widget.audio;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.minofen.appbasemodule.utils.Logger2;

/**
 * 录音的Dialog,包括三个界面（录音中、取消、时间太短）
 */
public class DialogManager {

    private Dialog dialog;

    private TextView tipText;//提示语
    private TextView cancelText;


    private Context context;
    private RelativeLayout bgLayout;

    private RelativeLayout progressBgLayout;
    private RelativeLayout cancelBgLayout;
    CircleProgressBar progressBar;

    public DialogManager(Context context) {
        this.context = context;

    }

    public void showDialog() {
        Logger2.debug("showRecordingDialog");
        // A new Dialog and view tree are made on each call, and the cached view fields are
        // replaced with the new ones.
        dialog = new Dialog(context, R.style.Theme_audioDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio, null);
        dialog.setContentView(view);

        bgLayout = (RelativeLayout) view.findViewById(R.id.dm_rl_bg);
        progressBgLayout = (RelativeLayout) view.findViewById(R.id.bg_Progress);
        progressBar = (CircleProgressBar) view.findViewById(R.id.circleProgressBar);
        tipText = (TextView) view.findViewById(R.id.dm_tv_txt);

        cancelBgLayout = (RelativeLayout) view.findViewById(R.id.dm_rl_bg2);
        cancelText = (TextView) view.findViewById(R.id.dm_tv_txt2);



        dialog.show();
        // Called after show() because every state method returns early unless the dialog is
        // showing.
        showRecordingState();
    }


    public void showRecordingState() {
        Logger2.debug("recording");
        if (dialog != null && dialog.isShowing()) {
            // bgLayout and the tip text are hidden as well, so progressBgLayout is the only layout
            // left visible in this state.
            bgLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            cancelBgLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);

            bgLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.yuyin_voice_1));
            tipText.setText(R.string.up_for_cancel);
            progressBgLayout.setVisibility(View.VISIBLE);
        }
    }


    public void showCancelState() {
        if (dialog != null && dialog.isShowing()) {
            progressBgLayout.setVisibility(View.GONE);
            bgLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);

            cancelBgLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            cancelBgLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.yuyin_cancel));
            cancelText.setText(R.string.want_to_cancle);
            cancelText.setBackgroundColor(ContextCompat.getColor(context,R.color.colorRedBg));
        }
    }


    public void showTooShortState() {
        if (dialog != null && dialog.isShowing()) {

            cancelBgLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            progressBgLayout.setVisibility(View.GONE);
            cancelBgLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.yuyin_gantanhao));
            cancelText.setText(R.string.time_too_short);

        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the reference makes later state calls no-ops. progressBar is not cleared,
            // so setVolume still reaches the last bar.
            dialog = null;
        }
    }
    /**
     * Forwards to setProgress, which clamps the value to 0..60. progressBar is null only before
     * the first showDialog.
     */
    public void setVolume(int progress){
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

}
