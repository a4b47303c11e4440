/*
 * Feeds the customer home screen from the shared customer service. loadCustomerHome asks for label
 * counts and shows them. loadHomeData starts two independent requests, contacts and theme, whose
 * responses may arrive in either order. The theme is stored in the ThemeManager singleton before
 * the view is notified, so a view that reads the theme in getThemeSucceed sees the new one.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.BasePresenterImpl;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.contract.CustomerHomeContract;
import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ThemeManager;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.List;

public class CustomerHomePresenter extends BasePresenterImpl<CustomerHomeContract.CustomerHomeViewContract>
        implements CustomerHomeContract.CustomerHomePresenterContract {
    private static final String TAG = CustomerHomePresenter.class.getSimpleName();
    private final CustomerService model;

    public CustomerHomePresenter() {
        model = ModuleRegistry.getInstance().getCustomerModule();
    }

    @Override
    public void loadCustomerHome() {
        model.getLabelCount(new HttpResponseListener<List<LabelData>>(context) {
            @Override
            public void onSuccess(List<LabelData> data) {
                // The label list goes to showCustomerHome as received.
                // LabelData.handleCustomerHomeData is not applied here.
                getView().showCustomerHome(data);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
                getView().showPromptInfo(returnMsg);
            }
        });
    }

    @Override
    public void loadHomeData() {
        // Same service call as CustomerListPresenter.loadCustomerList, but here the error callback
        // does nothing.
        model.getAddressList(new HttpResponseListener<List<ContactsEntity>>(context) {
            @Override
            public void onSuccess(List<ContactsEntity> data) {
                getView().showCustomerData(data);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {

            }
        });

        // This listener is created without the context argument that the other listeners pass.
        model.getTheme(new HttpResponseListener<Theme>() {
            @Override
            public void onSuccess(Theme data) {
                // setTheme must run before getThemeSucceed and before the log line, because both
                // read the theme back from ThemeManager.
                ThemeManager.getInstance().setTheme(data);
                getView().getThemeSucceed();
                Logger2.log(TAG, "onResponse: " + ThemeManager.getInstance().getTheme().toString());
            }

            @Override
            public void onError(int returnCode, String returnMsg) {

            }
        });
    }
}
