/*
 * Searches policy orders page by page, lists them, and opens an order's detail page in
 * WebViewActivity when one is tapped. search resets paging and requests the first page. showList
 * replaces or appends rows and decides whether more can be fetched, and onPullUpToRefresh asks for
 * the next page using the saved keyword. An order number may contain font tags, so stripFontTags
 * removes them before the number goes into the detail URL. pageNo, noMoreData and keyword are
 * shared by these methods, and only search resets them.
 */
package com.galravel.insurance.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.contract.ListContract;
import com.galravel.insurance.module.search.presenter.ListPresenterImpl;
import com.galravel.insurance.module.search.ui.adapter.SearchOrderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link SearchOrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchOrderFragment extends MVPBaseFragment implements ListContract.ListView2<OrderBean>, SearchCallback, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private static final String TAG = SearchOrderFragment.class.getSimpleName();

    @Override
    protected MvpPresenter createPresenter() {
        return createListPresenter();
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    SearchOrderAdapter orderAdapter;
    PullToRefreshRecyclerView refreshLayout;
    RecyclerView recyclerView;

    List<OrderBean> orders = new ArrayList<>();

    /**
     * A row offset rather than a page count: it starts at 0 and grows by pageSize after each full
     * page, giving 0, 10, 20 and so on.
     */
    int pageNo = 0;
    int pageSize = 10;
    /**
     * Becomes true once a page has fewer than pageSize rows, and blocks pull-up until the next
     * search.
     */
    boolean noMoreData = false;

    /**
     * Kept so that pull-up can repeat the last query to fetch further pages.
     */
    String keyword;

    public SearchOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchOrderFragment.
     */
    public static SearchOrderFragment newInstance(String param1, String param2) {
        SearchOrderFragment fragment = new SearchOrderFragment();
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
        setLayoutId(R.layout.fragment_search_order);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Found through the activity's view tree, so the id must be unique within the activity's
        // layout.
        refreshLayout = (PullToRefreshRecyclerView) getActivity().findViewById(R.id.rv_SearchOrder);
        // Only pull-from-end is enabled, which matches the empty onPullDownToRefresh.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView = refreshLayout.getRefreshableView();
        refreshLayout.setOnRefreshListener(this);
        orderAdapter = new SearchOrderAdapter(orders);
        recyclerView.setAdapter(orderAdapter);
        View headEmpty = getLayoutInflater().inflate(R.layout.layout_empty_search, null);
        ((ImageView)headEmpty.findViewById(R.id.iv_search_empty)).setImageResource(R.mipmap.bg_search_empty);
        ((TextView)headEmpty.findViewById(R.id.tv_search_empty)).setText("暂无相关内容");
        // The adapter shows this while orders is empty, both before a search and after a search
        // with no matches.
        orderAdapter.setEmptyView(headEmpty);
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent temp = new Intent(getActivity(), WebViewActivity.class);
                temp.putExtra("from", "search");
                // The detail page is a relative path with the cleaned order number as its query
                // value; for order number "P1" the URL becomes "/orderdetail?proposalCode=P1".
                temp.putExtra(HomeFragment.EXTRA_URL, "/orderdetail?proposalCode=" + stripFontTags(orders.get(position).getPolicyOrderNo()));
                startActivity(temp);
            }
        });
    }

    private String stripFontTags(String source) {
        // In any string containing "<font", every font opening and closing tag is removed, keeping
        // the text around and between them: "<font color='#00bd96'>P123</font>" gives "P123".
        // Other strings pass through unchanged. The source must not be null.
        if (source.contains("<font")) {
            // The regular expression removes each opening tag, with any attributes, up to its
            // closing bracket; the plain replace then removes each closing tag.
            String filter =  source.replaceAll("<font[^>]*>", "").replace("</font>", "");
            Logger2.log(TAG, "filtTag: " + filter);
            return filter;
        } else {
            Logger2.log(TAG, "filtTag: " + source);
            return source;
        }
    }

    @Override
    public void search(String keywords) {
        Logger2.log(TAG, "doSearch: ");
        // Starting again from pageNo 0 makes showList treat the reply as a fresh list and clear
        // the old rows.
        this.pageNo = 0;
        this.noMoreData = false;
        this.keyword = keywords;
        SearchParam param = new SearchParam(keywords, "order");
        param.setPageSize(pageSize);
        param.setPageNo(pageNo);
        // searchByType is reached through ListPresenterImpl, so createListPresenter must keep returning
        // that type.
        if (null != presenter) {
            ((ListPresenterImpl)presenter).searchByType(param);
        }
    }

    @Override
    public void clear() {
        // pageNo, noMoreData and keyword are left unchanged; the next search resets them.
        this.orders.clear();
        orderAdapter.notifyDataSetChanged();
    }

    protected ListPresenterImpl createListPresenter() {
        return new ListPresenterImpl();
    }

    @Override
    public void showList(List<OrderBean> orderBeans) {
        refreshLayout.onRefreshComplete();
        // pageNo is checked before it is advanced, so only the first page of a search clears the
        // list. Example: 10 rows at pageNo 0 replace the list and move pageNo to 10. Then 7 rows
        // at pageNo 10 are appended, for 17 in total, and noMoreData is set.
        if (pageNo == 0) {
            orders.clear();
        }
        orders.addAll(orderBeans);
        orderAdapter.notifyDataSetChanged();
        // An empty page also counts as short and ends paging.
        if (orderBeans.size() < pageSize) {
            noMoreData = true;
        } else {
            pageNo = pageNo + pageSize;
        }
    }

    @Override
    public void showPromptInfo(String message) {
        super.showPromptInfo(message);
        // Stops the refresh indicator whenever a prompt is shown, so it does not keep spinning.
        refreshLayout.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Closes the indicator immediately, not when the next page arrives.
        refreshLayout.onRefreshComplete();
        // Skips the request before any search with text has been made, and once the last page has
        // come back.
        if (!TextUtils.isEmpty(keyword) && !noMoreData){
            SearchParam param = new SearchParam(keyword, "order");
            param.setPageSize(pageSize);
            param.setPageNo(pageNo);
            ((ListPresenterImpl)presenter).searchByType(param);
        }
    }
}
