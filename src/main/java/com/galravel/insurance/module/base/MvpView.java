/*
 * The view side of MVP; presenters read getContext when attaching.
 */
package com.galravel.insurance.module.base;

import android.content.Context;

public interface MvpView {
    Context getContext();
    void showPromptInfo(String info);
}
