/*
 * Shows an electronic receipt in a bottom sheet. On setup it asks the main module for the receipt
 * details by shareData.receiptId and fills the order text with one indented line per entry. Either
 * WeChat control shares the receipt's link, title, product id, image and description to chat
 * channel 0, and the close icon only dismisses. Sharing loads shareData.img first, falling back to
 * the launcher icon, and the dialog dismisses once the load has been requested.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.bean.ReceiptJavaBean;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.utils.ImageLoader;
import com.minofen.appbasemodule.webview.LocalShareData;

public class ElectronicReceiptDialog extends BottomDialog implements View.OnClickListener {

    private LocalShareData shareData;
    ImageView closeButton;
    TextView orderDetailText;

    public ElectronicReceiptDialog(Context context, LocalShareData shareData) {
        super(context);
        this.shareData = shareData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_electronic_receipt;
    }

    @Override
    protected void initViews() {
        orderDetailText = (TextView) findViewById(R.id.tv_Receipt_OrderDetail);
        closeButton = (ImageView) findViewById(R.id.iv_cancel);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.iv_wechat).setOnClickListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The reply arrives through the listener; on error the order text keeps what the layout
        // gave it.
        ModuleRegistry.getInstance().getMainModule().getReceiptDetail(shareData.receiptId, new HttpResponseListener<ReceiptJavaBean>() {
            @Override
            public void onSuccess(ReceiptJavaBean data) {
                StringBuilder sb = new StringBuilder();
                // Each entry becomes six spaces, the entry text and a newline, so two entries A
                // and B give two lines, each indented by six spaces.
                for (int i = 0; i < data.getReceiptShow().size(); i++) {
                    sb.append("      " + data.getReceiptShow().get(i) + "\n");
                }
                orderDetailText.setText(sb.toString());
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Only ever set to 0, by the click handler.
     */
    int shareChannel = -999;

    @Override
    public void onClick(View view) {
        // The text and icon controls both reach this handler, so both share to channel 0.
        shareChannel = 0;
        shareCard(shareChannel);
    }

    /**
     * The channel is passed as a final parameter so the load callbacks use the value from the
     * click that started them.
     */
    private void shareCard(final int channel) {
        ImageLoader.load(shareData.img, context, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                weChatShare.shareWebpage(shareData.link, shareData.title, shareData.productId, bitmap, shareData.desc, channel);
            }

            @Override
            public void onFailed() {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                weChatShare.shareWebpage(shareData.link, shareData.title, shareData.productId, bitmap, shareData.desc, channel);
            }
        });
        dismiss();
    }
}
