/*
 * Lets the user compose an anonymous post of up to 140 counted characters plus up to 9 picked
 * images, then publish it under a server-assigned alias and avatar. The text box, emoji panel and
 * image grid all feed refreshPublishState, which enables the publish button only when there is
 * text or at least one image. Publishing runs in two steps: uploadImagesThenPublish uploads the
 * encoded images and joins the returned URLs, then publishSecret sends the text, the URLs and the
 * loaded alias. loadUserInfo fills the alias into both the page header and the pop-up used to
 * request a new alias.
 */
package com.galravel.insurance.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.api.ApiClient;
import com.galravel.insurance.api.model.UploadImageBean;
import com.galravel.insurance.core.ApiClientHolder;
import com.galravel.insurance.jsonbean.AnonymousInfo;
import com.galravel.insurance.miyixia.EmotiomComplateFragment;
import com.galravel.insurance.miyixia.EmojiPanelHelper;
import com.galravel.insurance.miyixia.adapter.ImageGridAdapter;
import com.galravel.insurance.util.FileHelper;
import com.galravel.insurance.util.PhoneValidator;
import com.galravel.insurance.util.ProgressDialogHelper;
import com.galravel.insurance.util.TextFormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.foamtrace.photopicker.h;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.utils.StringUtils;
import com.minofen.appbasemodule.ui.ActivityBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SecretPublishActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Request code passed to the photo picker and matched in onActivityResult.
     */
    public static final int REQUEST_CAMERA_CODE = 100;

    private EditText contentEdit;
    private GridView gridView;
    /**
     * Backing list handed to ImageGridAdapter at construction; later changes go through the
     * adapter's setImages and removeImage.
     */
    private List<String> imagePaths;
    ApiClient apiClient;
    /**
     * Replaced wholesale by each picker result rather than appended to.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private ImageGridAdapter imageAdapter;
    /**
     * Alias and avatar from the server; stays null until a getAnonymousInfo call returns data, and
     * publishSecret refuses to post while it is null.
     */
    private AnonymousInfo userInfo;

    private SimpleDraweeView avatarImage;
    private SimpleDraweeView popupAvatarImage;
    private TextView nameText;
    /**
     * Pop-up content inflated once in onCreate and reused by every showChangeInfoPopup call; its
     * context is this activity, so confirmExit also uses it to build its dialog.
     */
    View headerView;
    private TextView popupNameText;
    private ProgressDialogHelper dialogHelper;
    private EmojiPanelHelper emojiHelper;
    RelativeLayout itemLayout;
    /**
     * Status bar height in pixels, or -1 if the reflective lookup failed; subtracted from preview
     * thumbnail y positions.
     */
    private int statusBarHeight;
    TextView leftText;
    TextView rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = ApiClientHolder.getApiClient();
        setContentView(R.layout.activity_secretpublish);
        showActionBar(false);
        statusBarHeight = getStatusHeight(this);
        // Must run before the text listeners are attached, because refreshPublishState reads
        // imageAdapter on every text change.
        initGridView();
        //表情面板的开关按钮
        final ImageView iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
        //图片选择按钮
        ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
        //头像
        avatarImage = (SimpleDraweeView) findViewById(R.id.iv_headImg);
        itemLayout = (RelativeLayout) findViewById(R.id.rl_item);
        avatarImage.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_value);
        leftText = (TextView) findViewById(R.id.home_left_txt);
        rightText = (TextView) findViewById(R.id.home_right_txt);
        nameText = (TextView) findViewById(R.id.tv_name);
        //内容的布局
        LinearLayout ll_value = (LinearLayout) findViewById(R.id.ll_value);
        headerView = View.inflate(this, R.layout.item_changeinfo, null);
        popupAvatarImage = (SimpleDraweeView) headerView.findViewById(R.id.iv_headimg);
        popupNameText = (TextView) headerView.findViewById(R.id.tv_flowerName);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        final TextView wordCount = (TextView) findViewById(R.id.tv_wordCount);

        //发布图片的按钮
        iv_pic.setOnClickListener(this);
        //观察EditText的输入事件
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshPublishState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // PhoneValidator.getLength supplies the counter's units, which may differ from the
                // EditText's char count. The same measure drives the 140 limit below.
                int length = PhoneValidator.getLength(s.toString());
                wordCount.setText(length + "/140");
            }
        });
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //dest----->目标源
                //source------>被添加的源
                int destLen = PhoneValidator.getLength(dest.toString());
                int sourceLen = PhoneValidator.getLength(source.toString());
                int sumLen = destLen + sourceLen;
                if (sumLen > 140) {
                    return PhoneValidator
                            .subString(dest.toString() + source.toString(), destLen, 140);
                }
                return source;
            }
        };
        // Replaces any filters set in the layout, so this custom length filter is the only limit
        // on the field.
        contentEdit.setFilters(new InputFilter[]{inputFilter});
        FragmentTransaction bt = getSupportFragmentManager().beginTransaction();
        EmotiomComplateFragment emotionMainFragment = new EmotiomComplateFragment();
        bt.add(R.id.fl_emoji, emotionMainFragment);
        bt.commit();
        // Links the emoji fragment to the same EditText, so inserted emoji also pass through the
        // length filter and the text watcher.
        emotionMainFragment.setInputEditText(contentEdit);
        dialogHelper = ProgressDialogHelper.getInstance(this);
        emojiHelper = EmojiPanelHelper.with(this)
                .setEmotionView(findViewById(R.id.fl_emoji))
                .bindContentView(ll_value)
                .bindEditText(contentEdit)
                .bindEmotionButton(iv_emoji)
                .build();
        // Fetched on open so the alias is usually ready before the user taps publish.
        loadUserInfo();
    }

    /**
     * Reads the current text and the adapter's images directly, so it is correct after any change
     * source: typing, the picker result or a deletion. Enabled gives white text on the able
     * background; disabled gives the tv_time colour on the unable background.
     */
    private void refreshPublishState() {
        boolean b = !StringUtils.isEmpty(contentEdit.getText().toString())
                || !imageAdapter.getImages().isEmpty();
        int color = 0;
        int background = 0;
        if (b) {
            color = R.color.white;
            background = R.drawable.bg_publish_able;
            rightText.setEnabled(true);
        } else {
            color = R.color.tv_time;
            background = R.drawable.bg_publish_unable;
            rightText.setEnabled(false);
        }
        //修改字体的颜色
        rightText.setTextColor(ContextCompat.getColor(this, (color)));
        //底部的背景
        Drawable ableDrawable = ContextCompat.getDrawable(this, background);
        rightText.setBackground(ableDrawable);

    }

    /**
     * Same styling as refreshPublishState but driven by an explicit flag. It locks the button
     * during upload and publish, then unlocks it when either request returns.
     */
    private void setPublishEnabled(boolean enable) {
        int color = 0;
        int background = 0;
        if (enable) {
            color = R.color.white;
            background = R.drawable.bg_publish_able;
            rightText.setEnabled(true);
        } else {
            color = R.color.tv_time;
            background = R.drawable.bg_publish_unable;
            rightText.setEnabled(false);
        }
        //修改字体的颜色
        rightText.setTextColor(ContextCompat.getColor(this, (color)));
        //底部的背景
        Drawable ableDrawable = ContextCompat.getDrawable(this, background);
        rightText.setBackground(ableDrawable);
    }

    /**
     * The button is disabled and the progress dialog shown before any work, so repeated taps
     * cannot start a second upload. Each image path becomes an item holding FileHelper's encoded
     * file content and a suffix taken from the last dot, dot included (for example ".jpg").
     */
    private void uploadImagesThenPublish() {
        setPublishEnabled(false);
        showProgressDialog(true);
        List<UploadImageBean.ImageItem> imageItemList = new ArrayList<>();
        for (String imagePath : imageAdapter.getImages()) {
            String filename = FileHelper.getInstance().encodeFile(imagePath);
            String suffix = imagePath.substring(imagePath.lastIndexOf("."), imagePath.length());
            UploadImageBean.ImageItem imageItem = new UploadImageBean.ImageItem();
            imageItem.content = filename;
            imageItem.suffix = suffix;
            imageItemList.add(imageItem);
        }
        // With no images the upload call is skipped and publishSecret receives an empty URL
        // string; the progress dialog stays up and the button stays disabled into publishSecret.
        if (imageItemList.isEmpty()) {
            // 没有选择图片
            publishSecret("");
            return;
        }
        apiClient.uploadImages(imageItemList, new ApiClient.ApiCallback() {
            @Override
            public void onResult(int state, String msg, Object data, Object extData) {
                showProgressDialog(false);
                // Only state 10000 counts as success. Any other state re-enables the button and
                // shows the server message, so the post is not sent.
                if (10000 == state) {
                    List<String> urlList = (List<String>) data;
                    StringBuilder sb = new StringBuilder();
                    // Joins the URLs with commas and no trailing comma; for example, ["a","b","c"]
                    // becomes "a,b,c".
                    for (int i = 0; i < urlList.size(); i++) {
                        if (i == urlList.size() - 1) {
                            sb.append(urlList.get(i));
                        } else {
                            sb.append(urlList.get(i)).append(",");
                        }
                    }
                    publishSecret(sb.toString());
                } else {
                    setPublishEnabled(true);
                    showToast(msg);
                }
            }
        });
    }

    /**
     * The full text is sent together with a short form of at most 15 counted units (content2),
     * both passed through TextFormatUtil.encode. The alias name and avatar come from userInfo.
     */
    private void publishSecret(String imageUrls) {
        String text = contentEdit.getText().toString();
        String content2 = text;

        if (PhoneValidator.getLength(text) > 15) {
            content2 = PhoneValidator.subString(text, 0, 15);
        }
        // Without an alias the post is abandoned. The dialog is hidden, the button re-enabled and
        // a reload started, so the user has to tap publish again once the alias has loaded.
        if (userInfo == null) {
            showProgressDialog(false);
            setPublishEnabled(true);
            loadUserInfo();
            return;
        }
        showProgressDialog(true);
        apiClient.publishTopic(TextFormatUtil.encode(text),
                imageUrls,
                TextFormatUtil.encode(content2),
                userInfo.getFlowerName(),
                userInfo.getAvatarImg(),
                new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(int state, String msg, Object data, Object extData) {
                        showProgressDialog(false);
                        // The button is re-enabled before the result is checked. On success the
                        // page closes; on failure the user can retry.
                        setPublishEnabled(true);
                        if (10000 == state) {
                            showToast("发布成功");
                            finish();
                        } else {
                            showToast(msg);
                        }
                    }
                });
    }

    /**
     * The add callback is empty; images are added only through the iv_pic button and the picker.
     */
    private void initGridView() {
        imagePaths = new ArrayList<>();
        gridView = (GridView) findViewById(R.id.gridView);
        imageAdapter = new ImageGridAdapter(this, imagePaths, new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onAddClick(int position) {

            }

            @Override
            public void onImageClick(int position, int itemWidth) {
                // Builds one preview entry per image, with its path set as both of the entry's
                // URLs and the size and window position of the matching grid cell. This lets
                // ImagePreviewActivity place each image over its thumbnail. The y value is shifted
                // up by statusBarHeight.
                List<com.lzy.ninegrid.a_2> imageInfo = new ArrayList<>();
                List<String> images = imageAdapter.getImages();
                for (int i = 0; i < images.size(); i++) {
                    com.lzy.ninegrid.a_2 info = new com.lzy.ninegrid.a_2();

                    String url = images.get(i);
                    info.b(url);
                    info.a(url);
                    //获取所有图片的缩略图
                    View view = gridView.getChildAt(i);
                    info.d = view.getWidth();
                    info.c = view.getHeight();
                    //图片的坐标位置
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    info.e = location[0];
                    info.f = location[1] - statusBarHeight;
                    imageInfo.add(info);
                }
                //启动ImagePreviewActivity 加载本地图片资源
                Intent intentPreview = new Intent(SecretPublishActivity.this,
                        ImagePreviewActivity.class);
                Bundle bundleObject = new Bundle();
                bundleObject.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
                bundleObject.putInt("CURRENT_ITEM", position);
                intentPreview.putExtras(bundleObject);
                startActivity(intentPreview);
                // Zero animations leave the opening transition to the preview screen itself.
                SecretPublishActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onImageDelete(int position) {
                imageAdapter.removeImage(position);
                refreshPublishState();
            }
        });
        gridView.setAdapter(imageAdapter);
    }

    /**
     * Reads the hidden status_bar_height dimension id through reflection on the platform's
     * internal R$dimen class. Any failure along the way is printed and -1 is returned.
     */
    public int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }


    /**
     * Opens the multi-select picker limited to maxPicsCount further images. Together with the 9 -
     * count argument in onClick, this keeps the grid at 9 images at most.
     */
    private void openImagePicker(int maxPicsCount) {

        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.a(h.MULTI);
        intent.a(true);
        intent.a(maxPicsCount);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA_CODE:
                // A null result (for example, the picker was cancelled) leaves the current images
                // untouched. Otherwise the adapter's images are replaced by the returned
                // select_result list.
                if (data != null) {
                    selectedImages = data
                            .getStringArrayListExtra("select_result");
                    imageAdapter.setImages(selectedImages);
                    refreshPublishState();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the page only closes through confirmExit, and
        // only when handleBackPress returns true.
        if (emojiHelper.handleBackPress()) {
            this.confirmExit();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // GrowingIO click tracking; it runs before dispatch for every click.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_headImg:
                showChangeInfoPopup();
                break;
            case R.id.iv_pic:

                // The picker opens only after camera and storage permissions are granted; a denial
                // shows a toast and changes nothing.
                checkPermission(
                        new String[]{android.Manifest.permission.CAMERA,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                openImagePicker(9 - imageAdapter.getImageCount());
                            }

                            @Override
                            public void onDenied() {
                                showToast(R.string.getPermission_fail);
                            }
                        });

                break;
            case R.id.home_right_txt:
                uploadImagesThenPublish();
                break;
            case R.id.home_left_txt:
                this.confirmExit();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation only when there is unsent text or at least one image; an empty draft
     * closes at once. Only the confirm button finishes the page, and cancel just dismisses the
     * dialog.
     */
    private void confirmExit() {
        if (!StringUtils.isEmpty(contentEdit.getText().toString()) || !imageAdapter.getImages().isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(headerView.getContext())
                    .setTitle("确定退出本次编辑吗?").setMessage("退出后内容将被丢弃")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            finish();
                        }
                    }).setNegativeButton("取消", null);
            if(!(builder instanceof AlertDialog.Builder)){
                builder.show();
            }else{
                AlertDialog.Builder builder2 = (AlertDialog.Builder) builder;
                VdsAgent.showAlertDialogBuilder(builder2);
            }
        } else {
            finish();
        }

    }


    /**
     * The state code is not checked; any non-null data is cast to AnonymousInfo and shown in both
     * the page header and the pop-up. Each call replaces userInfo, so the refresh button in the
     * pop-up swaps in a new alias for the next publish.
     */
    private void loadUserInfo() {
        apiClient.getAnonymousInfo("", "0",
                new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(int state, String msg, Object data, Object extData) {
                        AnonymousInfo info = (AnonymousInfo) data;
                        if (info != null) {
                            userInfo = info;
                            avatarImage.setImageURI(userInfo.getAvatarImg());
                            nameText.setText(userInfo.getFlowerName());
                            popupAvatarImage.setImageURI(userInfo.getAvatarImg());
                            popupNameText.setText(userInfo.getFlowerName());
                        }
                    }
                });
    }


    /**
     * A new PopupWindow is created on every avatar tap, but it wraps the shared headerView and
     * re-attaches the same refresh listener each time.
     */
    private void showChangeInfoPopup() {

        ImageView iv_changeInfo = (ImageView) headerView.findViewById(R.id.iv_changeInfo);
        iv_changeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadUserInfo();
            }
        });

        final PopupWindow popupWindow =
                new PopupWindow(headerView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取popuwindow的宽度和高度
        headerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popWidth = headerView.getMeasuredWidth();
        int popHeight = headerView.getMeasuredHeight();
        int[] location = new int[2];

        //使用内置图片让popuwindow空间的外部点击可以响应事件
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        //当弹出Popupwindow时，背景变半透明
        params.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        // 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });
        // Centres the pop-up horizontally over itemLayout and puts its bottom edge at the row's
        // top. For example, with the row at x 0, width 1080 and a pop-up width of 600, xPos is 0 +
        // 540 - 300 = 240.
        itemLayout.getLocationOnScreen(location);
        //popuwindow显示在的位置的x坐标
        int xPos = location[0] + itemLayout.getWidth() / 2 - popWidth / 2;
        //popuwindow显示在的位置的y坐标
        int yPos = location[1] - popHeight;
        //这里使相对父布局的位置
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAtLocation(itemLayout, Gravity.NO_GRAVITY, xPos, yPos);
        } else {
            VdsAgent.showAtLocation((PopupWindow) popupWindow, itemLayout, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }

}
