/*
 * Empty marker type that bounds the presenter parameters of PresenterView.
 */
package com.galravel.insurance.module.base;

public interface Presenter {
}
