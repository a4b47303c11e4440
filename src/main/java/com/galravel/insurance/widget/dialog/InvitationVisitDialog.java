/*
 * Shows a return-visit invitation in a bottom sheet with the product name, invitation number and
 * working hours from shareData. It also shows an intro sentence in which the product name is
 * styled bold and black. Either WeChat control shares the link, title, product id and description,
 * with the launcher icon as the image, on channel 0 and then dismisses.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.webview.LocalShareData;

public class InvitationVisitDialog extends BottomDialog implements View.OnClickListener {
    LocalShareData shareData;

    public InvitationVisitDialog(@NonNull Context context, LocalShareData shareData) {
        super(context);
        this.shareData = shareData;
    }

    /**
     * Only calls through to the base class; setup happens in initViews.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invitation_visit;
    }

    private TextView productNameText;
    private TextView insuranceNoText;
    private TextView workTimeText;
    private TextView introText;

    @Override
    protected void initViews() {
        productNameText = (TextView) findViewById(R.id.tv_ProductName);
        insuranceNoText = (TextView) findViewById(R.id.tv_InsuranceNo);
        insuranceNoText = (TextView) findViewById(R.id.tv_InsuranceNo);
        workTimeText = (TextView) findViewById(R.id.tv_WorkTime);
        introText = (TextView) findViewById(R.id.tv_InvitationIntroduce);
        findViewById(R.id.iv_InvitationToWechat).setOnClickListener(this);
        findViewById(R.id.tv_InvitationToWechat).setOnClickListener(this);
        insuranceNoText.setText(shareData.invitationNo);
        workTimeText.setText(shareData.workTime);
        productNameText.setText(shareData.productName);
        // The name is spliced into a fixed sentence, so the span offsets below depend on the
        // greeting's length staying as it is.
        SpannableString spannableString = new SpannableString("尊敬的客户您好,感谢您购买" +
                shareData.productName +
                ",为了维护您的权益，现根据保监会的要求，对您进行一次服务性回访.本次回访将通过系统记录并存档，请您认真核对以下信息");
        // The product name starts after the 13-character greeting and is shown bold and black
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        // The end offset works out to 13 plus the name length, just past the name; for a
        // four-character name the span covers offsets 13 to 17.
        spannableString.setSpan(styleSpan, 13, shareData.productName.length() + 14 - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, 13, shareData.productName.length() + 14 - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        introText.setText(spannableString);
    }

    /**
     * Set to 0 on each click; -999 is only the starting value.
     */
    int shareChannel = -999;

    @Override
    public void onClick(View view) {
        shareChannel = 0;
        // No remote image is loaded here; the launcher icon is always the thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        weChatShare.shareWebpage(shareData.link, shareData.title, shareData.productId, bitmap, shareData.desc, shareChannel);
        dismiss();
    }
}
