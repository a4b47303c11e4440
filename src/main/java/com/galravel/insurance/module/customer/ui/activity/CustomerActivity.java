/*
 * Drives the customer home screen: header counts for three fixed labels, a list of the other
 * labels, and entry points to search, attention, birthday, all-customer, label-group and
 * add-customer screens. onCreate and every onActivityResult ask the presenter for loadCustomerHome
 * and loadHomeData. The presenter answers through showCustomerHome, which fills the counts and the
 * label list, and through showCustomerData, which caches the contacts later passed to search,
 * import and the all-customer screen. getThemeSucceed restyles the add-label entry from
 * ThemeManager.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.contract.CustomerHomeContract;
import com.galravel.insurance.module.customer.presenter.CustomerHomePresenter;
import com.galravel.insurance.module.customer.ui.adapter.CustomerLabelAdapter;
import com.galravel.insurance.module.customer.ui.fragment.SearchFragment;
import com.galravel.insurance.module.customer.ui.widget.AddCustomerDialog;
import com.galravel.insurance.util.ThemeManager;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.ui.ActionBar2;

import java.util.List;

/**
 * Program Name: 客户
 */
public class CustomerActivity extends MVPBaseActivity implements View
        .OnClickListener,
        CustomerHomeContract.CustomerHomeViewContract, SearchFragment.OnSearchResultListener {

    private LinearLayout keyAttentionLayout;
    TextView attentionNumText;
    private LinearLayout birthdayLayout;
    TextView birthdayNumText;
    RelativeLayout totalCustomerLayout;
    RelativeLayout addLabelLayout;
    TextView customerNumberText;
    RecyclerView customerRecycler;

    private CustomerLabelAdapter labelAdapter;
    /**
     * Set to this in onCreate before setActionBarPanel, whose drawables and back action depend on
     * it.
     */
    Activity activity;
    /**
     * Built on the first tap of the right panel icon and reused afterwards.
     */
    private AddCustomerDialog addCustomerDialog;
    /**
     * Null until showCustomerData runs, and passed on unchanged to SearchFragment, the import
     * screen and the all-customer screen, so taps made before then pass null.
     */
    private List<ContactsEntity> contacts;
    ActionBar2.PanelAdapter actionBarPanel;

    /**
     * onCreate and onActivityResult cast presenter to CustomerHomePresenterContract, so
     * createCustomerHomePresenter must return that type.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return createCustomerHomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        activity = this;
        showActionBar(true);
        setActionBarTitle("客户");
        setActionBarPanel();
        initViews();
        ((CustomerHomeContract.CustomerHomePresenterContract) presenter).loadCustomerHome();
        ((CustomerHomeContract.CustomerHomePresenterContract) presenter).loadHomeData();
    }

    private void initViews() {
        View searchLayout = findViewById(R.id.searchcustomer);
        keyAttentionLayout = (LinearLayout) findViewById(R.id.ll_KeyAttention);
        attentionNumText = (TextView) findViewById(R.id.tv_AttentionNum);
        birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
        birthdayNumText = (TextView) findViewById(R.id.tv_birthdayNum);
        totalCustomerLayout = (RelativeLayout) findViewById(R.id.rl_totalCustomer);
        addLabelLayout = (RelativeLayout) findViewById(R.id.rl_addLabel);
        customerNumberText = (TextView) findViewById(R.id.tv_customerNumber);
        customerRecycler = (RecyclerView) findViewById(R.id.rv_customer);
        searchLayout.setOnClickListener(this);
        keyAttentionLayout.setOnClickListener(this);
        totalCustomerLayout.setOnClickListener(this);
        addLabelLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        customerRecycler.setHasFixedSize(true);
        customerRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    protected CustomerHomeContract.CustomerHomePresenterContract createCustomerHomePresenter() {
        return new CustomerHomePresenter();
    }

    public void setActionBarPanel() {
        ActionBar2.PanelAdapter actionBarPanelRight;

        actionBarPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        actionBarPanelRight = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.RIGHT);

        Drawable rightbtn1 = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        // The left panel holds the back icon and the right panel the add icon; each is item 0 of
        // its side, which the listener below matches.
        Drawable rightbtn2 = ContextCompat.getDrawable(activity, R.mipmap.icon_custumer_add);

        actionBarPanel.addItem(rightbtn1, null);

        actionBarPanelRight.addItem(rightbtn2, null);


        // 显示Action Bar Panel
        this.setActionBarPanel(actionBarPanel, actionBarPanelRight, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter panel, View p, int position) {
                if (side == ActionBar2.PanelSide.LEFT) { // Left side panel;
                    if (position == 0) {
                        activity.finish();
                    }
                } else if (side == ActionBar2.PanelSide.RIGHT) {
                    if (position == 0) {
                        if (addCustomerDialog == null) {
                            // The text color comes from the current theme only when the dialog is
                            // first built; later taps reuse that instance.
                            addCustomerDialog = AddCustomerDialog.newInstance(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor());
                        }
                        addCustomerDialog.show(getSupportFragmentManager());
                        // The listener is set again after show on every tap, replacing the
                        // previous one. Import passes the contacts cached at tap time.
                        addCustomerDialog.setListener(new AddCustomerDialog.CustomerActionListener() {
                            @Override
                            public void onAddClick() {
                                AddCustomerActivity.show(CustomerActivity.this, AddCustomerActivity.TYPE_ADDCUSTOMER);//添加客户
                            }

                            @Override
                            public void onImportClick() {
                                ContactsIndexActivity.show(CustomerActivity.this, ContactsIndexActivity.TYPE_IMPORT_CUSTOMER, contacts);//导入通讯录
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void showCustomerData(List<ContactsEntity> contacts) {
        this.contacts = contacts;
    }

    @Override
    public void showCustomerHome(List<LabelData> labels) {
        // These three fixed-type labels supply the header counts, while handleCustomerHomeData
        // builds the list rows from the same label list.
        LabelData careLabel = LabelData.getDataByType(labels, "GZKH");
        LabelData birthLabel = LabelData.getDataByType(labels, "SRTX");
        LabelData totalLabel = LabelData.getDataByType(labels, "QBKH");
        attentionNumText.setText(careLabel.getTagCount());
        birthdayNumText.setText(birthLabel.getTagCount());
        customerNumberText.setText(totalLabel.getTagCount());

        // A new adapter and click listener are installed on every call, so each reload replaces
        // the whole list.
        labelAdapter = new CustomerLabelAdapter(LabelData.handleCustomerHomeData(labels));
        customerRecycler.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the member list for the tapped label, passing its tag name and the label
                // itself.
                LabelData labelData = (LabelData) adapter.getItem(position);
                ContactsIndexActivity.show(CustomerActivity.this, ContactsIndexActivity.TYPE_LABEL_MEMBER, labelData.getTagName(),
                        labelData);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchcustomer:
                // Each tap adds another SearchFragment to the fl_search container, carrying the
                // contacts cached so far.
                FragmentManager fManager = getSupportFragmentManager();
                FragmentTransaction transaction = fManager.beginTransaction();
                transaction.add(R.id.fl_search, SearchFragment.newInstance(contacts));
                transaction.commit();
                break;
            case R.id.ll_KeyAttention:
                ContactsIndexActivity.show(this, ContactsIndexActivity.TYPE_ATTENTION);//关注客户
                break;
            case R.id.ll_birthday:
                Intent intent = new Intent(CustomerActivity.this, BirthdayActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_totalCustomer:
                ContactsIndexActivity.show(this, ContactsIndexActivity.TYPE_ALL_CUSTOMER, contacts);
                break;
            case R.id.rl_addLabel:
                LabelGroupActivity.show(this, LabelGroupActivity.TYPE_NEW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads both parts of the home screen whatever the request and result codes are, so
        // counts and labels reflect changes made in any screen that returns a result here.
        super.onActivityResult(requestCode, resultCode, data);
        ((CustomerHomeContract.CustomerHomePresenterContract) presenter).loadCustomerHome();
        ((CustomerHomeContract.CustomerHomePresenterContract) presenter).loadHomeData();
    }

    /**
     * Opens details by the id of the tapped item, so this adapter's items must be ContactsEntity.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContactsEntity data = (ContactsEntity) adapter.getItem(position);
        CustomerDetailsActivity.show(activity, data.getId());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void getThemeSucceed() {
        // Needs a theme already stored in ThemeManager. Glide loads the add-label icon from the
        // theme, and the add-label text takes the theme's text color. Color.parseColor throws
        // IllegalArgumentException if that color string cannot be parsed.
        Glide.with(this).load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_add_labelgroup()).crossFade().dontAnimate().into((ImageView) findViewById(R.id.iv_add));
        ((TextView)findViewById(R.id.tv_addLabel)).setTextColor(Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor()));
    }


}
