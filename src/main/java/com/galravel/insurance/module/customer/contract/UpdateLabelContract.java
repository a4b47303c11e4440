/*
 * Single-call contract: the presenter sends an UpdateLabelAndRemarkReq and the view is told only
 * of success. The presenter reports errors through the base view's prompt.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.galravel.insurance.module.customer.bean.request.UpdateLabelAndRemarkReq;

public interface UpdateLabelContract {
    interface UpdateLabelViewContract extends MvpView {
        void updateLabelAndRemarkSuccess();
    }

    interface UpdateLabelPresenterContract extends MvpPresenter<UpdateLabelViewContract> {
        void updateLabelAndRemark(UpdateLabelAndRemarkReq updateLabelAndRemarkReq);
    }
}
