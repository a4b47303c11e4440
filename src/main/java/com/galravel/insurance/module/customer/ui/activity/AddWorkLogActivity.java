/*
 * Runs a visit work-log form that either creates a new log or shows an existing one and lets it be
 * edited and saved. Callers start it through show, which passes the mode, the record and a
 * subordinate flag as extras. onCreate then makes sure the theme is loaded and calls showVisit,
 * which takes the record from the intent or, for the push route, fetches it by id. The record goes
 * into the static visitData that every form method reads and writes; bindVisitData fills the views
 * and setEditMode switches between read and edit states. Saving uploads audio, then local images,
 * then posts the record.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.bean.WorkLogDetailData;
import com.galravel.insurance.module.customer.ui.adapter.VisitPictureAdapter;
import com.galravel.insurance.module.customer.ui.widget.AudioEditView;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.module.secret.keyboard.ScreenUtil;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.ImageUtils;
import com.galravel.insurance.util.ThemeManager;
import com.galravel.insurance.widget.dialog.DatePickerFragment;
import com.galravel.insurance.widget.dialog.TimePickerFragment;
import com.galravel.insurance.widget.dialog.WheelPickerDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.minofen.appbasemodule.datadictionary.DataDicManager;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增日志界面和日志详情界面类
 * <p>
 * 功能说明：
 * 1、新增日志；
 * 2、日志展示；
 */

