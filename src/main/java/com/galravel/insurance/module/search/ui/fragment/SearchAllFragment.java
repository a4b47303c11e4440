/*
 * Shows a combined search across several categories, alongside the user's search history, and
 * switches between a history grid and one result list. Once its views are ready it wires both
 * adapters and asks the presenter for history. From then on the presenter drives it through
 * showSearchHistory, showSearchResults, showPromptInfo and onHistoryCleared, and each of these
 * flips the visible panel through setHistoryVisible. A search starts either from the host
 * SearchActivity calling search or from a tap on a history entry. Tapping a section header asks
 * the activity to switch to the matching category tab.
 */
package com.galravel.insurance.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.activity.MVPBaseFragment;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.search.bean.AllAdapterBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.contract.SearchContract;
import com.galravel.insurance.module.search.presenter.SearchPresenterImpl;
import com.galravel.insurance.module.search.ui.SearchActivity;
import com.galravel.insurance.module.search.ui.adapter.AllSearchAdapter;
import com.galravel.insurance.module.search.ui.adapter.SearchHistoryAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link SearchAllFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchAllFragment extends MVPBaseFragment implements SearchContract.SearchView, SearchCallback {

    /**
     * The presenter built here is cast to SearchContract.SearchPresenter throughout this class, so
     * createSearchPresenter must keep returning one.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return createSearchPresenter();
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    RecyclerView resultList;
    RecyclerView historyList;
    SearchHistoryAdapter historyAdapter;
    AllSearchAdapter allAdapter;

    List<AllAdapterBean> results = new ArrayList<>();
    List<String> historyItems = new ArrayList<>();

    public SearchAllFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchAllFragment.
     */
    public static SearchAllFragment newInstance(String param1, String param2) {
        SearchAllFragment fragment = new SearchAllFragment();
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
        setLayoutId(R.layout.fragment_search_all);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in the host activity's view tree rather than in the fragment's own
        // view, so these ids must be unique within the activity's layout.
        resultList = (RecyclerView) getActivity().findViewById(R.id.rv_SearchAll);
        allAdapter = new AllSearchAdapter(results);
        resultList.setAdapter(allAdapter);

        // init history recyclerview and empty view
        historyList = (RecyclerView) getActivity().findViewById(R.id.rv_SearchAll_History);
        historyAdapter = new SearchHistoryAdapter(historyItems);
        // The empty view is attached only to the results adapter, which shows it whenever results
        // is empty; the history grid has no empty view.
        View headEmpty = getLayoutInflater().inflate(R.layout.layout_empty_search, null);
        ((ImageView)headEmpty.findViewById(R.id.iv_search_empty)).setImageResource(R.mipmap.bg_search_empty);
        ((TextView)headEmpty.findViewById(R.id.tv_search_empty)).setText("暂无相关内容");
        allAdapter.setEmptyView(headEmpty);
        // History entries are laid out four per row.
        historyList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((SearchActivity)getActivity()).mEdtSearch.setText(historyItems.get(position));
                search(historyItems.get(position));
            }
        });
        historyList.setAdapter(historyAdapter);
        // ask for history search content
        ((SearchContract.SearchPresenter)presenter).loadSearchHistory();
        // register the listener for delete button
        getActivity().findViewById(R.id.iv_SearchHistory_Delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchContract.SearchPresenter)presenter).clearSearchHistory();
            }
        });
        allAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on a header's icon or title switch tabs; other child views in a row
                // are ignored.
                if (view.getId() == R.id.iv_search_header_All || view.getId() == R.id.tv_search_header_All) {
                    // Each header title maps to a tab index in SearchActivity: "产品" gives 1, "客户"
                    // 2, "订单" 3 and "学啊" 4. Any other title does nothing. getTitle must not return
                    // null here.
                    if (results.get(position).getTitle().equals("产品")) {
                        ((SearchActivity)getActivity()).setFragmentIndex(1);
                    }
                    if (results.get(position).getTitle().equals("客户")) {
                        ((SearchActivity)getActivity()).setFragmentIndex(2);
                    }
                    if (results.get(position).getTitle().equals("订单")) {
                        ((SearchActivity)getActivity()).setFragmentIndex(3);
                    }
                    if (results.get(position).getTitle().equals("学啊")) {
                        ((SearchActivity)getActivity()).setFragmentIndex(4);
                    }
                }
            }
        });
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger2.log("SearchAllFragment", "onItemClick: " + results.get(position).toString());
                // A non-empty link takes priority and opens the row in WebViewActivity, marked as
                // coming from search. Only rows with no link and type 1 open customer details by
                // id; all other rows do nothing.
                if (!TextUtils.isEmpty(results.get(position).getLink())) {
                    Intent temp = new Intent(getActivity(), WebViewActivity.class);
                    temp.putExtra("from", "search");
                    temp.putExtra(HomeFragment.EXTRA_URL, results.get(position).getLink());
                    startActivity(temp);
                } else if (results.get(position).getType() == 1) {
                    CustomerDetailsActivity.show(getActivity(), results.get(position).getId());
                }
            }
        });
    }

    @Override
    public void search(String keywords) {
        if (null != presenter) {
            // The scope "all" and the fixed numeric arguments are passed through unchanged. No
            // request is sent while the presenter is still null.
            SearchParam param = new SearchParam("all", keywords, 4, 0);
            ((SearchContract.SearchPresenter)presenter).search(param);
        }
    }

    @Override
    public void clear() {
        // Empties the result list but leaves the visible panel unchanged.
        results.clear();
        allAdapter.notifyDataSetChanged();
    }

    public void setHistoryVisible(boolean visible) {
        // Exactly one of the history panel and the result list is shown: true shows history and
        // hides results, and false does the reverse. GONE is used so the hidden panel takes up no
        // space.
        getActivity().findViewById(R.id.ll_SearchHistory).setVisibility(visible ? View.VISIBLE : View.GONE);
        resultList.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSearchResults(List<AllAdapterBean> allAdapterBeans) {
        // The list is refilled in place, because allAdapter was built on this same list object in
        // onActivityCreated.
        results.clear();
        results.addAll(allAdapterBeans);
        allAdapter.notifyDataSetChanged();
        // Any result set switches to the result list, even an empty one, in which case the empty
        // view appears.
        setHistoryVisible(false);
    }

    protected SearchContract.SearchPresenter createSearchPresenter() {
        return new SearchPresenterImpl();
    }

    @Override
    public void showSearchHistory(List<String> historyList) {
        // the history list has been loaded
        setHistoryVisible(true);
        historyItems.clear();
        historyItems.addAll(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPromptInfo(String message) {
        // This one message is treated as a failed history load and is not shown to the user; the
        // result list is shown instead. Every other message goes to the base prompt. message must
        // not be null.
        if (message.equals("searchhistoryerror")) {
            setHistoryVisible(false);
        } else {
            super.showPromptInfo(message);
        }
    }

    @Override
    public void onHistoryCleared() {
        // After history is cleared, the history panel is hidden and the result list is shown.
        setHistoryVisible(false);
    }
}
