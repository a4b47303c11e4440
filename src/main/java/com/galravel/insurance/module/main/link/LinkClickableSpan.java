/*
 * Base for text link spans drawn in a single colour with no underline or shadow; subclasses supply
 * the click handling.
 */
package com.galravel.insurance.module.main.link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBaseApplication;

/**
 * 链接文字的ClickableSpan，无下划线
 */
public abstract class LinkClickableSpan extends ClickableSpan implements View.OnClickListener {
    private int textColorId = R.color.text_color;
    private int linkColor;

    public LinkClickableSpan(){
        // Resolves the default text_color resource through the application context when the span
        // is built.
        linkColor = AppBaseApplication.getContext().getResources().getColor(textColorId);
    }

    public LinkClickableSpan(int linkColor) {
        this.linkColor = linkColor;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        tp.setColor(linkColor);//设置字体颜色
        tp.setUnderlineText(false); //去除超链接的下划线
        tp.clearShadowLayer();
    }
}
