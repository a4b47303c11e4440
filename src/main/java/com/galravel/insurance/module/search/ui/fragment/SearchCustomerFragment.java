/*
 * Searches customers page by page, lists them, and opens a customer's details when one is tapped.
 * search resets the paging state and asks the presenter for the first page. Each page that reaches
 * showList either replaces the list (first page) or is appended, and it decides whether a pull-up
 * may fetch another page. pageNo, noMoreData and keyword are shared by search, showList and
 * onPullUpToRefresh, so a new query must go through search to reset them.
 */
package com.galravel.insurance.module.search.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.activity.MVPBaseFragment;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.contract.ListContract;
import com.galravel.insurance.module.search.presenter.ListPresenterImpl;
import com.galravel.insurance.module.search.ui.adapter.SearchCustomerAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link SearchCustomerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchCustomerFragment extends MVPBaseFragment implements ListContract.ListView2<CustomerBean>, SearchCallback, PullToRefreshBase.OnRefreshListener2<RecyclerView>{

    private static final String TAG = SearchCustomerFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    PullToRefreshRecyclerView refreshLayout;
    RecyclerView recyclerView;
    SearchCustomerAdapter customerAdapter;
    List<CustomerBean> customers = new ArrayList<>();
    /**
     * Sent as the page position. showList adds pageSize after each full page, so it counts the
     * rows already loaded: 0, then 10, then 20.
     */
    int pageNo = 0;
    int pageSize = 10;
    /**
     * Set once a page comes back shorter than pageSize; it blocks further pull-up requests until
     * the next search.
     */
    boolean noMoreData = false;

    /**
     * The last searched text, which pull-up reuses to fetch more rows for the same query.
     */
    String keyword;

    public SearchCustomerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchCustomerFragment.
     */
    public static SearchCustomerFragment newInstance(String param1, String param2) {
        SearchCustomerFragment fragment = new SearchCustomerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setLayoutId(R.layout.fragment_search_customer);
    }

    protected ListContract.ListPresenter createListPresenter() {
        return new ListPresenterImpl();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Found through the activity's view tree, so the id must be unique within the activity's
        // layout.
        refreshLayout = ((PullToRefreshRecyclerView)getActivity().findViewById(R.id.rv_SearchCustomer));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = refreshLayout.getRefreshableView();
        // Only pulling from the end is enabled, which is why onPullDownToRefresh is empty.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        customerAdapter = new SearchCustomerAdapter(customers);
        recyclerView.setAdapter(customerAdapter);
        View headEmpty = getLayoutInflater().inflate(R.layout.layout_empty_search, null);
        ((ImageView)headEmpty.findViewById(R.id.iv_search_empty)).setImageResource(R.mipmap.bg_search_empty);
        ((TextView)headEmpty.findViewById(R.id.tv_search_empty)).setText("暂无相关内容");
        // The adapter shows this whenever customers is empty, including before the first search.
        customerAdapter.setEmptyView(headEmpty);
        customerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerDetailsActivity.show(getActivity(), customers.get(position).getId());
            }
        });
    }

    @Override
    public void search(String keywords) {
        // Resetting pageNo to 0 makes showList replace the old rows instead of appending to them.
        this.pageNo = 0;
        this.noMoreData = false;
        this.keyword = keywords;
        SearchParam param = new SearchParam(keywords, "Customer");
        param.setPageNo(pageNo);
        param.setPageSize(pageSize);
        // No request is sent while the presenter is null, but the keyword and paging reset above
        // still take effect.
        if (null != presenter) {
            ((ListContract.ListPresenter)presenter).searchByType(param);
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createListPresenter();
    }

    @Override
    public void showPromptInfo(String message) {
        super.showPromptInfo(message);
        // Also closes the refresh indicator, so it stops whenever a prompt is shown.
        refreshLayout.onRefreshComplete();
    }

    @Override
    public void showList(List<CustomerBean> customerBeans) {
        refreshLayout.onRefreshComplete();
        // pageNo is checked before it is advanced below, so only the reply to a fresh search
        // clears the list. Example: 10 rows arrive at pageNo 0, replace the list, and pageNo
        // becomes 10. Then 4 rows arrive at pageNo 10, are appended for 14 in total, and
        // noMoreData is set.
        if (pageNo == 0) {
            customers.clear();
        }
        customers.addAll(customerBeans);
        customerAdapter.notifyDataSetChanged();
        // A full page of exactly pageSize rows means more may follow; a short or empty page ends
        // paging.
        if (customerBeans.size() < pageSize) {
            noMoreData = true;
        } else {
            pageNo = pageNo + pageSize;
        }
    }

    @Override
    public void clear() {
        // pageNo, noMoreData and keyword keep their values; only search resets them.
        this.customers.clear();
        customerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The indicator is closed at once, before any request below is sent.
        refreshLayout.onRefreshComplete();
        // Nothing is fetched before a search with text, or after the last page has arrived.
        if (!TextUtils.isEmpty(keyword) && !noMoreData){
            SearchParam param = new SearchParam(keyword, "Customer");
            param.setPageSize(pageSize);
            param.setPageNo(pageNo);
            ((ListContract.ListPresenter)presenter).searchByType(param);
        }
    }
}
