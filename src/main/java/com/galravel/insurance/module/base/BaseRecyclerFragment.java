/*
 * Provides a pull-to-refresh list screen driven by a BasePresenter. After the view is created, it
 * builds the RecyclerView and adapter and then posts a first refresh. A refresh calls
 * presenter.loadData, and scrolling toward the end calls presenter.loadMore. The presenter answers
 * through the BaseListView methods, which replace or append adapter data and end the refresh or
 * load-more state. The requestPending flag makes the list swallow touches from the start of a
 * refresh until a data or finish callback clears it.
 */
package com.galravel.insurance.module.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.util.WrapContentLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minofen.appbasemodule.ui.FragmentBase;

import java.util.List;

/**
 * A basic fragment hosting pull-to-refresh recyclerView.
 * support:
 * -pull to refresh recyclerView
 * -auto-request data once the view is created.
 * -load more
 *
 */
public abstract class BaseRecyclerFragment<Presenter extends BasePresenter, Model> extends FragmentBase
        implements BaseListView<Presenter, Model>,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the layout id is set before the fragment's view is
        // created.
        if (AppConfig.isDebuggable()) {
            setLayoutId(R.layout.fragment_base_recycler_baoa);
        } else {
            setLayoutId(R.layout.fragment_base_recycler);
        }
    }

    protected PullToRefreshRecyclerView refreshLayout;
    protected BaseQuickAdapter<Model, BaseViewHolder> adapter;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView recyclerView;
    protected Presenter presenter;

    /**
     * True from the start of a refresh until showDataView, showMoreDataView or finishRefreshView
     * runs; while it is true the list consumes every touch.
     */
    private boolean requestPending = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before postInitialRefresh, because the posted refresh uses refreshLayout and
        // adapter.
        initRecyclerView(view);
        postInitialRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A load-more page is in flight, so the pull is ended at once instead of starting a second
        // request.
        if (adapter.isLoading()) {
            refreshLayout.onRefreshComplete();
            return;
        }

        // Without a presenter from setPresenter the request is dropped, so setPresenter has to run
        // before the posted initial refresh.
        if (presenter == null) {
            return;
        }

        requestPending = true;
        presenter.loadData();
    }

    protected void initRecyclerView(View view) {
        refreshLayout = view.findViewById(R.id.ptr_RecyclerView);
        refreshLayout.setOnRefreshListener(this);
        String loadingClor = MainActivity.mLoadingColor;
        recyclerView = refreshLayout.getRefreshableView();

        recyclerView.setLayoutManager(layoutManager = createLayoutManager());
        recyclerView.setHasFixedSize(true);

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(new LoadMoreViewImpl());
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // Passing recyclerView lets the adapter watch that list scroll toward its end.
        adapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //if requestPending, disable touch event.
                return requestPending;
            }
        });
    }


    protected void postInitialRefresh() {
        // Posting defers the first refresh until queued layout work has run. It takes the same
        // path as a user pull, including the touch block.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void showDataView(List<Model> items) {
        // Replaces the whole list, so earlier pages are dropped.
        adapter.setNewData(items);
        refreshLayout.onRefreshComplete();
        requestPending = false;
    }

    @Override
    public void showMoreDataView(List<Model> items) {
        // Appends the next page after the current items and marks the load-more request complete.
        adapter.addData(items);
        adapter.loadMoreComplete();
        requestPending = false;
    }

    @Override
    public void showNoMoreDataView() {
        // Leaves requestPending unchanged, as showLoadMoreFailedView also does; both only change
        // the footer state.
        adapter.loadMoreEnd();
    }

    @Override
    public void finishRefreshView() {
        refreshLayout.onRefreshComplete();
        requestPending = false;
    }

    @Override
    public void showLoadMoreFailedView() {
        adapter.loadMoreFail();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }


    protected LinearLayoutManager createLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    protected abstract void onItemClick(View view, Model item, int position);

    protected abstract void onItemChildClick(View view, Model item, int position);

    protected abstract BaseQuickAdapter<Model, BaseViewHolder> createAdapter();

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks the item up in this fragment's adapter and skips null items, so the abstract hooks
        // always receive a model.
        Model item = this.adapter.getItem(position);
        if (item != null) {
            onItemChildClick(view, item, position);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Model item = this.adapter.getItem(position);
        if (item != null) {
            onItemClick(view, item, position);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Skipped during a pull refresh, because that refresh's showDataView would replace
        // whatever page this appended.
        if (refreshLayout.isRefreshing()) {
            return;
        }

        if (presenter == null) {
            return;
        }
        presenter.loadMore();
    }


    /**
     * Load-more footer that also switches layout on the debuggable flag, matching the fragment
     * layout.
     */
    public class LoadMoreViewImpl extends LoadMoreView {

        @Override
        public int getLayoutId() {
            if (AppConfig.isDebuggable()) {
                return R.layout.view_load_more_baoa;
            }
            return R.layout.view_load_more;
        }

        @Override
        public boolean isLoadEndGone() {
            // The end state reports as gone and no end view id is given (0), so the footer layout
            // needs only loading and failure views.
            return true;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return 0;
        }
    }
}
