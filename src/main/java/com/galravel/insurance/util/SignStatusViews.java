/*
 * Styles profile widgets for the four signing states defined as UserProfile constants: a text
 * badge, a hint line, a status icon and a row background, plus circular avatar loading through
 * Glide. Each setter calls equals on the constant, so a null or unknown status changes nothing. A
 * reused view then keeps whatever styling it had before.
 */
package com.galravel.insurance.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

public class SignStatusViews {
    /**
     * // 认证状态 ( 不通过_REJECT；  未签约_UNSIGN；   认证中_PROCESS;  已签约_SIGNED; )
     */
    public static void setSignStatusText(TextView tv, String signStatus) {
        // Unsigned, in-process and signed share the green badge and green text; only rejected
        // switches to orange.
        if (UserProfile.sUNSIGN.equals(signStatus)) {
            tv.setBackgroundResource(R.drawable.bg_oval_light_green);
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.mainGreenColor));
            tv.setText("未签约");
        } else if (UserProfile.sPROCESS.equals(signStatus)) {
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.mainGreenColor));
            tv.setText("认证中");
            tv.setBackgroundResource(R.drawable.bg_oval_light_green);
        } else if (UserProfile.sSIGNED.equals(signStatus)) {
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.mainGreenColor));
            tv.setBackgroundResource(R.drawable.bg_oval_light_green);
            tv.setText("已签约");
        } else if (UserProfile.sREJECT.equals(signStatus)) {
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.mainOrangeColor));
            tv.setBackgroundResource(R.drawable.bg_oval_light_orange);
            tv.setText("不通过");
        }
    }

    // 签约状态的补充提示信息
    public static void setSubsidiaryText(TextView tv, String signStatus) {
        if (UserProfile.sPROCESS.equals(signStatus)) {
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.subsidiaryTextColor));
            tv.setText("1-2个工作日完成认证审核");
        } else if (UserProfile.sREJECT.equals(signStatus)) {
            tv.setTextColor(tv.getResources().getColor(R.color.mainOrangeColor));
        }
    }

    public static void setSignStatusIcon(ImageView iconIV, String signStatus) {
        // Only the in-process and rejected states get an icon here or a background in
        // setSignStatusBackground; signed and unsigned leave the view as it was.
        if (UserProfile.sPROCESS.equals(signStatus)) {
            iconIV.setBackgroundResource(R.mipmap.icon_sign_proceed);
        } else if (UserProfile.sREJECT.equals(signStatus)) {
            iconIV.setBackgroundResource(R.mipmap.icon_sign_reject);
        }
    }

    public static void setSignStatusBackground(LinearLayout layout, String signStatus) {
        if (UserProfile.sPROCESS.equals(signStatus)) {
            layout.setBackgroundColor(layout.getResources().getColor(R.color.ghostTextBGColor));
        } else if (UserProfile.sREJECT.equals(signStatus)) {
            layout.setBackgroundColor(layout.getResources().getColor(R.color.lightOrangeColor));
        }
    }

    public static void loadAvatar(ImageView iv, String imgPath) {
        Context ctx = iv.getContext();
        // Shows the default avatar while loading and again when loading fails; the circle
        // transform applies to the loaded image.
        Glide.with(ctx).load(imgPath)
                .placeholder(R.mipmap.icon_avatar_default)
                .transform(new GlideCircleTransform(ctx))// 圆形头像
                .error(R.mipmap.icon_avatar_default).into(iv);
    }

}
