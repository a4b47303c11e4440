/*
 * Bottom sheet that shares a LocalShareData to one of two targets, either as an image or as a web
 * page, and the user picks the target by tapping a row. initViews wires the two share rows to
 * onClick and the cancel text to dismiss, and it hides the second row in release builds. onClick
 * records the target and then branches on shareData.type. For an "image" share it decodes
 * shareData.link as Base64 when the link is not an http URL and downloads it otherwise. Any other
 * type downloads shareData.img as the thumbnail for shareHelper.shareWebPage, and a failed
 * download falls back to the launcher icon so the share is still sent.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.util.ImageUtils;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.utils.ImageLoader;
import com.minofen.appbasemodule.webview.LocalShareData;

public class ShareDialog extends BottomDialog implements View.OnClickListener {

    private LinearLayout wechatShareLayout;
    private LinearLayout friendLayout;
    /**
     * Holds -999 until a share row is tapped; onClick then sets 0 for share_WX and 1 for
     * share_friend.
     */
    int shareTarget = -999;
    private LocalShareData shareData;
    TextView cancelText;

    public ShareDialog(Context context, LocalShareData shareData) {
        super(context);
        this.shareData = shareData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initViews() {
        wechatShareLayout = findViewById(R.id.share_WX);
        friendLayout = findViewById(R.id.share_friend);
        cancelText = findViewById(R.id.tv_cancel);
        wechatShareLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
        // In release builds only the share_WX row stays visible.
        if(AppConfig.isReleaseBuild()){
            friendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view id leaves shareTarget unchanged, so the previous target, or -999 if none
        // was set, is used.
        switch (v.getId()) {
            case R.id.share_WX:
                shareTarget = 0;
                break;
            case R.id.share_friend:
                shareTarget = 1;
                break;
        }

        // Copied into a final local so the anonymous load listeners below can capture it.
        final int target = shareTarget;
        if ("image".equals(shareData.type)) {
            // A non-http link is treated as Base64 image data and shared at once, with no
            // download.
            if (!StringUtils.isHttpUrl(shareData.link)) {
                Bitmap shareBitmap = ImageUtils.decodeBase64(shareData.link);
                shareHelper.shareImage(shareBitmap, target);
                dismiss();
            } else {
                ImageLoader.load(shareData.link, context, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoaded(Bitmap shareBitmap) {
                        shareHelper.shareImage(shareBitmap, target);
                    }

                    @Override
                    public void onFailed() {
                        // When the remote image cannot be loaded, the launcher icon is shared
                        // instead.
                        Bitmap shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                        shareHelper.shareImage(shareBitmap, target);
                    }
                });
                // Dismisses as soon as the load starts; the listener shares later, when the bitmap
                // arrives or the load fails.
                dismiss();
            }
        } else {
            // Non-image shares send link, title, productId and desc as a web page, and
            // shareData.img is used only as the thumbnail.
            ImageLoader.load(shareData.img, context, new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoaded(Bitmap shareBitmap) {
                    shareHelper.shareWebPage(shareData.link, shareData.title, shareData.productId, shareBitmap, shareData.desc, target);
                }

                @Override
                public void onFailed() {
                    Bitmap shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    shareHelper.shareWebPage(shareData.link, shareData.title, shareData.productId, shareBitmap, shareData.desc, target);
                }
            });
            dismiss();
        }
    }
}
