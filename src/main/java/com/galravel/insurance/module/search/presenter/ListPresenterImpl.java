/*
 * Routes a category search to one repository call, chosen by the parameter's type string, and
 * hands the result list to the attached view. Each of the four private methods wraps its call in a
 * listener with the same rules. Non-empty results go to showList, pages after page 0 also get an
 * empty prompt, and errors surface as the server message. Calls return at once, and the view hears
 * back only when the listener fires.
 */
package com.galravel.insurance.module.search.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.BasePresenterImpl;
import com.galravel.insurance.module.search.api.SearchApi;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.bean.XueaBean;
import com.galravel.insurance.module.search.contract.ListContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class ListPresenterImpl extends BasePresenterImpl<ListContract.ListView2> implements ListContract.ListPresenter {

    private static final String TAG = ListPresenterImpl.class.getSimpleName();

    /**
     * Looked up once when the presenter is built, so this instance keeps the same repository
     * reference for its whole life.
     */
    SearchApi repository = ModuleRegistry.getInstance().getSearchModule();


    private void searchCustomers(final SearchParam param) {
        repository.searchCustomers(param, new HttpResponseListener<List<CustomerBean>>() {
            @Override
            public void onSuccess(List<CustomerBean> bean) {
                // Null or empty results skip showList, so the view keeps whatever it already
                // shows.
                if (bean != null && bean.size()!=0) {
                    getView().showList(bean);
                }
                // Runs after every success whose page number is not 0, whether or not items
                // arrived. Page 2 with an empty list sends only showPromptInfo(""), while page 0
                // with an empty list sends nothing at all.
                if (param.getPageNo()!=0)
                    getView().showPromptInfo("");
            }

            @Override
            public void onError(int statusCode, String error) {
                // The error text is passed through as given; the status code is not used.
                getView().showPromptInfo(error);
            }
        });
    }

    private void searchProducts(final SearchParam param) {
        repository.searchProducts(param, new HttpResponseListener<List<ProductBean>>() {
            @Override
            public void onSuccess(List<ProductBean> bean) {
                if (bean != null && bean.size()!=0) {
                    getView().showList(bean);
                }
                if (param.getPageNo()!=0)
                    getView().showPromptInfo("");
            }

            @Override
            public void onError(int statusCode, String error) {
                getView().showPromptInfo(error);
            }
        });
    }


    private void searchOrders(final SearchParam param) {
        repository.searchOrders(param, new HttpResponseListener<List<OrderBean>>() {
            @Override
            public void onSuccess(List<OrderBean> bean) {
                if (bean != null && bean.size()!=0) {
                    getView().showList(bean);
                }
                if (param.getPageNo()!=0)
                    getView().showPromptInfo("");
            }

            @Override
            public void onError(int statusCode, String error) {
                getView().showPromptInfo(error);
            }
        });
    }


    private void searchLearn(final SearchParam param) {
        repository.searchLearning(param, new HttpResponseListener<List<XueaBean>>() {
            @Override
            public void onSuccess(List<XueaBean> bean) {
                if (bean != null && bean.size()!=0) {
                    getView().showList(bean);
                }
                if (param.getPageNo()!=0)
                    getView().showPromptInfo("");
            }

            @Override
            public void onError(int statusCode, String error) {
                getView().showPromptInfo(error);
            }
        });
    }

    @Override
    public void searchByType(SearchParam param) {

        // Matching is exact and case-sensitive: "Customer" needs its capital C, while the other
        // three are lower case. Any other type starts no request and the view gets no callback,
        // and a null type throws NullPointerException from the string switch.
        switch (param.getType()){

            case "Customer":
                searchCustomers(param);
                break;
            case "order":
                searchOrders(param);
                break;
            case "product":
                searchProducts(param);
                // "xuea" goes to the repository's searchLearning call, which yields XueaBean
                // results.
                break;  case "xuea":
                searchLearn(param);
                break;
        }
    }
}
