package com.minofen.appbasemodule.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text checks shared by the app. isEmpty is the one empty check the other helpers (TextUtil,
 * TextHelper, CommonUtils, StringCheckUtils, PinyinUtils) call.
 */
public class StringUtils {
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{6}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Null or zero length; blank text is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * A mainland resident ID number: 15 digits, or 17 digits and a check character (digit or X)
     * that matches the weighted sum of the first 17. Both forms carry a plausible birth date.
     */
    public static boolean isValidIdCard(String idCard) {
        if (isEmpty(idCard)) {
            return false;
        }
        if (idCard.length() == 15) {
            return ID_CARD_15.matcher(idCard).matches();
        }
        if (idCard.length() != 18 || !ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
    }

    public static boolean isValidEmail(String email) {
        return !isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * "1" for male and "0" for female, from the sequence digit (the 17th of 18, the last of 15)
     * being odd or even. The number must be valid.
     */
    public static String getGenderCode(String idCard) {
        char digit = idCard.length() == 18 ? idCard.charAt(16) : idCard.charAt(14);
        return (digit - '0') % 2 == 1 ? "1" : "0";
    }

    /**
     * The birth date as "yyyy-MM-dd"; a 15-digit number has a two-digit year of the 1900s. The
     * number must be valid.
     */
    public static String getBirthdayFromIdCard(String idCard) {
        String date = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /**
     * Hides the middle four digits of a phone number: "13812345678" gives "138****5678". Text
     * shorter than 7 characters is returned unchanged.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    /**
     * Whether the translucent status bar UI can be used (Android 4.4 and later).
     */
    public static boolean isNewUiSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
