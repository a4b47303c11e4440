/*
 * Sends a combined label and remark update through the shared customer service and reports the
 * result to the view.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.BasePresenterImpl;
import com.galravel.insurance.module.customer.bean.request.UpdateLabelAndRemarkReq;
import com.galravel.insurance.module.customer.contract.UpdateLabelContract;
import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.net.listener.HttpResponseListener;

public class UpdateLabelPresenter extends BasePresenterImpl<UpdateLabelContract.UpdateLabelViewContract> implements UpdateLabelContract.UpdateLabelPresenterContract {
    private final CustomerService model;

    public UpdateLabelPresenter() {
        model = ModuleRegistry.getInstance().getCustomerModule();
    }

    @Override
    public void updateLabelAndRemark(UpdateLabelAndRemarkReq updateLabelAndRemarkReq) {
        // The service method is named updateRemark, but it carries the whole
        // UpdateLabelAndRemarkReq. The response string is ignored: success only triggers
        // updateLabelAndRemarkSuccess, and errors show returnMsg.
        model.updateRemark(updateLabelAndRemarkReq, new HttpResponseListener<String>(context) {
            @Override
            public void onSuccess(String data) {
                getView().updateLabelAndRemarkSuccess();
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }
}
