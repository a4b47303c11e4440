/*
 * Bottom sheet that shares a web page link carrying two extra query values chosen in the dialog:
 * whether to show a card, set by a toggle, and an optional product, picked from a list fetched
 * from the main module. Tapping the product label requests that list, guarded by the requesting
 * flag, and shows a WheelPickerDialog of short names; the pick sets both the label and
 * shareProductId. Tapping a share row sets shareTarget and calls shareWithLink, which builds
 * shareLink from shareData.link plus an encoded suffix. shareWithLink then passes the link with a
 * thumbnail to shareHelper.shareWebPage. Values set by the toggle and the picker persist across
 * taps for as long as the dialog lives.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.bean.XueaProduct;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.galravel.insurance.widget.togglebutton.ToggleButton;
import com.minofen.appbasemodule.utils.ImageLoader;
import com.minofen.appbasemodule.webview.LocalShareData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class XueaShareDialog extends BottomDialog implements View.OnClickListener {

    TextView productSelectView;
    private LinearLayout wxLayout;
    private LinearLayout friendLayout;
    private LocalShareData shareData;
    private ToggleButton cardToggle;

    /**
     * Mirrors the toggle; it stays false until the user switches it on, and false becomes "0" in
     * the link.
     */
    boolean isShareCard;
    /**
     * Null until a product is picked; while it is null the link carries no shareProductId.
     */
    String shareProductId;
    int shareTarget = -999;
    /**
     * Rebuilt by shareWithLink on every share tap; the image listeners read it when they fire.
     */
    String shareLink = null;

    /**
     * True while a product request is in flight, so repeated taps on the label cannot start
     * parallel requests; it is reset on both success and error.
     */
    boolean requesting;


    public XueaShareDialog(@NonNull Context context, LocalShareData shareData) {
        super(context);
        this.shareData = shareData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_xuea_share;
    }

    @Override
    protected void initView() {
        productSelectView = findViewById(R.id.tv_ProductSelect);
        wxLayout = findViewById(R.id.share_WX);
        friendLayout = findViewById(R.id.share_friend);
        wxLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        cardToggle = findViewById(R.id.tb_card_isShow);
        cardToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggled(boolean on) {
                isShareCard = on;
            }
        });
        // Release builds keep only the share_WX row.
        if (AppConfig.isReleaseBuild()) {
            friendLayout.setVisibility(View.GONE);
        }
        productSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requesting) {
                    return;
                }
                requesting = true;
                ModuleRegistry.getInstance().getMainModule().getXueaProducts(new HttpResponseListener<List<XueaProduct>>() {
                    @Override
                    public void onSuccess(final List<XueaProduct> products) {
                        requesting = false;

                        List<String> productStrings = new ArrayList<>();
                        for (int i = 0; i < products.size(); i++) {
                            productStrings.add(products.get(i).getShortName());
                        }

                        WheelPickerDialog dialog = WheelPickerDialog.newInstance(productStrings);
                        // The cast requires the dialog's context to be an AppCompatActivity,
                        // because the picker needs its support fragment manager.
                        dialog.show(((AppCompatActivity) context).getSupportFragmentManager());

                        dialog.setListener(new WheelPickerDialog.OnWheelPickListener() {
                            @Override
                            public void onPicked(String value) {
                                productSelectView.setText(value);
                                // Matches by short name, so when several products share a short
                                // name the last match sets shareProductId.
                                for (int i = 0; i < products.size(); i++) {
                                    if (products.get(i).getShortName().equals(value)) {
                                        shareProductId = products.get(i).getProductId();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        requesting = false;
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Unmatched view ids keep the previous target, or -999 if no row was tapped yet.
        switch (v.getId()) {
            case R.id.share_WX:
                shareTarget = 0;
                break;
            case R.id.share_friend:
                shareTarget = 1;
                break;
        }
        shareWithLink();
    }

    private void shareWithLink() {
        String isShareCardString;
        if (isShareCard) {
            isShareCardString = "1";
        } else {
            isShareCardString = "0";
        }

        // The whole suffix, including & and =, is percent-encoded before it is appended. For
        // example, toggle on and product P1 give "%26isShareCard%3D1%26shareProductId%3DP1".
        try {
            if (shareProductId == null) {
                shareLink = shareData.link + URLEncoder.encode("&isShareCard=" + isShareCardString, "utf-8");
            } else {
                shareLink = shareData.link + URLEncoder.encode("&isShareCard=" + isShareCardString + "&shareProductId=" + shareProductId, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the charset is unavailable, the plain link is shared without the extra values.
            shareLink = shareData.link;
        }

        // With no thumbnail URL, the launcher icon is used and the share happens right away, with
        // no download.
        if (shareData.img == null) {
            Bitmap shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            shareHelper.shareWebPage(shareLink, shareData.title, shareData.productId, shareBitmap, shareData.desc, shareTarget);
        } else {
            ImageLoader.load(shareData.img, context, new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoaded(Bitmap shareBitmap) {
                    shareHelper.shareWebPage(shareLink, shareData.title, shareData.productId, shareBitmap, shareData.desc, shareTarget);
                }

                @Override
                public void onFailed() {
                    // A failed download also falls back to the launcher icon so the share still
                    // goes out.
                    Bitmap shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    shareHelper.shareWebPage(shareLink, shareData.title, shareData.productId, shareBitmap, shareData.desc, shareTarget);
                }
            });
            // Dismisses as soon as the load starts; the listener performs the share later.
            dismiss();
        }
    }
}
