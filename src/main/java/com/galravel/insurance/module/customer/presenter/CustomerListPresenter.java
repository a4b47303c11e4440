/*
 * Loads customer lists for one list screen from three service endpoints: the focus list, customers
 * by tag and the full address list. All three deliver through showCustomerData, so the view cannot
 * tell which source a list came from. If two loads overlap, both responses call showCustomerData
 * in the order they arrive. The class also imports contacts and loads subordinate members, and
 * every error here shows returnMsg as a prompt.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.BasePresenterImpl;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.SubordinateMemberData;
import com.galravel.insurance.module.customer.contract.CustomerListContract;
import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class CustomerListPresenter extends BasePresenterImpl<CustomerListContract.CustomerListViewContract>
        implements CustomerListContract.CustomerListPresenterContract {
    private final CustomerService model;

    public CustomerListPresenter() {
        model = ModuleRegistry.getInstance().getCustomerModule();
    }

    @Override
    public void loadFocusCustomers() {
        model.getFocusList(new HttpResponseListener<List<ContactsEntity>>(context) {
            @Override
            public void onSuccess(List<ContactsEntity> data) {
                getView().showCustomerData(data);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }

    @Override
    public void loadCustomersByLabel(String labelId) {
        // labelId is passed to getCustomersByTag unchanged. The result has the same type as the
        // other loaders' results, so one view method serves all three.
        model.getCustomersByTag(labelId, new HttpResponseListener<List<ContactsEntity>>(context) {
            @Override
            public void onSuccess(List<ContactsEntity> data) {
                getView().showCustomerData(data);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }

    @Override
    public void loadCustomerList() {
        // Same service call that CustomerHomePresenter.loadHomeData makes, but here a failure is
        // shown to the user.
        model.getAddressList(new HttpResponseListener<List<ContactsEntity>>(context) {
            @Override
            public void onSuccess(List<ContactsEntity> data) {
                getView().showCustomerData(data);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }

    @Override
    public void importCustomers(List<ContactsEntity> contactsEntityList) {
        // The whole list is sent in one request. Success brings no data beyond the callback, so
        // the view has to reload if it wants the server's stored copy.
        model.importContacts(contactsEntityList, new HttpResponseListener<String>(context) {
            @Override
            public void onSuccess(String data) {
                getView().importCustomerSuccess();
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }

    @Override
    public void loadSubordinateMembers() {
        // Subordinate members go to their own view method, separate from the customer list.
        model.getSubordinates(new HttpResponseListener<List<SubordinateMemberData>>(context) {
            @Override
            public void onSuccess(List<SubordinateMemberData> data) {
                getView().showSubordinateMemberList(data);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }
}
