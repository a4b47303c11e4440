/*
 * Screen for writing an anonymous-style post with text, emoji and pictures, then publishing it
 * under a nickname and avatar that the presenter supplies. onCreate binds the views, the picture
 * grid, the emoji panel and a soft-keyboard listener, then asks the presenter for a nickname,
 * which arrives in updateFlowerName. A publish tap goes through publish, which waits for the
 * nickname if needed and base64-encodes the attached pictures on a background thread. With no
 * pictures, publish hands straight to publishContent; otherwise it uploads first, and
 * uploadImgSuccess passes the joined result paths to publishContent. The presenter's success
 * callback closes the screen, and its failure callbacks re-enable the button. hasContent is the
 * shared test that drives both the publish button state and whether leaving asks for confirmation.
 */
package com.galravel.insurance.module.secret.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.BackgroundExecutor;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.module.secret.contract.PublishContract;
import com.galravel.insurance.module.secret.keyboard.EmotionKeyboard;
import com.galravel.insurance.module.secret.keyboard.ScreenUtil;
import com.galravel.insurance.module.secret.keyboard.SoftKeyboardHelper;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.module.secret.presenter.PublishPresenterImpl;
import com.galravel.insurance.module.secret.ui.adapter.ImageGridAdapter;
import com.galravel.insurance.module.secret.ui.fragment.EmotiomComplateFragment;
import com.galravel.insurance.module.secret.ui.widget.ChangeFlowerPopup;
import com.galravel.insurance.util.ImageUtils;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布界面
 */

public class SecretPublishActivity extends ActivityBase implements View.OnClickListener, PublishContract.PublishView {

    /**
     * Anchor view that showFlowerPopup passes to the nickname popup's show call.
     */
    RelativeLayout itemLayout;
    private GridView gridView;
    private LinearLayout valueLayout;

    private EditText contentEdit;
    private TextView wordCountView;

    TextView leftButton;
    TextView rightButton;

    private PublishPresenterImpl presenter;

    /**
     * Empty list handed to the adapter at creation; attached pictures are read back through
     * imageAdapter.getPictures, not through this field.
     */
    private List<String> selectedPaths;
    private ImageGridAdapter imageAdapter;

    private EmotionKeyboard emojiKeyboard;
    private ImageView emojiIcon;

    /**
     * Request code given to the picker in openImagePicker and checked again in onActivityResult.
     */
    public static final int REQUEST_CAMERA_CODE = 100;

    /**
     * Null until the first updateFlowerName call; publish defers on null, and publishContent reads
     * its name and avatar.
     */
    FlowerNameInfo flowerNameInfo;

    /**
     * Set when publish is tapped before the nickname has arrived; updateFlowerName then publishes.
     */
    private boolean publishOnFlowerName;

    /**
     * Created lazily on the first avatar tap, which is why the keyboard listener and
     * updateFlowerName check it for null.
     */
    private ChangeFlowerPopup flowerNamePopup;

