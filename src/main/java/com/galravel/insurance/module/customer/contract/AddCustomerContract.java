/*
 * Declares the MVP pair for the add-customer screen. The presenter submits a CustomerDataReq or a
 * card image string for recognition. The view is told of success, of failure with a numeric code,
 * a code string and a message, or is given the recognized IdCardData.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.galravel.insurance.module.customer.bean.IdCardData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;

public interface AddCustomerContract {
    interface AddCustomerViewContract extends MvpView {
        void addCustomerSuccess();

        void addCustomerFail(int errorCode, String errorData, String errorMessage);

        void showIdCardInfo(IdCardData idCardData);
    }

    interface AddCustomerPresenterContract extends MvpPresenter<AddCustomerViewContract> {
        void addCustomer(CustomerDataReq customerDataReq);

        void queryIdCardInfo(String idCardBase64);
    }
}
