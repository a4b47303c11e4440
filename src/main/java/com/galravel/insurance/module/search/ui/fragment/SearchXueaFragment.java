/*
 * Shows paged search results of type "xuea" in a pull-to-refresh list and opens a tapped result in
 * WebViewActivity. The host calls search() with a keyword. That resets paging and asks the list
 * presenter for the first page. The presenter answers through showList, or through showPromptInfo
 * when it has only a message. Pulling up from the end of the list asks for the next page with the
 * same stored keyword. keyword, pageNo and noMoreData are shared by search, showList and
 * onPullUpToRefresh, and search must run before pull-up loads do anything.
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
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.bean.XueaBean;
import com.galravel.insurance.module.search.contract.ListContract;
import com.galravel.insurance.module.search.presenter.ListPresenterImpl;
import com.galravel.insurance.module.search.ui.adapter.SearchXueaAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchXueaFragment extends MVPBaseFragment implements ListContract.ListView2<XueaBean>,SearchCallback,PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    PullToRefreshRecyclerView refreshView;
    RecyclerView recyclerView;
    SearchXueaAdapter adapter;
    /**
     * The list handed to the adapter. showList and clear change it in place and then notify the
     * adapter, and item clicks index into it by adapter position.
     */
    List<XueaBean> results = new ArrayList<>();
    String keyword;
    /**
     * Holds a row offset rather than a page index: it starts at 0 and grows by pageSize after each
     * full page (0, 10, 20…). It is sent as the request's page number.
     */
    int pageNo = 0;
    int pageSize = 10;
    /**
     * Set once a page comes back shorter than pageSize. It stops further pull-up loads until
     * search() resets it.
     */
    boolean noMoreData = false;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String extraParam1;
    private String extraParam2;

    public static SearchXueaFragment newInstance(String param1, String param2) {
        SearchXueaFragment fragment = new SearchXueaFragment();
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
            extraParam1 = getArguments().getString(ARG_PARAM1);
            extraParam2 = getArguments().getString(ARG_PARAM2);
        }
        setLayoutId(R.layout.fragment_search_xuea);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity's view tree, which includes this fragment's view once it
        // is attached.
        refreshView = ((PullToRefreshRecyclerView)getActivity().findViewById(R.id.rv_SearchXuea));

        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        adapter = new SearchXueaAdapter(results);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_search,null);
        ((ImageView)emptyView.findViewById(R.id.iv_search_empty)).setImageResource(R.mipmap.bg_search_empty);
        ((TextView)emptyView.findViewById(R.id.tv_search_empty)).setText("暂无相关内容");
        adapter.setEmptyView(emptyView);


        // Only pulling from the end is enabled, so only onPullUpToRefresh fires and the pull-down
        // handler stays empty.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("from","search");
                // Passes the tapped row's URL under HomeFragment.LINK_TYPE_NATIVE, together with
                // the from=search extra.
                intent.putExtra(HomeFragment.LINK_TYPE_NATIVE,results.get(position).getURL());
                startActivity(intent);
            }
        });

    }

    @Override
    public void search(String keyword) {
        // A new search restarts at offset 0 and re-enables paging, so showList will replace the
        // results instead of appending.
        pageNo = 0;
        noMoreData = false;
        this.keyword = keyword;
        SearchParam param = new SearchParam(keyword,"xuea");
        param.setPageSize(pageSize);
        param.setPageNo(pageNo);
        // With no presenter the request is skipped, but keyword is still stored for later pull-up
        // loads.
        if (presenter != null) {
            ((ListContract.ListPresenter) presenter).searchByType(param);
        }

    }

    @Override
    protected MvpPresenter createPresenter() {
        return createListPresenter();
    }

    /**
     * Kept as a separate protected hook so a subclass can return another ListPresenter.
     */
    protected ListContract.ListPresenter createListPresenter() {
        return new ListPresenterImpl();
    }

    @Override
    public void showList(List<XueaBean> list) {
        refreshView.onRefreshComplete();
        // pageNo is 0 only for a search's first page, so the old results are dropped there and
        // later pages append.
        if (pageNo == 0) {
            results.clear();
        }
        results.addAll(list);
        adapter.notifyDataSetChanged();
        // a page shorter than the page size is the last one
        if (list.size() < pageSize) {
            noMoreData = true;
        }else {
            // With pageSize 10, a full first page moves pageNo to 10. A second page of 7 rows then
            // sets noMoreData and leaves pageNo at 10.
            pageNo += pageSize;
        }
    }

    @Override
    public void clear() {
        // Empties only the shown rows. keyword and pageNo stay, so a later pull-up appends from
        // the current offset.
        results.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPromptInfo(String message) {
        super.showPromptInfo(message);
        // Stops the refresh spinner when the presenter sends a message instead of a list, so it
        // does not keep spinning.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The spinner is stopped at once, before any request is sent. showList stops it again when
        // the data arrives.
        this.refreshView.onRefreshComplete();
        // Nothing loads before a search has stored a keyword, or after a short page has marked the
        // end.
        if (TextUtils.isEmpty(keyword) || noMoreData) {return;}
        SearchParam param = new SearchParam(keyword,"xuea");
        param.setPageSize(pageSize);
        param.setPageNo(pageNo);
        ((ListContract.ListPresenter) presenter).searchByType(param);
    }
}
