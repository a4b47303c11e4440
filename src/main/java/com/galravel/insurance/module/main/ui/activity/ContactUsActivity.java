/*
 * Loads the service contact details from the main repository. It lets the user dial the work
 * phone, copy the WeChat id to the clipboard or save the WeChat QR code image. onCreate starts the
 * load and attaches the click handlers. Each handler reads state that only the load's success
 * callback fills in: contact for the phone and copy actions, and qrBitmap for saving. Taps made
 * before the data arrives are therefore ignored or answered with a waiting toast. A failed load
 * shows no message.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.bean.ContactUs;
import com.galravel.insurance.module.main.repository.MainRepository;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.dialog.DialPhoneDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastHelper;
import com.minofen.appbasemodule.utils.ImageLoader;
import com.minofen.appbasemodule.utils.ImageSaver;

public class ContactUsActivity extends ActivityBase {

    private static final String TAG=ContactUsActivity.class.getSimpleName();

    MainRepository repository;

    SimpleDraweeView qrImageView;
    TextView phoneView, wechatView;
    /**
     * Decoded QR image, set only when ImageLoader reports success. It stays null when the server
     * gives no image URL or the image load fails, and the save button checks for that.
     */
    Bitmap qrBitmap;

    /**
     * Latest contact info from the server. It is null until the load succeeds, and the phone and
     * copy handlers return early while it is null.
     */
    ContactUs contact;

    ActionBar2.PanelAdapter actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        showActionBar(true);
        setActionBarTitle("联系我们");
        setActionBarPanel();
        repository = ModuleRegistry.getInstance().getMainModule();
        // The request is sent before the views below are looked up. Its success callback writes to
        // phoneView, wechatView and qrImageView.
        loadContactInfo();
        qrImageView = (SimpleDraweeView) findViewById(R.id.bg_ContactUs);
        phoneView = (TextView) findViewById(R.id.tv_dialPhone);
        wechatView = (TextView) findViewById(R.id.tv_Service_Wechat);

        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系方式尚未加载
                if (contact == null) {
                    return;
                }
                // Opens a dialog holding the work phone from the loaded contact. The dialog is
                // attached through the support fragment manager.
                DialPhoneDialog
                        .newInstance(contact.getWorkPhone())
                        .show(getSupportFragmentManager());

            }
        });

        findViewById(R.id.tv_Service_Wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCopy(v);
            }
        });

        findViewById(R.id.tv_Save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrBitmap != null) {
                    // The file goes under the app's external cache directory with one fixed name,
                    // so every save uses the same path.
                    ImageSaver.saveImage(ContactUsActivity.this, qrBitmap, getExternalCacheDir() + "/myQRImage.jpg");
                    ToastHelper.showToastWithIcon(ContactUsActivity.this, "已保存二维码到相册!",
                            getResources().getDrawable(R.mipmap.yes));
                }else{
                    ToastHelper.showToastWithIcon(ContactUsActivity.this, "请等待二维码加载成功!",
                            getResources().getDrawable(R.mipmap.error));
                }
            }
        });

    }


    public void onClickCopy(View v) {
        //联系方式尚未加载
        if (contact == null) {
            return;
        }
        // Puts the WeChat id string on the system clipboard, replacing what was there, then
        // confirms with a toast.
        ClipboardManager  cm  = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(contact.getWebchat());
        ToastHelper.showToastWithIcon(ContactUsActivity.this, "已复制到剪切板",
                getResources().getDrawable(R.mipmap.yes));
    }



    private void loadContactInfo() {
        repository.getContactUs(new HttpResponseListener<ContactUs>() {
            @Override
            public void onSuccess(ContactUs data) {
                contact = data;
                phoneView.setText( data.getWorkPhone());
                wechatView.setText( data.getWebchat());

                // The phone and WeChat text are shown even when there is no image URL. In that
                // case only the QR steps are skipped, and qrBitmap stays null.
                if(data.getWebchatImage()==null){
                    return;
                }
                // The image URL is used twice. The drawee view displays it, and ImageLoader
                // separately fetches a Bitmap that is kept for the save button.
                qrImageView.setImageURI( Uri.parse(data.getWebchatImage()) );
                ImageLoader.loadImage(data.getWebchatImage(), ContactUsActivity.this, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        qrBitmap=bitmap;
                    }
                    @Override
                    public void onLoadFailed() {

                    }
                });
            }

            // A failed request is ignored. contact stays null, so the phone and copy handlers keep
            // returning early.
            @Override
            public void onError(int code, String message) {

            }
        });

    }

    public void setActionBarPanel() {
        // Puts a single back item at position 0 in the left panel. Tapping it finishes the
        // activity, and any other side or position is ignored.
        actionBar = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        Drawable drawableLeft = ContextCompat.getDrawable(this, com.galravel.insurance.R.mipmap.icon_login_back);
        actionBar.addItem(drawableLeft, null);
        actionBar.setItemVisible(0, true);
        setActionBarPanel(actionBar, null, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter panel, View itemView, int itemPosition) {
                if ((side == ActionBar2.PanelSide.LEFT) &&
                        (itemPosition == 0)) {
                    finish();
                }
            }
        });
    }



}
