/*
 * Contract for showing a fragment, optionally on the back stack, and finding one by class path.
 */
package com.minofen.appbasemodule.ui;

import android.support.v4.app.FragmentActivity;

/*
 * 切换fragment接口
 */
public interface FragmentNavigator {

    void showFragment(FragmentActivity activity, FragmentBase fragment, boolean addToBackStack);
    FragmentBase findFragment(String classPath);
}
