/*
 * Creates the screen's presenter and attaches this activity to it in onCreate, then detaches it in
 * onDestroy. The activity itself supplies the MvpView context.
 */
package com.galravel.insurance.module.base.activity;

import android.content.Context;
import android.os.Bundle;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.minofen.appbasemodule.ui.ActivityBase;

/**
 * Base Activity class for every UI that follows MVP pattern
 */
public abstract class MVPBaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends ActivityBase {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures are only printed. If createPresenter throws, presenter stays null; if the cast
        // to the view type fails, presenter is set but never attached.
        try {
            //create presenter
            presenter = createPresenter();
            //attach view to presenter.
            presenter.attachView((V) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a failed createPresenter; detaching happens before
        // super.onDestroy.
        if (presenter != null) {
            //detach view from presenter.
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    public void showPromptInfo(String info) {
        showResultInfo(info);
    }

    public Context getContext() {
        return this;
    }
}
