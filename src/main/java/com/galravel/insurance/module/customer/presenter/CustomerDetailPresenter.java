/*
 * Backs the customer detail screen with three service calls on the shared CustomerService: load
 * the detail, add a focus entry and remove it. Each call gets a new listener. Each success maps to
 * one view update, and every failure shows returnMsg through showPromptInfo. The attention state
 * shown comes from which call succeeded; it is not read back from the server.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.BasePresenterImpl;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.contract.CustomerDetailContract;
import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.net.listener.HttpResponseListener;

public class CustomerDetailPresenter extends BasePresenterImpl<CustomerDetailContract.CustomerDetailViewContract> implements CustomerDetailContract.CustomerDetailPresenterContract {
    private final CustomerService model;

    public CustomerDetailPresenter() {
        model = ModuleRegistry.getInstance().getCustomerModule();
    }

    @Override
    public void loadCustomerDetail(String customId) {
        // customId is passed to the service unchanged, and the whole CustomerDataReq goes to the
        // view.
        model.getCustomerInfo(customId, new HttpResponseListener<CustomerDataReq>(context) {
            @Override
            public void onSuccess(CustomerDataReq data) {
                getView().showCustomerDetail(data);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }

    @Override
    public void attentionCustomer(String customId) {
        // On success the view is told true without reloading the detail. A failed request changes
        // nothing on the view except the prompt.
        model.addFocusCustomer(customId, new HttpResponseListener<String>(context) {
            @Override
            public void onSuccess(String data) {
                getView().updateAttention(true);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }

    @Override
    public void cancelAttention(String customId) {
        // Mirror of attentionCustomer: success sets the view's state to false, and errors only
        // show a prompt.
        model.removeFocusCustomer(customId, new HttpResponseListener<String>(context) {
            @Override
            public void onSuccess(String data) {
                getView().updateAttention(false);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }
}
