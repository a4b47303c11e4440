/*
 * Static text checks that hand off elsewhere: emptiness goes to this package's StringUtils, and
 * the mobile-number check goes to the app's own StringUtils.isPhoneNumber.
 */
package com.minofen.appbasemodule.utils;

public class TextHelper {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    /**
     * The app's phone number rule, com.galravel.insurance.util.StringUtils.isPhoneNumber.
     */
    public static boolean isMobileNumber(String phone) {
        return com.galravel.insurance.util.StringUtils.isPhoneNumber(phone);
    }
}
