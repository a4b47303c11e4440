/*
 * Describes one navigation tab: its label, default and selected text colours, icon addresses,
 * gradient colour lists and a jsMethod string. Static helpers cache the whole tab list in
 * SecureStorage, keyed by the current login name and this class name. saveNavigationBean stores
 * the given list and getNavigationBean reads it back, so after a login switch the tabs returned
 * are those saved under the new login.
 */
package com.galravel.insurance.module.main.bean;

import com.galravel.insurance.appbase.SecureStorage;
import com.galravel.insurance.module.base.bean.BaseItemData;
import com.galravel.insurance.module.user.bean.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class NavigationBean extends BaseItemData {
    private static final String CACHE_KEY = NavigationBean.class.getName();

    private String text;
    private String defaultColor;
    private String selectColor;
    private String defaultIcon;
    private String selectIcon;
    private List<String> defaultDrawable;
    private List<String> selectDrawable;
    private String jsMethod;

    //默认图标地址
    public String getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    //选中图标地址
    public String getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    //显示的文字
    public String getText() {
        return text;
    }

    public String getJsMethod() {
        return jsMethod;
    }

    public void setJsMethod(String jsMethod) {
        this.jsMethod = jsMethod;
    }


    public void setText(String text) {
        this.text = text;
    }
    //文本的默认颜色
    public String getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    //文本选中颜色
    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    //默认图标颜色渐变的色值
    public List<String> getDefaultDrawable() {
        return defaultDrawable;
    }

    public void setDefaultDrawable(List<String> defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    //选中图标颜色渐变的色值
    public List<String> getSelectDrawable() {
        return selectDrawable;
    }

    public void setSelectDrawable(List<String> selectDrawable) {
        this.selectDrawable = selectDrawable;
    }


    /**
     * Last list returned by getNavigationBean; it is overwritten on every call and not used as a
     * cache, since each call reads storage again.
     */
    private static List<NavigationBean> navigationBean;
    @SuppressWarnings("unchecked")
    public static List<NavigationBean> getNavigationBean() {
        // Unchecked cast of the stored object; it relies on saveNavigationBean having stored a
        // List of NavigationBean under the same keys.
        navigationBean = (List<NavigationBean>) SecureStorage.instance.get(UserProfile.getUserProfile().getLoginName(), CACHE_KEY);
        // Nothing stored for this login yields a new empty list, so callers never receive null.
        if (navigationBean == null){
            navigationBean = new ArrayList<>();
        }
        return navigationBean;
    }
    public static void saveNavigationBean(List<NavigationBean> navigations) {
        // Keyed by the login name at the time of the call, so getNavigationBean finds this list
        // only while the same login is current.
        SecureStorage.instance.put(UserProfile.getUserProfile().getLoginName(), CACHE_KEY, navigations);
    }

    @Override
    public String toString() {
        return "NavigationBean{" +
                "text='" + text + '\'' +
                ", defaultColor='" + defaultColor + '\'' +
                ", selectColor='" + selectColor + '\'' +
                ", defaultIcon='" + defaultIcon + '\'' +
                ", selectIcon='" + selectIcon + '\'' +
                ", defaultDrawable=" + defaultDrawable +
                ", selectDrawable=" + selectDrawable +
                ", jsMethod='" + jsMethod + '\'' +
                '}';
    }
}
