/*
 * Fetches birthday reminders through the shared customer service and hands the result to the view.
 * Any error shows the server message as a prompt.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.BasePresenterImpl;
import com.galravel.insurance.module.customer.bean.BirthdayData;
import com.galravel.insurance.module.customer.contract.BirthdayContract;
import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;
import java.util.Map;

public class BirthdayPresenter extends BasePresenterImpl<BirthdayContract.BirthdayViewContract> implements BirthdayContract.BirthdayPresenterContract {
    private final CustomerService model;

    public BirthdayPresenter() {
        model = ModuleRegistry.getInstance().getCustomerModule();
    }

    @Override
    public void loadBirthdays() {
        // The map is passed straight to showbirthdayData. It is not copied, sorted or filtered
        // here, so key order is whatever the service's map gives.
        model.getBirthdayReminders(new HttpResponseListener<Map<String, List<BirthdayData>>>(context) {
            @Override
            public void onSuccess(Map<String, List<BirthdayData>> data) {
                getView().showbirthdayData(data);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }
}
