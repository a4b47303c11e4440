/*
 * Shows birthday reminders as a sectioned list. The presenter comes from createBirthdayPresenter
 * and is asked for loadBirthdays on every onResume. It answers through showbirthdayData, which
 * flattens its header-to-rows map into BirthdaySection items and installs a fresh adapter. Tapping
 * a row opens that customer's details, a child click dials the row's phone, and the single left
 * panel icon closes the screen.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.BirthdayData;
import com.galravel.insurance.module.customer.bean.BirthdaySection;
import com.galravel.insurance.module.customer.contract.BirthdayContract;
import com.galravel.insurance.module.customer.presenter.BirthdayPresenter;
import com.galravel.insurance.module.customer.ui.adapter.BirthdayAdapter;
import com.galravel.insurance.util.IntentUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.ui.ActionBar2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Program Name: 生日提醒
 */
public class BirthdayActivity extends MVPBaseActivity implements
        BirthdayContract.BirthdayViewContract, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Set to this in onCreate; used by the panel listener and the dial call.
     */
    Activity activity;
    private RecyclerView birthdayList;
    private BirthdayAdapter birthdayAdapter;
    ActionBar2.PanelAdapter actionBarPanel;

    /**
     * onResume casts presenter to BirthdayPresenterContract, so createBirthdayPresenter must return that
     * type.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return createBirthdayPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        // Must be assigned before setActionBarPanel, which loads its icon through activity.
        activity = this;
        showActionBar(true);
        setActionBarTitle("生日提醒");
        setActionBarPanel();
        initViews();
    }

    @Override
    protected void onResume() {
        // Runs on first start and on every return to the screen, so the birthdays are requested
        // again each time.
        super.onResume();
        ((BirthdayContract.BirthdayPresenterContract) presenter).loadBirthdays();
    }

    protected BirthdayContract.BirthdayPresenterContract createBirthdayPresenter() {
        return new BirthdayPresenter();
    }

    private void initViews() {
        // No adapter is set here; showbirthdayData attaches one once data arrives.
        birthdayList = (RecyclerView) findViewById(R.id.birthdayRv);
        birthdayList.setLayoutManager(new LinearLayoutManager(this));
    }


    public void setActionBarPanel() {
        ActionBar2.PanelAdapter actionBarPanelRight;

        // The right panel stays empty. The back icon is item 0 of the left panel, which is the
        // position the click listener below matches.
        actionBarPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        actionBarPanelRight = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.RIGHT);

        Drawable rightbtn1 = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);

        actionBarPanel.addItem(rightbtn1, null);
        actionBarPanel.setItemVisible(0, true);


        // 显示Action Bar Panel
        this.setActionBarPanel(actionBarPanel, actionBarPanelRight, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter panel, View p, int position) {
                if (side == ActionBar2.PanelSide.LEFT) { // Left side panel;
                    if (position == 0) {
                        activity.finish();
                    }
                }
            }
        });
    }


    @Override
    public void showbirthdayData(Map<String, List<BirthdayData>> headerData) {

        // Each map entry becomes a header followed by its rows, in the map's iteration order; A:
        // [x, y] and B: [z] give header A, x, y, header B, z.
        List<BirthdaySection> birthdayData = new ArrayList<>();
        for (Map.Entry<String, List<BirthdayData>> next : headerData.entrySet()) {
            String header = next.getKey();
            birthdayData.add(new BirthdaySection(true, header));
            List<BirthdayData> contentList = next.getValue();
            for (BirthdayData data : contentList) {
                birthdayData.add(new BirthdaySection(data));
            }
        }
        // A new adapter replaces the old one on every call, and both listeners are set again on
        // it.
        birthdayAdapter = new BirthdayAdapter(birthdayData);
        birthdayList.setAdapter(birthdayAdapter);
        birthdayAdapter.bindToRecyclerView(birthdayList);
        // This layout shows only when the flattened list is empty, that is, when the map has no
        // entries.
        birthdayAdapter.setEmptyView(R.layout.layout_empty_birthday);
        birthdayAdapter.setOnItemClickListener(this);
        birthdayAdapter.setOnItemChildClickListener(this);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dials the phone of the tapped section's BirthdayData.
        BirthdaySection data = (BirthdaySection) adapter.getItem(position);
        IntentUtils.dialPhone(activity, data.t.getCustomerPhone());
    }

    /**
     * Opens details by the customer id of the tapped row; a section header row has no customer.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BirthdaySection data = (BirthdaySection) adapter.getItem(position);
        if (data.isHeader) return;
        CustomerDetailsActivity.show(this,data.t.getId());
    }
}
