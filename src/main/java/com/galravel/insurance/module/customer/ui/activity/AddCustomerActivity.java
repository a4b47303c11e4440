/*
 * Runs one form screen that either creates a customer or shows and edits an existing one, chosen
 * by the integer passed to show. onCreate reads the launch extras, builds the action bar, binds
 * and wires the views, and fills the form in edit mode. Typing in the name and phone fields
 * recomputes canSave and rebuilds the action bar. A save validates the ID card, email and family
 * members, uploads the voice remarks, and then sends a request built from the form to the
 * presenter. The presenter's outcome returns through addCustomerSuccess, addCustomerFail and
 * showIdCardInfo. customerData and address hold state that outlives single fields: the record id,
 * tags, remarks and the address pieces.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.AddressData;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.IdCardData;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.contract.AddCustomerContract;
import com.galravel.insurance.module.customer.presenter.AddCustomerPresenter;
import com.galravel.insurance.module.customer.ui.widget.AudioEditView;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.module.customer.ui.widget.FamilyMemberView;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.ImageUtils;
import com.galravel.insurance.util.StringListUtils;
import com.galravel.insurance.util.ThemeManager;
import com.galravel.insurance.widget.dialog.DatePickerFragment;
import com.galravel.insurance.widget.dialog.WheelPickerDialog;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.galravel.insurance.widget.flowlayout.FlowLayout;
import com.galravel.insurance.widget.flowlayout.FlowLayoutAdapter;
import com.bumptech.glide.Glide;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.datadictionary.DataDicManager;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.ui.fragment.ChooseAreaAddressFragment;
import com.minofen.appbasemodule.utils.DateUtil;
import com.minofen.appbasemodule.utils.JsonUtil;
import com.minofen.appbasemodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for name and phone text changes, focus loss on the ID card
 * field, taps on the remarks row and the scan button, and taps on the four picker rows. Each of
 * these callbacks is defined below.
 */
public class AddCustomerActivity extends MVPBaseActivity<AddCustomerContract.AddCustomerViewContract, AddCustomerContract.AddCustomerPresenterContract> implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, AddCustomerContract.AddCustomerViewContract, DataInputtingItemGroup.ItemClickListener {

    /**
     * Only this value selects add mode; any other type, including the -1 default when the extra is
     * missing, selects edit mode and fills the form.
     */
    public final static int TYPE_ADDCUSTOMER = 1;
    public final static int TYPE_CUSTOMERINFO = 2;
    /**
     * Compared against the result code, not the request code, in onActivityResult to detect a
     * returned label and remark edit.
     */
    public final static int RESULT_REFRESH_LABELANDREMARK = 3;
    /**
     * Used as the request code when launching the ID card scanner, and matched as a request code
     * in onActivityResult.
     */
    public final static int RESULT_SCANCARD = 4;

    /**
     * Starts false, so Save is gray and ignored until both name and phone are non-empty.
     */
    private boolean canSave = false;
    ActionBar2.PanelAdapter leftPanel;
    ActionBar2.PanelAdapter rightPanel;
    ActivityBase activity;
    int type;
    private LayoutInflater inflater;
    private TextView scanCardText, labelText, remarkText, playTimeText, remarkHintText;
    private View audioView;
    private DataInputtingItemGroup nameGroup, cardGroup, birthdayGroup, addressGroup, phoneGroup, detailAddressGroup, workGroup, yearlySalaryGroup,
            cardValidGroup, sourceGroup, emailGroup;
    private FlowLayout<String> propertyFlowLayout;

    RadioGroup genderGroup;
    RadioButton maleRadio, femaleRadio;

    /**
     * Stays null until a gender radio is checked. Only the RadioGroup listener writes it, as "1"
     * for male and "0" for female.
     */
    private String gender;
    EditText otherPropertyEdit;
    private AppCompatCheckBox longTermCheckBox;
    LinearLayout itemLayout;

