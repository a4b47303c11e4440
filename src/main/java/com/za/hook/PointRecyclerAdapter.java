/*
 * An adapter that forwards view-holder creation, binding and item count to a wrapped adapter.
 * After each bind, it rescans the recycler view's children through HookManager.hookChildren, so
 * newly bound rows get click proxies. Only these three methods are forwarded; any other Adapter
 * method uses the base class behaviour.
 */
package com.za.hook;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.za.log.LogUtil;

/**
 * recycle view 适配器
 *
 */
public class PointRecyclerAdapter extends RecyclerView.Adapter {
    // ----------------------------------------------------------------------
    // 11 VARIABLE DECLARATION
    // ----------------------------------------------------------------------
    /**
     * 被代理对象
     */
    private RecyclerView.Adapter delegate;

    private HookManager hookManager;
	private RecyclerView recyclerView;

    public PointRecyclerAdapter(RecyclerView.Adapter delegate, HookManager hookManager, RecyclerView recyclerView) {
        this.delegate = delegate;
        this.hookManager = hookManager;
        this.recyclerView = recyclerView;
    }

    // ----------------------------------------------------------------------
    // 20 RECYCLERVIEW FUNCTIONS
    // ----------------------------------------------------------------------
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.verbose("PointRecyclerAdapter", "onCreateViewHolder");
        return delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.verbose("PointRecyclerAdapter", "onBindViewHolder");
        // 调用被代理对象的方法
        delegate.onBindViewHolder(holder, position);
        // Runs after the delegate's bind so the row's listeners are already set. It rescans every
        // current child, not only the bound row, and relies on HookManager's wrapped-view tag to
        // avoid wrapping twice.
        hookManager.hookChildren(recyclerView);
    }

    @Override
    public int getItemCount() {
        LogUtil.verbose("PointRecyclerAdapter", "getItemCount");
        return delegate.getItemCount();
    }
}
