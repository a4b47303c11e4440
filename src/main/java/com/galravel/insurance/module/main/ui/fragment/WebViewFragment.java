/*
 * Hosts a ZAWebView inside a fragment and acts as the native side of its JavaScript bridge. The
 * page calls methods on shareCallback. The fragment then opens dialogs, pickers, downloads or
 * other activities, and answers by invoking a named JavaScript function on the web view. Request
 * state lives in shared fields (jsCallbackName, pendingUploadAction, base64Upload, cardImageData,
 * localShareData) that onActivityResult and refreshReceiver read later, so a newer request
 * replaces the callback of an older one. setLeftMenu and setRightMenu rebuild the action bar
 * panels, and both the back panel and the hardware back key go through handleBack. Only a
 * MainActivity host is used as a WebViewHost for tab, bottom-view and shadow changes; other hosts
 * receive none of these calls.
 */
package com.galravel.insurance.module.main.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.appbase.BackgroundExecutor;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.download.FileDownloader;
import com.galravel.insurance.module.download.SimpleCallback;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.main.bean.ActionBarDataForSelectCustomer;
import com.galravel.insurance.module.main.bean.MySelfJavaBean;
import com.galravel.insurance.module.main.bean.UploadImage;
import com.galravel.insurance.module.main.ui.activity.AboutActivity;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.PDFActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.module.secret.ui.activity.MySecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.setting.ui.activity.PersonInfoActivity;
import com.galravel.insurance.module.user.auth.UserAuthService;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.AnalyticsUtils;
import com.galravel.insurance.util.ImageUtils;
import com.galravel.insurance.util.IntentUtils;
import com.galravel.insurance.util.ResourceUtils;
import com.galravel.insurance.webview.ZAWebView;
import com.galravel.insurance.webview.ZAWebviewClient;
import com.galravel.insurance.widget.dialog.CardShareDialog;
import com.galravel.insurance.widget.dialog.CardShareDialog2;
import com.galravel.insurance.widget.dialog.ChoosePictureDialog;
import com.galravel.insurance.widget.dialog.ElectronicReceiptDialog;
import com.galravel.insurance.widget.dialog.InsuranceStatusDialog;
import com.galravel.insurance.widget.dialog.InsuranceSucceedDialog;
import com.galravel.insurance.widget.dialog.InvitationVisitDialog;
import com.galravel.insurance.widget.dialog.QrCodeShareDialog;
import com.galravel.insurance.widget.dialog.RealNameAuthenticationDialog;
import com.galravel.insurance.widget.dialog.ShareDialog;
import com.galravel.insurance.widget.dialog.XueaShareDialog;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.minofen.appbasemodule.storage.FileStorage;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActionBar2.PanelAdapter;
import com.minofen.appbasemodule.ui.ActionBar2.PanelSide;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.ui.widget.ToastHelper;
import com.minofen.appbasemodule.utils.JsonUtil;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;
import com.minofen.appbasemodule.webview.LocalShareData;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class WebViewFragment extends FragmentBase {

    /**
     * Static, so it is shared by every instance. onCreate resets it to 2 in release builds and 3
     * otherwise, and appSetH5Header passes it as the bottom-view index for the "home" type.
     */
    public static int HOME_TAB_INDEX = 3;

    /**
     * Intent extra key for a parcelable ZAWebView.MenuItemData. openWebView writes it, and
     * onActivityCreated reads it back to build the right panel and the header title.
     */
    public static String EXTRA_MENU_ITEM = "sMenuItemData";
    /**
     * Marker that the bridge's uploadImage stores in pendingUploadAction. onActivityResult
     * compares against it to reply with upload-style JSON instead of a bare path or base64 string.
     */
    static String UPLOAD_IMAGE_ACTION = "upLoadImage";
    ZAWebView webView;

    Activity attachedActivity;
    /**
     * Name of the JavaScript function that answers the current camera, photo or upload request.
     * Each new request overwrites it, and onActivityResult reads it when the result arrives.
     */
    String jsCallbackName;
    String headerTitle;

    /**
     * Read from the "browser" intent extra. When true, leaving the page starts MainActivity before
     * the host finishes.
     */
    private boolean openInBrowser;

    /**
     * Read from the "insurance" intent extra. When true, handleBack skips the left item's
     * JavaScript callback and falls through to web history.
     */
    private boolean insuranceMode;
    /**
     * True only when needBase64 is "1". When true, the picked image goes to the server and the
     * reply carries the server url. Otherwise the reply carries the local base64 with an empty
     * url.
     */
    boolean base64Upload;
    private LocalBroadcastManager localBroadcastManager;
    ActionBar2.PanelAdapter leftMenu;
    PanelAdapter rightMenu;
    ImageUtils fileUtil;
    /**
     * Assigned in onCreate only for a MainActivity host. Every use is null-checked, so in other
     * hosts tab, shadow and bottom-view requests are silently ignored.
     */
    WebViewHost hostCallback;
    ZAWebView.MenuItemData leftMenuItem;
    ZAWebView.MenuItemData rightMenuItem;
    LocalShareData localShareData;
    /**
     * Set by openImagePicker. Request 101 results upload to its userid and answer its callback
     * only while this is non-null.
     */
    ZAWebView.CardImageData cardImageData;
    /**
     * Holds UPLOAD_IMAGE_ACTION from the bridge's uploadImage until the server upload ends or the
     * non-server reply is sent. After that it is reset to null.
     */
    String pendingUploadAction;
    /**
     * Route read from the intent. After every page finish it is pushed to the page through
     * jsRouterPush.
     */
    String routerPath;

    /**
     * Callbacks the host activity receives. onCreate casts the host to this type only when it is a
     * MainActivity.
     */
    public interface WebViewHost {
        void isShowBottomView(int selectIndex, boolean isShow);

        void isshowShadowView(boolean isShow);

        void setSelectPage(int pageIndex);

        void showHomeAction(boolean isShow);

        void onWebViewLoadStatus(boolean success);
    }


    /**
     * Checked in handleBack only when a left menu item is set. When true and the web view has no
     * back history, handleBack returns false so the press leaves the page. The left panel resets
     * it before restarting from a WebViewActivity.
     */
    public boolean backDisabled = false;

    /**
     * Bridge implementation handed to the web view in onActivityCreated. Each method runs when
     * page JavaScript calls it, and most answer by starting a native screen or invoking a
     * JavaScript callback.
     */
    ZAWebView.webViewJavaScriptCallback shareCallback = new ZAWebView.webViewJavaScriptCallback() {
        // Restarts MainActivity and finishes the current host, whatever type the host is.
        @Override
        public void popToRoot() {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }

        // Behaviour depends on the host. A WebViewActivity is replaced by MainActivity. Inside
        // MainActivity the host switches to page 1 and the page gets a goIndex call, but only when
        // hostCallback is set.
        @Override
        public void gotoMain() {

            Logger2.info("webviewFragment", "gotoMain: ");
            if (getActivity() instanceof WebViewActivity) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }

            if (getActivity() instanceof MainActivity) {
                if (hostCallback != null) {
                    hostCallback.setSelectPage(1);
                    callJs("goIndex");
                }
            }

        }

        // Keeps the share data and registers the receivers before any dialog opens, so a later
        // refresh broadcast with result code 0 can invoke shareData.callback. The type picks the
        // dialog: empty or "image" use the generic share dialog, and "insuccess" depends on
        // policyReportFlag. Any other type, including a null type (every equals check fails),
        // falls to the status dialog.
        @Override
        public void appLocalShare(LocalShareData shareData) {
            if (shareData == null) {
                return;
            }

            localShareData = shareData;

            registerReceivers();
            if ("".equals(shareData.type) || "image".equals(shareData.type)) {
                ShareDialog shareDialog = new ShareDialog(getActivity(), shareData);
                shareDialog.show();
            } else if ("code".equals(shareData.type)) {
                QrCodeShareDialog codeShareDialog = new QrCodeShareDialog(getActivity(), shareData);
                // The QR dialog answers the page with an empty argument when dismissed, separately
                // from the broadcast path.
                codeShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        webView.invokeJsMethod(shareData.callback, "");
                    }
                });
                codeShareDialog.show();
            } else if ("card".equals(shareData.type)) {
                CardShareDialog2 cardShareDialog = new CardShareDialog2(getActivity(), shareData);
                cardShareDialog.show();
            } else if ("allowcard".equals(shareData.type)) {
                CardShareDialog cardShareDialog = new CardShareDialog(getActivity(), shareData);
                cardShareDialog.show();
            } else if ("InvitationVisit".equals(shareData.type)) {
                InvitationVisitDialog dialog = new InvitationVisitDialog(getActivity(), shareData);
                dialog.show();
            } else if ("insuccess".equals(shareData.type)) {
                // With flag "Y" the success dialog needs policyInfo. When that is null, only a
                // toast appears and no dialog opens.
                if ("Y".equals(shareData.policyReportFlag)) {
                    if (shareData.policyInfo == null) {
                        ToastHelper.show(getActivity(), "数据有误!");
                    } else {
                        InsuranceSucceedDialog insuranceSucceedDialog = new InsuranceSucceedDialog(getActivity(), shareData);

                        insuranceSucceedDialog.show();
                    }
                } else {
                    InsuranceStatusDialog insuranceStatusDialog = new InsuranceStatusDialog(getActivity(), shareData);
                    insuranceStatusDialog.show();
                }
            } else if ("electronicReceipt".equals(shareData.type)) {

                ElectronicReceiptDialog electronicReceiptDialog = new ElectronicReceiptDialog(getActivity(), shareData);
                electronicReceiptDialog.show();
            } else if ("xueashare".equals(shareData.type)) {
                XueaShareDialog shareDialog = new XueaShareDialog(getActivity(), shareData);
                shareDialog.show();
            } else {
                InsuranceStatusDialog insuranceStatusDialog = new InsuranceStatusDialog(getActivity(), shareData);
                insuranceStatusDialog.show();
            }

        }

        // Shows or hides the fragment's progress indicator and forwards the same flag to the
        // host's onWebViewLoadStatus.
        @Override
        public void showAppLocalProgress(boolean bShow) {

            showProgress(bShow);
            if (hostCallback != null) {
                hostCallback.onWebViewLoadStatus(bShow);
            }

        }

        // Asks for camera and storage permissions. Once granted, the JSON argument becomes the
        // type extra of the picker intent, and the result comes back as request 100.
        @Override
        public void takeUserImage(String callbackName, String json) {
            jsCallbackName = callbackName;
            checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    startPickerForResult(AppConstants.ACTION_TAKE_USER_IMAGE, json);
                }

                @Override
                public void onDenied() {
                    showToastRes(R.string.getPermission_fail);
                }
            });
        }

        // Same flow as takeUserImage, but launches ACTION_USER_CAMERA instead.
        @Override
        public void userCamera(String callbackName, String json) {
            jsCallbackName = callbackName;
            checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    startPickerForResult(AppConstants.ACTION_USER_CAMERA, json);
                }

                @Override
                public void onDenied() {
                    showToastRes(R.string.getPermission_fail);
                }
            });
        }

        // The single argument is stored as the callback name. The picker runs with type "wechat",
        // so startPickerForResult turns cropping on. If the result carries that type,
        // onActivityResult returns the file path itself rather than base64.
        @Override
        public void userPhotos(String json) {
            jsCallbackName = json;
            checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    startPickerForResult(AppConstants.ACTION_USER_PHOTOS, "wechat");
                }

                @Override
                public void onDenied() {
                    showToastRes(R.string.getPermission_fail);
                }
            });
        }

        // Logs out on the server first. Only on success is the token cleared and every push
        // notification removed. Then the splash or login screen, chosen by a build check, is
        // started before the host finishes. On failure a toast shows the error text.
        @Override
        public void appLogout() {
            final UserAuthService userService = ModuleRegistry.getInstance().getUserModule();
            HttpResponseListener<String> httpResponseListener = new HttpResponseListener<String>(getActivity()) {
                @Override
                public void onSuccess(String s) {

                    userService.clearToken();
                    JPushInterface.clearAllNotifications(getActivity());
                    if (AppConfig.isEasybaoBuild()) {
                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                    finishHostActivity();

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ToastHelper.show(getActivity(), getResources().getString(R.string.quit_error) + errorMsg);
                }
            };
            userService.logout(httpResponseListener);
        }

        // Maps the page type to header and tab state. For "productPage": bottom view shown,
        // history cleared, header shown with no back button, page 1 selected. For "home": bottom
        // view shown at HOME_TAB_INDEX, history cleared, page 2 in release builds or 3 otherwise,
        // header hidden. An unlisted type keeps the defaults: header with back button and title,
        // bottom view hidden with index -1.
        @Override
        public void appSetH5Header(String title, String type) {
            if (getActivity() == null)
                return;

            Logger2.info("webviewFragment", "appSetH5Headertitle: " + title);
            Logger2.info("webviewFragment", "appSetH5Headertype: " + type);
            // Drops the right panel so the setLeftMenu or setActionBarPanels call below installs
            // the left side only.
            rightMenu = null;
            boolean showNavi = true;
            boolean clearHistory = false;
            boolean showBacEnabled = true;
            boolean tryShowBottmView = false;

            if ("productPage".equals(type) || "xuea".equals(type) || "index".equals(type) || "home".equals(type)) {
                tryShowBottmView = true;
            }
            if ("productPage".equals(type) || "xuea".equals(type) || "home".equals(type)) {
                clearHistory = true;
            }
            if ("index".equals(type) || "home".equals(type)) {
                showNavi = false;
            }
            if ("productPage".equals(type) || "xuea".equals(type)) {
                showBacEnabled = false;
            }
            headerTitle = title;
            int selectIndex = -1;
            if ("index".equals(type)) {
                selectIndex = 0;
            } else if ("home".equals(type)) {
                selectIndex = HOME_TAB_INDEX;
            }

            // "index" pages belong only to MainActivity. In any other host the host is finished
            // and nothing else runs. "settingpage" always finishes the host.
            if ("index".equals(type)) {
                if (!(getActivity() instanceof MainActivity)) {
                    finishHostActivity();
                    return;
                }
            }

            if ("settingpage".equals(type)) {
                finishHostActivity();
                return;
            }


            if (hostCallback != null) {
                hostCallback.isShowBottomView(selectIndex, tryShowBottmView);
                if ("index".equals(type)) {
                    hostCallback.setSelectPage(0);
                } else if ("home".equals(type)) {
                    if (AppConfig.isReleaseBuild()) {
                        hostCallback.setSelectPage(2);
                    } else {
                        hostCallback.setSelectPage(3);
                    }
                } else if ("productPage".equals(type)) {
                    hostCallback.setSelectPage(1);
                } else if ("xuea".equals(type)) {
                    hostCallback.setSelectPage(2);
                }
                // History is cleared only when a host callback exists, so non-MainActivity hosts
                // keep it.
                if (clearHistory) {
                    webView.clearHistory();
                }
            }
            // Resets the left item so handleBack neither swallows back (show becomes true) nor
            // calls an earlier page's JavaScript callback (cbname becomes empty).
            if (leftMenuItem != null) {
                leftMenuItem.show = true;
                leftMenuItem.cbname = "";
            }
            setActionBarVisible(showNavi);

            // With the header hidden, neither panels nor title are set.
            if (!showNavi) {
                return;
            }
            if (showBacEnabled) {
                setLeftMenu(null, R.mipmap.icon_back);
            } else {
                // Without a back button the left panel is removed entirely and no click listener
                // is installed.
                leftMenu = null;
                setActionBarPanels(leftMenu, null, null);
            }
            setTitle(title);
        }

        @Override
        public void setRightWebViewMenu(ZAWebView.MenuItemData menueItem) {
            setRightMenu(menueItem);
        }

        @Override
        public void setLeftWebViewMenu(ZAWebView.MenuItemData menueItem) {

            setLeftMenu(menueItem, R.mipmap.icon_back);
        }

        @Override
        public void appLogin() {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }

        @Override
        public void openAppAboutActivity() {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        }

        @Override
        public void appAlertShadow(boolean isShow) {
            if (hostCallback != null) {
                hostCallback.isshowShadowView(isShow);
            }
        }

        // Needs write permission. The progress shown here stays until saveImageToGallery or one of
        // the error branches hides it.
        @Override
        public void downloadImgTolocal(final String url) {
            checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    showProgress(true);
                    // Non-http content is decoded and written to a local file instead of downloaded
                    if (!com.galravel.insurance.util.StringUtils.isHttpUrl(url)) {
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                File localImg = ImageUtils.saveBase64ToFile(url);
                                // Decoding and file writing run on the background executor.
                                // Gallery insertion and toasts return to the UI thread through the
                                // attached activity.
                                attachedActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (localImg != null) {
                                            saveImageToGallery(localImg);
                                        } else {
                                            showProgress(false);
                                            showToast("保存失败");
                                        }
                                    }
                                });

                            }
                        });
                        return;
                    }

                    // Http urls go through FileDownloader, and the downloaded path goes to the
                    // same gallery step.
                    FileDownloader.getInstance().downloadPrimary(url, new SimpleCallback() {
                        @Override
                        public void onSuccess(String filePath) {
                            saveImageToGallery(new File(filePath));
                        }

                        @Override
                        public void onError(Exception e) {
                            showProgress(false);
                            showToast("保存失败");
                        }
                    });
                }

                @Override
                public void onDenied() {
                    showToastRes(R.string.getPermission_fail);
                }
            });
        }

        // Inserts the file into the media store; an exception there is only printed. The scan
        // broadcast then asks the media scanner to index the file by its path.
        private void saveImageToGallery(File localImg) {
            try {
                MediaStore.Images.Media.insertImage(attachedActivity.getContentResolver(),
                        localImg.getAbsolutePath(), localImg.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            attachedActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(localImg)));
            showProgress(false);
            showToast("已保存到手机相册");
        }


        @Override
        public void gomiyixiaHome() {
            Intent intent = new Intent(getActivity(), SecretActivity.class);
            startActivity(intent);
        }

        @Override
        public void showSecretDetailWithTopicID(String topicId) {
            Intent intent = new Intent(getActivity(), SecretDetailActivity.class);
            intent.putExtra("topicId", topicId);
            startActivity(intent);
        }

        // Records an analytics event before opening the list screen.
        @Override
        public void goMineSecretListController() {
            AnalyticsUtils.trackEvent(getActivity(), AnalyticsUtils.myMiyixiaEvent);
            Intent intent = new Intent(getActivity(), MySecretActivity.class);
            startActivity(intent);
        }

        // Forwarded to the host's showHomeAction with the same flag. Nothing happens when there is
        // no host callback.
        @Override
        public void setStatusBarColor(boolean isShowDark) {
            if (hostCallback != null) {
                hostCallback.showHomeAction(isShowDark);
            }
        }


        // The whole argument is passed to IntentUtils.dialPhone as given.
        @Override
        public void callPhoneNum(String url) {
            IntentUtils.dialPhone(attachedActivity, url);
        }

        @Override
        public void openPDFWithUrl(String url) {

            PDFActivity.show(getActivity(), url);
        }

        @Override
        public void CopyToClipboardWithStr(String cbname) {
            IntentUtils.copyToClipboard((ActivityBase) getActivity(), cbname);

        }

        // Remembers the card request for the 101 result. ImagePicker is a shared instance, so it
        // is configured fully here (camera tile, no crop, limit cardImageData.number) before each
        // launch.
        @Override
        public void openImagePicker(ZAWebView.CardImageData cardImageData) {
            WebViewFragment.this.cardImageData = cardImageData;
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setShowCamera(true);
            imagePicker.setCrop(false);
            imagePicker.setSaveRectangle(true);
            imagePicker.setSelectLimit(cardImageData.number);
            Intent intent = new Intent(getActivity(), ImageGridActivity.class);
            startActivityForResult(intent, 101);
        }

        // "clientSelect" parses params into the contacts picker's action bar data, and its result
        // returns as request 102. Any other page name goes with params to IntentUtils. A parse or
        // launch exception is printed and nothing opens.
        @Override
        public void openNativePage(String pagename, String params) {

            Logger2.info("webviewFragment", "openNativePage: " + pagename);
            Logger2.info("webviewFragment", "openNativePage: " + params);

            try {
                if ("clientSelect".equals(pagename)) {
                    ActionBarDataForSelectCustomer actionBarData = JsonUtil.gson.fromJson(params, ActionBarDataForSelectCustomer.class);
                    ContactsIndexActivity.showByH5(WebViewFragment.this, ContactsIndexActivity.TYPE_SELECT_CUSTOMER_FOR_H5, 102, actionBarData);
                } else {
                    IntentUtils.startActivityWithExtra(attachedActivity, pagename, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The url is split at "&link=": the left part holds share fields and the right part is the
        // url-encoded page to open. For example,
        // "p?needShare=1&img=a.png&title=T&desc=D&link=<encoded>" opens the decoded link with a
        // share menu titled T. Without "&link=", reading strings[1] throws, the exception is
        // caught, and nothing opens.
        @Override
        public void openWebView(final String url) {
            Logger2.debug("webviewFragment", "openWebView: " + url);
            try {

                String[] strings = url.split("&link=");

                String s = URLDecoder.decode(strings[1], "utf-8");
                parseShareParams(strings[0], s);
                Intent intent = new Intent(AppConstants.ACTION_WEB_VIEW);
                Logger2.debug("webviewFragment", s);
                intent.putExtra("url", s);
                intent.putExtra(EXTRA_MENU_ITEM, parseShareMenu(strings[0], s));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Records the callback, marks an upload as pending and sets base64Upload. The dialog
        // switches to re-upload labels when an original url is given. Camera results return as
        // request 100 and album results as request 101.
        @Override
        public void uploadImage(String jsCallbackName, final String originUrl, String needBase64) {
            WebViewFragment.this.jsCallbackName = jsCallbackName;
            Logger2.info("webviewFragment", "takeUserImage: " + WebViewFragment.this.jsCallbackName);
            pendingUploadAction = UPLOAD_IMAGE_ACTION;
            base64Upload = "1".equals(needBase64);
            Logger2.info("webviewFragment", "uploadImage: " + originUrl);
            ChoosePictureDialog choosePictureDialog;
            if (TextUtils.isEmpty(originUrl)) {
                choosePictureDialog = ChoosePictureDialog.newInstance("相机", "相册");
            } else {
                choosePictureDialog = ChoosePictureDialog.newInstance("相机重传", "相册重传");
            }
            choosePictureDialog.setListener(new ChoosePictureDialog.OnPictureChooseListener() {
                @Override
                public void onCameraClick() {

                    checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(AppConstants.ACTION_USER_CAMERA);
                            intent.putExtra("crop", true);
                            intent.putExtra("type", "uploadImage");
                            // A millisecond timestamp in the file name keeps each capture under
                            // the photo directory distinct.
                            intent.putExtra("path", FileStorage.instance.getPhotoDirectory() + File.separator + System.currentTimeMillis() + "photo.jpg");
                            startActivityForResult(intent, 100);

                        }

                        @Override
                        public void onDenied() {
                            showToastRes(R.string.getPermission_fail);
                        }
                    });

                }

                @Override
                public void onAlbumClick() {

                    // Album picks are limited to one image, matching the 101 handler, which reads
                    // only the first item in upload mode.
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setShowCamera(true);
                    imagePicker.setCrop(false);
                    imagePicker.setSaveRectangle(true);
                    imagePicker.setSelectLimit(1);
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    startActivityForResult(intent, 101);
                }


            });
            choosePictureDialog.showDialog(getActivity().getSupportFragmentManager());

        }
    };

    /**
     * Decodes the left part of openWebView's url and cuts fields by marker position. needShare is
     * the one character after "?needShare=", img lies between "&img=" and "&title=", title between
     * "&title=" and "&desc=", and desc runs to the end. Example:
     * "p?needShare=1&img=a.png&title=T&desc=D" yields "1", "a.png", "T", "D" and a visible item
     * labelled with the share text. A missing "&title=" or "&desc=" makes substring throw; the
     * exception is printed and null is returned.
     */
    ZAWebView.MenuItemData parseShareMenu(String url, String s) {

        try {
            url = URLDecoder.decode(url, "utf-8");
            String isShare = url.substring(url.indexOf("?needShare=") + "?needShare=".length(), url.indexOf("?needShare=") + "?needShare=".length() + 1);
            Logger2.info("webviewFragment", "getMenueItem: " + isShare);

            String img = url.substring(url.indexOf("&img=") + "&img=".length(), url.indexOf("&title="));
            String title = url.substring(url.indexOf("&title=") + "&title=".length(), url.indexOf("&desc="));
            String desc = url.substring(url.indexOf("&desc=") + "&desc=".length(), url.length());

            ZAWebView.MenuItemData menuItemData = new ZAWebView.MenuItemData();
            menuItemData.show = true;
            if ("1".equals(isShare)) {
                menuItemData.setText("分享");
            }
            LocalShareData shareData = new LocalShareData();
            shareData.setDesc(desc);
            shareData.setTitle(title);
            shareData.setImg(img);
            shareData.setLink(s);
            menuItemData.setShareData(shareData);
            return menuItemData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // The extracted values are not used; malformed input still throws here
    void parseShareParams(String url, String s) {

        // The cuts run only when the url contains "title". The s argument is never read.
        if (url.contains("title")) {
            url.substring(url.indexOf("&needShare=") + "&needShare=".length(), url.indexOf("&needShare=") + "&needShare=".length() + 1);
            url.substring(url.indexOf("&img=") + "&img=".length(), url.indexOf("&title="));
            url.substring(url.indexOf("&title="), url.indexOf("&desc="));
            url.substring(url.indexOf("&desc="), url.length());

        }
    }

    /**
     * The WebViewHost cast happens only for MainActivity hosts, and HOME_TAB_INDEX is recomputed
     * on every creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.webview_root_layout);
        if (getActivity() instanceof MainActivity) {
            hostCallback = (WebViewHost) getActivity();
        }

        if (AppConfig.isReleaseBuild()) {
            HOME_TAB_INDEX = 2;
        } else {
            HOME_TAB_INDEX = 3;
        }

    }

    /**
     * The view exists by now, so the web view is looked up here. Cache and history are cleared
     * before loading the intent's url, or the base web url when that is empty. Extra reading sits
     * in a try, so a failure there skips loading but the rest of setup still runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        attachedActivity = getActivity();
        webView = (ZAWebView) getView().findViewById(R.id.webview);
        String url = "";
        webView.clearCache(true);
        webView.clearHistory();

        try {
            url = getActivity().getIntent().getStringExtra("url");
           routerPath = getActivity().getIntent().getStringExtra(HomeFragment.LINK_TYPE_NATIVE);
            openInBrowser = getActivity().getIntent().getBooleanExtra("browser", false);
            insuranceMode = getActivity().getIntent().getBooleanExtra("insurance", false);

            if (!StringUtils.isEmpty(url)) {
                webView.loadUrl(url);

            } else {
                webView.loadUrl(AppConfig.getWebBaseUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fires on every page finish, so the route push repeats after each load while routerPath
        // is non-null.
        webView.getZAWebviewClient().setOnPageFinished(new ZAWebviewClient.OnPageFinished() {
            @Override
            public void pageFinished() {

                if (routerPath != null) {
                    callJsWithParam("jsRouterPush", routerPath);
                }
            }
        });
        webView.setWebViewShareCallback(shareCallback);


        // A plain back item with no menu data. leftMenuItem stays null, so handleBack goes
        // straight to web history.
        setLeftMenu(null, R.mipmap.icon_back);

        // A menu item passed by openWebView becomes the right panel, and its share title becomes
        // the header title.
        if (getActivity().getIntent() != null && getActivity().getIntent().getParcelableExtra(EXTRA_MENU_ITEM) != null) {
            ZAWebView.MenuItemData menuItemData = getActivity().getIntent().getParcelableExtra(EXTRA_MENU_ITEM);
            setRightMenu(menuItemData);
            setTitle(menuItemData.getShareData().getTitle());
        }

        fileUtil = ImageUtils.getInstance();

        // Logs in again with the stored login name and password. On success, cookies for the web
        // view's current url are synced so the page shares the session. Errors are ignored.
        final UserAuthService userService = ModuleRegistry.getInstance().getUserModule();
        UserProfile profile = userService.getUserProfile();
        HttpResponseListener<UserProfile> httpResponseListener = new HttpResponseListener<UserProfile>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                if (webView != null) {
                    webView.synCookies(getActivity(), webView.getUrl());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        };
        userService.loginWithPassword(profile.getLoginName(), profile.getPassword(), "", httpResponseListener);
        checkRealName();

    }

    /**
     * Runs only in debuggable builds and only in MainActivity. For user type "2" it posts the
     * real-name dialog on the web view one second after the info arrives. Commit opens the
     * identification page when isNoNeedSign is true and the electronic sign page otherwise, both
     * under the base web url.
     */
    private void checkRealName() {
        if (!AppConfig.isDebuggable()) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            ModuleRegistry.getInstance().getMainModule().getMyselfInfo(new HttpResponseListener<String>() {
                @Override
                public void onSuccess(String s) {
                    final MySelfJavaBean bean = JsonUtil.gson.fromJson(s, MySelfJavaBean.class);
                    if (UserProfile.getUserProfile().getUserType().equals("2")) {
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RealNameAuthenticationDialog realNameAuthenticationDialog = new RealNameAuthenticationDialog();
                                realNameAuthenticationDialog.setListener(new RealNameAuthenticationDialog.OnRealNameCommitListener() {
                                    @Override
                                    public void onCommit(View v) {
                                        if (bean.getSaas().getData().isNoNeedSign()) {
                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                            intent.putExtra("url", AppConfig.getWebBaseUrl() + "/identification");
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                            intent.putExtra("url", AppConfig.getWebBaseUrl() + "/electronicsign");
                                            startActivity(intent);
                                        }
                                    }
                                });
                                realNameAuthenticationDialog.showDialog(getChildFragmentManager());
                            }
                        }, 1000L);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Invokes the named JavaScript function with no argument.
     */
    public void callJs(String cbname) {
        webView.invokeJsMethod(cbname);
    }

    public void callJsWithParam(String cbname, String param) {
        webView.invokeJsMethod(cbname, param);
    }


    /**
     * With openInBrowser, MainActivity is started before the host finishes, so a main screen
     * replaces the closed page. Otherwise only the host finishes.
     */
    private void exitPage() {
        if (openInBrowser) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            finishHostActivity();
        } else {
            finishHostActivity();
        }
    }

    /**
     * Handles only back key-down. When handleBack consumes the press it returns true. Otherwise a
     * browser-opened page starts MainActivity and finishes, and the event still goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (handleBack()) {
                return true;
            }

            if (openInBrowser) {
                startActivity(new Intent(getActivity(), MainActivity.class));

                finishHostActivity();
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Checks run in order. A hidden left item consumes back, so the press does nothing.
     * backDisabled with no history returns false so the caller leaves. A left item's JavaScript
     * callback is invoked with an empty argument unless insuranceMode is set. Otherwise it goes
     * back when the history index is above 0 and the current entry has an original url. Returns
     * true only when the press was handled inside the page.
     */
    private boolean handleBack() {

        if (leftMenuItem != null && !leftMenuItem.show) {
            return true;
        } else if (leftMenuItem != null && backDisabled && !webView.canGoBack()) {
            return false;
        } else if (leftMenuItem != null && !insuranceMode && !StringUtils.isEmpty(leftMenuItem.cbname)) {
            webView.invokeJsMethod(leftMenuItem.cbname, "");
            return true;
        }

        // copyBackForwardList returns a snapshot, so each check takes a fresh copy.
        if (webView != null && webView.copyBackForwardList().getCurrentIndex() > 0) {

            if (webView.copyBackForwardList() != null
                    && webView.copyBackForwardList().getCurrentItem() != null
                    && webView.copyBackForwardList().getCurrentItem().getOriginalUrl() != null) {
                webView.goBack();
                return true;
            }
        }

        return false;
    }


    /**
     * The left panel always holds one icon item at index 0, shown or hidden by the item's show
     * flag when an item is given. setActionBarPanels installs both sides, so this listener handles
     * both.
     */
    public void setLeftMenu(final ZAWebView.MenuItemData menueItem, int res) {
        if (getActivity() == null)
            return;
        leftMenuItem = menueItem;
        leftMenu = new PanelAdapter(getActivity(), PanelSide.LEFT);

        Drawable drawable = ContextCompat.getDrawable(attachedActivity, res);

        leftMenu.addItem(drawable, null);
        if (menueItem != null)
            leftMenu.setItemVisible(0, menueItem.show);

        // The current rightMenu is installed here and cleared at the end. It stays only until
        // setRightMenu builds a new one.
        setActionBarPanels(leftMenu, rightMenu, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(PanelSide side, ActionBar2.PanelAdapter
                    panelAdapter, View view, int index) {

                if (side == PanelSide.LEFT) {
                    if (index == 0) {
                        // When the page does not handle back, non-MainActivity hosts exit. A
                        // WebViewActivity also opens PersonInfoActivity if its from field says it
                        // came from there, or MainActivity otherwise, and then finishes.
                        if (!handleBack()) {

                            if (!(getActivity() instanceof MainActivity))
                                exitPage();

                            if (getActivity() instanceof WebViewActivity) {
                                backDisabled = false;
                                if (((WebViewActivity) getActivity()).from.equals("PersonInfoActivity")) {
                                    startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                                    getActivity().finish();
                                } else {
                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                } else if (side == PanelSide.RIGHT) {
                    if (index == 0) {
                        // Reads the rightMenuItem field. An item with the share label and no
                        // callback opens the native share flow with its share data; any other item
                        // gets its JavaScript callback.
                        if (StringUtils.isEmpty(rightMenuItem.cbname) && "分享".equals(rightMenuItem.text)) {

                            shareCallback.appLocalShare(rightMenuItem.shareData);

                        } else {

                            webView.invokeJsMethod(rightMenuItem.cbname, "");
                        }
                    }
                }
            }
        });
        rightMenu = null;
    }

    final void finishHostActivity() {
        getActivity().finish();


    }


    /**
     * The image name is lowercased and resolved to a mipmap id, and an optional color string goes
     * through Color.parseColor. A null item or an unparsable color throws; the exception is
     * printed and the panel is not installed, though rightMenuItem is already set.
     */
    private void setRightMenu(final ZAWebView.MenuItemData menueItem) {
        if (getActivity() == null)
            return;
        try {
            rightMenuItem = menueItem;
            rightMenu = new PanelAdapter(getActivity(), PanelSide.RIGHT);
            Drawable drawable = null;

            if (!StringUtils.isEmpty(menueItem.image)) {
                drawable = ContextCompat.getDrawable(getActivity(),
                        ResourceUtils.getMipmapId(getActivity(), menueItem.image.toLowerCase()));
            }
            if (StringUtils.isEmpty(menueItem.color)) {
                rightMenu.addItem(drawable, menueItem.text);
            } else {
                rightMenu.addItem(drawable, menueItem.text, Color.parseColor(menueItem.color));
            }
            rightMenu.setItemVisible(0, menueItem.show);
            // Unlike setLeftMenu, the right click uses the captured menueItem, and a left click
            // that handleBack does not handle only exits, without the WebViewActivity redirect.
            setActionBarPanels(leftMenu, rightMenu, new PanelAdapter.PanelClickListener() {
                @Override
                public void onPanelClick(PanelSide side, PanelAdapter panel, View view, int index) {
                    if (side == PanelSide.LEFT) {
                        if (index == 0) {
                            if (!handleBack()) {

                                if (!(getActivity() instanceof MainActivity))
                                    exitPage();
                            }
                        }

                    } else if (side == PanelSide.RIGHT) {

                        if (index == 0) {

                            if (StringUtils.isEmpty(menueItem.cbname) && "分享".equals(menueItem.text)) {
                                shareCallback.appLocalShare(menueItem.shareData);
                            } else {
                                webView.invokeJsMethod(menueItem.cbname, "");
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one file through the secret module while a progress message shows. On success the
     * callback receives JSON with the first server url and the local base64. Both outcomes clear
     * pendingUploadAction, and an error shows its message as a toast.
     */
    private void uploadImage(final String originPath) {
        showProgressWithMessage(true, "上传中..");
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(originPath));

        HttpResponseListener<List<String>> uploadImgListener = new HttpResponseListener<List<String>>() {
            @Override
            public void onSuccess(final List<String> strings) {
                showProgress(false);
                webView.invokeJsMethod(jsCallbackName, buildUploadJson(originPath, strings.get(0)));
                pendingUploadAction = null;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                ToastHelper.show(getContext(), errorMsg);
                showProgress(false);
                pendingUploadAction = null;
            }
        };
        ModuleRegistry.getInstance().getSecretModule().uploadImage(UploadImageReq.initUploadImgData(files), uploadImgListener);
    }

    /**
     * Example: ("/x/a.jpg", "") gives {"url":"","base64":<encoded file>}. The file is read each
     * call, so large images cost time on the caller's thread.
     */
    private String buildUploadJson(String originImagePath, String serverUrl) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("url", serverUrl);
        jsonObject.addProperty("base64", fileUtil.encodeToBase64(originImagePath));
        return jsonObject.toString();
    }


    /**
     * Request 100 comes from the camera or picker activity, 101 from the ImagePicker grid and 102
     * from the contacts picker. Null data is ignored, and resultCode is never checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (data != null) {


                    // Base64 encoding reads the file off the UI thread. Web view calls return to
                    // the UI thread through the attached activity.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final String path = data.getStringExtra("file");
                            final String image = fileUtil.encodeToBase64(path);

                            attachedActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A result without a file path gets no answer.
                                    if (StringUtils.isEmpty(path)) {
                                        return;
                                    }
                                    // A "wechat" result returns the file path unchanged, not its
                                    // base64.
                                    if ("wechat".equals(data.getStringExtra("type"))) {

                                        webView.invokeJsMethod(jsCallbackName, path);
                                        return;
                                    }

                                    // In upload mode, base64Upload sends the file to the server.
                                    // Otherwise the JSON with an empty url is sent at once and the
                                    // pending marker is cleared. Outside upload mode the plain
                                    // base64 string is returned.
                                    if (UPLOAD_IMAGE_ACTION.equals(pendingUploadAction)) {
                                        if (base64Upload)
                                            uploadImage(path);
                                        else {
                                            webView.invokeJsMethod(jsCallbackName, buildUploadJson(path, ""));
                                            pendingUploadAction = null;
                                        }
                                    } else {
                                        webView.invokeJsMethod(jsCallbackName, image);
                                    }
                                }
                            });


                        }
                    });


                }

                break;
            case 101:
                if (data != null) {
                    final List<UploadImage> uploadImages = new ArrayList<>();
                    // "extra_result_items" is the list key the picker returns. Upload mode reads
                    // only the first item.
                    final ArrayList<ImageItem> serializableExtra = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    fileUtil.encodeToBase64(serializableExtra.get(0).path);

                    if (UPLOAD_IMAGE_ACTION.equals(pendingUploadAction)) {
                        if (base64Upload)
                            uploadImage(serializableExtra.get(0).path);
                        else {
                            webView.invokeJsMethod(jsCallbackName, buildUploadJson(serializableExtra.get(0).path, ""));
                            pendingUploadAction = null;
                        }
                    } else {
                        // Outside upload mode, each picked image is encoded on the background
                        // executor and all go to the server in one call. The returned strings are
                        // joined with commas, so ["a","b"] reaches the page as "a,b".
                        showProgress(true);
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (ImageItem i : serializableExtra) {
                                    UploadImage uploadImage = new UploadImage();
                                    String base64 = fileUtil.encodeToBase64(i.path);
                                    uploadImage.originalImg = base64;
                                    uploadImages.add(uploadImage);
                                }
                                // The upload happens only for a card request with at least one
                                // encoded image.
                                if (cardImageData != null) {

                                    if (uploadImages.isEmpty()) {
                                        return;
                                    }

                                    ModuleRegistry.getInstance().getMainModule().uploadImages(cardImageData.userid, uploadImages, new HttpResponseListener<List<String>>() {
                                        @Override
                                        public void onSuccess(final List<String> strings) {
                                            showProgress(false);
                                            webView.invokeJsMethod(cardImageData.callback, com.galravel.insurance.util.StringUtils.joinWithComma(strings));

                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            showProgress(false);
                                            showToast(errorMsg);
                                        }
                                    });
                                }
                            }
                        });

                    }
                }

                break;
            // The contacts picker returns its own callback name. The first contact is serialized
            // with Gson and passed to it.
            case 102:
                if (data != null) {
                    List<ContactsEntity> contacts = (List<ContactsEntity>) data.getSerializableExtra("contacts");
                    String cbName = data.getStringExtra("cbName");
                    ContactsEntity contactsEntity = contacts.get(0);
                    Logger2.info("webviewFragment", "onActivityResult: " + cbName);
                    Logger2.info("webviewFragment", "onActivityResult: " + JsonUtil.gson.toJson(contactsEntity));
                    webView.invokeJsMethod(cbName, JsonUtil.gson.toJson(contactsEntity));
                }
                break;
        }
    }

    // Cropping is enabled for the "headCb" callback and for "wechat" requests
    void startPickerForResult(String action, String type) {
        // Launches the given action for request 100, and the type extra travels with the intent.
        Intent intent = new Intent(action);
        if ("headCb".equals(this.jsCallbackName) || type.equals("wechat")) {
            intent.putExtra("crop", true);
        } else {
            intent.putExtra("crop", false);
        }
        intent.putExtra("type", type);
        startActivityForResult(intent, 100);
    }


    /**
     * Unregisters first so repeated share calls do not stack registrations. The same receiver
     * listens for the refresh action and for "appLogout".
     */
    final void registerReceivers() {

        unregisterReceivers();
        localBroadcastManager = LocalBroadcastManager.getInstance(attachedActivity.getApplicationContext());

        IntentFilter refreshIntentFilter = new IntentFilter(AppConstants.ACTION_REFRESH);
        IntentFilter logoutIntentFilter = new IntentFilter("appLogout");
        localBroadcastManager.registerReceiver(refreshReceiver, refreshIntentFilter);
        localBroadcastManager.registerReceiver(refreshReceiver, logoutIntentFilter);
    }


    /**
     * A single unregisterReceiver call removes the receiver from both filters. Setting the manager
     * to null marks it as unregistered for later calls.
     */
    private void unregisterReceivers() {
        if (localBroadcastManager != null && refreshReceiver != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
            localBroadcastManager = null;
        }
    }

    @Override
    public void onDestroy() {
        // Drops any registration still open from a share that never got a success broadcast.
        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * A missing result code reads as -100. Code 0 invokes the stored share callback and
     * unregisters, so only the first success is answered. An "appLogout" action finishes the host
     * activity.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int resultCode = intent.getIntExtra(AppConstants.EXTRA_RESULT_CODE, -100);
            if (resultCode == 0) {
                Logger2.debug("webviewFragment", "onReceive: " + localShareData.toString());
                if (!StringUtils.isEmpty(localShareData.callback)) {
                    webView.invokeJsMethod(localShareData.callback, "");
                }
                unregisterReceivers();
            }

            if ("appLogout".equals(intent.getAction())) {
                getActivity().finish();
            }
        }
    };
}
