/*
 * Shows the outcome of an insurance order in a bottom sheet, chosen by shareData.type. "infail"
 * and "orderfail" show a warning icon, a failure label and a hint with a tappable phone number.
 * "insuccess" shows a success icon plus the policy number and start time taken from
 * shareData.popTitle. Any other type leaves the texts and icon as laid out, but still sets the
 * colour and hides the time line. The WeChat button loads shareData.img, falling back to the
 * launcher icon, and shares to channel 0 through the inherited weChatShare.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.link.LinkClickableSpan;
import com.galravel.insurance.util.IntentUtils;
import com.galravel.insurance.util.ResourceUtils;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.utils.ImageLoader;
import com.minofen.appbasemodule.webview.LocalShareData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InsuranceStatusDialog extends BottomDialog implements View.OnClickListener {

    private LocalShareData shareData;
    LinearLayout wechatShareLayout;

    public InsuranceStatusDialog(@NonNull Context context, LocalShareData shareData) {
        super(context);
        this.shareData = shareData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_insurance_share;
    }

    private TextView statusText;
    private TextView codeText;
    private TextView timeText;
    private TextView hintText;
    private ImageView qrCodeImage;

    @Override
    protected void initViews() {
        qrCodeImage = (ImageView) findViewById(R.id.iv_qrCode);
        statusText = (TextView) findViewById(R.id.tv_isurance_status);
        codeText = (TextView) findViewById(R.id.tv_isurance_code);
        timeText = (TextView) findViewById(R.id.tv_isurance_time);
        hintText = (TextView) findViewById(R.id.tv_hint);
        wechatShareLayout = (LinearLayout) findViewById(R.id.ll_share_WX);
        wechatShareLayout.setOnClickListener(this);
        // Runs after the views are looked up, since updateStatus writes to all of them.
        updateStatus(shareData.type);
    }

    private void updateStatus(String status) {
        // The time line and the text_color colour are used only on success; every other type,
        // unknown ones included, hides the time and uses the color_ff6100 resource.
        if ("insuccess".equals(status)) {
            timeText.setVisibility(View.VISIBLE);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        } else {
            timeText.setVisibility(View.GONE);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.color_ff6100));
        }
        // A switch on a String compares with equals, so the type must match exactly, including
        // case.
        switch (status) {
            case "infail":
                qrCodeImage.setImageResource(R.mipmap.icon_insurance_warning);
                statusText.setText("承保失败");
                codeText.setText(R.string.insurance_fail);
                showHint(hintText);
                break;
            case "orderfail":
                qrCodeImage.setImageResource(R.mipmap.icon_insurance_warning);
                statusText.setText("订单失效");
                codeText.setText(R.string.insurance_orderFail);
                showHint(hintText);
                break;
            case "insuccess":
                // popTitle is read as two comma-separated parts: "P123,T1" gives policy number
                // P123 and time T1, while with fewer than two parts the code and time texts keep
                // their layout values.
                String[] strings = shareData.popTitle.split(",");
                if (strings != null && strings.length >= 2) {
                    codeText.setText("保单号: " + strings[0]);
                    timeText.setText("保单生效时间: " + strings[1]);
                }
                qrCodeImage.setImageResource(R.mipmap.icon_insurance_success);
                statusText.setText("承保成功");
                hintText.setText(R.string.insurance_success);
                // On success the hint text is set and then hidden, so it never shows in this case.
                hintText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Never changed, so every share from this dialog uses channel 0.
     */
    int shareChannel = 0;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_share_WX)
            shareCard();
    }

    private void shareCard() {
        ImageLoader.load(shareData.img, context, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                shareBitmap(bitmap);
            }

            @Override
            public void onFailed() {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                shareBitmap(bitmap);
            }
        });

        // Called right after the load is requested, not after the share completes.
        dismiss();
    }

    private void shareBitmap(Bitmap bitmap) {
        weChatShare.shareWebpage(shareData.link, shareData.title, shareData.productId, bitmap, shareData.desc, shareChannel);
    }

    /**
     * Makes the hint visible and turns each occurrence of the service number into a link that
     * opens the dialer. It also replaces the [phone] marker with a phone icon. It returns the same
     * span it sets on the view, though the callers here ignore the return value.
     */
    private SpannableString showHint(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        String text = ResourceUtils.getString(R.string.insurance_hint);


        // LinkMovementMethod is what lets taps reach the clickable spans, and the transparent
        // highlight hides the pressed colour behind the link.
        textView.setClickable(true);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString spanStr = new SpannableString(text);

        // Hyphens outside a character class match themselves, so this pattern finds the number
        // literally.
        String regex = "010-55501234";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(spanStr);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spanStr.setSpan(new LinkClickableSpan() {
                @Override
                public void onClick(View view) {
                    IntentUtils.dialPhone(view.getContext(), "010-55501234");
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String phoneMarker = "[phone]";
        ImageSpan imageSpan = new ImageSpan(context, R.mipmap.icon_green_phone, ImageSpan.ALIGN_BASELINE);
        // The icon covers exactly the seven characters of the marker at its first occurrence in
        // the hint string.
        spanStr.setSpan(imageSpan, text.indexOf(phoneMarker), text.indexOf(phoneMarker) + phoneMarker.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spanStr);
        return spanStr;
    }
}