    FamilyMemberView familyMemberView;
    /**
     * Options for the customer source wheel picker, read once from the data dictionary in
     * initViews.
     */
    private List<String> customerChannels;

    /**
     * Source of the id, tags, voice remarks and word remarks sent on save. Edited form fields are
     * never written back into it, and it is replaced whole when the label and remark screen
     * returns.
     */
    private CustomerDataReq customerData = new CustomerDataReq();
    /**
     * Collects province, city and district from the area picker and the detail text on save. It is
     * serialized whole to JSON as the request's address.
     */
    AddressData address = new AddressData();

    /**
     * This override hands the base class its presenter; createAddCustomerPresenter builds a fresh
     * AddCustomerPresenter on each call.
     */
    @Override
    protected AddCustomerContract.AddCustomerPresenterContract createPresenter() {
        return createAddCustomerPresenter();
    }

    /**
     * Launches with no customer data; onCreate then substitutes an empty CustomerDataReq.
     */
    public static void show(Activity mActivity, int type) {
        show(mActivity, type, null);
    }

    /**
     * Always uses request code 0. Callers tell outcomes apart by the result codes set in
     * addCustomerSuccess.
     */
    public static void show(Activity mActivity, int type, CustomerDataReq customerData) {
        Intent intent = new Intent(mActivity, AddCustomerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("CustomerData", customerData);
        mActivity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcustomer);
        activity = this;
        // Defaults to -1 when the extra is absent, which later selects edit mode.
        type = getIntent().getIntExtra("type", -1);

        customerData = (CustomerDataReq) getIntent().getSerializableExtra("CustomerData");
        // Guarantees a non-null customerData, so later getters such as getId and getTags can be
        // called without checks.
        if (customerData == null) {
            customerData = new CustomerDataReq();
        }

        // Order matters here. setupActionBar reads the activity field assigned just above, and
        // initViews must bind the views before fillFormFromCustomerData and the themed Glide calls
        // use them.
        showActionBar(true);
        setupActionBar();
        initViews();

        if (TYPE_ADDCUSTOMER == type) {
            setActionBarTitle("新增客户");
        } else {
            setActionBarTitle("客户信息");
            fillFormFromCustomerData();
        }

        // 用主题控制
        Glide.with(this).load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_saomiao()).crossFade().dontAnimate().into((ImageView) findViewById(R.id.icon_saomiao));
        Glide.with(this).load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_label_add()).crossFade().dontAnimate().into((ImageView) familyMemberView.findViewById(R.id.iv_add));
        ((TextView) familyMemberView.findViewById(R.id.tv_add)).setTextColor(Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor()));
        ((TextView) findViewById(R.id.scanCard)).setTextColor(Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor()));

        // Two-state tint list for the long-term checkbox: not activated uses the theme text color
        // and activated uses red. The first matching state wins.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_activated},
                new int[]{android.R.attr.state_activated}
        };
        int[] colors = new int[]{
                Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor()),
                Color.RED};
        CompoundButtonCompat.setButtonTintList(((AppCompatCheckBox)findViewById(R.id.cb_longTerm)), new ColorStateList(states, colors));
        ((AppCompatCheckBox)findViewById(R.id.cb_longTerm)).setTextColor(Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getTextColor()));
    }

    protected AddCustomerContract.AddCustomerPresenterContract createAddCustomerPresenter() {
        return new AddCustomerPresenter();
    }

    /**
     * Rebuilt from scratch each time canSave changes, so the Save text color follows it: black
     * when savable, gray otherwise. Left index 0 closes the screen. Save runs its checks in order
     * and stops at the first failure with a message.
     */
    private void setupActionBar() {
        leftPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        rightPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.RIGHT);
        Drawable dr = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        leftPanel.addIconItem(dr, null);
        int color = canSave ? Color.BLACK : ContextCompat.getColor(this, R.color.color_aeaeae);
        rightPanel.addTextItem(null, "保存", color);
        setActionBarPanel(leftPanel, rightPanel, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide panelSide, ActionBar2.PanelAdapter panelAdapter, View panelView, int index) {
                if (panelSide == ActionBar2.PanelSide.LEFT) {
                    if (index == 0) {
                        activity.finish();
                    }
                } else {
                    if (!canSave) {
                        return;
                    }
                    // An empty ID number or email passes; only non-empty values must match the
                    // format. For example, an empty card field with a valid email reaches the
                    // family member check.
                    if (!StringUtils.isEmpty(cardGroup.getText()) && !StringUtils.isValidIdCard(cardGroup.getText())) {
                        showResultInfo(R.string.idCardRule);
                        return;
                    }

                    if(!StringUtils.isEmpty(emailGroup.getText()) && !StringUtils.isValidEmail(emailGroup.getText())) {
                        showResultInfo(R.string.emailRule);
                        return;
                    }

                    if (!StringUtils.isEmpty(familyMemberView.getCardError())) {
                        showResultInfo(familyMemberView.getCardError());
                        return;
                    }
                    // Voice remarks are uploaded first. The request is sent only from onSuccess,
                    // so a failed upload shows its message and sends nothing.
                    List<AudioData> datas = customerData.getSoundRemarkList();
                    AudioEditView.uploadAll(activity, datas, new AudioEditView.UploadCallback() {
                        @Override
                        public void onSuccess(List<AudioData> audioDatas) {
                            presenter.addCustomer(buildCustomerDataFromForm());
                        }

                        @Override
                        public void onFailure(String msg) {
                            showResultInfo(msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies each stored field into its widget. Dates come in as millisecond values and are
     * formatted for display.
     */
    private void fillFormFromCustomerData() {
        if (customerData == null) {
            return;
        }

        nameGroup.setText(customerData.getCustomerName());
        cardGroup.setText(customerData.getCustomerIdno());

        // The validity is either the literal long-term marker, which also ticks the checkbox whose
        // listener writes the same marker, or a date string parsed to millis and reformatted.
        if ("长期有效".equals(customerData.getIdperiod())) {
            cardValidGroup.setText("长期有效");
            longTermCheckBox.setChecked(true);
        } else {
            cardValidGroup.setText(DateUtils.formatDate(DateUtil.parseDateToMillis(customerData.getIdperiod())));
        }

        birthdayGroup.setText(DateUtils.formatDate(customerData.getBirthday()));

        // "0" ticks female and "1" ticks male. Checking a radio fires the group listener, so
        // gender is restored and resent on save. Any other value leaves both radios unchecked and
        // gender null.
        if ("0".equals(customerData.getGender())) {
            femaleRadio.setChecked(true);
        } else if ("1".equals(customerData.getGender())) {
            maleRadio.setChecked(true);
        }

        phoneGroup.setText(customerData.getCustomerPhone());
        emailGroup.setText(customerData.getEmail());

        // The address is stored as JSON. A parse failure is only printed, which leaves address as
        // the empty object and both address fields blank.
        try {
            if (!StringUtils.isEmpty(customerData.getAddress())) {
                AddressData parsedAddress = JsonUtil.gson.fromJson(customerData.getAddress(), AddressData.class);
                address = parsedAddress;
                // The three parts are joined with no separator; for example "A", "B", "C" displays
                // as "ABC".
                addressGroup.setText(parsedAddress.getProvince() + parsedAddress.getCity() + parsedAddress.getDistrict());
                detailAddressGroup.setText(parsedAddress.getDetail());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        workGroup.setText(customerData.getCompany());
        yearlySalaryGroup.setText(customerData.getAnnualIncome());
        sourceGroup.setText(customerData.getSource());
        familyMemberView.setDatas(customerData.getFamilyMemberVOList());

        if (!StringUtils.isEmpty(customerData.getOtherPropertySituation())) {
            otherPropertyEdit.setText(customerData.getOtherPropertySituation());
        }

        // The stored property list is comma-joined, as buildCustomerDataFromForm writes it. Each
        // saved value is compared exactly against every dictionary option, and the child view at
        // the matching index is selected. Saved values absent from the dictionary are ignored.
        List<String> propertys = StringListUtils.splitToList(customerData.getPropertySituation());

        if (propertys != null && !propertys.isEmpty()) {
            List<String> allPropertys = propertyFlowLayout.getAdapter().getDatas();
            for (int i = 0; i < propertys.size(); i++) {
                for (int j = 0; j < allPropertys.size(); j++) {
                    if (allPropertys.get(j).equals(propertys.get(i))) {
                        propertyFlowLayout.getChildAt(j).setSelected(true);
                    }
                }

            }
        }

        updateRemarkViews(customerData.getSoundRemarkList(), customerData.getTags(), customerData.getWordRemarks());
    }

    /**
     * The hint shows only when there are no audios, no labels and an empty remark. Otherwise each
     * of the three parts is shown or hidden on its own.
     */
    private void updateRemarkViews(List<AudioData> audios, List<LabelData> labels, String remark) {
        if ((audios == null || audios.isEmpty()) && (labels == null || labels.isEmpty()) && StringUtils.isEmpty(remark)) {
            remarkHintText.setVisibility(View.VISIBLE);
        } else {
            remarkHintText.setVisibility(View.GONE);
            if (labels != null && !labels.isEmpty()) {
                List<String> labelStrList = new ArrayList<>();
                for (LabelData data : labels) {
                    labelStrList.add(data.getTagName());
                }
                labelText.setVisibility(View.VISIBLE);
                // Tag names are joined with commas; for example tags "A" and "B" display as "A,B".
                labelText.setText(StringListUtils.joinWithComma(labelStrList));
            } else {
                labelText.setVisibility(View.GONE);
            }

            if (audios != null && !audios.isEmpty()) {
                audioView.setVisibility(View.VISIBLE);
                // Only the first clip's length is shown, as its seconds followed by a closing
                // quote mark; for example 12 seconds shows as 12’.
                playTimeText.setText(audios.get(0).getSecond() + "’");
            } else {
                audioView.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(remark)) {
                remarkText.setVisibility(View.VISIBLE);
                remarkText.setText(remark);
            } else {
                // INVISIBLE rather than GONE keeps the remark's space in the layout, unlike the
                // label and audio views.
                remarkText.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Builds a fresh request from the current widgets. The id is carried over from customerData,
     * so edit mode targets the loaded record. Tags and remarks come from customerData, not from
     * widgets.
     */
    private CustomerDataReq buildCustomerDataFromForm() {
        CustomerDataReq reqData = new CustomerDataReq();
        reqData.setId(customerData.getId());
        reqData.setCustomerName(nameGroup.getText());
        reqData.setCustomerIdno(cardGroup.getText());
        // Validity is sent either as the literal long-term marker or as the picked date converted
        // to milliseconds in a string. fillFormFromCustomerData reads back the same two forms.
        reqData.setIdperiod("长期有效".equals(cardValidGroup.getText()) ? "长期有效" : String.valueOf(DateUtils.parseDateToMillis(cardValidGroup.getText())));
        // The birthday is sent as millis parsed from the displayed text, which comes from the date
        // picker, the ID card scan or the ID number autofill.
        reqData.setBirthday(DateUtils.parseDateToMillis(birthdayGroup.getText()));
        reqData.setGender(gender);
        reqData.setCustomerPhone(phoneGroup.getText());
        reqData.setEmail(emailGroup.getText());

        // An empty detail field leaves any detail already held in address unchanged. A non-empty
        // one overwrites it.
        String addressDetail = detailAddressGroup.getText().toString().trim();

        if (!StringUtils.isEmpty(addressDetail)) {
            address.setDetail(addressDetail);
        }
        // Serialized as JSON, the same form fillFormFromCustomerData parses back.
        reqData.setAddress(JsonUtil.gson.toJson(address));
        reqData.setCompany(workGroup.getText());
        reqData.setAnnualIncome(yearlySalaryGroup.getText());
        reqData.setSource(sourceGroup.getText());
        reqData.setFamilyMemberVOList(familyMemberView.getDatas());
        reqData.setOtherPropertySituation(otherPropertyEdit.getText().toString().toString().trim());
        // The selected options are comma-joined, matching the split in fillFormFromCustomerData.
        reqData.setPropertySituation(StringListUtils.joinWithComma(propertyFlowLayout.getSelectedList()));
        // These three come from customerData, which onActivityResult replaces after the label and
        // remark screen returns, so edits made there are included.
        reqData.setTags(customerData.getTags());
        reqData.setSoundRemarkList(customerData.getSoundRemarkList());
        reqData.setWordRemarks(customerData.getWordRemarks());
        return reqData;
    }

    /**
     * Binds every view and wires its listener. The family property options come from the data
     * dictionary and each becomes one selectable item in the flow layout.
     */
    private void initViews() {
        inflater = LayoutInflater.from(activity);

        List<String> propertyDics = DataDicManager.instance.getListItemByType("family_property");

        RelativeLayout remarksLayout = (RelativeLayout) findViewById(R.id.rl_labelAndRemark);
        scanCardText = (TextView) findViewById(R.id.scanCard);
        labelText = (TextView) findViewById(R.id.tvLabel_);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        audioView = findViewById(R.id.audioview);
        playTimeText = (TextView) audioView.findViewById(R.id.tv_playTime);
        remarkHintText = (TextView) findViewById(R.id.tv_remarkHint);
        remarksLayout.setOnClickListener(this);
        scanCardText.setOnClickListener(this);

        familyMemberView = (FamilyMemberView) findViewById(R.id.FamilyMember);
        nameGroup = (DataInputtingItemGroup) findViewById(R.id.customerNameDIIG);
        cardGroup = (DataInputtingItemGroup) findViewById(R.id.cardDIIG);
        birthdayGroup = (DataInputtingItemGroup) findViewById(R.id.birthdayDIIG);
        addressGroup = (DataInputtingItemGroup) findViewById(R.id.addressDIIG);
        phoneGroup = (DataInputtingItemGroup) findViewById(R.id.customerPhoneDIIG);
        detailAddressGroup = (DataInputtingItemGroup) findViewById(R.id.detailAddressDIIG);
        workGroup = (DataInputtingItemGroup) findViewById(R.id.workDIIG);
        yearlySalaryGroup = (DataInputtingItemGroup) findViewById(R.id.yearlySalaryDIIG);
        cardValidGroup = (DataInputtingItemGroup) findViewById(R.id.cardValidDIIG);
        sourceGroup = (DataInputtingItemGroup) findViewById(R.id.customerSourceDIIG);
        emailGroup = (DataInputtingItemGroup) findViewById(R.id.emailDIIG);
        genderGroup = (RadioGroup) findViewById(R.id.radioGroup);
        maleRadio = (RadioButton) findViewById(R.id.radioMale);
        femaleRadio = (RadioButton) findViewById(R.id.radioFemale);
        longTermCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_longTerm);
        otherPropertyEdit = (EditText) findViewById(R.id.et_property);
        propertyFlowLayout = (FlowLayout) findViewById(R.id.fl_familyProperty);
        // Allows several property items to be selected at once, and getSelectedList returns all of
        // them.
        propertyFlowLayout.setMultiChecked(true);

        phoneGroup.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The four rows registered here are exactly the ids handled in onItemClick.
        birthdayGroup.setItemOnClickListener(this);
        addressGroup.setItemOnClickListener(this);
        cardValidGroup.setItemOnClickListener(this);
        sourceGroup.setItemOnClickListener(this);
        // Checking writes the long-term marker; unchecking clears the field. So checking and then
        // unchecking leaves the validity empty, even if a date was shown before.
        longTermCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String validPerioddays = b ? "长期有效" : "";
                cardValidGroup.setText(validPerioddays);
            }
        });
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // Any checked id other than the male radio maps to "0".
                gender = id == R.id.radioMale ? "1" : "0";
            }
        });

        propertyFlowLayout.setAdapter(new FlowLayoutAdapter<String>(propertyDics) {

            @Override
            public View getView(String stringDic, int position) {
                // Inflates a new item for each dictionary entry. The itemLayout field is
                // overwritten on each call and ends up holding the last item built.
                itemLayout = (LinearLayout) inflater.inflate(R.layout.item_label_familyproperty, null, false);
                ((TextView) itemLayout.findViewById(R.id.tv_label)).setText(stringDic);
                return itemLayout;
            }
        });

        // Only name and phone drive canSave. The ID card field uses focus loss instead, to
        // autofill gender and birthday.
        nameGroup.getContentEdt().addTextChangedListener(this);
        phoneGroup.getContentEdt().addTextChangedListener(this);
        cardGroup.getContentEdt().setOnFocusChangeListener(this);

        customerChannels = DataDicManager.instance.getListItemByType("customer_channel");

    }

    @Override
    public void onItemClick(View diig) {
        switch (diig.getId()) {
            case R.id.addressDIIG:
                FragmentBase fragment = new ChooseAreaAddressFragment();
                // Request id 1 is both passed here and checked in onResult. The handler sets only
                // province, city and district, leaving the detail alone, and removes the fragment
                // itself.
                fragment.init(1, null, new FragmentBase.FragmentResultListener() {
                    @Override
                    public void onResult(int requestId, Bundle bundle) {
                        if (requestId == 1) {
                            String province = bundle.getString("province");
                            String city = bundle.getString("city");
                            String district = bundle.getString("district");
                            address.setProvince(province);
                            address.setCity(city);
                            address.setDistrict(district);
                            addressGroup.setText(province + city + district);
                            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                            transaction.remove(fragment);
                            transaction.commit();
                        }
                    }
                });
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // Added over the base container and pushed onto the back stack under its tag, so
                // Back also dismisses the picker.
                transaction.add(R.id.activity_base, fragment, fragment.getInstanceTag());
                transaction.addToBackStack(fragment.getInstanceTag());
                transaction.commit();
                break;
            case R.id.birthdayDIIG:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                // Birthdays cannot be later than now.
                datePickerFragment.setMaxDate(System.currentTimeMillis());
                datePickerFragment.show(getSupportFragmentManager()).setListener(new DatePickerFragment.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // The numbers are joined as delivered with no zero padding; for example
                        // 2020, 3, 5 becomes "2020-3-5".
                        String text = year + "-" + month + "-" + day;
                        birthdayGroup.setText(text);
                    }
                });
                break;
            case R.id.cardValidDIIG:
                DatePickerFragment validityDatePicker = new DatePickerFragment();
                // An ID validity date cannot be earlier than now.
                validityDatePicker.setMinDate(System.currentTimeMillis());
                validityDatePicker.show(getSupportFragmentManager()).setListener(new DatePickerFragment.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        String text = year + "-" + month + "-" + day;
                        // Picking a date unchecks the long-term box. If the box was checked, its
                        // listener clears the validity field before the date is written.
                        longTermCheckBox.setChecked(false);
                        cardValidGroup.setText(text);
                    }
                });
                break;
            case R.id.customerSourceDIIG:
                WheelPickerDialog pickerDialog = WheelPickerDialog.newInstance("客户来源", customerChannels);
                pickerDialog.showDialog(getSupportFragmentManager());
                // The listener is attached after showDialog; the picked channel text goes straight
                // into the source field.
                pickerDialog.setListener(new WheelPickerDialog.OnWheelPickListener() {
                    @Override
                    public void onPicked(String text) {
                        sourceGroup.setText(text);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Required by TextWatcher. Only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable ediable) {
        // Save is enabled only when both fields are non-empty. For example, name "A" with an empty
        // phone gives false and a gray Save. The action bar is rebuilt so its color matches.
        canSave = !StringUtils.isEmpty(nameGroup.getText()) && !StringUtils.isEmpty(phoneGroup.getText());
        setupActionBar();
    }

    @Override
    public void addCustomerSuccess() {
        Intent intent = new Intent();
        if (TYPE_ADDCUSTOMER == type) {
            setResult(ContactsIndexActivity.RESULT_REFRESH_ALLCUSTOMER, intent);
        } else {
            setResult(CustomerDetailsActivity.RESULT_REFRESH_CUSTOMERDETAIL, intent);
        }
        finish();
    }

    @Override
    public void addCustomerFail(int errCode, final String customerId, final String msg) {
        CommomDialog commomDialog = new CommomDialog(AddCustomerActivity.this, msg);
        if (errCode == 1000012 || errCode == 1000011) {
            commomDialog.setCancelText("知道了", null).show();
        } else if (errCode == 1000013) {
            int cancelColor = ContextCompat.getColor(this, R.color.color_aeaeae);
            commomDialog.setSubmitText("知道了", null).configureCancel("替代旧信息", cancelColor, new CommomDialog.CancelListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    // The replace action rebuilds the request from the current form, swaps in the
                    // customerId supplied with the error, and resubmits. It repeats neither the
                    // field checks nor the voice upload.
                    CustomerDataReq newData = buildCustomerDataFromForm();
                    newData.setId(customerId);
                    presenter.addCustomer(newData);
                }
            }).show();
        } else {
            showResultInfo(msg);
        }
    }

    @Override
    public void showIdCardInfo(IdCardData idCardData) {
        nameGroup.setText(idCardData.getCertiName());
        cardGroup.setText(idCardData.getCertiNo());
        birthdayGroup.setText(idCardData.getBirthday());
        if ("男".equals(idCardData.getGender())) {
            maleRadio.setChecked(true);
        } else if ("女".equals(idCardData.getGender())) {
            femaleRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_labelAndRemark:
                LabelAndRemarkActivity.show(this, LabelAndRemarkActivity.TYPE_EDIT_LABELANDREMARK, customerData);
                break;
            case R.id.scanCard:

                this.checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(AppConstants.SCAN_CARD_ACTION);
                        // The "type" extra carries the prompt text the scanner shows.
                        intent.putExtra("type", "请将身份证正面完全放入取景框中");
                        startActivityForResult(intent, RESULT_SCANCARD);
                    }

                    @Override
                    public void onDenied() {
                        showResultInfo(R.string.getPermission_fail);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch is keyed on the result code, whatever the request. The returned object
        // replaces customerData whole, including the id later sent on save.
        if (resultCode == RESULT_REFRESH_LABELANDREMARK && data != null) {
            customerData = (CustomerDataReq) data.getSerializableExtra("CustomerData");
            updateRemarkViews(customerData.getSoundRemarkList(), customerData.getTags(), customerData.getWordRemarks());
        } else if (requestCode == RESULT_SCANCARD && data != null) {
            String img = data.getStringExtra("file");
            String base64 = ImageUtils.getInstance().encodeToBase64(img);
            if (StringUtils.isEmpty(base64)) {
                showResultInfo("文件不存在");
                return;
            }
            presenter.queryIdCardInfo(base64);
        }
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (!isFocus) {
            String cardNo = cardGroup.getText();
            if (!StringUtils.isEmpty(cardNo) && StringUtils.isValidIdCard(cardNo)) {
                String genderCode = StringUtils.getGenderCode(cardNo);
                if ("0".equals(genderCode)) {
                    femaleRadio.setChecked(true);
                } else if ("1".equals(genderCode)) {
                    maleRadio.setChecked(true);
                }
                String birthday = StringUtils.getBirthdayFromIdCard(cardNo);
                birthdayGroup.setText(birthday);
            }
        }
    }
}
