/*
 * Shows shareData.link as a QR code in a bottom sheet, with shareData.popTitle as the hint. On the
 * WeChat button it loads shareData.img and shares the link, title, product id, image and
 * description to channel 0. Unlike the other dialogs here, it shares through its own WeChatShare
 * instance, fetched in the constructor, rather than the inherited weChatShare.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.util.WeChatShare;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.thirdparty.qrcode.encoder.QrEncoder;
import com.minofen.appbasemodule.utils.DensityUtil;
import com.minofen.appbasemodule.utils.ImageLoader;
import com.minofen.appbasemodule.webview.LocalShareData;

public class QrCodeShareDialog extends BottomDialog implements View.OnClickListener {

    private LocalShareData shareData;
    ImageView qrCodeImage;
    LinearLayout wechatShareLayout;
    WeChatShare shareHelper;

    public QrCodeShareDialog(@NonNull Context context, LocalShareData shareData) {
        super(context);
        this.shareData = shareData;
        // Fetched once here so shareBitmap can use it on any later click.
        shareHelper = WeChatShare.getInstance(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qrcode_share;
    }

    private TextView hintText;

    @Override
    protected void initViews() {
        hintText = (TextView) findViewById(R.id.tv_insurance_hint);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qrCode);
        wechatShareLayout = (LinearLayout) findViewById(R.id.ll_share_WX);
        hintText.setText(shareData.popTitle);
        wechatShareLayout.setOnClickListener(this);
        // Encoding failures are only logged; the image view keeps what the layout set, and the
        // rest of the dialog still works.
        try {
            // The code is drawn as a bitmap sized from 200dp converted to pixels for this screen.
            Bitmap bitmap = QrEncoder.encodeToBitmap(shareData.link, DensityUtil.dpToPx(context, 200.0F));
            qrCodeImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never changed, so every share uses channel 0.
     */
    int shareChannel = 0;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_share_WX)
            shareCard();
    }

    private void shareCard() {
        // A failed image load still shares, using the launcher icon instead.
        ImageLoader.load(shareData.img, context, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                shareBitmap(bitmap);
            }

            @Override
            public void onFailed() {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                shareBitmap(bitmap);
            }
        });

        // Called once the load is requested, without waiting for the share.
        dismiss();
    }

    private void shareBitmap(Bitmap bitmap) {
        shareHelper.shareWebpage(shareData.link, shareData.title, shareData.productId, bitmap, shareData.desc, shareChannel);
    }
}
