/*
 * Lists history notices in a recycler, shows an empty layout when there are none, and opens the
 * linked post's detail on tap unless the notice is marked deleted. markAllRead sends its request
 * through a separately created HistoryNoticePresenter, and on success the local list is emptied
 * without reloading.
 */
package com.galravel.insurance.module.secret.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.BaseRecyclerFragment;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.galravel.insurance.module.secret.contract.HistoryContract;
import com.galravel.insurance.module.secret.presenter.HistoryNoticePresenter;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.adapter.HistoryNoticeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class HistoryNoticeFragment extends BaseRecyclerFragment<HistoryContract.HistoryPresenter,HistoryNoticeData.HistoryNoticeBean> implements HistoryContract.HistoryView {

    /**
     * Kept in its own field and used only by markAllRead.
     */
    private HistoryNoticePresenter historyPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here, before the view exists, so markAllRead works once the view
        // is created.
        historyPresenter = new HistoryNoticePresenter(this);
    }

    @Override
    protected BaseQuickAdapter<HistoryNoticeData.HistoryNoticeBean, BaseViewHolder> createAdapter() {
        return new HistoryNoticeAdapter(new ArrayList<HistoryNoticeData.HistoryNoticeBean>());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(adapter != null) {
            // This layout shows in place of the list whenever the adapter holds no items.
            adapter.setEmptyView(R.layout.layout_empty_information);
        }
    }

    @Override
    protected void onItemClick(View view, HistoryNoticeData.HistoryNoticeBean historyNoticeBean, int position) {
        // Notices whose getDeleted() is "1" do nothing when tapped.
        if("1".equals(historyNoticeBean.getDeleted())) {
            return;
        }
        Intent intent = new Intent(getActivity(), SecretDetailActivity.class);
        // The notice's order number is sent as the detail screen's topicId extra.
        intent.putExtra("topicId",historyNoticeBean.getOrderNo());
        startActivity(intent);
    }

    @Override
    protected void onItemChildClick(View view, HistoryNoticeData.HistoryNoticeBean historyNoticeBean, int position) {

    }

    /**
     * True when at least one notice is loaded. It needs the adapter to exist already.
     */
    public boolean hasData() {
        return adapter.getData().size() > 0;
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void onMarkAllReadSuccess() {
        // Only clears the adapter's local data. No new load is requested.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks all read; onMarkAllReadSuccess then clears the list.
     */
    public void markAllRead() {
        historyPresenter.markAllRead();
    }
}
