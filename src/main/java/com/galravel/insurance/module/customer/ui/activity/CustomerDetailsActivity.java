/*
 * Shows one customer's details on a screen that needs a customer id in the "customerId" extra. On
 * start the presenter loads that customer by id and reports back through showCustomerDetail and
 * updateAttention, which fill the header, tags, remarks and follow state. Taps on the header
 * sections open the edit screens for a result; when one returns RESULT_REFRESH_CUSTOMERDETAIL the
 * same id is loaded again. Three tabs each hold a CustomerDetailFragment for that id, and every
 * finish returns a refresh code to the caller.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.galravel.insurance.R;
import com.galravel.insurance.module.base.BasePresenter;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.contract.CustomerDetailContract;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.presenter.CustomerDetailPresenter;
import com.galravel.insurance.module.customer.ui.fragment.CustomerDetailFragment;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.ThemeManager;
import com.galravel.insurance.util.IntentUtils;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 */

public class CustomerDetailsActivity extends MVPBaseActivity
        implements View.OnClickListener, CustomerDetailContract.CustomerDetailViewContract {

    /**
     * Result code that LabelAndRemarkActivity sets after a successful save; onActivityResult
     * checks only this code, not the request code, and reloads the customer when it sees it.
     */
    public static final int RESULT_REFRESH_CUSTOMERDETAIL = 10;

    ActivityBase activity;

    private TextView customerNameView;
    private TextView attentionView;
    ImageView attentionIcon;
    private TextView phoneView;
    private TextView labelView;

    private View audioView;
    private TextView playTimeView;
    private TextView remarkView;
    private LinearLayout remarkLayout;

    XTabLayout tabLayout;
    ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private boolean attentionFocused = false;
    private String customerId;

    /**
     * Starts as an empty request so the click handlers have an object to pass before loading ends;
     * showCustomerDetail replaces it with the loaded data.
     */
    CustomerDataReq customerData = new CustomerDataReq();
    ActionBar2.PanelAdapter actionBarPanel;

    /**
     * The code below casts presenter to CustomerDetailPresenterContract, so whatever createCustomerDetailPresenter
     * returns must implement it.
     */
    @Override
    protected CustomerDetailContract.CustomerDetailPresenterContract createPresenter() {
        return createCustomerDetailPresenter();
    }

    /**
     * Always uses request code 0; because finish is overridden, the caller's onActivityResult
     * receives ContactsIndexActivity.RESULT_REFRESH_CUSTOMERINDEX however this screen is closed.
     */
    public static void show(Activity context, String customerId) {
        Intent intent = new Intent(context, CustomerDetailsActivity.class);
        intent.putExtra("customerId", customerId);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_details);

        // Must be set before setupActionBar, which passes activity to
        // ContextCompat.getDrawable.
        activity = this;
        showActionBar(true);
        setActionBarTitle("客户详情");
        setupActionBar();
        initViews();

        Intent intent = this.getIntent();
        // Whatever value is in the extra, null included, is passed to the presenter as is and kept
        // for later reloads, tab fragments and follow requests.
        customerId = intent.getStringExtra("customerId");
        ((CustomerDetailContract.CustomerDetailPresenterContract) presenter).loadCustomerDetail(customerId);
    }

    protected CustomerDetailContract.CustomerDetailPresenterContract createCustomerDetailPresenter() {
        return new CustomerDetailPresenter();
    }

    private void setupActionBar() {
        actionBarPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        Drawable leftDrawable = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        actionBarPanel.addItem(leftDrawable, null);
        actionBarPanel.setItemVisible(0, true);

        setActionBarPanel(actionBarPanel, null, new ActionBar2.PanelAdapter.PanelClickListener() {

            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter panelAdapter, View view, int itemIndex) {
                if (side == ActionBar2.PanelSide.LEFT && itemIndex == 0) {
                    // Goes through the overridden finish, so the back item also sets the refresh
                    // result.
                    activity.finish();
                }
            }
        });
    }

    private void initViews() {

        remarkLayout = findViewById(R.id.ll_Remark);
        remarkLayout.setOnClickListener(this);

        audioView = findViewById(R.id.audioview);
        remarkView = findViewById(R.id.tv_remark);
        // Looked up inside audioView rather than the whole layout, so the id only has to be unique
        // within the audio block.
        playTimeView = audioView.findViewById(R.id.tv_playTime);

        customerNameView = findViewById(R.id.tv_customerName);
        attentionView = findViewById(R.id.tv_attention);
        attentionIcon = findViewById(R.id.iv_attention);


        phoneView = findViewById(R.id.tv_phone);
        labelView = findViewById(R.id.tv_label);

        LinearLayout llAttention = findViewById(R.id.ll_attention);

        LinearLayout callPhoneLayout = findViewById(R.id.callPhone);
        LinearLayout llCustomerData = findViewById(R.id.ll_customerData);
        llCustomerData.setOnClickListener(this);
        callPhoneLayout.setOnClickListener(this);
        llAttention.setOnClickListener(this);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        // getItem reads the outer customerId field each time a page is created, not when the
        // adapter is built.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The theme stores colors as strings, and Color.parseColor throws IllegalArgumentException
        // on a string it cannot parse, so a bad theme value stops the screen from starting.
        int[] colors = new int[]{
                Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getStartColor()),
                Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getEndColor())
        };

        // The cast requires bg_customerdetail_top to be a gradient shape; setColors then swaps its
        // colors for the theme's start and end colors.
        GradientDrawable d = (GradientDrawable) getResources().getDrawable(R.drawable.bg_customerdetail_top);
        d.setColors(colors);
        findViewById(R.id.ll_customerData).setBackground(d);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor()));
        // Unselected tab text uses the fixed tabTextColor resource and selected text uses the
        // theme text color, which also colors the indicator.
        tabLayout.setTabTextColors(getResources().getColor(R.color.tabTextColor), Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor()));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.callPhone:
                IntentUtils.dialPhone(activity, customerData.getCustomerPhone());
                break;
            case R.id.ll_Remark:
                // After a successful save in this mode, the editor returns
                // RESULT_REFRESH_CUSTOMERDETAIL, which makes onActivityResult reload the detail.
                LabelAndRemarkActivity.show(this, LabelAndRemarkActivity.TYPE_SAVE_LABELANDREMARK, customerData);
                break;
            case R.id.ll_attention:
                if (attentionFocused) {
                    ((CustomerDetailContract.CustomerDetailPresenterContract) presenter).cancelAttention(customerId);
                } else {
                    ((CustomerDetailContract.CustomerDetailPresenterContract) presenter).attentionCustomer(customerId);
                }

                // The flag flips as soon as the request is sent, without waiting for its outcome,
                // and it decides whether the next tap cancels or follows; showCustomerDetail
                // resets it from the server value on each load.
                attentionFocused = !attentionFocused;
                break;
            case R.id.ll_customerData:
                AddCustomerActivity.show(this, AddCustomerActivity.TYPE_CUSTOMERINFO, customerData);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateAttention(boolean focused) {
        // Changes only the text color and icon, not attentionFocused; for example true gives the
        // orange color with the filled icon, false the gray color with the outline icon.
        int color = focused ? R.color.color_FC7336 : R.color.color_666666;
        int icon = focused ? R.mipmap.icon_full_gz : R.mipmap.icon_gz;
        attentionView.setTextColor(ContextCompat.getColor(activity, color));
        attentionIcon.setImageResource(icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning this code triggers a reload, whatever request code it was
        // started with.
        if (resultCode == RESULT_REFRESH_CUSTOMERDETAIL) {
            ((CustomerDetailContract.CustomerDetailPresenterContract) presenter).loadCustomerDetail(customerId);
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Set on every finish, so the previous screen always gets the refresh code, even when
        // nothing was changed here.
        setResult(ContactsIndexActivity.RESULT_REFRESH_CUSTOMERINDEX, intent);
        super.finish();
    }

    @Override
    public void showCustomerDetail(CustomerDataReq customerDetail) {

        if (customerDetail == null)
            return;

        customerData = customerDetail;
        // The id from the intent is written into the loaded data, because LabelAndRemarkActivity
        // sends customerData.getId() as the customer id when it saves.
        customerData.setId(customerId);
        customerNameView.setText(customerDetail.getCustomerName());
        phoneView.setText(customerDetail.getCustomerPhone());

        List<LabelData> labelDataList = customerDetail.getTags();
        List<String> labels = new ArrayList<>();

        // A null or empty tag list shows the "no tags" placeholder; otherwise the tag names are
        // joined with commas.
        if (labelDataList != null && !labelDataList.isEmpty()) {
            for (LabelData labelData : labelDataList) {
                labels.add(labelData.getTagName());
            }
            labelView.setText(StringUtils.joinWithComma(labels));
        } else {
            labelView.setText("暂无标签");
        }

        List<AudioData> audioData = customerDetail.getSoundRemarkList();
        if (audioData != null && !audioData.isEmpty()) {
            audioView.setVisibility(View.VISIBLE);
            // Only the first recording's length is shown; for example 12 seconds becomes "12’".
            playTimeView.setText(audioData.get(0).getSecond() + "’");
        } else {
            audioView.setVisibility(View.GONE);
        }
        // The "no remarks" placeholder appears only when there is neither audio nor text; with
        // audio but no text the text view gets the empty or null text value.
        if ((audioData == null || audioData.isEmpty()) && TextUtil.isEmpty(customerDetail.getWordRemarks())) {
            remarkView.setText("暂无备注");
        } else {
            remarkView.setText(customerDetail.getWordRemarks());
        }
        // Only the exact string "Y" counts as followed; null or any other value means not
        // followed.
        attentionFocused = "Y".equals(customerDetail.getIsFocus());
        updateAttention(attentionFocused);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount comes from this array, so adding a tab needs a title here and a case in
         * getItem.
         */
        private String[] titles = {"拜访记录", "投保单", "保单"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // map the tab position to the fragment's page type
            int page = 0;
            // For example, the first tab (visit records) asks for page type 3, the second
            // (applications) for 1 and the third (policies) for 2; any other position would fall
            // through with 0.
            switch (position) {
                case 0:
                    page = 3;
                    break;
                case 1:
                    page = 1;
                    break;
                case 2:
                    page = 2;
                    break;
            }
            return CustomerDetailFragment.newInstance(page, customerId);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be below titles.length, which the pager ensures because it asks only
            // for positions under getCount.
            return titles[position];
        }
    }
}