public class AddWorkLogActivity extends ActivityBase implements TextWatcher, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, DataInputtingItemGroup.ItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Mode from the launching intent: TYPE_ADDWORKLOG selects the "新增日志" title, edit mode, the
     * default reminder key and the greyed save colour; any other value, including the -1 fallback,
     * is handled as the detail view.
     */
    int type;
    private RadioButton telephoneRadio;
    private RadioButton visitRadio;
    private DataInputtingItemGroup dateItem;
    private DataInputtingItemGroup remindItem;
    private ImageView addCustomerIcon;
    private DataInputtingItemGroup customerNameItem;
    private DataInputtingItemGroup phoneItem;
    private DataInputtingItemGroup addressItem;
    private RelativeLayout audioLayout;
    private TextView pictureHintText;
    private RecyclerView pictureList;
    private VisitPictureAdapter pictureAdapter;
    private View audioAndPictureLayout;
    /**
     * Rebuilt on every onActivityResult call and filled only with paths returned by the image
     * picker.
     */
    private List<String> selectedImages = new ArrayList<>();
    /**
     * Becomes true only in afterTextChanged once both the date and customer name texts are
     * non-empty; in add mode it gates the save tap and chooses the save item's colour.
     */
    private boolean canSave = false;
    /**
     * "1" for a telephone visit and "2" for an in-person visit; onCheckedChanged keeps it in step
     * with the radio group, and readFormIntoVisitData writes it into the record.
     */
    private String visitType = "1"; //默认是电话拜访
    DataDicManager dicManager;
    int position;
    private View transparentView;
    private AudioEditView remarkView;
    private TextView timeText;
    /**
     * Kept so that anonymous listeners and picker callbacks can reach the activity as a Context
     * and call finish on it.
     */
    private Activity activity;
    /**
     * When true, the phone number is masked and setEditMode builds no edit/save item, so no save
     * path is offered.
     */
    private boolean showSubordinate;
    /**
     * The extra keys used by callers; sVisitData equals the "VisitData" key that show writes, and
     * showVisit matches sFrom against sJiGUang to pick the push route.
     */
    public static String sVisitData = "VisitData";
    public static String sFrom = "from";
    public static String sJiGUang = "jiguang";

    /**
     * Convenience overload that opens the form with the subordinate flag off.
     */
    public static void show(Fragment fragment, int type, int position, VisitData visitData) {
        show(fragment, type, position, visitData, false);
    }
    /**
     * Starts the form for a result with request code 0; finish always answers with result code 100
     * and a "dateTime" extra.
     */
    public static void show(Fragment fragment, int type, int position, VisitData visitData, boolean showSubordinate) {
        Intent intent = new Intent(fragment.getActivity(), AddWorkLogActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("VisitData", visitData);
        intent.putExtra("position", position);
        intent.putExtra("isShowSubordinate", showSubordinate);
        fragment.startActivityForResult(intent, 0);
    }

    public static final int TYPE_ADDWORKLOG = 10;
    public static final int TYPE_WORKLOGINFO = 20;
    /**
     * Static and shared by every instance: showVisit replaces it with the incoming record, form
     * reads write into it, and saveVisit stores the returned id on it. When no record is passed,
     * it keeps the value left by an earlier launch.
     */
    public static VisitData visitData = new VisitData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addworklog);
        activity = this;
        // Missing extras fall back to -1 and false, which gives the detail mode and the unmasked
        // view.
        type = getIntent().getIntExtra("type", -1);
        position = getIntent().getIntExtra("position", -1);
        showSubordinate = getIntent().getBooleanExtra("isShowSubordinate", false);
        // May be null when the caller passed no record; the non-push branch of showVisit tolerates
        // that, but the push branch needs it for the id.
        final VisitData visit = (VisitData) getIntent().getSerializableExtra("VisitData");
        initViews();
        dicManager = DataDicManager.instance;
        // bindVisitData loads icons from the theme, so the theme must be present before showVisit
        // runs; if the request never succeeds, the form is never bound.
        if (ThemeManager.getInstance().getTheme() == null) {
            // The form is themed. Opened before any customer screen loaded the theme (e.g. from a
            // push), it is fetched first.
            ModuleRegistry.getInstance().getCustomerModule().requestTheme(new HttpResponseListener<Theme>() {
                @Override
                public void onSuccess(Theme data) {
                    ThemeManager.getInstance().setTheme(data);
                    showVisit(visit);
                }
            });
            return;
        }
        showVisit(visit);
    }

    /**
     * Picks the data source and then the initial mode. The push route always opens read-only with
     * the detail title; otherwise the mode follows type. Both branches bind data before
     * setEditMode, because setEditMode calls remarkView, which bindVisitData creates.
     */
    private void showVisit(final VisitData visit) {
        if (sJiGUang.equals(getIntent().getStringExtra(sFrom))) {
            // This path reads visit.getId(), so a push launch must carry a VisitData with its id
            // set.
            ModuleRegistry.getInstance().getCustomerModule().getWorkLogDetail(visit.getId(), new HttpResponseListener<WorkLogDetailData>() {
                @Override
                public void onSuccess(WorkLogDetailData response) {
                    Logger2.log("AddWorkLogActivity", response.toString());
                    // The fetched fields are copied into the record from the intent rather than
                    // replacing it, so values the response does not carry, such as the id,
                    // customer id and visit points, keep what the intent had.
                    visit.setVisitTime(response.getVisitTime());
                    visit.setType(response.getType());
                    visit.setCustomerName(response.getCustomerName());
                    visit.setCustomerPhone(response.getCustomerPhone());
                    visit.setNoticeTime(response.getNoticeTime());
                    visit.setVisitPlace(response.getVisitPlace());
                    visit.setSoundRemarkList(response.getsoundRemarkList());
                    visit.setVisitImg(response.getVisitImg());
                    if(visit != null)
                        visitData = visit;
                    // Must run after initViews, because it uses the views looked up
                    // there. It also creates remarkView, which setEditMode needs on the next line.
                    bindVisitData();
                    setActionBarTitle("日志详情");
                    setEditMode(false);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    showResultInfo("查询详情失败!");
                    Logger2.log("AddWorkLogActivity", Log.getStackTraceString(new Throwable()));
                }
            });
        } else {
            // A null record leaves the static visitData as it was instead of clearing it.
            if (visit != null)
                visitData = visit;
            bindVisitData();
            if (type == TYPE_ADDWORKLOG) {
                setActionBarTitle("新增日志");
                setEditMode(true);
            } else {
                setActionBarTitle("日志详情");
                setEditMode(false);
            }
        }
    }

    private void bindVisitData() {
        // An empty type is stored as "1" without checking a radio. "1" or "2" checks a radio,
        // which fires onCheckedChanged (registered in initViews) and so sets visitType and the
        // visibility of the address and audio/picture sections.
        if (StringUtils.isEmpty(visitData.getType())) {
            visitData.setType("1");
        } else if ("1".equals(visitData.getType())) {
            telephoneRadio.setChecked(true);
        } else if ("2".equals(visitData.getType())) {
            visitRadio.setChecked(true);
        }
        // The formatted date feeds getChineseWeekday, so the label reads as the weekday, a space,
        // then the date in the "yyyy年MM月dd日" pattern.
        String currentDate = DateUtils.formatDate(visitData.getVisitTime());
        // The tag holds the date as "yyyy年MM月dd日". readFormIntoVisitData reads it back for parsing,
        // and finish returns it to the caller.
        dateItem.setTag(DateUtils.formatWithPattern(visitData.getVisitTime(), "yyyy年MM月dd日"));
        dateItem.setText((DateUtils.getChineseWeekday(currentDate) + " " + DateUtils.formatWithPattern(visitData.getVisitTime(), "yyyy年MM月dd日")));

        customerNameItem.setText(visitData.getCustomerName());
        // New logs show the dictionary value for the default key "5M". Existing logs show their
        // stored time as HH:mm and map their noticeTime key to its display value. Either way the
        // tag holds the display value, which readFormIntoVisitData turns back into a key.
        if (type == TYPE_ADDWORKLOG) {
            String remindTime = dicManager.getDicValueFromListByKey("remind_time", "5M");
            remindItem.setTag(remindTime);
            remindItem.setText(("提前" + remindTime));
        } else {
            String time = DateUtils.formatWithPattern(visitData.getVisitTime(), "HH:mm");
            timeText.setText(time);
            String remindTime = dicManager.getDicValueFromListByKey("remind_time", visitData.getNoticeTime());
            remindItem.setTag(remindTime);
            remindItem.setText(("提前" + remindTime));
        }
        // For subordinate records only the displayed text is masked; readFormIntoVisitData would
        // read back whatever the field shows.
        phoneItem.setText((showSubordinate? StringUtils.maskPhone(visitData.getCustomerPhone()) : visitData.getCustomerPhone()));
        addressItem.setText(visitData.getVisitPlace());
        // Builds the remark widget inside audioLayout from the stored audio list and text; this is
        // the instance that setEditMode, saving and onDestroy use later.
        remarkView = AudioEditView.createWithHint(this, audioLayout, visitData.getSoundRemarkList(), visitData.getVisitPoints(), "记录拜访要点、结果及后续计划");
        // visitImg is one comma-joined string; it is split here and rebuilt with joinWithComma in
        // saveVisit, so each list entry is one image path or URL.
        pictureAdapter.setNewData(com.galravel.insurance.util.StringUtils.splitToList(visitData.getVisitImg()));
        updatePictureHint();
        // Listeners are attached after the fields are filled, so setting the initial text does not
        // trigger afterTextChanged.
        customerNameItem.getContentEdt().addTextChangedListener(this);
        phoneItem.getContentEdt().addTextChangedListener(this);
        // All three icons come from the theme's worklogStone, which is why onCreate waits for a
        // non-null theme before binding.
        Glide.with(this).load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_label_add()).crossFade().dontAnimate().into((ImageView) findViewById(R.id.iv_addCustomer));
        // Loads the themed selection icon as a bitmap, layers it with icon_cir_select through
        // combineDrawables, sizes the result to an 18dp square and sets it as the in-person
        // radio's left drawable. The next request does the same for the telephone radio.
        Glide.with(this).load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_full_select()).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), resource);
                bd.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                Drawable drawablePre = ThemeManager.getInstance().combineDrawables(getResources().getDrawable(R.drawable.icon_cir_select), bd);
                drawablePre.setBounds(0, 0, StringUtils.dip2px(getApplicationContext(), 18.0F), StringUtils.dip2px(getApplicationContext(), 18.0F));
                ((RadioButton) findViewById(R.id.rb_visit)).setCompoundDrawables(drawablePre, null, null, null);
            }
        });
        Glide.with(this).load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_full_select()).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), resource);
                Drawable drawablePre = ThemeManager.getInstance().combineDrawables(getResources().getDrawable(R.drawable.icon_cir_select), bd);
                drawablePre.setBounds(0, 0, StringUtils.dip2px(getApplicationContext(), 18.0F), StringUtils.dip2px(getApplicationContext(), 18.0F));
                ((RadioButton) findViewById(R.id.rb_telephoneVisit)).setCompoundDrawables(drawablePre, null, null, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops any remark audio that is still playing before the activity is torn down.
        if (remarkView != null) {
            remarkView.stopPlaying();
        }
        super.onDestroy();
    }

    /**
     * Recreated on every setEditMode call, so the action bar always matches the current mode and
     * canSave.
     */
    ActionBar2.PanelAdapter leftPanel;
    ActionBar2.PanelAdapter rightPanel;

    /**
     * Applies read or edit state to the overlay, the remark widget, picture deletion and the
     * picture-add hint, then rebuilds the action bar: a back item on the left and "保存" or "编辑" on
     * the right. It is called again after each save and after every text change.
     */
    private void setEditMode(final boolean editMode) {
        transparentView.setVisibility(editMode ? View.GONE : View.VISIBLE);
        remarkView.setEditable(editMode);
        pictureAdapter.setShowDelete(editMode);
        pictureHintText.setEnabled(editMode);

        leftPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        Drawable i = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        leftPanel.addItem(i, null);
        if (!showSubordinate) {
            // Black when saving is allowed and grey (color_aeaeae) otherwise; the colour is passed
            // only in add mode, and detail mode uses the default item style.
            int timerColor = (canSave ? Color.BLACK : ContextCompat.getColor(this, R.color.color_aeaeae));
            rightPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.RIGHT);
            String str;
            if (editMode) {
                str = "保存";
            } else {
                str = "编辑";
            }
            if (type == TYPE_ADDWORKLOG) {
                rightPanel.addItem(null, str, timerColor);
            } else {
                rightPanel.addItem(null, str);
            }
        }
        setActionBarPanel(leftPanel, rightPanel, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide panelSide, ActionBar2.PanelAdapter panel, View v, int Position) {
                if (panelSide == ActionBar2.PanelSide.LEFT) {
                    switch (Position) {
                        case 0:
                            activity.finish();
                    }
                } else {
                    // While adding, a tap does nothing until canSave is true. Otherwise, a tap in
                    // read mode switches to edit mode, and a tap in edit mode uploads the audio
                    // first and only then the images and the record. An audio failure shows its
                    // message and stops the chain.
                    if (!canSave && type == TYPE_ADDWORKLOG) {

                    } else if (!editMode) {
                        setEditMode(true);
                    } else {
                        remarkView.upload(new AudioEditView.UploadCallback() {
                            @Override
                            public void onSuccess(List<AudioData> audioDatas) {
                                uploadImagesAndSave();
                            }

                            @Override
                            public void onFailure(String msg) {
                                showResultInfo(msg);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 保存
     */
    private void uploadImagesAndSave() {
        // 收集所有 http 没有上传的图片
        final List<String> toUpload = new ArrayList<>();
        // The adapter's own list is used, so the URL substitutions in onSuccess also change the
        // adapter's data.
        final List<String> allImages = pictureAdapter.getData();
        for (String img : allImages) {
            // Entries that are already http URLs were uploaded before; only local paths are sent.
            if (!com.galravel.insurance.util.StringUtils.isHttpUrl(img)) {
                toUpload.add(img);
            }
        }
        // 上传所有图片
        List<UploadImageReq.UploadImageInfo> infos = buildUploadInfos(toUpload);
        // One info is built per local path, so an empty list means nothing is local and the record
        // is saved straight away.
        if(infos.isEmpty()){
            saveVisit(allImages);
            return;
        }
        ModuleRegistry.getInstance().getSecretModule().uploadImages(infos, new HttpResponseListener<List<String>>(activity) {
            @Override
            public void onSuccess(List<String> response) {
                // Response entry i is paired with toUpload entry i, and every matching slot in
                // allImages is replaced. Example: [http-a, /b.jpg, /c.jpg] with toUpload [/b.jpg,
                // /c.jpg] and response [u1, u2] becomes [http-a, u1, u2].
                for (int i = 0; i < toUpload.size(); i++) {
                    for (int j = 0; j < allImages.size(); j++) {
                        if (toUpload.get(i).equals(allImages.get(j))) {
                            allImages.set(j, response.get(i));
                        }
                    }
                }
                saveVisit(allImages);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showResultInfo(errorMessage);
            }
        });
    }

    /**
     * Copies the form into the record, stores the final image list as one comma-joined string and
     * posts it. On success it returns the form to read mode; on error it shows the server message
     * and stays in edit mode.
     */
    private void saveVisit(List<String> images){
        // The local name shadows the static field but holds the same object, because
        // readFormIntoVisitData fills and returns the static record.
        VisitData visitData = readFormIntoVisitData();
        visitData.setVisitImg(com.galravel.insurance.util.StringUtils.joinWithComma(images));
        ModuleRegistry.getInstance().getCustomerModule().saveWorkLog(visitData, new HttpResponseListener<VisitData>(activity) {
            @Override
            public void onSuccess(VisitData response) {
                // The returned id is stored on the shared record, so later saves from this screen
                // send that id.
                if(response != null){
                    AddWorkLogActivity.visitData.setId(response.getId());
                }
                setEditMode(false);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showResultInfo(errorMessage);
            }
        });
    }

    /**
     * Every exit, including the back item, reports result code 100 and the date tag in the
     * "dateTime" extra. The tag is either the bound date or the value the date picker last set.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("dateTime", (String) dateItem.getTag());
        setResult(100, intent);
        super.finish();
    }

    /**
     * Builds one info per path, in input order, from the base64 content and the suffix taken from
     * the path; the upload callback depends on that order. The inner UploadImageInfo class needs
     * an enclosing UploadImageReq, hence the single outer instance.
     */
    private List<UploadImageReq.UploadImageInfo> buildUploadInfos(List<String> imgUrls) {
        List<UploadImageReq.UploadImageInfo> infos = new ArrayList<>();
        UploadImageReq uploadImageReq = new UploadImageReq();
        for (String url : imgUrls) {
            String base64 = ImageUtils.getInstance().encodeToBase64(url);
            String suffix = UploadImageReq.fileSuffix(url);
            UploadImageReq.UploadImageInfo imageInfo = uploadImageReq.new UploadImageInfo();
            imageInfo.setImage(base64);
            imageInfo.setSuffix(suffix);
            infos.add(imageInfo);
        }
        return infos;
    }

    /**
     * Reads each form field into the shared static record and returns it; saveVisit then adds the
     * images.
     */
    private VisitData readFormIntoVisitData() {
        // The date tag and the time text are joined with a space to fit "yyyy年MM月dd日 HH:mm"; a
        // time text of "09:30" gives "<date tag> 09:30".
        String date = dateItem.getTag() + " " + timeText.getText();
        visitData.setVisitTime(DateUtils.parseWithPattern(date, "yyyy年MM月dd日 HH:mm"));
        String remindT = (String) remindItem.getTag();
        // The tag holds the dictionary display value; the reverse lookup turns it back into the
        // key that is stored as noticeTime.
        String remindTS = dicManager.getDicKeyFromListByValue("remind_time", remindT);
        visitData.setNoticeTime(remindTS);
        visitData.setCustomerName(customerNameItem.getText());
        visitData.setCustomerPhone(phoneItem.getText());
        visitData.setVisitPlace(addressItem.getText());
        visitData.setSoundRemarkList(remarkView.getAudioList());
        visitData.setVisitPoints(remarkView.getText());
        visitData.setType(visitType);
        return visitData;
    }

    /**
     * Looks up the views and wires the listeners. It must run before bindVisitData, whose radio
     * checks and field updates use these references and the radio group's listener.
     */
    private void initViews() {
        transparentView = findViewById(R.id.transparentView);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.visitRadioGroup);
        telephoneRadio = (RadioButton) findViewById(R.id.rb_telephoneVisit);
        visitRadio = (RadioButton) findViewById(R.id.rb_visit);
        dateItem = (DataInputtingItemGroup) findViewById(R.id.dateDIIG);
        remindItem = ((DataInputtingItemGroup) findViewById(R.id.remindDIIG));
        customerNameItem = (DataInputtingItemGroup) findViewById(R.id.customerNameDIIG);
        addCustomerIcon = ((ImageView) findViewById(R.id.iv_addCustomer));
        timeText = (TextView) findViewById(R.id.tv_time);
        phoneItem = (DataInputtingItemGroup) findViewById(R.id.customerPhoneDIIG);
        addressItem = (DataInputtingItemGroup) findViewById(R.id.visitAddressDIIG);
        audioLayout = ((RelativeLayout) findViewById(R.id.rl_audioView));
        pictureHintText = ((TextView) findViewById(R.id.tv_visitPictureHint));
        audioAndPictureLayout = findViewById(R.id.ll_audioAndPicture);
        pictureList = ((RecyclerView) findViewById(R.id.rv_visitPicture));
        // Four columns match the four-picture limit that updatePictureHint and the picker enforce.
        pictureList.setLayoutManager(new GridLayoutManager(activity, 4));
        // Starts empty; bindVisitData loads the saved images and onActivityResult appends picked
        // ones.
        pictureAdapter = new VisitPictureAdapter(new ArrayList<String>());
        pictureList.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemChildClickListener(this);
        pictureAdapter.setOnItemClickListener(this);

        radioGroup.setOnCheckedChangeListener(this);
        setRadioIcon(telephoneRadio);
        setRadioIcon(visitRadio);
        remindItem.setItemOnClickListener(this);
        dateItem.setItemOnClickListener(this);
        timeText.setOnClickListener(this);
        addCustomerIcon.setOnClickListener(this);
        pictureHintText.setOnClickListener(this);
    }

    private void setRadioIcon(RadioButton radioButton) {
        Drawable i = ContextCompat.getDrawable(activity, R.drawable.selector_addworklog_rb);
        // The selector is given fixed 50×50 pixel bounds, because setCompoundDrawables draws only
        // within the drawable's set bounds.
        i.setBounds(0, 0, 50, 50);
        radioButton.setCompoundDrawables(i, null, null, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The telephone id gives type "1" and hides the audio/picture block and the address field;
        // any other checked id gives "2" and shows them.
        boolean visitFlag = checkedId == R.id.rb_telephoneVisit ? true : false;
        visitType = visitFlag ? "1" : "2";
        audioAndPictureLayout.setVisibility(visitFlag ? View.GONE : View.VISIBLE);
        addressItem.setVisibility(visitFlag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View itemGroup) {
        // Handles taps on the reminder and date rows of the form.
        switch (itemGroup.getId()) {
            case R.id.remindDIIG: {
                // The wheel lists the remind_time dictionary entries; the picked value is stored
                // as the row tag and shown with the "提前" prefix.
                WheelPickerDialog remindDialog = WheelPickerDialog.newInstance("选择提醒时间", dicManager.getListItemByType("remind_time"));
                remindDialog.show(getSupportFragmentManager());
                remindDialog.setListener(new WheelPickerDialog.OnWheelPickListener() {
                    @Override
                    public void onPicked(String value) {
                        remindItem.setTag(value);
                        remindItem.setText(("提前" + value));
                    }
                });
            }
            break;
            case R.id.dateDIIG: {
                DatePickerFragment datePicker = new DatePickerFragment();
                // Limits the picker to today onward, so past dates cannot be picked.
                datePicker.setMinDate(System.currentTimeMillis());
                datePicker.show(getSupportFragmentManager()).setListener(new DatePickerFragment.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int y, int m, int d) {
                        // Year, month and day are joined unpadded for both the weekday lookup and
                        // the tag, which readFormIntoVisitData later parses with the "yyyy年MM月dd日"
                        // pattern.
                        final String week = DateUtils.getChineseWeekday(y + "-" + m + "-" + d);
                        final String date = y + "年" + m + "月" + d + "日";
                        dateItem.setTag(date);
                        dateItem.setText((week + " " + date));
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time: {
                TimePickerFragment timePicker = new TimePickerFragment();
                timePicker.show(getSupportFragmentManager());
                timePicker.setListener(new TimePickerFragment.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String minute, String second) {
                        // The picker's two values are joined with a colon to give the HH:mm part
                        // that readFormIntoVisitData parses.
                        timeText.setText((minute + ":" + second));
                    }
                });
            }
            break;
            case R.id.iv_addCustomer: {
                // Opens customer selection; the chosen contact comes back through the RESULT_OK
                // branch of onActivityResult.
                ContactsIndexActivity.show(activity, ContactsIndexActivity.TYPE_SELECT_CUSTOMER, true);
            }
            break;
            case R.id.tv_visitPictureHint: {
                // Camera and storage permissions are requested together before the picker opens; a
                // denial shows a message and opens nothing.
                checkPermission(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The limit is the remaining capacity: with one picture already added, up
                        // to three more can be picked.
                        openImagePicker(4 - pictureAdapter.getItemCount());
                    }

                    @Override
                    public void onDenied() {
                        showResultInfo(R.string.getPermission_fail);
                    }
                });
            }
            break;
        }
    }

    /**
     * ImagePicker is a shared singleton, so these settings are reapplied on every open. The grid
     * is started with request code 1000, which onActivityResult checks.
     */
    private void openImagePicker(int maxNum) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxNum);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        startActivityForResult(intent, 1000);
    }

    private void updatePictureHint() {
        // With four pictures the hint, which also opens the picker, is hidden; otherwise it shows
        // the remaining count, so two pictures give "可上传2张照片".
        if (pictureAdapter.getItemCount() == 4) {
            pictureHintText.setVisibility(View.GONE);
        } else {
            pictureHintText.setVisibility(View.VISIBLE);
            final int canUploadNum = 4 - pictureAdapter.getItemCount();
            pictureHintText.setText(("可上传" + canUploadNum + "张照片"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result, so the list holds only the latest picker batch.
        selectedImages = new ArrayList();
        if (data != null && 1000 == requestCode) {
            List<ImageItem> photoLists = (ArrayList) data.getSerializableExtra("extra_result_items");
            for (ImageItem item : photoLists) {
                selectedImages.add(item.path);
            }
            pictureAdapter.addData(selectedImages);
            updatePictureHint();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            // Only the first selected contact is used; its name and phone fill the form, and its
            // id goes straight into the shared record.
            List<ContactsEntity> contactsList = (List) data.getSerializableExtra("contacts");
            ContactsEntity contacts = contactsList.get(0);
            customerNameItem.setText(contacts.getName());
            phoneItem.setText(contacts.getPhone());
            visitData.setCustomerId(contacts.getId());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        pictureAdapter.remove(position);
        updatePictureHint();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit of the name or phone field recomputes canSave from the date and name texts,
        // then rebuilds the edit state so the save colour and gating follow.
        canSave = (!(StringUtils.isEmpty(dateItem.getText()) || StringUtils.isEmpty(customerNameItem.getText())));
        setEditMode(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<com.lzy.ninegrid.ImageInfo> imageInfo = new ArrayList<>();
        List<String> stringUrls = pictureAdapter.getData();
        for (int i = 0; i < stringUrls.size(); i++) {
            com.lzy.ninegrid.ImageInfo info = new com.lzy.ninegrid.ImageInfo();
            String url = stringUrls.get(i);
            info.setBigImageUrl(url);
            info.setThumbnailUrl(url);
            // getChildAt indexes the RecyclerView's attached children, which line up with data
            // positions here because all pictures fit in one row of the four-column grid.
            View imageView = pictureList.getChildAt(i);
            info.imageViewWidth = imageView.getWidth();
            info.imageViewHeight = imageView.getHeight();
            int[] location = new int[2];
            imageView.getLocationInWindow(location);
            info.imageViewX = location[0];
            // The status bar height is subtracted so the Y position is measured from below the
            // status bar.
            info.imageViewY = (location[1] - ScreenUtil.getStatusBarHeight(activity));
            imageInfo.add(info);
        }
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // ImageInfo lists are passed as Serializable under the preview's "IMAGE_INFO" and
        // "CURRENT_ITEM" keys.
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
        bundle.putInt("CURRENT_ITEM", position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Window transition animations are turned off for this launch.
        activity.overridePendingTransition(0, 0);
    }
}
