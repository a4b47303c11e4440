package com.galravel.insurance.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class TextHighlighter {

    /**
     * content with every occurrence of keyword drawn in color. An empty keyword, or one that does
     * not occur, leaves the text plain.
     */
    public static SpannableString highlight(int color, String content, String keyword) {
        SpannableString spannable = new SpannableString(content);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int start = content.indexOf(keyword);
        while (start >= 0) {
            int end = start + keyword.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = content.indexOf(keyword, end);
        }
        return spannable;
    }
}
