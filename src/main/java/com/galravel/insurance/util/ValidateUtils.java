package com.galravel.insurance.util;

public class ValidateUtils {

    /**
     * Same rule as StringUtils.isPhoneNumber.
     */
    public static boolean isPhoneNumber(String phone) {
        return StringUtils.isPhoneNumber(phone);
    }
}
