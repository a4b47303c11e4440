/*
 * Profile screen: shows the cached UserProfile, refreshes it and the pay-password, bank-card and
 * sign statuses from the server, and lets the user edit sex and birthday, change the avatar, open
 * web pages or log out. Plain views go to onClick and input rows to onItemClick, both on this
 * instance. An avatar change runs showPickDialog, a camera or album activity, then
 * onActivityResult, which Base64-encodes the image for upLoadImage. Every network callback writes
 * into the binding field, which onCreate assigns before any request starts.
 */
package com.galravel.insurance.module.setting.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.binding.PersonalInfoBinding;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.module.main.bean.AccountInfo;
import com.galravel.insurance.module.main.bean.MySelfJavaBean;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.setting.bean.SignMessage;
import com.galravel.insurance.module.user.auth.UserAuthService;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ImageUtils;
import com.galravel.insurance.widget.dialog.ChoosePictureDialog;
import com.galravel.insurance.widget.dialog.ChooseSexDialog;
import com.galravel.insurance.widget.dialog.DatePickerFragment;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.storage.FileStorage;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.ActionBar2.PanelAdapter;
import com.minofen.appbasemodule.ui.ActionBar2.PanelSide;
import com.minofen.appbasemodule.ui.widget.ToastHelper;
import com.minofen.appbasemodule.utils.JsonUtil;
import com.minofen.appbasemodule.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing both listener interfaces lets initViews register this one instance for the plain
 * views and for the DataInputtingItemGroup rows; a view id without a case in the matching switch
 * is ignored.
 */
public class PersonInfoActivity extends ActivityBase implements View.OnClickListener, DataInputtingItemGroup.ItemClickListener {
    /**
     * Used only as the log tag in upLoadImage; the from extras in onItemClick repeat the same text
     * as a literal instead of reading this constant.
     */
    public static final String sChange = "PersonInfoActivity";
    /**
     * 更换头像
     */
    public static String sChangeAvatar = "changeAvatar";

