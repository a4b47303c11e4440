/*
 * A bottom sheet for a post with share targets and, for other users' posts, a follow toggle and a
 * report entry. onDetailLoaded supplies the post, and setPresenter supplies the presenter.
 * initView then hides the follow/report row for the current user's own posts and asks the
 * presenter for the follow and report states. The presenter reports back through onCollectChanged
 * and onReportStateChanged, which update the buttons and the attentioned flag. A share tap formats
 * a web-page URL and a summary of at most 25 characters, then hands them to ShareHelper.
 */
package com.galravel.insurance.module.secret.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.secret.bean.SecretDetailData;
import com.galravel.insurance.module.secret.contract.DetailContract;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.module.secret.presenter.SecretDetailPresenter;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.utils.TextUtil;

public class SecretShareDialog extends BottomDialog implements View.OnClickListener, DetailContract.DetailCallback {

    private LinearLayout shareWxButton;
    private LinearLayout shareFriendButton;
    private LinearLayout attentionButton;
    private LinearLayout reportButton;
    private LinearLayout containerLayout;

    TextView reportText;
    TextView attentionText;
    ImageView attentionIcon;

    SecretDetailPresenter presenter;
    SecretDetailData secretDetail;

    /**
     * Starts true, so the first tap cancels a follow unless onCollectChanged has reported false
     * first.
     */
    private boolean attentioned = true;

    /**
     * Set to 0 for one share target and 1 for the other just before sharing. -999 is the value
     * before any share tap.
     */
    int shareChannel = -999;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_secret_share;//利用BottomDialog的属性画出自己的布局
    }

    public SecretShareDialog(Context context) {
        super(context);
    }

    public void setPresenter(SecretDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reads secretDetail right away, so onDetailLoaded must have been called before this runs.
     * Without a presenter, both state queries are skipped and the buttons keep their layout
     * defaults.
     */
    @Override
    protected void initView() {
        shareWxButton = (LinearLayout) findViewById(R.id.share_WX);
        containerLayout = (LinearLayout) findViewById(R.id.ll_Container);
        shareFriendButton = (LinearLayout) findViewById(R.id.share_friend);
        attentionButton = (LinearLayout) findViewById(R.id.ll_attention);
        reportButton = (LinearLayout) findViewById(R.id.ll_report);

        attentionIcon = (ImageView) findViewById(R.id.iv_attention);
        attentionText = (TextView) findViewById(R.id.tv_attention);
        reportText = (TextView) findViewById(R.id.tv_report);

        reportButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        shareWxButton.setOnClickListener(this);
        shareFriendButton.setOnClickListener(this);

        // 自己发布的吐槽不显示关注和举报
        if (ModuleRegistry.getInstance().getUserModule().isCurrentUser(secretDetail.getUserId())) {
            containerLayout.setVisibility(View.GONE);
        }
        if (presenter != null) {
            presenter.queryCollectState(secretDetail.getId());
            presenter.queryReportState(secretDetail.getId());
        }

        if (AppConfig.isReleaseBuild()) {
            shareFriendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_attention:
                // Only sends the request; the button and flag change when the presenter calls
                // onCollectChanged. presenter must be set before this tap.
                if (attentioned) {
                    presenter.cancelCollect(secretDetail.getId());
                } else {
                    presenter.collectSecret(secretDetail.getId());
                }
                return;
            case R.id.ll_report:
                Intent intent = new Intent(AppConstants.ACTION_WEBVIEW);
                intent.putExtra("url", String.format(AppConfig.getReportUrl(), secretDetail.getId()));
                // startActivity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
                return;
            case R.id.share_WX:
                shareChannel = 0;
                break;
            case R.id.share_friend:
                shareChannel = 1;
                break;
            default:
                break;
        }
        // Only the two share buttons reach this point. The follow and report cases return early.
        String shareUrl = String.format(AppConfig.getCommodityDetailUrl(), secretDetail.getId());
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        //吐槽内容的长度不确定 所以截取 25 字
        String content = UnicodeUtil.unescapeUnicode(secretDetail.getContent());
        // Empty content is replaced by a fixed tagline. If StringUtils.getCharCount reports more
        // than 25, content is cut to its first 25 code points plus "...", so a 40-character post
        // is shared as 25 characters followed by "...".
        if (TextUtil.isEmpty(content)) {
            content = "咦，真相原来是这样的，立图为证！";
        } else if (StringUtils.getCharCount(content) > 25){
            content = StringUtils.substringByCodePoints(content, 0, 25) + "...";
        }

        // The app scheme string is appended as an extra appName query parameter after the
        // formatted detail URL.
        ShareHelper.shareWebPage(shareUrl + "&appName=" + context.getResources().getString(R.string.scheme), "秘一下详情分享", "miyixia", bitmap,
                content, shareChannel);
        dismiss();
    }

    private void updateAttentionView(boolean attentioned) {
        if (attentioned) {
            attentionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_share_bt_yellow));
            attentionIcon.setImageResource(R.mipmap.icon_sc01);
            attentionText.setText("已关注吐槽");
            attentionText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            attentionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_share_bt_white));
            attentionIcon.setImageResource(R.mipmap.icon_sc02);
            attentionText.setText("关注此吐槽");
            attentionText.setTextColor(ContextCompat.getColor(context, R.color.tv_time));
        }
    }

    @Override
    public void onDetailLoaded(SecretDetailData secretDetail) {
        this.secretDetail = secretDetail;
    }

    /**
     * The view is redrawn before the flag changes, so the next onClick picks cancel or collect
     * based on this reported state.
     */
    @Override
    public void onCollectChanged(boolean collect) {
        updateAttentionView(collect);
        this.attentioned = collect;

    }

    @Override
    public void onReportStateChanged(boolean reported) {
        // A reported post gets the reported text and a disabled report button.
        if (reported) {
            reportButton.setEnabled(false);
            reportText.setText("已举报吐槽");
        } else {
            reportButton.setEnabled(true);
            reportText.setText("举报此吐槽");
        }
    }
}