    /**
     * Replaced by a fresh list on every activity result, so it only ever holds the latest batch of
     * picked paths.
     */
    private ArrayList<String> pickedImages = new ArrayList<>();
    private SimpleDraweeView avatarView;

    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretpublish);
        showActionBar(false);
        // Must run before the emoji setup below, which binds contentEdit, valueLayout and
        // emojiIcon. initImageGrid must also run first, because it creates imageAdapter,
        // which the text listener reads.
        initViews();
        initImageGrid();
        //表情选择UI
        // After a recreation the restored panel is reused rather than a second one added.
        FragmentManager fm = getSupportFragmentManager();
        EmotiomComplateFragment emotiomComplateFragment = (EmotiomComplateFragment) fm.findFragmentById(R.id.fl_emoji);
        if (emotiomComplateFragment == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            emotiomComplateFragment = new EmotiomComplateFragment();
            transaction.add(R.id.fl_emoji, emotiomComplateFragment);
            transaction.commit();
        }
        emotiomComplateFragment.bindEditText(contentEdit);
        // Each edit, including emoji inserted from the panel, re-evaluates the publish button and
        // redraws the counter against a fixed 140; a count of 5 shows as "5/140".
        emotiomComplateFragment.setTextChangeListener(new EmotiomComplateFragment.TextChangeListener() {
            @Override
            public void onEditableChanged(Editable editable) {
                setPublishEnabled(hasContent());
                int length = StringUtils.getCharCount(editable.toString());
                wordCountView.setText(length + "/" + 140);
            }
        });
        // The built keyboard links the emoji panel, content area, edit box and emoji button;
        // onBackPressed and the popup's dismiss callback query its state later.
        emojiKeyboard = EmotionKeyboard.with(this)
                .setEmotionView(findViewById(R.id.fl_emoji))
                .bindToContent(valueLayout)
                .bindToEditText(contentEdit)
                .bindToEmotionButton(emojiIcon).build();

        // When the soft keyboard hides and the emoji panel is not what replaced it, an open
        // nickname popup is closed; while the panel is showing, the popup is left alone.
        SoftKeyboardHelper.registerKeyboardListener(this, new SoftKeyboardHelper.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyboardChanged(boolean isShow) {
                if (!isShow) {
                    if (emojiKeyboard.isEmotionShown()) {
                        return;
                    }
                    if (flowerNamePopup != null) {
                        if (flowerNamePopup.isShowing()) {
                            flowerNamePopup.dismiss();
                        }
                    }
                }
            }
        });
        presenter = new PublishPresenterImpl(this);
        // Initial nickname request, using the same arguments as every other fetch in this class;
        // the answer comes back through updateFlowerName.
        presenter.fetchFlowerName("", "0");
    }

    /**
     * False only when the trimmed text is empty and no picture is attached, so whitespace-only
     * text with no pictures counts as nothing to publish or lose.
     */
    private boolean hasContent() {
        String msg = contentEdit.getText().toString().trim();
        return !(TextUtil.isEmpty(msg) && imageAdapter.getPictures().isEmpty());
    }

    /**
     * Besides toggling enabled, swaps text colour and background so the disabled state is visible.
     */
    private void setPublishEnabled(boolean enabled) {
        int drawableId;
        int textColorId;
        if (enabled) {
            textColorId = R.color.white;
            drawableId = R.drawable.bg_publish_able;
            rightButton.setEnabled(true);
        } else {
            textColorId = R.color.tv_time;
            drawableId = R.drawable.bg_publish_unable;
            rightButton.setEnabled(false);
        }

        rightButton.setTextColor(ContextCompat.getColor(this, textColorId));
        Drawable drawable = ContextCompat.getDrawable(this, drawableId);
        rightButton.setBackground(drawable);

    }

    /**
     * 1、先上传图片
     * 2、获取到图片列表
     * 3、发表回调
     */
    private void publish() {
        // The nickname and avatar are sent with the post, so they must be loaded first.
        if (flowerNameInfo == null) {
            // The flag makes updateFlowerName call publish again once the nickname arrives;
            // repeated taps meanwhile only repeat the fetch.
            publishOnFlowerName = true;
            presenter.fetchFlowerName("", "0");
            return;
        }
        // Disabled before the background work starts so a second tap cannot start a parallel
        // publish; uploadImgFail and publishFail turn it back on.
        setPublishEnabled(false);
        showProgressDialog(true);
        // Reading and base64-encoding image files happens off the main thread; with no pictures,
        // publishContent runs from this runnable with an empty url.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //获取图片
                List<UploadImageReq.UploadImageInfo> pictures = buildUploadImages();
                if (pictures.isEmpty()) {
                    publishContent("");
                } else {
                    //先上传图片，然后上传内容
                    presenter.uploadImages(pictures);
                }
            }
        });

    }

    /**
     * Comma-separated with no trailing comma: ["a", "b"] gives "a,b", one path gives itself, an
     * empty list gives "".
     */
    private String joinPaths(List<String> paths) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paths.size(); i++) {
            if (i == paths.size() - 1) {
                sb.append(paths.get(i));
            } else {
                sb.append(paths.get(i));
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * One base64 entry per attached picture, in adapter order. The suffix keeps the dot, e.g.
     * "/x/img.jpg" gives ".jpg"; a file name without a dot gives an empty suffix.
     */
    private List<UploadImageReq.UploadImageInfo> buildUploadImages() {
        List<UploadImageReq.UploadImageInfo> photos = new ArrayList<>();
        UploadImageReq uploadImageReq = new UploadImageReq();
        for (String path : imageAdapter.getPictures()) {
            String base64 = ImageUtils.getInstance().encodeToBase64(path);
            String suffix = UploadImageReq.fileSuffix(path);
            // UploadImageInfo is an inner class, so each entry is created through the single outer
            // UploadImageReq built above.
            UploadImageReq.UploadImageInfo imageInfo = uploadImageReq.new UploadImageInfo();
            imageInfo.setImage(base64);
            imageInfo.setSuffix(suffix);
            photos.add(imageInfo);
        }
        return photos;
    }

    /**
     * url is either "" or the comma-joined upload result from uploadImgSuccess.
     */
    private void publishContent(String url) {
        String content = contentEdit.getText().toString();
        // Counted on the raw text, before escapeUnicode is applied to content and contentSummary.
        int length = StringUtils.getCharCount(content);
        // Texts over 15 counted characters are cut to the first 15 code points plus "...", so a
        // 20-character post gives an 18-character summary; shorter text is used whole.
        String contentSummary = content;
        if (length > 15) {
            contentSummary = StringUtils.substringByCodePoints(content, 0, 15) + "...";
        }
        // Shown again because uploadImgSuccess hides the dialog before calling here;
        // publishSuccess or publishFail hides it at the end.
        showProgressDialog(true);
        presenter.publishSecret(UnicodeUtil.escapeUnicode(content),
                url,
                UnicodeUtil.escapeUnicode(contentSummary),
                flowerNameInfo.getFlowerName(),
                flowerNameInfo.getAvatarImg());
    }

    /**
     * Avatar, picture, left and right buttons all route to onClick, keyed by view id.
     */
    private void initViews() {
        emojiIcon = (ImageView) findViewById(R.id.iv_emoji);

        ImageView selectPic = (ImageView) findViewById(R.id.iv_pic);
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_headImg);
        itemLayout = (RelativeLayout) findViewById(R.id.rl_item);
        avatarView.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_value);
        leftButton = (TextView) findViewById(R.id.home_left_txt);
        rightButton = (TextView) findViewById(R.id.home_right_txt);
        nameView = (TextView) findViewById(R.id.tv_name);
        valueLayout = (LinearLayout) findViewById(R.id.ll_value);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        wordCountView = (TextView) findViewById(R.id.tv_wordCount);
        selectPic.setOnClickListener(this);

    }

    private void initImageGrid() {
        selectedPaths = new ArrayList<>();
        gridView = (GridView) findViewById(R.id.gridView);
        // The listener serves preview taps and removals coming from grid items.
        imageAdapter = new ImageGridAdapter(this, selectedPaths, new ImageGridAdapter.ImageActionListener() {
            @Override
            public void onPreviewPicture(int position, int mCount) {
                //进入预览界面
                List<ImageInfo> imageInfo = new ArrayList<>();
                // One ImageInfo is built per attached picture, with the same path used for both
                // the large image and the thumbnail.
                List<String> urls = imageAdapter.getPictures();
                for (int i = 0; i < urls.size(); i++) {
                    ImageInfo photo = new ImageInfo();
                    String url = urls.get(i);
                    photo.setBigImageUrl(url);
                    photo.setThumbnailUrl(url);
                    // The grid child at the same index supplies the on-screen size and position of
                    // each picture for the preview screen.
                    View itemView = gridView.getChildAt(i);
                    photo.imageViewWidth = itemView.getWidth();
                    photo.imageViewHeight = itemView.getHeight();
                    //获取当前view在窗口中的位置(以左上角为圆点 X、Y)
                    int[] location = new int[2];
                    // 当前View在窗口中的位置
                    itemView.getLocationInWindow(location);
                    photo.imageViewX = location[0];
                    //需要减掉顶部的高度。
                    photo.imageViewY = location[1] - ScreenUtil.getTopInset(SecretPublishActivity.this);
                    imageInfo.add(photo);
                }


                // The list travels as a Serializable extra together with the tapped position, and
                // overridePendingTransition(0, 0) suppresses the default window animation.
                Intent intent = new Intent(SecretPublishActivity.this, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
                bundle.putInt("CURRENT_ITEM", position);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

            @Override
            public void onRemove(int position) {
                // Removing the last picture from text-free content turns the publish button off
                // again.
                imageAdapter.removePicture(position);
                setPublishEnabled(hasContent());
            }
        });
        gridView.setAdapter(imageAdapter);
    }

    /**
     * Opens the picker with the camera entry, no cropping and a selection cap of canAddCount;
     * results come back in onActivityResult under REQUEST_CAMERA_CODE.
     */
    private void openImagePicker(int canAddCount) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(canAddCount);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    public void showPromptInfo(String msg) {
        showResultInfo(msg);
    }

    @Override
    public void updateFlowerName(FlowerNameInfo flowerNameInfo) {
        this.flowerNameInfo = flowerNameInfo;
        avatarView.setImageURI(flowerNameInfo.getAvatarImg());
        if (flowerNamePopup != null) {
            flowerNamePopup.setFlowerInfo(flowerNameInfo);
        }
        if (publishOnFlowerName) {
            publishOnFlowerName = false;
            publish();
        }
    }

    @Override
    public void uploadImgSuccess(List<String> paths) {
        showProgressDialog(false);
        //图片上传完成后发布内容
        publishContent(joinPaths(paths));
    }

    @Override
    public void uploadImgFail() {
        // Re-enabling the button lets the user retry; the post text stays in place.
        showProgressDialog(false);
        setPublishEnabled(true);
    }

    @Override
    public void publishSuccess() {
        showProgressDialog(false);
        showResultInfo("发布成功");
        // Closing the screen after success leaves no way to publish the same draft twice.
        finish();
    }

    @Override
    public void publishFail() {
        showProgressDialog(false);
        // Same recovery as an upload failure: dialog hidden and publish tappable again.
        setPublishEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pickedImages = new ArrayList<>();
        // Only a picker result for this request with data is used; its picked paths are appended
        // to the grid and the button state is refreshed.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if ((data != null) && (requestCode == REQUEST_CAMERA_CODE)) {
                ArrayList<ImageItem> imagePath = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (ImageItem item : imagePath) {
                    pickedImages.add(item.path);
                }
                imageAdapter.addPictures(pickedImages);
                setPublishEnabled(hasContent());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // When emojiKeyboard reports that back is not allowed, the press is swallowed here;
        // otherwise it follows the same exit path as the left button.
        if (!emojiKeyboard.isBackAllowed()) {
            return;
        }
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_headImg:
                showFlowerPopup();
                break;
            case R.id.iv_pic:
                // Camera and storage permissions must all be granted before the picker opens; a
                // denial shows a message instead.
                checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The picker may add only what fits under nine attached pictures: 3
                        // already attached leaves 6.
                        int remainingCount = 9 - imageAdapter.getPictureCount();
                        openImagePicker(remainingCount);
                    }

                    @Override
                    public void onDenied() {
                        showResultInfo(R.string.getPermission_fail);
                    }
                });
                break;
            case R.id.home_right_txt:
                publish();
                break;
            case R.id.home_left_txt:
                confirmExit();
                break;
        }
    }

    /**
     * Leaves at once when there is nothing to lose; otherwise a confirmation dialog asks first,
     * and cancelling keeps the draft.
     */
    private void confirmExit() {
        if (!hasContent()) {
            finish();
        } else {
            new CommomDialog(this, "确定退出本次编辑吗?退出后内容将被丢弃")
                    .setSubmitListener(new CommomDialog.SubmitListener() {
                        @Override
                        public void onSubmit(Dialog mDialog) {
                            finish();
                        }
                    }).setCancelListener(null)
                    .show();
        }
    }


    private void showFlowerPopup() {
        // Built once and reused; a change request refetches the nickname, and updateFlowerName
        // pushes the new one into this popup.
        if (flowerNamePopup == null) {
            flowerNamePopup = new ChangeFlowerPopup(this, new ChangeFlowerPopup.ChangeFlowerListener() {
                @Override
                public void onChangeClick() {
                    presenter.fetchFlowerName("", "0");
                }

                @Override
                public void onDismiss() {
                    // After the popup closes, the soft keyboard is brought back unless the emoji
                    // panel is showing.
                    flowerNamePopup.setFocusable(true);
                    if (!emojiKeyboard.isEmotionShown()) {
                        emojiKeyboard.showSoftInput();
                    }
                }
            });
        }
        // Shows the popup with whatever nickname is current, anchored to itemLayout.
        flowerNamePopup.setFlowerInfo(flowerNameInfo).show(itemLayout);
    }


}
