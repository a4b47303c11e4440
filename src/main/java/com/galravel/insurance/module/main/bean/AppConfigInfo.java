/*
 * Models one remote configuration entry, a page type code with a list of image URLs or colour
 * values. Static helpers pick the entry of a given type out of a list and read or cache values
 * from it. Every lookup goes through getDataByType, which falls back to an empty instance, so a
 * missing type shows up as a null image list rather than a null entry. The splash path is cached
 * per login name, while the message icons are cached under a fixed key shared by all logins.
 * Parcelable support writes and reads four fields in a matching order.
 */
package com.galravel.insurance.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galravel.insurance.appbase.SecureStorage;
import com.galravel.insurance.module.base.bean.BaseItemData;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.util.StringUtils;
import com.minofen.appbasemodule.utils.StringCheckUtils;

import java.util.List;

public class AppConfigInfo extends BaseItemData implements Parcelable {
    /**
     * Class name used as the storage key for the splash path; paired with the login name, each
     * login keeps its own cached value.
     */
    private static final String CACHE_KEY = AppConfigInfo.class.getName();

    /**
     * A:启动页  B:logo页
     * D:顶部导航栏颜色
     * E:消息图标关  F:消息图标开
     * G:加载页(下拉刷新)颜色
     */
    public static final String TYPE_SPLASH = "A";
    public static final String TYPE_LOGO = "B";
    public static final String TYPE_ACTIONBAR_COLOR = "D";
    public static final String TYPE_MSG_CLOSE = "E";
    public static final String TYPE_MSG_OPEN = "F";
    public static final String TYPE_LOADING_COLOR = "G";

    /**
     * Storage keys for the cached message icon URLs; getMsgIcon picks one of them from its boolean
     * argument.
     */
    private static final String CACHE_MSGICON_OPEN = "TYPE_MSG_OPEN";
    private static final String CACHE_MSGICON_CLOSE = "TYPE_MSG_CLOSE";

    private String logoPath;
    private String splashPath;
    /**
     * A:启动页  B:logo页
     * D:顶部导航栏颜色
     * E:消息图标关  F:消息图标开
     * G:加载页(下拉刷新)颜色
     */
    private String pageType;

    /**
     * Values for this entry; for colour types it holds colour strings, and getLoadingColor reads
     * only the first element.
     */
    private List<String> imgUrl;

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getSplashPath() {
        return splashPath;
    }

    public void setSplashPath(String splashPath) {
        this.splashPath = splashPath;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public static String getAppSplashPath() {
        // Cast to String; returns what saveAppSplashPath last stored for the current login name.
        return (String) SecureStorage.instance.get(UserProfile.getUserProfile().getLoginName(), CACHE_KEY);
    }

    public static void saveAppSplashPath(String splashPath) {
        SecureStorage.instance.put(UserProfile.getUserProfile().getLoginName(), CACHE_KEY, splashPath);
    }

    public static String getSpalshUrl(List<AppConfigInfo> list){
        // When no entry has type A, the fallback instance has a null image list, and that null is
        // what find3xUrl receives.
        AppConfigInfo appConfigInfo = getDataByType(list,TYPE_SPLASH);
        List<String> images = appConfigInfo.getImgUrl();
        return StringUtils.find3xUrl(images);
    }

    public static String getLogoUrl(List<AppConfigInfo> list){
        AppConfigInfo appConfigInfo = getDataByType(list,TYPE_LOGO);
        List<String> images = appConfigInfo.getImgUrl();
        return StringUtils.find3xUrl(images);
    }

    public static String getLoadingColor(List<AppConfigInfo> list){
        AppConfigInfo appConfigInfo = getDataByType(list,TYPE_LOADING_COLOR);
        // Any exception, such as a null list from a missing entry or an empty list, selects the
        // default colour below, so a missing or empty entry never throws here.
        try {
            return appConfigInfo.getImgUrl().get(0);
        }catch (Exception e){
            return "#00bd96";
        }
    }

    public static List<String> getActionBarColor(List<AppConfigInfo> list){
        AppConfigInfo appConfigInfo = getDataByType(list, TYPE_ACTIONBAR_COLOR);

        // Returned unchanged; when no type D entry exists, this is null and passes straight to the
        // caller.
        return appConfigInfo.getImgUrl();
    }

    public static void saveAppMsgIconUrl(List<AppConfigInfo> list){
        AppConfigInfo openIconConfig = getDataByType(list, TYPE_MSG_OPEN);
        AppConfigInfo closeIconConfig = getDataByType(list, TYPE_MSG_CLOSE);
        // Both lists must be non-null and non-empty, otherwise neither icon is saved and any
        // previously cached icons stay in place; only the first URL of each is stored.
        if(openIconConfig.getImgUrl() != null && !openIconConfig.getImgUrl().isEmpty() &&
                closeIconConfig.getImgUrl() != null && !closeIconConfig.getImgUrl().isEmpty()){

            // Stored with a fixed first key instead of the login name, so these icons are shared
            // by every login.
            SecureStorage.instance.put("", AppConfigInfo.CACHE_MSGICON_OPEN, openIconConfig.getImgUrl().get(0));
            SecureStorage.instance.put("", AppConfigInfo.CACHE_MSGICON_CLOSE, closeIconConfig.getImgUrl().get(0));
        }
    }

    public static String getMsgIcon(boolean open){
        String type = open ? CACHE_MSGICON_OPEN : CACHE_MSGICON_CLOSE;

        return (String) SecureStorage.instance.get("", type);
    }

    private static AppConfigInfo getDataByType(List<AppConfigInfo> list,String pageType){
        // Linear scan that returns the first entry whose type equals pageType, so later duplicates
        // are ignored; an empty or null pageType matches nothing, and a null list throws here.
        for (AppConfigInfo appConfigInfo : list){
            if(!StringCheckUtils.isEmpty(pageType))
                if (pageType.equals(appConfigInfo.getPageType())){
                    return appConfigInfo;
                }
        }

        // Fallback with all fields null, so callers can call getImgUrl without first checking the
        // entry for null.
        return new AppConfigInfo();
    }

    @Override
    public String toString() {
        return "AppConfigInfo{" +
                "pageType='" + pageType + '\'' +
                ", imgUrl=" + imgUrl +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor below (logoPath, splashPath, pageType,
        // imgUrl); changing one side without the other mixes up the fields.
        dest.writeString(this.logoPath);
        dest.writeString(this.splashPath);
        dest.writeString(this.pageType);
        dest.writeStringList(this.imgUrl);
    }

    public AppConfigInfo() {
    }

    protected AppConfigInfo(Parcel in) {
        this.logoPath = in.readString();
        this.splashPath = in.readString();
        this.pageType = in.readString();
        // Rebuilds the list as an ArrayList of strings from what writeStringList wrote.
        this.imgUrl = in.createStringArrayList();
    }

    public static final Parcelable.Creator<AppConfigInfo> CREATOR = new Parcelable.Creator<AppConfigInfo>() {
        @Override
        public AppConfigInfo createFromParcel(Parcel source) {
            return new AppConfigInfo(source);
        }

        @Override
        public AppConfigInfo[] newArray(int size) {
            return new AppConfigInfo[size];
        }
    };
}
