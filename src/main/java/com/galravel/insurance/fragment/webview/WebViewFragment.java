/*
 * Hosts a ZAWebView page and turns calls from the page's JavaScript into native actions: share
 * dialogs, progress display, image picking, logout, image saving, opening other screens and
 * reshaping the action bar. onViewCreated loads the page and registers jsCallback. The page then
 * drives the header through appSetH5Header and the menu setters, which keep their state in
 * leftMenu, rightMenu, backEnabled and proVisible. Back presses from the WebView key listener,
 * onKeyDown and the left menu item all go through handleBackPress, which steps back in web history
 * before the activity may be closed. Image requests store the JavaScript callback name in
 * pendingCallback and start a picker with request code 100. onActivityResult then sends the picked
 * file's path string back to that callback.
 */
package com.galravel.insurance.fragment.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.common.ApiClientHolder;
import com.galravel.insurance.common.AppUrls;
import com.galravel.insurance.activity.AboutActivity;
import com.galravel.insurance.activity.LoginActivity;
import com.galravel.insurance.activity.MainActivity;
import com.galravel.insurance.activity.SecretActivity;
import com.galravel.insurance.activity.SecretDetailActivity;
import com.galravel.insurance.api.ApiClient;
import com.galravel.insurance.util.FileHelper;
import com.galravel.insurance.webview.ZAWebView;
import com.galravel.insurance.widget.dialog.ShareDialog2;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.utils.ImageDownloader;
import com.minofen.appbasemodule.utils.StringUtils;
import com.minofen.appbasemodule.ui.ActionBar;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.webview.LocalShareData;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @Note Web模块的fragment
 */
public class WebViewFragment extends FragmentBase {

