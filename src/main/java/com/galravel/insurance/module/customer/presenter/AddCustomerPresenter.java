/*
 * Drives the add-customer screen by passing requests to the customer service taken from
 * ModuleRegistry and turning each result into a view callback. addCustomer and queryIdCardInfo do
 * not depend on each other. Each one builds its own listener with the presenter's context and
 * calls getView() when the response arrives.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.BasePresenterImpl;
import com.galravel.insurance.module.customer.bean.IdCardData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.contract.AddCustomerContract;
import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.net.listener.HttpResponseListener;

public class AddCustomerPresenter extends BasePresenterImpl<AddCustomerContract.AddCustomerViewContract> implements AddCustomerContract.AddCustomerPresenterContract {
    /**
     * Fetched once, in the constructor, from the ModuleRegistry singleton and never replaced.
     */
    private final CustomerService model;

    public AddCustomerPresenter() {
        model = ModuleRegistry.getInstance().getCustomerModule();
    }

    @Override
    public void addCustomer(CustomerDataReq customerDataReq) {
        // Failure details reach the view through onErrorWithData. The base handling runs first.
        // Then statusCode, returnCode and returnMsg go to addCustomerFail in that order, matching
        // its errorCode, errorData and errorMessage parameters.
        model.addCustomer(customerDataReq, new HttpResponseListener<String>(context) {
            @Override
            public void onSuccess(String data) {
                getView().addCustomerSuccess();
            }

            @Override
            public void onError(int returnCode, String returnMsg) {

            }

            @Override
            public void onErrorWithData(int statusCode, String returnCode, String returnMsg) {
                super.onErrorWithData(statusCode, returnCode, returnMsg);
                getView().addCustomerFail(statusCode, returnCode, returnMsg);
            }
        });
    }

    @Override
    public void queryIdCardInfo(String idCardBase64) {
        // A recognition failure shows returnMsg as a prompt; the contract has no dedicated failure
        // callback for it.
        model.recognizeIdCard(idCardBase64, new HttpResponseListener<IdCardData>(context) {
            @Override
            public void onSuccess(IdCardData data) {
                getView().showIdCardInfo(data);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }
}
