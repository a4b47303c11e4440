package com.galravel.insurance.appbase;

/**
 * Intent actions and extra keys shared between screens. The actions are declared as intent
 * filters in the manifest; several names stand for the same screen and share one value.
 */
public class AppConstants {

    /**
     * Opens the web view screen (WebViewActivity) with the extra "url".
     */
    public static final String ACTION_WEB_VIEW = "com.galravel.insurance.action.WEB_VIEW";
    public static final String ACTION_WEBVIEW = ACTION_WEB_VIEW;
    public static final String WEB_ACTION = ACTION_WEB_VIEW;
    public static final String WEB_PAGE_ACTION = ACTION_WEB_VIEW;
    public static final String webAction = ACTION_WEB_VIEW;

    /**
     * Image screen (ImageSelectActivity): these two start the camera or the gallery at once, any
     * other action shows the camera/album choice.
     */
    public static final String ACTION_TAKE_PHOTO = "com.galravel.insurance.action.TAKE_PHOTO";
    public static final String ACTION_SELECT_PHOTO = "com.galravel.insurance.action.SELECT_PHOTO";
    public static final String ACTION_USER_CAMERA = ACTION_TAKE_PHOTO;
    public static final String ACTION_CROP_PHOTO = ACTION_TAKE_PHOTO;
    public static final String ACTION_USER_PHOTOS = ACTION_SELECT_PHOTO;
    public static final String ACTION_TAKE_USER_IMAGE = "com.galravel.insurance.action.CHOOSE_IMAGE";

    /**
     * Opens the identity-card camera (CameraActivity).
     */
    public static final String SCAN_CARD_ACTION = "com.galravel.insurance.action.SCAN_CARD";

    /**
     * Local broadcast sent by the WeChat callback screen with the share result (the WeChat errCode,
     * 0 for success); the web view listens for it to call the page back.
     */
    public static final String ACTION_SHARE_RESULT = "com.galravel.insurance.action.SHARE_RESULT";
    public static final String EXTRA_SHARE_CODE = "share_code";
    public static final String ACTION_REFRESH = ACTION_SHARE_RESULT;
    public static final String EXTRA_RESULT_CODE = EXTRA_SHARE_CODE;
}
