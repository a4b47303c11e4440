package com.galravel.insurance.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.galravel.insurance.util.WeChatShare;

/**
 * Base of the share sheets: a Dialog pinned to the bottom of the screen at full width. Subclasses
 * give the layout in getLayoutId() and look their views up in initViews() or initView(), which run
 * right after the layout is set.
 */
public abstract class BottomDialog extends Dialog {

    protected Context context;

    /**
     * The shared WeChatShare, registered with this dialog's context.
     */
    protected WeChatShare weChatShare;

    protected ShareHelper shareHelper;

    public BottomDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        this.weChatShare = WeChatShare.getInstance(context);
        this.shareHelper = new ShareHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        initViews();
        initView();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initView() {
    }

    /**
     * Shares through the WeChatShare instance last registered by WeChatShare.getInstance, which
     * every BottomDialog does in its constructor. sendType 0 is the chat, 1 the moments timeline.
     */
    public static class ShareHelper {

        public static boolean shareWebPage(String shareUrl, String title, String eventName, Bitmap thumb,
                                           String desc, int sendType) {
            return WeChatShare.instance.shareWebpage(shareUrl, title, eventName, thumb, desc, sendType);
        }

        public static boolean shareImage(Bitmap image, int sendType) {
            return WeChatShare.instance.shareImage(image, sendType);
        }
    }
}
