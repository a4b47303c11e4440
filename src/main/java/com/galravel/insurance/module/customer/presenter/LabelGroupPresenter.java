/*
 * Handles label changes with two requests on the shared customer service: saving a group and
 * deleting a label by id. Each success triggers its own view callback, and each failure shows
 * returnMsg. The presenter keeps no state between calls.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.BasePresenterImpl;
import com.galravel.insurance.module.customer.bean.request.LabelGroupDataReq;
import com.galravel.insurance.module.customer.contract.LabelGroupContract;
import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.net.listener.HttpResponseListener;

public class LabelGroupPresenter extends BasePresenterImpl<LabelGroupContract.LabelGroupViewContract> implements LabelGroupContract.LabelGroupPresenterContract {
    private final CustomerService model;

    public LabelGroupPresenter() {
        model = ModuleRegistry.getInstance().getCustomerModule();
    }

    @Override
    public void editLabelGroup(LabelGroupDataReq labelGroupDataReq) {
        // The request object goes to saveLabelGroup as given, and the returned string is not used.
        model.saveLabelGroup(labelGroupDataReq, new HttpResponseListener<String>(context) {
            @Override
            public void onSuccess(String data) {
                getView().editLabelGroupSuccess();
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }

    @Override
    public void deleteLabel(String labelId) {
        // Success only signals the deletion; refreshing any label list on screen is left to the
        // view.
        model.deleteLabel(labelId, new HttpResponseListener<String>(context) {
            @Override
            public void onSuccess(String data) {
                getView().deleteLabelSuccess();
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }
}
