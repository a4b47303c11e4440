/*
 * Lets a presenter be injected into its view and report error text.
 */
package com.galravel.insurance.module.base;

public interface PresenterView<P extends Presenter> {
    void setPresenter(P presenter);

    void showError(String string);
}
