/*
 * Fragment counterpart of MVPBaseActivity: it creates and attaches the presenter in onCreate,
 * detaches it in onDestroy, and offers the host activity as context.
 */
package com.galravel.insurance.module.base.activity;

import android.content.Context;
import android.os.Bundle;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.minofen.appbasemodule.ui.FragmentBase;

/**
 * Base Fragment class for every screen that follows MVP pattern
 */
public abstract class MVPBaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends FragmentBase {

    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike the activity version, nothing is caught here, so a failing createPresenter or
        // cast ends onCreate with the exception.
        super.onCreate(savedInstanceState);
        //Create presenter
        presenter = createPresenter();
        //param is this here.ignore warning.
        presenter.attachView((V) this);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    protected abstract P createPresenter();

    public void showPromptInfo(String info) {
        showToast(info);
    }

    @Override
    public Context getContext() {
        // onCreate runs after the fragment is attached, so attachView receives a non-null activity
        // as its context.
        return getActivity();
    }
}
