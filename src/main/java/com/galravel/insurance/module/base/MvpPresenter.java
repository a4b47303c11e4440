/*
 * Base screens call attachView in onCreate and detachView in onDestroy.
 */
package com.galravel.insurance.module.base;

public interface MvpPresenter<T extends MvpView> {

    void attachView(T view);

    void detachView();
}
