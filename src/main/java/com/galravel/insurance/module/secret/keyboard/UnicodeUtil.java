package com.galravel.insurance.module.secret.keyboard;

import android.text.TextUtils;

public class UnicodeUtil {
    // 字符串转换unicode
    public static String escapeUnicode(String string) {
        StringBuffer unicode = new StringBuffer();

        for (int i = 0; i < string.length(); i++) {
            // 取出每一个字符
            char c = string.charAt(i);
            // 转换为unicode
            unicode.append("\\u" + padToFourDigits(Integer.toHexString(c)));
        }

        return unicode.toString();
    }

    // unicode 转字符串
    public static String unescapeUnicode(String string) {

        if (TextUtils.isEmpty(string)) {
            return "";
        }

        StringBuffer str = new StringBuffer();

        String[] hex = string.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {

            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);

            // 追加成string
            str.append((char) data);
        }

        // Input containing no escape yields no characters and is returned unchanged.
        if (str.length() > 0) {
            return str.toString();
        } else {
            return string;
        }

    }

    private static String padToFourDigits(String hex) {
        int padLength = 4 - hex.length();

        for (int i = 0; i < padLength; i++) hex = "0" + hex;

        return hex;
    }
}