    private View rootView;
    protected ZAWebView webView;
    /**
     * Taken from the view in onViewCreated; downloadImgTolocal uses it for the content resolver
     * and the scan broadcast.
     */
    private Context context;
    private String pageTitle;
    /**
     * Name of the JavaScript function that receives the picked image. takeUserImage, userCamera
     * and userPhotos set it, and openImagePicker and onActivityResult read it, so a later request
     * overwrites an earlier one.
     */
    private String pendingCallback;
    /**
     * When false, handleBackPress neither goes back in web history nor lets the back key through.
     * setLeftWebViewMenu sets it from the page, and appSetH5Header resets it to true whenever the
     * action bar is shown.
     */
    private boolean backEnabled = true;
    /**
     * Toggle state of the product-page right button: false gives flag "1" with icon_xs, true gives
     * flag "0" with icon_bxs.
     */
    private boolean proVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.webview_root_layout);
        // Only a MainActivity host becomes the listener; in any other host listener stays null,
        // and every use below checks for that.
        if (getActivity()  instanceof MainActivity) {
            listener = (WebViewListener) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        context = view.getContext();
        webView = (ZAWebView) view.findViewById(R.id.webview);
        // An explicit "url" extra on the host intent wins. Without one, only a MainActivity host
        // falls back to the home URL, and other hosts load nothing here.
        String url = getActivity().getIntent().getStringExtra("url");
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            if (getActivity() instanceof MainActivity) {
                webView.loadUrl(AppUrls.getHomeUrl());
            }
        }

        // Routes the page's native-interface calls into jsCallback below.
        webView.setWebViewShareCallback(jsCallback); // 对应的JS调用本地接口

        // Must be set before any picker result arrives, because onActivityResult reads it.
        fileHelper = FileHelper.getInstance();

        // Handles back while the WebView has key focus. Returning false lets the key continue to
        // default handling when there is no web page to go back to.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (handleBackPress()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Calls the named JavaScript function in the page with data as its argument, so code outside
     * the fragment can push values into the page.
     */
    public void callJavaScript(String funcName, String data) {
        webView.invokeJavaScriptMethod(funcName, data);
    }

    public void syncCookies() {
        webView.synCookies(getActivity(), webView.getUrl());
    }

    /**
     * Same back handling as the WebView key listener, for key events delivered to the fragment;
     * keys left unhandled go on to FragmentBase.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // backEnabled控制webview自身的上下导航
                if (handleBackPress()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回，返回键已被处理时返回true
     */
    private boolean handleBackPress() {
        // Returns true when back was consumed. With backEnabled true, it goes back only if the
        // history index is above zero and the current entry has an original URL. For example,
        // index 2 steps back to index 1 and returns true, while index 0 returns false so callers
        // may close the activity. With backEnabled false it returns true without navigating, so
        // the back key does nothing.
        boolean ret = true;
        if (backEnabled) {
            if (webView != null
                    && (webView.copyBackForwardList().getCurrentIndex() > 0 && (webView.copyBackForwardList() != null
                    && webView.copyBackForwardList().getCurrentItem() != null && webView.copyBackForwardList().getCurrentItem()
                    .getOriginalUrl() != null))) {
                webView.goBack();
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Left item kept so setupProMenu and setupRightMenu can pass it again when they replace the
     * right item; setLeftWebViewMenu toggles its visibility.
     */
    ActionBar.ActionBarItem leftMenu;

    /**
     * Builds a left back item with the given icon and installs it with no right item. A tap first
     * tries web history; if that returns false, a MainActivity host stays open and any other host
     * is finished.
     */
    public void setupLeftMenu(int imageId) {
        if (getActivity() != null) {
            leftMenu = new ActionBar.ActionBarItem(getActivity(), ActionBar.ActionBarSide.LEFT);
            Drawable icon = getResources().getDrawable(imageId);
            leftMenu.setIcon(icon, null);
            leftMenu.setItemVisible(0, true);
            setActionBarItems(leftMenu, null, new ActionBar.ActionBarItem.OnActionItemClickListener() {
                @Override
                public void onActionItemClick(ActionBar.ActionBarSide side, ActionBar.ActionBarItem item, View view, int index) {
                    if (side == ActionBar.ActionBarSide.LEFT) { // left
                        if (index == 0) {
                            if (!handleBackPress()) { // 先处理webview canback
                                // 如果页面在mainactivity里不处理
                                if (getActivity() instanceof MainActivity) {
                                } else {
                                    closeActivity();
                                }
                            }
                        }
                    }
                }
            });
            // Drops any earlier right item, since the bar was just set without one.
            rightMenu = null;
        }
    }

    /**
     * 关闭页面
     */
    private void closeActivity(){
        getActivity().finish();
    }

    ActionBar.ActionBarItem rightMenu;

    /**
     * Builds the right toggle item on the product page, with the flag for showPro fixed when the
     * item is built. Starting with proVisible false, the icon is icon_xs and a tap sends "1",
     * flips proVisible to true and rebuilds with icon_bxs and flag "0". The next tap sends "0" and
     * flips it back.
     */
    private void setupProMenu() {
        if (getActivity() != null) {
            String flag = "1";
            rightMenu = new ActionBar.ActionBarItem(getActivity(), ActionBar.ActionBarSide.RIGHT);
            Drawable icon = null;
            if (proVisible) { // 隐藏pro
                flag = "0";
                icon = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_bxs);
            } else {
                flag = "1";
                icon = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_xs);
            }
            rightMenu.setIcon(icon, null);
            rightMenu.setItemVisible(0, true);
            final String proFlag = flag;
            setActionBarItems(leftMenu, rightMenu, new ActionBar.ActionBarItem.OnActionItemClickListener() {
                @Override
                public void onActionItemClick(ActionBar.ActionBarSide side, ActionBar.ActionBarItem item, View view, int index) {
                    if (side == ActionBar.ActionBarSide.RIGHT) { // right
                        if (index == 0) { // showPro
                            webView.invokeJavaScriptMethod("showPro", proFlag);
                            proVisible = !proVisible;
                            setupProMenu();
                        }
                    }
                }
            });
        }
    }

    /**
     * Installs a page-defined right item beside the current left item. Any non-empty image value
     * shows the fixed search icon, and the label comes from data.text. A tap calls data.cbname in
     * the page with an empty string, while the left item keeps the back-then-close behaviour of
     * setupLeftMenu.
     */
    private void setupRightMenu(final ZAWebView.MenuItemData data) {
        if (getActivity() != null) {
            rightMenu = new ActionBar.ActionBarItem(getActivity(), ActionBar.ActionBarSide.RIGHT);
            Drawable icon = null;
            if (!StringUtils.isEmpty(data.image)) {
                icon = getResources().getDrawable(R.mipmap.icon_search);
            }
            rightMenu.setIcon(icon, data.text);
            rightMenu.setItemVisible(0, true);
            setActionBarItems(leftMenu, rightMenu, new ActionBar.ActionBarItem.OnActionItemClickListener() {
                @Override
                public void onActionItemClick(ActionBar.ActionBarSide side, ActionBar.ActionBarItem item, View view, int index) {
                    if (side == ActionBar.ActionBarSide.RIGHT) { // right
                        if (index == 0) {
                            webView.invokeJavaScriptMethod(data.cbname, "");
                        }
                    } else if (side == ActionBar.ActionBarSide.LEFT){ // left
                        // 优先处理webview的canback状态
                        if (index == 0) {
                            if (!handleBackPress()) {
                                // mainactivity里不处理
                                if (getActivity() instanceof MainActivity) {

                                } else {
                                    closeActivity();
                                }
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Implemented by the MainActivity host; lets the page switch the bottom tab, show a shadow
     * overlay and set bottom view visibility.
     */
    public interface WebViewListener {
        void setSelectPage(int index);

        void isshowShadowView(boolean isNeedSelf);

        void isShowBottomView(boolean isMainTainVisible, boolean isHomeVisible);
    }

    /**
     * 对应的JS调用本地接口
     */
    ZAWebView.webViewJavaScriptCallback jsCallback = new ZAWebView.webViewJavaScriptCallback() {

        // Shows the share dialog for the page's data and reports the chosen share type, as a
        // decimal string, to data.callback.
        @Override
        public void appLocalShare(final LocalShareData data) {
            ShareDialog2 shareDialog2 = new ShareDialog2(getActivity(), data);
            shareDialog2.setOnShareItemClickListener(new ShareDialog2.OnShareItemClickListener() {
                @Override
                public void onItemClick(int type) {
                    webView.invokeJavaScriptMethod(data.callback, String.valueOf(type));
                }
            });
            shareDialog2.show();
        }

        @Override
        public void showAppLocalProgress(boolean isShow) {
            showProgress(isShow);
        }

        @Override
        public void takeUserImage(String cb) {
            // The callback name is stored before the permission check so onActivityResult can
            // answer it after the picker returns; camera and both storage permissions must be
            // granted.
            pendingCallback = cb;
            checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    // 打开图片浏览器
                    openImagePicker("com.galravel.insurance.imageselect.all");
                }

                @Override
                public void onDenied() {
                    showToastRes(R.string.getPermission_fail);
                }
            });
        }

        @Override
        public void userCamera(String cb) {
            // Same flow as takeUserImage, but opens the capture action.
            pendingCallback = cb;
            checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    // 打开摄像头
                    openImagePicker("com.galravel.insurance.imageselect.capture");
                }

                @Override
                public void onDenied() {
                    showToastRes(R.string.getPermission_fail);
                }
            });
        }

        @Override
        public void userPhotos(String cb) {
            // The gallery action asks for the storage permissions only.
            pendingCallback = cb;
            checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    // 打开相册
                    openImagePicker("com.galravel.insurance.imageselect.gallery");
                }

                @Override
                public void onDenied() {
                    showToastRes(R.string.getPermission_fail);
                }
            });
        }

        @Override
        public void appLogout() {
            // Logs out through the shared ApiClient. It then opens LoginActivity and finishes this
            // activity right away, without waiting for the result callback that hides the progress
            // and shows the message.
            ApiClient mapiclient = ApiClientHolder.getApiClient();// 获取Apiclient实例

            showProgress(true);

            mapiclient.setCallback(new ApiClient.ApiCallback() {
                @Override
                public void onResult(int code, String message, Object response, Object userInfo) {
                    showProgress(false);
                    showToast(message);
                }
            });

            mapiclient.logout();

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);

            closeActivity();

        }

        @Override
        public void appLogin() {

        }

        @Override
        public void appSetH5Header(String title,String messages) {
            if (getActivity() == null) {
                return;
            }

            // Derives the header layout from the title and from the page name passed as messages.
            // "index" turns on the bottom menu and tab selection, hides the action bar and selects
            // tab 0. "home" does the same but selects tab 3 and leaves tab selection off.
            // "productPage" shows the bottom menu and the bar, hides the back icon and adds the
            // pro toggle. Any other name shows the bar with a back icon and no bottom menu.
            final String pageName = messages;
            boolean isFullScreen = true;
            boolean isShowBottomMenu = false;
            boolean isSetSelectIndex = false;
            boolean isActionBarShow = true;
            boolean isWhiteTitle = true;
            boolean isShowBackIcon = true; // 默认显示返回按钮

            // Only the exact title "签名" asks for landscape; every other title asks for portrait.
            if (!"签名".equals(title)) {
                isFullScreen = false;
            } else {
                isFullScreen = true;
            }

            if ("productPage".equals(pageName) || "xuea".equals(pageName) || "index".equals(pageName) || "home".equals(pageName)) {
                isShowBottomMenu = true;
            } else {
                isShowBottomMenu = false;
            }

            if ("index".equals(pageName)) {
                isSetSelectIndex = true;
            } else {
                isSetSelectIndex = false;
            }

            // Only the title "计划书" switches to the coloured bar with a white back icon and a white
            // title.
            if ("计划书".equals(title)) {
                isWhiteTitle = false;
            } else {
                isWhiteTitle = true;
            }

            // 显示隐藏状态栏+导航栏
            if ("index".equals(pageName) || "home".equals(pageName)) {
                isActionBarShow = false;
            } else {
                isActionBarShow = true;
            }

            // 获取画面切换返回按钮
            if ("productPage".equals(pageName) || "xuea".equals(pageName)) {
                isShowBackIcon = false;
            } else {
                isShowBackIcon = true;
            }

            pageTitle = title;


            // The WebView is reloaded only when the requested orientation actually changes, so
            // repeated calls with the same title do not reload the page.
            int orientation1 = isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (getActivity().getRequestedOrientation() != orientation1) {
                getActivity().setRequestedOrientation(orientation1);
                webView.reload();
            }
            if (listener != null) {
                // Passes the tab-selection flag first and the bottom-menu flag second. History is
                // cleared on bottom-menu pages, so back there no longer steps into earlier pages.
                listener.isShowBottomView(isSetSelectIndex, isShowBottomMenu);
                if ("index".equals(pageName)) {
                    listener.setSelectPage(0);
                } else if ("home".equals(pageName)) {
                    listener.setSelectPage(3);
                }
                if (isShowBottomMenu) {
                    webView.clearHistory();
                }
            }

            showActionBar(isActionBarShow);
            if (isActionBarShow) {
                // A white title uses the white drawable; otherwise my_statusbar_color sits behind
                // a white title and a white back icon.
                int color_id = isWhiteTitle ? R.drawable.bg_white : R.color.my_statusbar_color;
                if (isShowBackIcon) {
                    if (isWhiteTitle) {
                        setupLeftMenu(R.mipmap.icon_back );
                        setTitleText(title);
                    } else {
                        setupLeftMenu(R.mipmap.icon_back_white);
                        setColoredTitle(title, Color.WHITE);
                    }
                } else {
                    // Without a back icon the left item is cleared, so a later setLeftWebViewMenu
                    // has no item to show.
                    leftMenu = null;
                    setActionBarItems(leftMenu, null, null);
                    setTitleText(title);
                }
                Drawable drawable = ContextCompat.getDrawable(getActivity(), color_id);
                setActionBarBackground(drawable);

                if ("productPage".equals(pageName)) {
                    setupProMenu();
                }
                // Each header change with a visible bar restores web back navigation that
                // setLeftWebViewMenu may have turned off; a hidden bar keeps the previous value.
                backEnabled = true;
            }
        }

        @Override
        public void setRightWebViewMenu(ZAWebView.MenuItemData menuItemData) {
            setupRightMenu(menuItemData);
        }

        @Override
        public void setLeftWebViewMenu(ZAWebView.MenuItemData menuItemData) {
            // Hiding the left item also makes handleBackPress consume back without navigating, so
            // neither the button nor the back key goes back in history.
            backEnabled = menuItemData.show;
            if (leftMenu != null) {
                leftMenu.setItemVisible(0, menuItemData.show);
            }
        }

        @Override
        public void openAppAboutActivity() {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        }

        @Override
        public void appAlertShadow(boolean isNeedSelf) {
            if (listener != null) {
                listener.isshowShadowView(isNeedSelf);
            }
        }

        @Override
        public void downloadImgTolocal(String imgUrl) {
            // Progress is shown here and hidden in either download callback on the UI thread; if
            // the fragment has no activity by then, the callback returns early.
            showProgress(true);
            ImageDownloader.download(getActivity(), imgUrl, new ImageDownloader.DownloadCallback() {
                @Override
                public void onSuccess(File sourceFile) {
                    // 把文件插入到系统图库
                    try {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                sourceFile.getAbsolutePath(), sourceFile.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // 通知图库更新
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                            + sourceFile)));
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(false);
                            showToast("已保存到手机相册");
                        }
                    });
                }

                @Override
                public void onFailure() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(false);
                            showToast("保存失败");
                        }
                    });
                }
            });
        }

        @Override
        public void gomiyixiaHome() {
            Intent intent = new Intent(getActivity(), SecretActivity.class);
            startActivity(intent);
        }

        @Override
        public void showSecretDetailWithTopicID(String topicId) {
            Intent intent = new Intent(getActivity(), SecretDetailActivity.class);
            // The topic id travels as the "topicId" extra.
            intent.putExtra("topicId", topicId);
            startActivity(intent);
        }
    };

    /**
     * Set in onViewCreated; onActivityResult uses it to turn the returned path into the string
     * sent to the page.
     */
    private FileHelper fileHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 100, the code openImagePicker uses, is handled. The
        // picker returns a path in the "file" extra, and FileHelper turns it into the string
        // passed to pendingCallback. An empty result shows a toast and sends nothing to the page.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        if (data != null) {
                            String filePath = data.getStringExtra("file");
                            String baseString = fileHelper.getFilePath(filePath);
                            if (StringUtils.isEmpty(baseString)) {
                                showToast("文件不存在");
                                return;
                            }
                            // 调用js接口赋值
                            webView.invokeJavaScriptMethod(pendingCallback, baseString);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Starts the picker for the given intent action with request code 100; crop is turned on only
     * when the pending callback name is "headCb".
     */
    private void openImagePicker(String action) {
        Intent intent = new Intent(action);
        if ("headCb".equals(pendingCallback)) {
            intent.putExtra("crop", true);
        } else {
            intent.putExtra("crop", false);
        }
        startActivityForResult(intent, 100);
    }

    /**
     * Set in onCreate only for a MainActivity host, and null otherwise.
     */
    WebViewListener listener;
}
