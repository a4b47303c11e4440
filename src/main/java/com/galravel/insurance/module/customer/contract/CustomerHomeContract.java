/*
 * Contract for the customer home screen. In the presenter in this package, loadCustomerHome leads
 * to showCustomerHome with label data. loadHomeData leads to showCustomerData with contacts and to
 * getThemeSucceed once a theme arrives.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.LabelData;

import java.util.List;

public interface CustomerHomeContract {
    interface CustomerHomeViewContract extends MvpView {
        void showCustomerData(List<ContactsEntity> customerDataList);

        void showCustomerHome(List<LabelData> labelDataList);

        void getThemeSucceed();
    }

    interface CustomerHomePresenterContract extends MvpPresenter<CustomerHomeViewContract> {
        void loadCustomerHome();

        void loadHomeData();
    }
}
