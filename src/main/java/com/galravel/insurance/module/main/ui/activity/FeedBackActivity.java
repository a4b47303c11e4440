/*
 * Collects user feedback and submits it through the main repository. The form has one category
 * tag, text of up to 1000 characters, a phone number or email, and up to three pictures. Pictures
 * come back from the camera crop screen or the album picker in onActivityResult and are kept in
 * picPaths, which also carries an empty-string entry for the add-picture slot. On submit,
 * validateInput checks the fields and the form is copied into a FeedBackParam. If there are
 * pictures, they are compressed and uploaded through the secret module first so their URLs can go
 * into the request. On success, submitFeedback shows a toast and closes the page a second later.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.module.main.bean.FeedBackParam;
import com.galravel.insurance.module.main.repository.MainRepository;
import com.galravel.insurance.module.main.ui.adapter.FeedBackPicRvAdapter;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.module.secret.keyboard.ScreenUtil;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ImageCompressor;
import com.galravel.insurance.widget.dialog.ChoosePictureDialog;
import com.galravel.insurance.widget.flowlayout.FlowLayout;
import com.galravel.insurance.widget.flowlayout.TagAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.storage.FileStorage;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastHelper;
import com.minofen.appbasemodule.utils.DensityUtil;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 意见反馈
 */

public class FeedBackActivity extends ActivityBase implements View.OnClickListener, FeedBackPicRvAdapter.OnItemClickListener {

