/*
 * Lets one list view be filled from several sources. Followed customers, customers under a label
 * id and the full list all end in showCustomerData. Subordinate members and contact import each
 * have their own callback.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.SubordinateMemberData;

import java.util.List;

public interface CustomerListContract {
    interface CustomerListViewContract extends MvpView{
        void showCustomerData(List<ContactsEntity> contactsEntityList);

        void showSubordinateMemberList(List<SubordinateMemberData> subordinateMemberDataList);

        void importCustomerSuccess();

    }

    interface CustomerListPresenterContract extends MvpPresenter<CustomerListViewContract> {
        void loadFocusCustomers();

        void loadCustomersByLabel(String labelId);

        void loadCustomerList();

        /**
         * The view hears about an import only on success. In the presenter, failures arrive as
         * prompts through the base view.
         */
        void importCustomers(List<ContactsEntity> data);

        void loadSubordinateMembers();
    }
}
