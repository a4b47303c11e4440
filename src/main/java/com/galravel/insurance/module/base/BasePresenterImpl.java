/*
 * Stores the attached view behind a weak reference and its context in a plain field. Subclasses
 * reach the view through getView and must handle a null result.
 */
package com.galravel.insurance.module.base;

import android.content.Context;

import java.lang.ref.WeakReference;

public class BasePresenterImpl<V extends MvpView> implements MvpPresenter<V> {

    protected WeakReference<V> view;

    protected Context context;

    @Override
    public void attachView(V view) {
        // A null view throws here, before anything is stored.
        context = view.getContext();
        this.view = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        // A second call finds view already null and does nothing.
        if (view != null) {
            view.clear();
            view = null;
        }
    }

    protected V getView() {
        try {
            // The exception is only printed; afterwards a cleared or null reference returns null.
            if (view == null || view.get() == null) {
                throw new IllegalStateException("view not attached");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view == null ? null : view.get();
    }
}