    public static String FeedBack = "";
    public static String TAG = FeedBackActivity.class.getSimpleName();
    ActionBar2.PanelAdapter actionBar;
    MainRepository repository;
    FlowLayout<String> tagLayout;
    EditText contentEdit, phoneEdit, emailEdit;
    RecyclerView picRecycler;
    FeedBackPicRvAdapter picAdapter;
    TextView picTipsView;
    TextView feedbackTipsView;
    CustomerService customerRepository;
    //下标+1 作为反馈类型提交
    String[] feedbackTypes = {"报价投保", "计划书", "客户", "保单查询", "邀新/好友", "其他"};
    /**
     * Picture paths given to the picture adapter. Real paths come first, then one empty-string
     * entry for the add slot while fewer than three pictures exist. For example, no picture is
     * [""], two are [a, b, ""] and three are [a, b, c]. The real count is size minus one when the
     * empty entry is present, otherwise size.
     */
    List<String> picPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.galravel.insurance.R.layout.activity_feed_back);
        showActionBar(true);
        setActionBarTitle(getResources().getString(R.string.feedback));
        setActionBarPanel();

        repository = ModuleRegistry.getInstance().getMainModule();
        customerRepository = ModuleRegistry.getInstance().getCustomerModule();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping an item in the picture row opens a dialog that offers the camera or the album.
        ChoosePictureDialog dialog = ChoosePictureDialog.newInstance("");
        dialog.setListener(new ChoosePictureDialog.OnPictureChooseListener() {
            @Override
            public void onCameraClick() {
                // All three permissions are requested together before the crop screen starts. If
                // any is denied, only a failure message is shown.
                String[] slotPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                checkPermission(slotPermissions, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intentCrop = new Intent(AppConstants.ACTION_CROP_PHOTO);
                        intentCrop.putExtra("crop", true);
                        intentCrop.putExtra("type", FeedBack);
                        // The target file name includes the current time in milliseconds, so each
                        // capture gets its own file in the image directory. Request code 100 is
                        // matched in onActivityResult, which reads the result path from the file
                        // extra.
                        intentCrop.putExtra("path", FileStorage.instance.getImageDir() + File.separator + System.currentTimeMillis() + "photo.jpg");
                        startActivityForResult(intentCrop, 100);
                    }

                    @Override
                    public void onDenied() {
                        showResultInfo(R.string.getPermission_fail);
                    }
                });
            }

            @Override
            public void onAlbumClick() {
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setShowCamera(true);
                imagePicker.setCrop(false);
                imagePicker.setSaveRectangle(true);
                // The limit is the number of free slots. With picPaths [a, ""] the real count is
                // 1, so the picker allows 2 more. Request code 101 is matched in onActivityResult.
                imagePicker.setSelectLimit(3 - (picPaths.contains("") ? picPaths.size() - 1 : picPaths.size()));
                Intent selectRoomIntent = new Intent(FeedBackActivity.this, ImageGridActivity.class);
                startActivityForResult(selectRoomIntent, 101);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        // When a field fails, nothing is sent and no dialog is shown. validateInput has already
        // shown the reason.
        if (!validateInput()) return;
        FeedBackParam param = new FeedBackParam();
        param.setLoginName(UserProfile.getUserProfile().getLoginName());
        param.setOpinionContent(contentEdit.getText().toString().trim());
        StringBuilder opinionType = new StringBuilder();
        // A type is sent only when exactly one tag is selected; with none or several, the type
        // field is empty. For 客户 at index 2, the builder holds "3," and the trailing comma is cut
        // off below, giving 3.
        if (tagLayout.getSelectedList().size() == 1 ) {
            for (int i = 0; i < tagLayout.getSelectedList().size(); i++) {
                String type = tagLayout.getSelectedList().get(i);
                int index = Arrays.asList(feedbackTypes).indexOf(type);
                opinionType.append(index + 1).append(",");
            }
        }
        param.setOpinionType(opinionType.length() > 0 ? opinionType.toString().substring(0, opinionType.length() - 1) : "");
        param.setUserEmail(emailEdit.getText().toString().trim());
        param.setUserTel(phoneEdit.getText().toString().trim());
        List<File> realPicFiles = new ArrayList();
        List<String> imagePaths = new ArrayList<>();
        // Empty placeholder entries are skipped, so imagePaths holds only real picture paths.
        for (int i = 0; i < picPaths.size(); i++) {
            if (!picPaths.get(i).equals("")) {
                File realFile = new File(picPaths.get(i));
                realPicFiles.add(realFile);
                imagePaths.add(picPaths.get(i));
            }
        }
        // A size above 1 means at least one real picture, because a list with none holds only the
        // placeholder: [""] has size 1 and [a, ""] has size 2. With pictures, they are compressed
        // and uploaded before the feedback is sent. Otherwise the image field is empty and the
        // feedback goes out at once.
        if (picPaths.size() > 1) {
            showProgressDialog(true);
            new ImageCompressor().compressImages(this, imagePaths, new ImageCompressor.CompressCallback() {
                @Override
                public void onCompressed(List<String> compressedPaths) {
                    List<File> compressFiles=new ArrayList<>();
                    for(int i=0; i<compressedPaths.size(); i++){
                        compressFiles.add( new File(compressedPaths.get(i)));
                    }

                    // The compressed files, not the originals, are uploaded. The progress dialog
                    // stays up until the upload fails or submitFeedback finishes.
                    ModuleRegistry.getInstance().getSecretModule().uploadImages(UploadImageReq.initUploadImgData(compressFiles), new HttpResponseListener<List<String>>() {
                        @Override
                        public void onSuccess(List<String> imageUrls) {
                            // Arrays.toString gives [u1, u2]. Dropping the first and last
                            // characters leaves u1, u2, a comma-and-space separated URL list that
                            // is stored as the image field.
                            param.setOpinionImg(Arrays.toString(imageUrls.toArray()).substring(1,Arrays.toString(imageUrls.toArray()).length()-1));
                            submitFeedback(param);
                        }

                        @Override
                        public void onError(int code, String message) {
                            showProgressDialog(false);
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    showProgressDialog(false);
                                    ToastHelper.showToast(FeedBackActivity.this, message);
                                }
                            });

                        }
                    });
                }
            });
        } else {
            param.setOpinionImg("");
            showProgressDialog(true);
            submitFeedback(param);
        }
    }

    private void initViews() {
        tagLayout = (FlowLayout) findViewById(com.galravel.insurance.R.id.fl_feedBack);
        contentEdit = (EditText) findViewById(com.galravel.insurance.R.id.edt_feedback);
        phoneEdit = (EditText) findViewById(com.galravel.insurance.R.id.edt_FeedBack_Phone);
        emailEdit = (EditText) findViewById(com.galravel.insurance.R.id.edt_FeedBack_Email);
        picTipsView = (TextView) findViewById(com.galravel.insurance.R.id.tv_PictureTips);

        feedbackTipsView = (TextView) findViewById(com.galravel.insurance.R.id.tv_feedback_tips);

        // The phone field starts with the current user's login name, and the user can still edit
        // it.
        phoneEdit.setText(UserProfile.getUserProfile().getLoginName());
        updatePictureTips();

        //问题类型
        tagLayout.setAdapter(new TagAdapter<String>(Arrays.asList(feedbackTypes)) {
            @Override
            public View getView(String s, int position) {
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_feedback_type, null, false);
                TextView textView = (TextView) linearLayout.findViewById(R.id.tv_FeedBackType);
                textView.setText(s);
                return linearLayout;
            }
        });
        //问题图
        picRecycler = (RecyclerView) findViewById(com.galravel.insurance.R.id.rv_feedBack);
        // The placeholder is added before the adapter is built, so the row starts with one add
        // slot.
        picPaths.add("");
        picAdapter = new FeedBackPicRvAdapter(picPaths);
        picAdapter.setOnItemClickListener(this);
        // After a delete, the remaining-count tip is recomputed from picPaths.
        picAdapter.setOnDeleteListener(new FeedBackPicRvAdapter.OnDeleteListener() {
            @Override
            public void onDelete(View view, int position) {
                updatePictureTips();
            }
        });
        picRecycler.setAdapter(picAdapter);
        picRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //问题内容
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input past 1000 characters is cut back to 1000. Deleting inside afterTextChanged
                // fires the watcher again; that second pass finds exactly 1000 characters and only
                // updates the counter to 1000/1000.
                if (editable.length() > 1000) {
                    editable.delete(1000, editable.length());
                }
                feedbackTipsView.setText(editable.length() + "/1000");
            }
        });

        //设置提交按钮位置
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int statusHeight = ScreenUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(com.galravel.insurance.R.id.tv_feedback_conmmit).getLayoutParams();
        int margin = DensityUtil.dp2px(this, 68.0F);
        // The submit button gets a top margin of the screen height minus the status bar minus 68
        // dp. For example, a 1920 px screen with a 72 px status bar at 3x density gives 68 dp =
        // 204 px, so the margin is 1644 px.
        int top = screenHeight - statusHeight - margin;
        layoutParams.setMargins(0, top, 0, 0);
        //提交按钮
        findViewById(com.galravel.insurance.R.id.tv_feedback_conmmit).setOnClickListener(this);
    }

    private boolean validateInput() {
        // The content check uses the untrimmed text, so text made only of spaces passes. The phone
        // and email checks below use trimmed text.
        if (contentEdit.getText().toString().length() == 0) {
            ToastHelper.showToast(this, "请描述您的问题或建议！");
            return false;
        }
        if ((phoneEdit.getText().toString().trim().length() == 0) && (emailEdit.getText().toString().trim().length() == 0)) {
            ToastHelper.showToast(this, "手机、邮箱请至少输入一项");
            return false;
        }
        // A phone number is checked only for length: any non-empty value must have exactly 11
        // characters. Either phone or email may be left empty, but not both.
        if (phoneEdit.getText().toString().trim().length() > 0 && phoneEdit.getText().toString().trim().length() != 11) {
            ToastHelper.showToast(this, "请输入正确的手机号!");
            return false;
        }
        if (emailEdit.getText().toString().trim().length() > 0 && !StringUtils.isValidEmail(emailEdit.getText().toString().trim())) {
            ToastHelper.showToast(this, "请输入正确的邮箱!");
            return false;
        }
        return true;
    }

    private void submitFeedback(FeedBackParam feedBackParam) {
        repository.submitFeedback(feedBackParam, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Dismissing the dialog and showing the success toast are posted to the handler as
                // one task.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(false);
                        ToastHelper.showToastWithIcon(FeedBackActivity.this, "反馈成功,感谢您的支持!", getResources().getDrawable(R.mipmap.flower));
                    }
                });

                //延迟关闭页面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);

            }

            @Override
            public void onError(int code, String error) {
                // An error only logs the code, dismisses the progress dialog and shows the server
                // message. The form stays filled, so it can be sent again.
                Logger2.debug(FeedBackActivity.TAG, "onFailure: " + code);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(false);
                        ToastHelper.showToast(FeedBackActivity.this, error);
                    }
                });
            }

        });

    }

    public void setActionBarPanel() {
        actionBar = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        Drawable drawableLeft = ContextCompat.getDrawable(this, com.galravel.insurance.R.mipmap.icon_login_back);
        actionBar.addItem(drawableLeft, null);
        actionBar.setItemVisible(0, true);
        setActionBarPanel(actionBar, null, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter panel, View itemView, int itemPosition) {
                if ((side == ActionBar2.PanelSide.LEFT) &&
                        (itemPosition == 0)) {
                    finish();
                }
            }
        });
    }

    private void updatePictureTips() {
        // Free slots are 3 minus the real picture count. For example, [a, ""] gives 2 and the tip
        // reads 可添加2张. Three pictures give 0, which hides the tip but keeps its space.
        int size = 3 - (picPaths.contains("") ? picPaths.size() - 1 : picPaths.size());
        if (size == 0) {
            picTipsView.setVisibility(View.INVISIBLE);
        } else {
            picTipsView.setVisibility(View.VISIBLE);
            picTipsView.setText("可添加" + size + "张\n问题图");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the placeholder is taken out, the selected paths are appended, and the
        // placeholder is put back unless three pictures are now present. The picker limit set in
        // onAlbumClick keeps the total at three or fewer.
        if (requestCode == 101 && data != null) {
            ArrayList<ImageItem> selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (picPaths.contains("")) {
                picPaths.remove("");
            }
            for (int i = 0; i < selectedImages.size(); i++) {
                picPaths.add(selectedImages.get(i).path);
            }
            if (picPaths.size() != 3) {
                picPaths.add("");
            }
            updatePictureTips();
            picAdapter.notifyDataSetChanged();
        }
        // Camera result: the cropped file path comes from the file extra. It is added only while
        // fewer than three real pictures exist, and the placeholder returns unless the list is
        // full. Both branches end by refreshing the tip and the adapter.
        if (requestCode == 100 && data != null) {
            String filePath = data.getStringExtra("file");
            Logger2.debug(TAG, "onActivityResult: " + filePath);
            if (picPaths.contains("")) {
                picPaths.remove("");
            }
            if (picPaths.size() < 3) {
                picPaths.add(filePath);
            }
            if (picPaths.size() != 3) {
                picPaths.add("");
            }
            updatePictureTips();
            picAdapter.notifyDataSetChanged();
        }
    }
}
