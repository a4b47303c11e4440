/*
 * Connects the customer detail view and presenter. The presenter loads one customer by id and sets
 * or clears attention on them. The view receives the detail as a CustomerDataReq and the attention
 * state as a boolean.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;

public interface CustomerDetailContract {
    interface CustomerDetailViewContract extends MvpView {
        void showCustomerDetail(CustomerDataReq customerDataReq);

        void updateAttention(boolean isAttention);
    }

    interface CustomerDetailPresenterContract extends MvpPresenter<CustomerDetailViewContract> {
        void loadCustomerDetail(String customId);

        void attentionCustomer(String customId);

        void cancelAttention(String customId);
    }
}
