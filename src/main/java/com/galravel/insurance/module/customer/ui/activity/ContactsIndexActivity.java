/*
 * Shows a letter-indexed, sticky-headed list of contacts that, depending on the integer type
 * passed in the launch intent, browses customers, picks customers or subordinates, adds label
 * members or imports phone contacts. Launch helpers put the type, title, label, preselected
 * contacts and single-selection flag into the intent, and onCreate reads them before building
 * views and the action bar. Data arrives from the presenter or the phone's contact provider and
 * always flows through bindContacts, which marks preselected entries, derives sort keys, sorts and
 * rebuilds the index. Selection state lives on the entities themselves, so the confirm button
 * colour and the returned result are recomputed from the adapter each time.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.SubordinateMemberData;
import com.galravel.insurance.module.customer.contract.CustomerListContract;
import com.galravel.insurance.module.customer.contract.CustomerListContract.CustomerListPresenterContract;
import com.galravel.insurance.module.customer.presenter.CustomerListPresenter;
import com.galravel.insurance.module.customer.ui.fragment.SearchFragment;
import com.galravel.insurance.module.customer.ui.widget.AddCustomerDialog;
import com.galravel.insurance.module.main.bean.ActionBarDataForSelectCustomer;
import com.galravel.insurance.util.PinyinUtils;
import com.galravel.insurance.util.ThemeManager;
import com.galravel.insurance.widget.IndexBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.ActionBar2.PanelAdapter;
import com.minofen.appbasemodule.ui.ActionBar2.PanelSide;
import com.minofen.appbasemodule.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ContactsIndexActivity extends MVPBaseActivity
        implements View.OnClickListener,
        CustomerListContract.CustomerListViewContract,
        SearchFragment.OnSearchResultListener,
        IndexBar.OnIndexBarTouchListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * Type codes are negative so they stay apart from the positive result codes below; every
     * branch in this class compares the type field against these constants.
     */
    public static final int TYPE_IMPORT_CUSTOMER = -100; // 导入客户
    public static final int TYPE_ADD_MEMBER = -200;      // 添加成员
    public static final int TYPE_SELECT_CUSTOMER = -400; // 选择客户
    public static final int TYPE_SELECT_SUBORDINATE = -300; //选择下属
    public static final int TYPE_LABEL_MEMBER = -500;       //标签下的成员
    public static final int TYPE_ALL_CUSTOMER = -600;       //所有客户
    public static final int TYPE_ATTENTION = -700;          //重点关注

    public static final int TYPE_SELECT_CUSTOMER_FOR_H5 = -800; //选择客户 - H5
    public static final int RESULT_REFRESH_ALLCUSTOMER = 1000; //刷新总的客户列表
    public static final int RESULT_REFRESH_CUSTOMERINDEX = 2000;    //刷新总客户索引

    /**
     * Read once from the intent in onCreate, defaulting to -1, which matches no constant and so
     * falls into the label and edit branches everywhere.
     */
    private int type;
    public String actionbarTitle = "";
    /**
     * Backs the list shown; bindContacts replaces this reference and hands the new list to the
     * adapter, so the adapter data and this field point at the same entries.
     */
    List<ContactsEntity> contacts = new ArrayList<ContactsEntity>();
    /**
     * Entries passed in by the caller; in subordinate mode they are matched by id and preselected,
     * otherwise matched by phone and marked as already added.
     */
    List<ContactsEntity> initialContacts = new ArrayList<>();
    ActionBarDataForSelectCustomer actionBarData;   //H5 选择客户时的 actionbar 数据

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private IndexBar indexBar;
    /**
     * Maps each sort key to the index of its first entry in the sorted list, so the index bar can
     * scroll straight to a letter's section.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    private ContactsAdapter adapter;
    private TextView letterHint;
    private ImageView emptyImage;
    private TextView hintText;
    private ImageView selectSubordinateView;//选择下属

    PanelAdapter leftItem;
    PanelAdapter rightItem;
    ActivityBase activity;
    private TextView allSelectView;
    private RelativeLayout subordinateLayout;
    private boolean allSelected = false;
    /**
     * True when the caller passed no subordinates, meaning all of them count as chosen; it is
     * cleared whenever a single subordinate is toggled.
     */
    private boolean subordinateAllSelected = false;
    /**
     * When true, tapping an entry clears every other selection, and the select-all control stays
     * hidden.
     */
    private boolean singleSelection = false;//是否单选
    View emptyView;
    View searchView;
    LabelData labelData;//标签对象

    @Override
    protected MvpPresenter createPresenter() {
        return createCustomerListPresenter();
    }

    /**
     * Opens the picker for an H5 page, always in single-selection mode, taking the title from the
     * supplied action bar data, which also supplies the confirm button's text, colour and callback
     * name.
     */
    public static void showByH5(Fragment cxt, int type, int reqCode, ActionBarDataForSelectCustomer actionBarData) {
        Intent it = new Intent(cxt.getActivity(), ContactsIndexActivity.class);
        it.putExtra("type", type);
        it.putExtra("title", actionBarData.getTitle());
        it.putExtra("actionBarDataForSelectCustomer", actionBarData);
        it.putExtra("isSingleSelection",true);
        cxt.startActivityForResult(it, reqCode);
    }


    public static void show(Activity cxt, int type) {
        show(cxt, type, "");
    }

    public static void show(Fragment cxt, int type, List<ContactsEntity> list) {
        show(cxt, type, "", null, list, false);
    }

    public static void show(Activity cxt, int type, String title) {
        show(cxt, type, title, null, null, false);
    }

    public static void show(Activity cxt, int type, boolean singleSelection) {
        show(cxt, type, "", null, null, singleSelection);
    }

    public static void show(Activity cxt, int type, List<ContactsEntity> list) {
        show(cxt, type, "", null, list, false);
    }

    public static void show(Activity cxt, int type, String title, LabelData labelData) {
        show(cxt, type, title, labelData, null, false);
    }

    /**
     * All list-passing helpers funnel here and start the screen with request code 0; the list must
     * be Serializable at runtime because it is cast before being put in the intent.
     */
    public static void show(Activity cxt, int type, String title, LabelData labelData, List<ContactsEntity> list, boolean singleSelection) {
        Intent it = new Intent(cxt, ContactsIndexActivity.class);
        it.putExtra("type", type);
        it.putExtra("title", title);
        it.putExtra("LabelData", labelData);
        it.putExtra("contacts", (Serializable) list);
        it.putExtra("isSingleSelection",singleSelection);
        cxt.startActivityForResult(it, 0);
    }

    public static void show(Fragment cxt, int type, String title, LabelData labelData, List<ContactsEntity> list, boolean singleSelection) {
        Intent it = new Intent(cxt.getActivity(), ContactsIndexActivity.class);
        it.putExtra("type", type);
        it.putExtra("title", title);
        it.putExtra("LabelData", labelData);
        it.putExtra("contacts", (Serializable) list);
        it.putExtra("isSingleSelection",singleSelection);
        cxt.startActivityForResult(it, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_contactsindex);
        showActionBar(true);
        type = getIntent().getIntExtra("type", -1);

        actionbarTitle = getIntent().getStringExtra("title");
        singleSelection = getIntent().getBooleanExtra("isSingleSelection",false);
        actionBarData = (ActionBarDataForSelectCustomer) getIntent().getSerializableExtra("actionBarDataForSelectCustomer");
        labelData = (LabelData) getIntent().getSerializableExtra("LabelData");
        initialContacts = (List<ContactsEntity>) getIntent().getSerializableExtra("contacts");

        updateTitle(type);
        initViews();
        setupActionBar();

        loadListByType();

    }

    /**
     * Known types get a fixed title that overrides the one passed in; label-member and H5 types
     * keep the caller's title.
     */
    private void updateTitle(int type) {
        String title = actionbarTitle;
        switch (type) {
            case TYPE_ALL_CUSTOMER:
                title = "全部客户";
                break;
            case TYPE_ADD_MEMBER:
                title = "添加成员";
                break;
            case TYPE_IMPORT_CUSTOMER:
                title = "导入客户";
                break;
            case TYPE_SELECT_CUSTOMER:
                title = "选择客户";
                break;
            case TYPE_SELECT_SUBORDINATE:
                title = "选择下属";
                break;
            case TYPE_ATTENTION:
                title = "重点关注";
                break;
        }
        setActionBarTitle(title);
    }

    // 按类型加载列表数据
    private void loadListByType() {
        if (TYPE_IMPORT_CUSTOMER == type) {
            requestContacts();
        } else if (TYPE_ALL_CUSTOMER == type || TYPE_ADD_MEMBER == type ||
                TYPE_SELECT_CUSTOMER == type || TYPE_SELECT_CUSTOMER_FOR_H5 == type) {   //全部客户
            ((CustomerListPresenterContract) presenter).loadCustomerList();
        } else if (TYPE_ATTENTION == type) {    //重点关注
            ((CustomerListPresenterContract) presenter).loadFocusCustomers();
        } else if (TYPE_SELECT_SUBORDINATE == type) {   //选择下属
            ((CustomerListPresenterContract) presenter).loadSubordinateMembers();
        } else {    //根据标签查询成员列表
            // Without a label id nothing is requested, so the list stays empty.
            if (labelData != null && !StringUtils.isEmpty(labelData.getId()))
                ((CustomerListPresenterContract) presenter).loadCustomersByLabel(labelData.getId());
        }
    }

    protected CustomerListPresenterContract createCustomerListPresenter() {
        return new CustomerListPresenter();
    }

    /**
     * Types not listed, such as label members, get the edit text; in H5 mode the text comes from
     * the caller and is empty when it supplied no right button.
     */
    private String getConfirmButtonText() {
        String result = "编辑";
        switch (type) {
            case TYPE_ADD_MEMBER:
                result = "确认添加";
                break;
            case TYPE_IMPORT_CUSTOMER:
                result = "确认导入";
                break;
            case TYPE_SELECT_SUBORDINATE:
                result = "确认";
                break;
            case TYPE_SELECT_CUSTOMER:
                result = "确认";
                break;
            case TYPE_SELECT_CUSTOMER_FOR_H5:
                result = actionBarData != null && actionBarData.getRbtn() != null ? actionBarData.getRbtn().getText() : "";
                break;
        }
        return result;
    }

    private boolean hasConfirmButton() {
        return TYPE_SELECT_CUSTOMER == type || TYPE_ADD_MEMBER == type || TYPE_IMPORT_CUSTOMER == type || TYPE_SELECT_SUBORDINATE == type || TYPE_SELECT_CUSTOMER_FOR_H5 == type;
    }

    private boolean showsSearchButton() {
        return TYPE_ADD_MEMBER == type || TYPE_IMPORT_CUSTOMER == type || TYPE_ALL_CUSTOMER == type || TYPE_SELECT_CUSTOMER == type || TYPE_SELECT_CUSTOMER_FOR_H5 == type;
    }

    /**
     * Called again after every selection change, rebuilding both panels so the confirm button's
     * colour reflects whether anything is selected.
     */
    private void setupActionBar() {
        leftItem = new PanelAdapter(this, PanelSide.LEFT);
        rightItem = new PanelAdapter(this, PanelSide.RIGHT);

        Drawable leftIcon = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        leftItem.addItem(leftIcon, null);
        Drawable rightIcon = ContextCompat.getDrawable(activity, R.mipmap.icon_custumer_add);
        if (TYPE_ALL_CUSTOMER == type) {
            rightItem.addItem(rightIcon, null);
        } else if (TYPE_ATTENTION == type) {
            // The focus list has no right-hand button at all.
            rightItem = null;
        } else {
            if (hasConfirmButton()) {
                int color;
                if (type == TYPE_SELECT_SUBORDINATE) {
                    // Subordinate mode turns black when the all flag is set or at least one entry
                    // is picked; otherwise the grey colour signals there is nothing to confirm.
                    color = subordinateAllSelected || !getSelectsubordinate().isEmpty() ?
                            Color.BLACK :
                            ContextCompat.getColor(this, R.color.color_aeaeae);
                    rightItem.addItem(null, getConfirmButtonText(), color);
                } else {
                    try {
                        // In H5 mode the caller's colour string is parsed; a bad string or a
                        // missing button throws, the catch swallows it, and no right item is
                        // added.
                        color = TYPE_SELECT_CUSTOMER_FOR_H5 == type ? Color.parseColor(actionBarData.getRbtn().getColor()) : Color.BLACK;
                        color = !getSelectContacts().isEmpty() ? color : ContextCompat.getColor(this, R.color.color_aeaeae);
                        rightItem.addItem(null, getConfirmButtonText(), color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Types without a confirm button, such as label members, show a plain text button
                // that opens the label editor when clicked.
                rightItem.addItem(null, getConfirmButtonText());
            }
        }
        setActionBarPanel(leftItem, rightItem, new PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(PanelSide side, PanelAdapter panel, View view, int index) {
                if (side == PanelSide.LEFT) {
                    if (index == 0) activity.finish();
                } else {
                    // A click on the right side is ignored while a confirm button has nothing to
                    // confirm, matching the grey colour set above.
                    if (type == TYPE_SELECT_SUBORDINATE) {
                        if (hasConfirmButton() && getSelectsubordinate().isEmpty() && !subordinateAllSelected) {
                            return;
                        }
                    } else {
                        if (hasConfirmButton() && getSelectContacts().isEmpty()) return;
                    }
                    if (TYPE_ALL_CUSTOMER == type) {
                        // On the all-customers screen the right icon opens a dialog to either add
                        // one customer or start an import screen, passing the current initial
                        // contacts so they can be marked as already imported.
                        AddCustomerDialog dialog = AddCustomerDialog.newInstance(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor());
                        dialog.show(getSupportFragmentManager());
                        dialog.setListener(new AddCustomerDialog.CustomerActionListener() {
                            @Override
                            public void onAddClick() {
                                AddCustomerActivity.show(activity, AddCustomerActivity.TYPE_ADDCUSTOMER);
                            }

                            @Override
                            public void onImportClick() {
                                show(activity, TYPE_IMPORT_CUSTOMER, initialContacts);
                            }
                        });
                    } else if (TYPE_ADD_MEMBER == type) {
                        Intent intent = new Intent();
                        intent.putExtra("contacts", (Serializable) getSelectContacts());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (TYPE_SELECT_SUBORDINATE == type) {
                        Intent intent = new Intent();
                        // Sends only individually picked or added entries; when the all flag is
                        // set and nothing is picked the list is empty.
                        intent.putExtra("subordinateIdList", (Serializable) getSelectsubordinate());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (TYPE_SELECT_CUSTOMER == type) {
                        Intent intent = new Intent();
                        intent.putExtra("contacts", (Serializable) getSelectContacts());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (TYPE_SELECT_CUSTOMER_FOR_H5 == type) {
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("contacts", (Serializable) getSelectContacts());
                            // The callback name goes back with the selection; any exception here,
                            // such as missing button data, leaves the screen open without a
                            // result.
                            intent.putExtra("cbName", actionBarData.getRbtn().getCbname());
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {

                        }
                    } else if (TYPE_IMPORT_CUSTOMER == type) {
                        ((CustomerListPresenterContract) presenter).importCustomers(getSelectContacts());
                    } else {
                        // Any other type opens the label editor with the label and the whole
                        // current list.
                        LabelGroupActivity.show(activity, LabelGroupActivity.TYPE_EDIT, labelData, contacts);
                    }
                }
            }
        });
    }

    //获取选中的客户
    public List<ContactsEntity> getSelectContacts() {
        // Walks the adapter rather than the contacts field, and leaves out entries already added,
        // so the result holds only newly chosen ones.
        List<ContactsEntity> lists = new ArrayList<>();
        int num = adapter.getItemCount();
        for (int i = 0; i < num; i++) {
            ContactsEntity entity = adapter.getItem(i);
            if (entity.isAdded()) continue;
            if (entity.isSelect()) lists.add(entity);
        }
        return lists;
    }

    //获取选中的下属
    public List<ContactsEntity> getSelectsubordinate() {
        // Unlike getSelectContacts, added entries are kept here as well as selected ones.
        List<ContactsEntity> lists = new ArrayList<>();
        int num = adapter.getItemCount();
        for (int i = 0; i < num; i++) {
            ContactsEntity entity = adapter.getItem(i);
            if (entity.isAdded() || entity.isSelect()) lists.add(entity);
        }
        return lists;
    }


    /**
     * Denying the permission shows a message and closes the screen, so an import never runs
     * without contact access.
     */
    private void requestContacts() {
        checkPermission(new String[]{Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
            @Override
            public void onGranted() {
                bindContacts(readPhoneContacts());
            }

            @Override
            public void onDenied() {
                showResultInfo(R.string.getPermission_fail);
                finish();
            }
        });
    }

    private void initViews() {
        subordinateLayout = (RelativeLayout) findViewById(R.id.rl_Subordinate);
        selectSubordinateView = (ImageView) findViewById(R.id.iv_selectSubordinate);
        selectSubordinateView.setOnClickListener(this);
        // A subordinate picker launched with no preselected subordinates starts with the all
        // option checked.
        if (type == TYPE_SELECT_SUBORDINATE && (initialContacts == null || (initialContacts != null && initialContacts.isEmpty()))) {
            subordinateAllSelected = true;
            selectSubordinateView.setImageResource(R.mipmap.icon_full_select);
        }
        subordinateLayout.setVisibility(type == TYPE_SELECT_SUBORDINATE ? View.VISIBLE : View.GONE);
        emptyView = findViewById(R.id.empty_labelmember);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        hintText = (TextView) emptyView.findViewById(R.id.tv_hintText);
        letterHint = (TextView) findViewById(R.id.tv_tipView);
        searchView = findViewById(R.id.searchcustomer);
        allSelectView = (TextView) findViewById(R.id.tv_allSelect);
        recyclerView = (RecyclerView) findViewById(R.id.recy);
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        indexBar.setOnIndexBarTouchListener(this);
        allSelectView.setOnClickListener(this);
        searchView.setOnClickListener(this);

        // Select-all appears only for multi-selection screens with a confirm button, and never for
        // subordinates, which have their own all toggle.
        allSelectView.setVisibility(hasConfirmButton()&&!singleSelection && type != TYPE_SELECT_SUBORDINATE ? View.VISIBLE : View.GONE);
        searchView.setVisibility(showsSearchButton() ? View.VISIBLE : View.GONE);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts on the empty list; bindContacts later swaps in the loaded data.
        adapter = new ContactsAdapter(this, contacts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Sticky headers group rows by getHeaderId, so rows sharing a sort key sit under one
        // letter header.
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the index bar highlighting the letter of the first visible row; -1 means
                // no row is laid out yet.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (-1 == position) return;

                ContactsEntity entity = contacts.get(position);
                indexBar.setSelection(entity.getSortKey());
            }
        });
        indexBar.setTextColorChoose(Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor()));
    }

    /**
     * Every data source ends here; a null list is ignored and leaves the current list in place.
     */
    private void bindContacts(List<ContactsEntity> contacts) {
        if (contacts == null) return;

        // Nested match of each initial entry against each loaded entry, so cost grows with the
        // product of both sizes; entries with an empty id or phone never match.
        if (initialContacts != null && !initialContacts.isEmpty()) {
            for (ContactsEntity initialEntity : initialContacts) {
                for (ContactsEntity contactsEntity : contacts) {
                    if (type == TYPE_SELECT_SUBORDINATE) {
                        if (!StringUtils.isEmpty(initialEntity.getId()) &&
                                initialEntity.getId().equals(contactsEntity.getId())) {
                            contactsEntity.setSelect(true);
                        }
                    } else {
                        if (!StringUtils.isEmpty(initialEntity.getPhone()) &&
                                initialEntity.getPhone().equals(contactsEntity.getPhone())) {
                            contactsEntity.setAdded(true);
                        }
                    }
                }
            }
        }

        // Later steps set pinyin and sort keys on these same entries and sort them in place.
        this.contacts = contacts;

        ArrayList<String> letters = new ArrayList<>();
        for (int i = 0; i < this.contacts.size(); i++) {
            ContactsEntity contactsEntity = this.contacts.get(i);
            String pinyin = PinyinUtils.getInstance().toPinyin(contactsEntity.getName());
            contactsEntity.setPinyin(pinyin);

            // The first pinyin character, upper-cased, becomes the key, so a name whose pinyin
            // starts with "z" lands under Z.
            if (PinyinUtils.isLetter(pinyin)) {
                contactsEntity.setSortKey(pinyin.substring(0, 1).toUpperCase());
            } else {
                contactsEntity.setSortKey("#"); // 非字母的放在末尾
            }
        }

        // A key of @ sorts before everything and # after everything, other keys compare as
        // strings; equal keys return 0, and the stable sort keeps their incoming order, such as
        // the provider's sort order for phone contacts.
        Collections.sort(this.contacts, new Comparator<ContactsEntity>() {
            @Override
            public int compare(ContactsEntity lhs, ContactsEntity rhs) {
                if (lhs.getSortKey().equals(rhs.getSortKey())) {
                    return 0;
                } else if (lhs.getSortKey().equals("@") || rhs.getSortKey().equals("#")) {
                    return -1;
                } else if (lhs.getSortKey().equals("#") || rhs.getSortKey().equals("@")) {
                    return 1;
                } else {
                    return lhs.getSortKey().compareTo(rhs.getSortKey());
                }
            }
        });

        // Records the first index per key in sorted order; for keys A, A, B, # this gives A to 0,
        // B to 2, # to 3 and letters A, B, #.
        letterPositions.clear();
        for (int i = 0; i < this.contacts.size(); i++) {
            ContactsEntity contactsEntity = this.contacts.get(i);
            String sortKey = contactsEntity.getSortKey();
            if (!letterPositions.containsKey(sortKey)) {
                letterPositions.put(sortKey, i);
                letters.add(sortKey);
            }
        }

        // The hint starts on the first letter so it is not blank when the bar is first touched.
        if (!letters.isEmpty()) letterHint.setText(letters.get(0));
        indexBar.setLetters(letters);
        adapter.setNewData(this.contacts);
        if (type == TYPE_ATTENTION) {
            emptyImage.setImageResource(R.mipmap.img_empty_attention);
            hintText.setText("暂无重点关注");
        }
        // The empty view shows only when the list is empty and the screen has no search bar, or is
        // the focus list; an empty all-customers list keeps it hidden, while an empty focus list
        // shows it with the focus image and text set just above.
        int emptyVisibility = (!contacts.isEmpty() || showsSearchButton() && type != TYPE_ATTENTION) ? View.GONE : View.VISIBLE;
        emptyView.setVisibility(emptyVisibility);

    }

    /**
     * The phone-number table yields one row per number, so a contact with two numbers becomes two
     * entries; rows missing a name or number are skipped.
     */
    private List<ContactsEntity> readPhoneContacts() {
        List<ContactsEntity> contacts = new ArrayList<>();
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
        Cursor cursor = getContentResolver().query(phoneUri, projection, null, null, sortOrder);
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                ContactsEntity contactsEntity = new ContactsEntity();
                contactsEntity.setName(name);
                contactsEntity.setPhone(normalizePhone(phone));
                contacts.add(contactsEntity);
            }
        }
        cursor.close();
        return contacts;
    }

    /**
     * Strips spaces and dashes so numbers compare equal in bindContacts; for example "12 34-56"
     * becomes "123456", and null or empty input becomes "".
     */
    private String normalizePhone(String phone) {
        if (StringUtils.isEmpty(phone)) return "";

        // 去空格
        phone = phone.replace(" ", "");
        // 去-
        phone = phone.replace("-", "");
        return phone;
    }


    @Override
    public void onLetterChanged(String letter, int position, float y) {
        letterHint.setText(letter);
        if (letterPositions.containsKey(letter)) {
            layoutManager.scrollToPositionWithOffset(letterPositions.get(letter), 0);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        letterHint.setVisibility(touching ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int index) {
        ContactsEntity entity = (ContactsEntity) adapter.getItem(index);
        if (!hasConfirmButton()) CustomerDetailsActivity.show(this, entity.getId());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int index) {
        ContactsEntity entity = (ContactsEntity) adapter.getItem(index);
        // Single mode clears every entry before selecting this one, so at most one entry stays
        // selected.
        if(singleSelection){//单选
            List<ContactsEntity> contactsEntityList = this.adapter.getData();
            for(ContactsEntity contactsEntity:contactsEntityList){
                contactsEntity.setSelect(false);
            }

            entity.setSelect(true);
            adapter.notifyDataSetChanged();
        }else{//多选
            entity.setSelect(!entity.isSelect());
            adapter.notifyItemChanged(index);
            // Picking an individual subordinate drops the all option, keeping the two choices
            // exclusive.
            subordinateAllSelected = false;
            selectSubordinateView.setImageResource(R.mipmap.icon_cir_select);
        }
        this.adapter.notifyDataSetChanged();
        // Rebuilding the action bar recolours the confirm button for the new selection.
        setupActionBar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_allSelect:
                allSelected = !allSelected;
                selectAll(allSelected);
                setupActionBar();
                break;
            case R.id.searchcustomer:
                // The search overlay receives the current list and a label for added rows, which
                // is empty on screens without a confirm button.
                String btnTitle = (TYPE_ADD_MEMBER == type) ? "已添加" : "已导入";
                btnTitle = hasConfirmButton() ? btnTitle : "";

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = SearchFragment.newInstanceWithHint(btnTitle, this.contacts);
                transaction.add(R.id.fl_search, fragment);
                transaction.commit();
                break;
            case R.id.iv_selectSubordinate://选择下属全选
                // Toggling the all option in either direction clears individual picks, so the
                // result then carries only added entries.
                subordinateAllSelected = !subordinateAllSelected;
                int iconId = subordinateAllSelected ? R.mipmap.icon_full_select : R.mipmap.icon_cir_select;
                selectSubordinateView.setImageResource(iconId);
                List<ContactsEntity> entityList = adapter.getData();
                for (ContactsEntity entity : entityList) {
                    entity.setSelect(false);
                }
                adapter.notifyDataSetChanged();
                setupActionBar();
                break;
        }
    }

    /**
     * Already-added entries keep their state, so select-all never pulls them into the result.
     */
    private void selectAll(boolean flag) {
        int num = (null == contacts) ? 0 : contacts.size();
        for (int index = 0; index < num; index++) {
            ContactsEntity entity = contacts.get(index);
            //已经添加的联系人,不做处理选中或不选中
            if (entity.isAdded()) continue;

            entity.setSelect(flag);
        }

        adapter.notifyDataSetChanged();

        allSelectView.setText(flag ? "取消全选" : "全选");
    }

    /**
     * Binds rows from the shared contacts list and supplies the letter headers for the sticky
     * decoration.
     */
    private class ContactsAdapter extends BaseQuickAdapter<ContactsEntity, BaseViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public ContactsAdapter(Context context, @Nullable List<ContactsEntity> data) {
            super(R.layout.item_adapter_contact, data);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public long getHeaderId(int position) {
            ContactsEntity contactsEntity = getItem(position);
            return contactsEntity.getSortKey().hashCode();
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_adapter_index_contact, parent, false);
            return new IndexViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            IndexViewHolder viewHolder = (IndexViewHolder) holder;
            ContactsEntity contactsEntity = getItem(position);
            viewHolder.indexText.setText(String.valueOf(contactsEntity.getSortKey()));
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactsEntity entity) {
            bindItem(holder, entity);
        }

        /**
         * Without a confirm button both hint views are hidden; with one, added rows show a text
         * label while others show a clickable selection circle reflecting isSelect.
         */
        protected void bindItem(BaseViewHolder helper, ContactsEntity entity) {
            boolean isShow = hasConfirmButton();
            helper.setText(R.id.tv_name, entity.getName());

            if (!isShow) {
                helper.setVisible(R.id.iv_hint, isShow).setVisible(R.id.tv_hint, isShow);
            } else {
                if (entity.isAdded()) {
                    helper.setText(R.id.tv_hint,
                            (TYPE_ADD_MEMBER == type) ? "已添加" : "已导入");
                } else {
                    helper.addOnClickListener(R.id.iv_hint);
                    helper.setImageResource(R.id.iv_hint,
                            entity.isSelect() ? R.mipmap.icon_full_select : R.mipmap.icon_cir_select);
                }

                helper.setVisible(R.id.tv_hint, entity.isAdded())
                        .setVisible(R.id.iv_hint, !entity.isAdded());
            }
        }

        private class IndexViewHolder extends RecyclerView.ViewHolder {
            TextView indexText;

            public IndexViewHolder(View itemView) {
                super(itemView);
                indexText = (TextView) itemView.findViewById(R.id.tv_index);
            }
        }
    }


    @Override
    public void showCustomerData(List<ContactsEntity> contacts) {
        bindContacts(contacts);
    }

    @Override
    public void importCustomerSuccess() {
        // The count is taken from the selection still held in the adapter when the import
        // succeeds.
        showResultInfo("成功导入" + getSelectContacts().size() + "个客户");

        // This result code tells the caller to reload the full customer list.
        setResult(RESULT_REFRESH_ALLCUSTOMER, new Intent());
        finish();
    }

    @Override
    public void showSubordinateMemberList(List<SubordinateMemberData> data) {
        // Subordinates are turned into entries with only id and name; an empty or null response
        // leaves the current list unchanged.
        List<ContactsEntity> contacts = new ArrayList<>();
        if(data!=null && !data.isEmpty()){
            for(SubordinateMemberData subordinateMemberData: data){
                ContactsEntity contactsEntity = new ContactsEntity();
                contactsEntity.setId(subordinateMemberData.getUserId());
                contactsEntity.setName(subordinateMemberData.getSuborName());
                contacts.add(contactsEntity);
            }
            bindContacts(contacts);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == LabelGroupActivity.RESULT_SAVE_SUCCESS) {
            if (labelData != null && !StringUtils.isEmpty(labelData.getId()))
                ((CustomerListPresenterContract) presenter).loadCustomersByLabel(labelData.getId());
        } else if (resultCode == LabelGroupActivity.RESULT_DELETE_LABEL) {
            finish();
            return;
        } else if (resultCode == RESULT_REFRESH_ALLCUSTOMER) {  //刷新全部客户
            ((CustomerListPresenterContract) presenter).loadCustomerList();
        } else if (resultCode == RESULT_REFRESH_CUSTOMERINDEX) {    //重新加载列表
            loadListByType();
        }
    }
}
