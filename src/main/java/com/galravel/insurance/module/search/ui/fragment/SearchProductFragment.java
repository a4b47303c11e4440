/*
 * Searches products page by page, lists them, and opens a product's link in WebViewActivity when
 * one is tapped. search resets paging and requests the first page from the presenter. showList
 * then replaces or appends rows and decides whether more may be fetched, and onPullUpToRefresh
 * requests the next page using the saved keyword. pageNo, noMoreData and keyword are the state
 * shared by these three methods, and only search resets them.
 */
package com.galravel.insurance.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.activity.MVPBaseFragment;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.contract.ListContract;
import com.galravel.insurance.module.search.presenter.ListPresenterImpl;
import com.galravel.insurance.module.search.ui.adapter.SearchProductAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link SearchProductFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchProductFragment extends MVPBaseFragment implements ListContract.ListView2<ProductBean>, SearchCallback, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    @Override
    protected MvpPresenter createPresenter() {
        return createListPresenter();
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    PullToRefreshRecyclerView refreshLayout;
    RecyclerView recyclerView;
    SearchProductAdapter productAdapter;
    List<ProductBean> products = new ArrayList<>();

    /**
     * A row offset sent with each request: 0 for a new search, then increased by pageSize after
     * every full page, giving 0, 10, 20.
     */
    int pageNo = 0;
    int pageSize = 10;
    /**
     * Set when a page has fewer than pageSize rows; pull-up then requests nothing more until the
     * next search.
     */
    boolean noMoreData = false;

    /**
     * The last searched text, reused by pull-up to load more of the same results.
     */
    String keyword;

    public SearchProductFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchProductFragment.
     */
    public static SearchProductFragment newInstance(String param1, String param2) {
        SearchProductFragment fragment = new SearchProductFragment();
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
        setLayoutId(R.layout.fragment_search_product);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Found through the activity's view tree, so the id must be unique within the activity's
        // layout.
        refreshLayout = (PullToRefreshRecyclerView)getActivity().findViewById(R.id.rv_SearchProduct);
        recyclerView = refreshLayout.getRefreshableView();
        // Only pull-from-end is enabled, which is why onPullDownToRefresh is empty.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshLayout.setOnRefreshListener(this);
        productAdapter = new SearchProductAdapter(products);
        View headEmpty = getLayoutInflater().inflate(R.layout.layout_empty_search, null);
        ((ImageView)headEmpty.findViewById(R.id.iv_search_empty)).setImageResource(R.mipmap.bg_search_empty);
        ((TextView)headEmpty.findViewById(R.id.tv_search_empty)).setText("暂无相关内容");
        // The adapter shows this whenever products is empty, before a search as well as after one
        // with no matches.
        productAdapter.setEmptyView(headEmpty);
        // A vertical linear layout is set here, one product per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent temp = new Intent(getActivity(), WebViewActivity.class);
                temp.putExtra("from", "search");
                // Opens the product's own link, with the same "from" marker that the other search
                // screens use.
                temp.putExtra(HomeFragment.EXTRA_URL, products.get(position).getLink());
                startActivity(temp);
            }
        });
    }

    protected ListContract.ListPresenter createListPresenter() {
        return new ListPresenterImpl();
    }

    @Override
    public void search(String keywords) {
        // Resetting pageNo to 0 makes showList replace the previous rows with the new results.
        this.pageNo = 0;
        this.noMoreData = false;
        this.keyword = keywords;
        SearchParam param = new SearchParam(keywords, "product");
        param.setPageSize(pageSize);
        param.setPageNo(pageNo);
        // No request is sent while the presenter is null, but the keyword and paging reset above
        // still apply.
        if (null != presenter) {
            ((ListContract.ListPresenter)presenter).searchByType(param);
        }
    }

    @Override
    public void clear() {
        // Clears the rows only; the paging fields stay as they were until the next search.
        this.products.clear();
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void showList(List<ProductBean> productBeans) {
        refreshLayout.onRefreshComplete();
        // pageNo is checked before it is advanced, so only the first page of a search clears the
        // list. Example: 10 rows at pageNo 0 replace the list and pageNo becomes 10. Then 2 rows
        // at pageNo 10 are appended, for 12 in total, and noMoreData is set.
        if (pageNo == 0) {
            products.clear();
        }
        products.addAll(productBeans);
        productAdapter.notifyDataSetChanged();
        // A page of exactly pageSize rows means more may follow; a shorter or empty page ends
        // paging.
        if (productBeans.size() < pageSize) {
            noMoreData = true;
        } else {
            pageNo = pageNo + pageSize;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void showPromptInfo(String message) {
        super.showPromptInfo(message);
        // Also stops the refresh indicator whenever a prompt is shown.
        refreshLayout.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The indicator is closed straight away, whether or not a request follows.
        refreshLayout.onRefreshComplete();
        // Nothing is requested before a search with text, or after the last page has arrived.
        if (!TextUtils.isEmpty(keyword) && !noMoreData){
            SearchParam param = new SearchParam(keyword, "product");
            param.setPageSize(pageSize);
            param.setPageNo(pageNo);
            ((ListContract.ListPresenter)presenter).searchByType(param);
        }
    }
}
