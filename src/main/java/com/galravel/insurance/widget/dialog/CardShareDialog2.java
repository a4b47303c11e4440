/*
 * Shows a bottom sheet that previews a share card in a web view. When the user taps the WeChat
 * chat button or the Moments button, it loads the card's image and passes the link, title, product
 * id, image and description to the inherited weChatShare, along with the chosen channel. The click
 * handler sets shareChannel before shareCard reads it. The dialog dismisses itself as soon as the
 * image load has been requested.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.webview.ZAWebView;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.utils.ImageLoader;
import com.minofen.appbasemodule.utils.StringUtils;
import com.minofen.appbasemodule.webview.LocalShareData;

public class CardShareDialog2 extends BottomDialog implements View.OnClickListener{

    private LocalShareData shareData;
    private LinearLayout shareFriendLayout;//朋友圈
    private LinearLayout shareWxLayout;//微信

    public CardShareDialog2(@NonNull Context context, LocalShareData shareData) {
        super(context);
        this.shareData = shareData;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_card_share;
    }

    @Override
    protected void initViews() {
        shareWxLayout = (LinearLayout) findViewById(R.id.share_WX);
        shareFriendLayout = (LinearLayout) findViewById(R.id.share_friend);

        shareWxLayout.setOnClickListener(this);
        shareFriendLayout.setOnClickListener(this);

        ZAWebView webView = (ZAWebView) findViewById(R.id.main_webview);
        // The preview URL is optional; with an empty value the web view keeps whatever the layout
        // gives it.
        if (!StringUtils.isEmpty(shareData.preview))
        {
            webView.loadUrl(shareData.preview);
        }

        // In release builds only the chat button remains, so channel 1 can only be chosen in other
        // builds.
        if (AppConfig.isReleaseBuild())
        {
            shareFriendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds -999 until a button is tapped; the click handler maps the chat button to 0 and the
     * Moments button to 1 before shareCard reads the value.
     */
    int shareChannel = -999;
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.share_WX:
                shareChannel = 0;
                break;

            case R.id.share_friend:
                shareChannel = 1;
                break;
        }

        shareCard();
    }

    private void shareCard()
    {
        // The same share call is made whether or not the image loads; on failure the launcher icon
        // is used as the thumbnail instead.
        ImageLoader.load(shareData.img, context, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                weChatShare.shareWebpage(shareData.link, shareData.title, shareData.productId, bitmap, shareData.desc, shareChannel);
            }

            @Override
            public void onFailed() {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                weChatShare.shareWebpage(shareData.link, shareData.title, shareData.productId, bitmap, shareData.desc, shareChannel);
            }
        });

        // Runs right after the load is requested, without waiting for either callback.
        dismiss();
    }
}
