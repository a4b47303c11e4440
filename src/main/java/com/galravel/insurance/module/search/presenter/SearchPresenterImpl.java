/*
 * Runs the combined search and flattens the response into the single list the search view shows.
 * Each non-null category becomes a title row of type 4, carrying a label and the category's full
 * count, followed by at most three item rows. Item rows are typed 0 for products, 1 for customers,
 * 2 for orders and 3 for learn entries, and appear in that fixed order. Order rows also get a
 * detail link built from the policy order number with font markup removed. History loading and
 * clearing pass repository results straight to the view.
 */
package com.galravel.insurance.module.search.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.BasePresenterImpl;
import com.galravel.insurance.module.search.api.SearchApi;
import com.galravel.insurance.module.search.bean.AllAdapterBean;
import com.galravel.insurance.module.search.bean.AllResponseBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.contract.SearchContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl extends BasePresenterImpl<SearchContract.SearchView> implements SearchContract.SearchPresenter {

    /**
     * Captured once per presenter, as in ListPresenterImpl.
     */
    SearchApi repository = ModuleRegistry.getInstance().getSearchModule();

    @Override
    public void search(SearchParam searchParam) {
        repository.searchAll(searchParam, new HttpResponseListener<AllResponseBean>() {
            @Override
            public void onSuccess(AllResponseBean searchBean) {
                // A fresh list per response, so results of an earlier search are never mixed in.
                List<AllAdapterBean> list = new ArrayList<>();


                // A null response ends here without any view call, unlike an empty one, which
                // still reaches showSearchResults.
                if (searchBean==null) {
                    return;
                }

                // 每个分类: 标题(type 4) + 最多3条结果
                if (searchBean.getProduct()!=null) {

                    // The count is the full list size, not the number of rows shown: seven
                    // products give a title with 7, followed by three product rows.
                    AllAdapterBean productTitle = new AllAdapterBean(4 , "产品" ,  searchBean.getProduct().size());
                    list.add(productTitle);
                    // Caps item rows at three, so a list of two yields two rows and an empty
                    // non-null list yields a title with count 0 and no rows.
                    int size = searchBean.getProduct().size() > 3 ? 3 : searchBean.getProduct().size();
                    for (int i = 0; i < size; i++) {
                        AllAdapterBean object = new AllAdapterBean();
                        // The type code is the only field that tells row kinds apart in the flat
                        // list: 0 to 3 for items and 4 for titles.
                        object.setType(0);
                        object.setProductName(searchBean.getProduct().get(i).getProductName());
                        object.setLink(searchBean.getProduct().get(i).getLink());
                        list.add(object) ;
                    }

                }
                // Categories are appended in a fixed order (products, customers, orders, learn) no
                // matter which returned more hits, and a null category leaves no title at all.
                if (searchBean.getCustomer()!=null) {
                    AllAdapterBean customerTitle = new AllAdapterBean(4 , "客户", searchBean.getCustomer().size());
                    list.add(customerTitle);
                    int size = searchBean.getCustomer().size() > 3 ? 3 : searchBean.getCustomer().size();
                    for (int i = 0; i < size; i++) {
                        AllAdapterBean object = new AllAdapterBean();
                        object.setType(1);
                        object.setCustomerName(searchBean.getCustomer().get(i).getCustomerName());
                        object.setId(searchBean.getCustomer().get(i).getId());
                        object.setCustomerPhone(searchBean.getCustomer().get(i).getCustomerPhone());
                        list.add(object) ;
                    }
                }


                if (searchBean.getPolicy()!=null) {
                    AllAdapterBean orderTitle = new AllAdapterBean(4 , "订单", searchBean.getPolicy().size());
                    list.add(orderTitle);
                    int size = searchBean.getPolicy().size() > 3 ? 3 : searchBean.getPolicy().size();
                    for (int i = 0; i < size; i++) {
                        AllAdapterBean object = new AllAdapterBean();
                        object.setType(2);
                        object.setBenefitIdNo(searchBean.getPolicy().get(i).getBenefitIdNo());
                        object.setPolicyOrderNo(searchBean.getPolicy().get(i).getPolicyOrderNo());
                        // Uses OrderBean's choice among its five name slots, so a highlighted name
                        // wins over slot 1.
                        object.setBeinsuredName(searchBean.getPolicy().get(i).getBeinsuredName());
                        object.setGuaranteePeriod(searchBean.getPolicy().get(i).getGuaranteePeriod());
                        object.setProductDescription(searchBean.getPolicy().get(i).getProductDescription());
                        object.setInsuredName(searchBean.getPolicy().get(i).getInsuredName());
                        object.setPayPeriod(searchBean.getPolicy().get(i).getPayPeriod());
                        object.setTotalPremium(searchBean.getPolicy().get(i).getTotalPremium());
                        object.setStatus(searchBean.getPolicy().get(i).getStatus());
                        // Only the link is stripped, and the other copied fields keep their
                        // markup. For example, the order number "<font color='#00bd96'>P1</font>"
                        // gives "/orderdetail?proposalCode=P1". The order number must not be null,
                        // since stripFontTag calls contains on it.
                        object.setLink("/orderdetail?proposalCode=" +stripFontTag(searchBean.getPolicy().get(i).getPolicyOrderNo()));

                        list.add(object) ;
                    }
                }


                if (searchBean.getLearn()!=null) {
                    AllAdapterBean learnTitle = new AllAdapterBean(4 ,  "学啊",  searchBean.getLearn().size());
                    list.add(learnTitle);
                    int size = searchBean.getLearn().size() > 3 ? 3 : searchBean.getLearn().size();
                    for (int i = 0; i < size; i++) {
                        AllAdapterBean object = new AllAdapterBean();
                        object.setType(3);
                        object.setTitle(searchBean.getLearn().get(i).getTitle());
                        object.setPublishTime(searchBean.getLearn().get(i).getPublishTime());
                        object.setAuthor(searchBean.getLearn().get(i).getAuthor());
                        object.setContent(searchBean.getLearn().get(i).getContent());
                        // Learn rows take their link from getURL, while products use getLink and
                        // orders build one; customer rows get no link but carry an id.
                        object.setLink(searchBean.getLearn().get(i).getURL());

                        list.add(object) ;
                    }

                }


                // Reached for every non-null response, even when every category was null and the
                // list is empty.
                getView().showSearchResults(list);
            }

            @Override
            public void onError(int statusCode, String msg) {
                // The error text goes to the prompt, and the shown result list is left as it was.
                getView().showPromptInfo(msg);
            }
        });
    }

    /**
     * 只负责删除<font color='#00bd96'> 和在</font>  不处理当中的html标签
     */
    private  String stripFontTag(String content) {
        // Only checks that a "<font" tag is present, then removes every font opening and closing
        // tag wherever it occurs, keeping the text around and between them. The input must not
        // be null.
        if(content.contains("<font")){
            // "<font[^>]*>" matches an opening tag with any attributes up to its first ">", so
            // "ab<font x='1'>cd</font>ef" becomes "abcdef"; tags of other kinds stay.
            return content.replaceAll("<font[^>]*>", "").replace("</font>", "");
        }
        return content ;
    }

    @Override
    public void loadSearchHistory() {
        // The history list is passed on as received, with no null or empty check.
        repository.getSearchHistory(new HttpResponseListener<List<String>>() {
            @Override
            public void onSuccess(List<String> historyList) {
                getView().showSearchHistory(historyList);
            }

            @Override
            public void onError(int statusCode, String msg) {
                // Shows a fixed key instead of the server's message, unlike the other error paths
                // here.
                getView().showPromptInfo("searchhistoryerror");
            }
        });

    }

    @Override
    public void clearSearchHistory() {
        // Uses the raw listener type; the success payload is ignored, and only the completion
        // signal reaches the view.
        repository.clearSearchHistory(new HttpResponseListener() {
            @Override
            public void onSuccess(Object data) {
                getView().onHistoryCleared();
            }

            @Override
            public void onError(int statusCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }
}
