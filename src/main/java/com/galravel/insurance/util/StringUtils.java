/*
 * String checks and conversions: digit-code and phone-number validation, a character count that
 * treats surrogate pairs as one, code-point substrings, picking the "3x" image variant from URL
 * lists, comma joining and splitting, and mapping order status codes to Chinese labels. All
 * methods are static and stand alone, except isSixDigitCode, which builds on isNumericCode, and
 * isLocalFile, which builds on isHttpUrl.
 */
package com.galravel.insurance.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Returns false only for a non-empty value that is not 6 to 12 ASCII digits. An empty or null
     * value returns true, so callers that need a value must test for emptiness first, as
     * isSixDigitCode does.
     */
    public static boolean isNumericCode(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                String regex = "^\\d{6,12}$";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(value);
                if (!m.matches())
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean isPhoneNumber(String strPhone) {
        // Checks only for length 11 and a leading '1'; the other ten characters are not checked to
        // be digits.
        if (TextUtils.isEmpty(strPhone) || strPhone.length() != 11)
            return false;
        if (strPhone.charAt(0) == '1')
            return true;
        return false;
    }

    public static boolean isSixDigitCode(String code) {
        // A length of exactly 6 combined with isNumericCode's 6-to-12-digit test means six digits:
        // "123456" passes and "12345a" fails.
        if (TextUtils.isEmpty(code) || code.length() != 6 || isNumericCode(code) == false)
            return false;
        return true;
    }

    public static int getCharCount(String s) {
        int illegalCount = 0;
        int sLength = s.length();
        for (int i = 0; i < sLength; ++i) {
            if (!isValidXmlChar(s.charAt(i))) {
                ++illegalCount;
            }
        }
        // Every surrogate falls outside isValidXmlChar's ranges, so each surrogate pair adds 2 to
        // illegalCount and removes 1 from the length. For example, "a" plus one emoji has length 3
        // and two surrogates, so the result is 3 - 1 = 2.
        return s.length() - illegalCount / 2;
    }

    private static boolean isValidXmlChar(final char ch) {
        return(ch == 0x0) ||
                (ch == 0x9) ||
                (ch == 0xA) ||
                (ch == 0xD) ||
                ((ch >= 0x20)   && (ch <= 0xD7FF)) ||
                // 代理区 D800-DFFF 不算有效字符
                ((ch >= 0xE000) && (ch <= 0xFFFD)) ||
                ((ch >= 0x10000)&& (ch <= 0x10FFFF));
    }

    public static String formatCount(int count) {
        // 100 and above become "99+"; zero and negatives are returned as plain numbers.
        if(count > 99) {
            return "99+";
        } else return String.valueOf(count);
    }

    public static String substringByCodePoints(String str, int beginIndex, int endIndex) {
        String result = "";
        try {
            // Both indexes count code points from the start of the string. An index past the end,
            // a begin after the end, or a null string throws, and the result stays "".
            int begin = str.offsetByCodePoints(0, beginIndex);
            int end = str.offsetByCodePoints(0, endIndex);
            result = str.substring(begin, end);
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Returns the first entry containing "3x", or "" when none does or the list is empty.
     */
    public static String find3xUrl(List<String> urls) {
        for(String url : urls) {
            if(url.contains("3x")) {
                return url;
            }
        }
        return "";
    }

    /**
     * 从分号分隔的多个地址中取出含 3x 的那一个，没有则返回原字符串
     * @param uri
     * @return
     */
    public static String pick3xUrl(String uri) {
        if (com.minofen.appbasemodule.utils.StringUtils.isEmpty(uri)) {
            return "";
        } else {
            String[] urls = uri.split(";");
            if (urls.length > 1) {
                for (String url : urls) {
                    if(url.contains("3x")) {
                        return url;
                    }
                }
            }
            return uri;
        }
    }

    public static boolean isHttpUrl(String uri) {
        if (com.minofen.appbasemodule.utils.StringUtils.isEmpty(uri)) {
            return false;
        } else {
            return uri.startsWith("http");
        }
    }

    /**
     * A path on this device rather than a web address: not empty and not an http(s) URL.
     */
    public static boolean isLocalFile(String uri) {
        return !com.minofen.appbasemodule.utils.StringUtils.isEmpty(uri) && !isHttpUrl(uri);
    }

    public static String joinWithComma(List<String> params) {
        StringBuilder result = new StringBuilder();
        // The comma is skipped only after the last element: ["a", "b"] gives "a,b", and an empty
        // list gives "".
        for (int i = 0; i < params.size(); i++) {
            if (i == params.size() - 1) {
                result.append(params.get(i));
            } else {
                result.append(params.get(i));
                result.append(",");
            }
        }
        return result.toString();
    }

    /**
     * 将逗号分割的字符串  转换成 list
     */
    public static List<String> splitToList(String str) {
        List<String> list = new ArrayList<>();
        try {
            if (com.minofen.appbasemodule.utils.StringUtils.isEmpty(str))
                return list;
            // String.split drops trailing empty entries, so "a,,b," yields ["a", "", "b"].
            for (String s : str.split(",")) {
                list.add(s);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 状态码转文字
          "0": "待支付",
          "1": "待承保",
          "2": "已承保",
          "3": "未承保",
          "4": "已退保",
          "5": "待签收",
          "6": "待核保",
          "7": "生效中",
          "8": "已付款，处理中",
          "9": "订单失效",
     */
    public static String statusCodeToText(String statusCode) {
        // A code with no case here comes back unchanged as the input string; a null code makes the
        // switch throw NullPointerException.
        switch (statusCode) {
            case "0":
                statusCode = "待支付";
                break;
            case "1":
                statusCode = "待承保";
                break;
            case "2":
                statusCode = "已承保";
                break;
            case "3":
                statusCode = "未承保";
                break;
            case "4":
                statusCode = "已退保";
                break;
            case "5":
                statusCode = "待签收";
                break;
            case "6":
                statusCode = "待核保";
                break;
            case "7":
                statusCode = "生效中";
                break;
            case "8":
                statusCode = "已付款，处理中";
                break;
            case "9":
                statusCode = "订单失效";
                break;
            case "10":
                statusCode = "已支付";
                break;
            case "11":
                statusCode = "支付处理中";
                break;
            case "-1":
                statusCode = "支付失败";
                break;
            case "-2":
                statusCode = "核保失败";
                break;
            case "-3":
                statusCode = "承保失败";
                break;
            case "-4":
                statusCode = "其他状态";
                break;
            case "-9":
                statusCode = "承保中";
                break;
        }
        return statusCode;
    }
}