    /**
     * 个人信息的Binding
     */
    PersonalInfoBinding binding;
    /**
     * 返回按钮
     */
    PanelAdapter actionBarPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);

        setActionBarTitle("个人资料");
        setActionBarPanel();

        // The cast expects activity_person_info to generate PersonalInfoBinding. initViews and
        // every request callback dereference binding, so this assignment must stay before
        // initViews and loadUserStatus.
        binding = (PersonalInfoBinding) mViewDataBinding;

        // Cached profile values are shown first. The requests started by loadUserStatus overwrite
        // them when their replies arrive.
        initViews();
        loadUserStatus();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so on first start every request in loadUserStatus is
        // sent twice. Running it here refetches the statuses after returning from the pages this
        // screen opens.
        loadUserStatus();
    }


    /**
     * Starts independent requests for the profile, account info and bank cards; a rejected
     * profile then asks for the sign message. Replies can arrive in any order. Every onError is
     * empty, so a failed request leaves the field's current text unchanged.
     */
    private void loadUserStatus() {
        // 请求个人资料进行显示
        ModuleRegistry.getInstance().getMainModule().getUserInfo(new HttpResponseListener<UserProfile>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                // The rejection check below reads UserProfile.getUserProfile(), not the
                // userProfile argument, so it relies on this save running first.
                UserProfile.saveUserProfile(userProfile);
                binding.setUserProfile(userProfile);
                // Any code other than "M", null included, shows 女: "M" gives 男, "F" gives 女.
                // initViews shows the raw cached code, so the row changes from M to 男 when this
                // reply lands.
                binding.diigCustomerSex.setText("M".equals(userProfile.getSex()) ? "男" : "女");
                binding.diigCustomerBirthday.setText(userProfile.getBirthday());
                // For a rejected user, show the verify-again link and empty the label. The
                // sign-message request, sent only after the label is emptied, fills it.
                if(UserProfile.getUserProfile().getUserType().equals(UserProfile.sREJECT)){
                    binding.tvVerifyAgain.setVisibility(View.VISIBLE);
                    binding.tvUserTypeLabel.setText("");
                    loadSignMessage();
                    binding.tvVerifyAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // openSignPage opens either the identification or the electronic
                            // sign page.
                            openSignPage();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String errmsg) {

            }
        });

        //是否设置了支付密码
        ModuleRegistry.getInstance().getMainModule().getAccountInfo(new HttpResponseListener<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {

                // A null or "0" pay-password type shows 未设置; any other value, e.g. "1", shows 已设置.
                if (accountInfo.getPayPswType() == null) {
                    binding.diigCustomerPayPassWord.setText("未设置");
                } else if ("0".equals(accountInfo.getPayPswType())) {
                    binding.diigCustomerPayPassWord.setText("未设置");
                } else {
                    binding.diigCustomerPayPassWord.setText("已设置");
                }

            }

            @Override
            public void onError(int code, String errmsg) {

            }
        });

        //是否绑定过银行卡
        ModuleRegistry.getInstance().getSettingModule().getBankCards(new HttpResponseListener<List<Object>>() {
            @Override
            public void onSuccess(List<Object> o) {
                // Only the list size matters; entries are typed Object and never read. Zero cards
                // shows 未绑定, one or more shows 已绑定.
                if (o.size() == 0) {
                    binding.diigCustomerBankCard.setText("未绑定");
                } else {
                    binding.diigCustomerBankCard.setText("已绑定");
                }

            }

            @Override
            public void onError(int code, String errmsg) {

            }
        });

    }

    //为验证失败时进行赋值
    private void loadSignMessage() {
            // Reached only from the rejected branch of the profile reply, after tvUserTypeLabel
            // was emptied, so a failed request leaves that label blank.
            ModuleRegistry.getInstance().getSettingModule().getSignMessage(new HttpResponseListener<SignMessage>() {
                @Override
                public void onSuccess(SignMessage signMessage) {
                    binding.tvUserTypeLabel.setText(signMessage.getMessage());
                }

                @Override
                public void onError(int code, String errmsg) {

                }
            });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // These views report to onClick, which dispatches on view id; a registered view whose id
        // has no case there does nothing.
        binding.tvPersonalInfoLogout.setOnClickListener(this);
        binding.ivHeadImage.setOnClickListener(this);
        binding.ivSignStatus.setOnClickListener(this);
        binding.tvUserType.setOnClickListener(this);

        // Filled from the cached profile so the screen is not blank while loadUserStatus waits;
        // the sex row shows the raw stored code here, e.g. M, until the profile reply maps it.
        binding.diigCustomerPhone.setText(UserProfile.getUserProfile().getLoginName());
        binding.diigCustomerSex.setText(UserProfile.getUserProfile().getSex());
        binding.diigCustomerBirthday.setText(UserProfile.getUserProfile().getBirthday());


        // Phone, pay password and bank card open web pages; sex and birthday open pickers that
        // save through changeUserInfo.
        binding.diigCustomerSex.setItemOnClickListener(this);
        binding.diigCustomerBirthday.setItemOnClickListener(this);
        binding.diigCustomerPhone.setItemOnClickListener(this);
        binding.diigCustomerPayPassWord.setItemOnClickListener(this);
        binding.diigCustomerBankCard.setItemOnClickListener(this);

    }


    /**
     * 设置返回按钮
     */
    public void setActionBarPanel() {
        // The back icon is item 0 of the left panel, and the click listener below matches exactly
        // that side and index, so inserting another left item before it would stop the back
        // action.
        actionBarPanel = new PanelAdapter(this, PanelSide.LEFT);
        Drawable backDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_login_back);
        actionBarPanel.addItem(backDrawable, null);
        actionBarPanel.setItemVisible(0, true);

        setActionBarPanel(actionBarPanel, null, new PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(PanelSide panelSide, PanelAdapter panelAdapter, View view, int i) {
                if (panelSide == PanelSide.LEFT && i == 0) {
                    finish();
                }
            }
        });
    }


    /**
     * 登出方法
     */
    public void appLogout() {
        // Held in a final local so the anonymous callback can call clearToken on the same service
        // once the reply arrives.
        final UserAuthService userAuthService = ModuleRegistry.getInstance().getUserModule();
        userAuthService.logout(new HttpResponseListener<String>(this) {
            @Override
            public void onSuccess(String userId) {
                // The token is cleared only after the server confirms; on error it stays, and the
                // user only sees a toast.
                userAuthService.clearToken();
                //  清除通知
                JPushInterface.clearAllNotifications(PersonInfoActivity.this);

                // The flavor picks the next screen: the splash flavor restarts at SplashActivity,
                // any other goes straight to LoginActivity.
                if (AppConfig.isSplashFlavor()) {
                    Intent i_next = new Intent(PersonInfoActivity.this, SplashActivity.class);
                    startActivity(i_next);
                } else {
                    Intent i_next = new Intent(PersonInfoActivity.this, LoginActivity.class);
                    startActivity(i_next);
                }
                // Sent after the next screen is started; this method never calls finish, so
                // closing screens still open must come from receivers of the appLogout action or
                // from the started screen.
                Intent intent = new Intent("appLogout");
                sendBroadcast(intent);

            }

            @Override
            public void onError(int code, String errmsg) {
                ToastHelper.show(PersonInfoActivity.this, getResources().getString(R.string.quit_error) + errmsg);
            }
        });
    }

    /**
     * 进行签字数据的请求
     */
    private void openSignPage() {
        // Each call asks the server for the current self info, so the choice of page follows the
        // latest flag; on error no page opens.
        ModuleRegistry.getInstance().getMainModule().getMySelfInfo(new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The reply is a raw JSON string parsed with the shared Gson instance; the saas
                // object and its data must both be present since they are dereferenced directly.
                final MySelfJavaBean bean = JsonUtil.GSON.fromJson(s, MySelfJavaBean.class);
                // noNeedSign true opens the /identification page, false opens /electronicsign;
                // both are appended to AppConfig.getWebBaseUrl() and passed in the url extra.
                if (bean.getSaas().getData().isNoNeedSign()) {
                    Intent intent = new Intent(PersonInfoActivity.this, WebViewActivity.class);
                    intent.putExtra("url", AppConfig.getWebBaseUrl() + "/identification");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PersonInfoActivity.this, WebViewActivity.class);
                    intent.putExtra("url", AppConfig.getWebBaseUrl() + "/electronicsign");
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String errmsg) {

            }
        });
    }

    /**
     * 信息更改的点击事件
     *
     * @param v view
     */
    @Override
    public void onItemClick(View v) {
        switch (v.getId()) {
            // The three web rows pass a route, not a full URL, in the
            // HomeFragment.LINK_TYPE_NATIVE extra, unlike openSignPage which uses the url extra;
            // each also sends from=PersonInfoActivity.
            case R.id.DIIG_CustomerPhone: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(HomeFragment.LINK_TYPE_NATIVE, "/changephone");
                intent.putExtra("from", "PersonInfoActivity");
                startActivity(intent);
            }
            break;
            case R.id.DIIG_CustomerPayPassWord: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(HomeFragment.LINK_TYPE_NATIVE, "/paypasmes");
                intent.putExtra("from", "PersonInfoActivity");
                startActivity(intent);
            }
            break;
            case R.id.DIIG_CustomerBankCard: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(HomeFragment.LINK_TYPE_NATIVE, "/cardlist");
                intent.putExtra("from", "PersonInfoActivity");
                startActivity(intent);
            }
            break;
            // showSexDialog opens the sex dialog; showBirthdayPicker opens the date
            // picker.
            case R.id.DIIG_CustomerSex:
                showSexDialog();
                break;
            case R.id.DIIG_CustomerBirthday:
                showBirthdayPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_PersonalInfo_Avatar:
                showPickDialog();
                break;
            // The arrow icon and the sign-status text share this handler; the branch taken depends
            // on the cached user type, not on which view was clicked.
            case R.id.iv_PersonalInfo_SignStatus:
            case R.id.tv_PersonalInfo_SignStatus:

                // Separate ifs: an unsigned user opens the sign page, a signed user toggles
                // llSigned, an in-process or rejected user toggles llUserType; each toggle shows
                // the _down arrow while its panel is open.
                if (UserProfile.getUserProfile().getUserType().equals(UserProfile.sUNSIGN)) {
                    openSignPage();
                }

                if (UserProfile.getUserProfile().getUserType().equals(UserProfile.sSIGNED)) {
                    // Only GONE counts as closed, so a panel that is INVISIBLE is treated as open
                    // and the click hides it.
                    if (binding.llSigned.getVisibility() == View.GONE) {
                        binding.llSigned.setVisibility(View.VISIBLE);
                        binding.ivSignStatus.setImageResource(R.mipmap.icon_customer_select_down);
                    } else {
                        binding.llSigned.setVisibility(View.GONE);
                        binding.ivSignStatus.setImageResource(R.mipmap.icon_customer_select);
                    }
                }

                // In-process and rejected users share the llUserType panel; for rejected users its
                // label is the message that loadSignMessage fetched.
                if (UserProfile.sPROCESS.equals(UserProfile.getUserProfile().getUserType()) || UserProfile.sREJECT.equals(UserProfile.getUserProfile().getUserType())) {
                    if (binding.llUserType.getVisibility() == View.GONE) {
                        binding.llUserType.setVisibility(View.VISIBLE);
                        binding.ivSignStatus.setImageResource(R.mipmap.icon_customer_select_down);
                    } else {
                        binding.llUserType.setVisibility(View.GONE);
                        binding.ivSignStatus.setImageResource(R.mipmap.icon_customer_select);
                    }
                }
                break;
            case R.id.tv_PersonalInfo_Logout:
                appLogout();
                break;
            default:
                break;
        }
    }


    /**
     * 显示细节修改弹出框
     */
    private void showBirthdayPicker() {
        final DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.showDialog(getSupportFragmentManager());
        datePickerFragment.setListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(final int year, final int month, final int day) {
                // The date is concatenated with no zero padding, e.g. year 1990, month 3, day 7
                // gives "1990-3-7", and the same string is sent and later shown. Sex is sent empty
                // since only the birthday changes.
                changeUserInfo("", year + "-" + month + "-" + day, new HttpResponseListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // The row changes only after the server accepts the update; on error it
                        // keeps the old date and no message is shown.
                        binding.diigCustomerBirthday.setText(year + "-" + month + "-" + day);
                    }

                    @Override
                    public void onError(int code, String errmsg) {

                    }
                });
            }
        });
    }

    /**
     * 显示细节修改
     */
    private void showSexDialog() {
        final ChooseSexDialog chooseSexDialog = new ChooseSexDialog();
        chooseSexDialog.showDialog(getSupportFragmentManager());
        chooseSexDialog.setListener(new ChooseSexDialog.OnSexSelectedListener() {
            @Override
            public void onSexSelected(final int sex) {
                // Only MALE_CODE maps to "M"; any other code sends "F". Birthday is sent empty
                // since only sex changes here, and the row is relabelled with 男 or 女 on success.
                changeUserInfo(sex == ChooseSexDialog.MALE_CODE ? "M" : "F", "", new HttpResponseListener() {
                    @Override
                    public void onSuccess(Object o) {
                        binding.diigCustomerSex.setText(sex == ChooseSexDialog.MALE_CODE ? "男" : "女");
                    }

                    @Override
                    public void onError(int code, String errmsg) {

                    }
                });
            }
        });
    }

    /**
     * 显示 图片拍照框
     */
    public void showPickDialog() {
        ChoosePictureDialog choosePhotoDialog = ChoosePictureDialog.newInstance("");
        choosePhotoDialog.setListener(new ChoosePictureDialog.OnPictureChooseListener() {
            @Override
            public void onCameraClick() {
                // The photo intent starts only from onGranted; onDenied is empty, so a refusal
                // shows nothing to the user.
                checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The ACTION_TAKE_PHOTO screen gets crop, type and a timestamped path such
                        // as <image dir>/<millis>photo.jpg; request code 100 routes its result to
                        // onActivityResult, which reads the file extra rather than this path.
                        Intent intent = new Intent(AppConstants.ACTION_TAKE_PHOTO);
                        intent.putExtra("crop", true);
                        intent.putExtra("type", sChangeAvatar);
                        String path = FileStorage.INSTANCE.getImageDir() + File.separator + System.currentTimeMillis() + "photo.jpg";
                        intent.putExtra("path", path);
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }

            @Override
            public void onAlbumClick() {
                // getInstance returns the picker's shared settings, so camera tile on, cropping
                // off and rectangle saving on stay in effect for later picker launches; request
                // code 101 marks album results.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setShowCamera(true);
                imagePicker.setCrop(false);
                imagePicker.setSaveRectangle(true);
                Intent intent = new Intent(PersonInfoActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        choosePhotoDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 取得相册选择或拍照得到的图片并上传
     *
     * @param requestCode  请求代码
     * @param resultCode   返回结果
     * @param data         返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are chosen by request code and non-null data only; a picker or camera that
        // returns no intent uploads nothing.
        if (101 == requestCode && null != data) {
            @SuppressWarnings("unchecked")
            ArrayList<ImageItem> imageItemList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Only the first selected image is uploaded; the list read from extra_result_items
            // must hold at least one item.
            String photoBase64 = ImageUtils.getInstance().encodeToBase64(imageItemList.get(0).path);
            upLoadImage(photoBase64);
        }
        if (100 == requestCode && null != data) {
            // The uploaded file is the one named in the result's file extra, not necessarily the
            // path passed when the camera was started.
            String path = data.getStringExtra("file");
            String photoBase64 = ImageUtils.getInstance().encodeToBase64(path);
            upLoadImage(photoBase64);
        }

    }

    /**
     * 上传头像图片
     *
     * @param photoBase64 图片的Base64编码
     */
    public void upLoadImage(String photoBase64) {
        Logger2.log(sChange, "upLoadImage: " + photoBase64);
        ModuleRegistry.getInstance().getSettingModule().uploadAvatar(photoBase64, new HttpResponseListener<String>() {

            // The reply string is loaded by Glide straight into ivHeadImage as the new avatar's
            // location, using the base context rather than the activity.
            @Override
            public void onSuccess(String data) {
                //加载头像
                Glide.with(getBaseContext())
                        .load(data).into(binding.ivHeadImage);
            }

            @Override
            public void onError(int code, String errmsg) {
                // Failures are only logged, code and message on separate lines; the old avatar
                // stays and the user sees nothing.
                Logger2.log(sChange, "onFailure: " + code);
                Logger2.log(sChange, "onFailure: " + errmsg);
            }
        });
    }


    /**
     * 更改用户信息
     *
     * @param sex      性别
     * @param birthday 生日
     * @param listener 结果监听
     */
    public void changeUserInfo(String sex, String birthday, HttpResponseListener listener) {
            // A direct pass-through; callers send an empty string for whichever of sex or birthday
            // they are not changing, as both pickers above do.
            ModuleRegistry.getInstance().getSettingModule().updateUserInfo(sex, birthday, listener);
    }

}
