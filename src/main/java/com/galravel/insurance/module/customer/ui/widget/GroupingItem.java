/*
 * Section header row showing a title next to an image loaded from a URL, with its background
 * colour and title style taken from XML attributes. The constructors that take an AttributeSet
 * inflate the views first and then apply the attributes, because applyAttributes writes into those
 * views. The one-argument constructor keeps the styling of the layout file.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.ResourceIds;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupingItem extends LinearLayout {

    private TextView nameView;
    private SimpleDraweeView lineImage;
    /**
     * Default title size in pixels, 15sp. A field initializer runs after the superclass
     * constructor returns, so getResources can already use the context passed to it.
     */
    private int textSize = spToPx(15);

    /**
     * Converts using the scaled density, so the result follows the user's font size setting. The
     * cast drops the fraction; for example, 15sp at a scale of 2.25 gives 33.75 and then 33.
     */
    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public GroupingItem(Context context) {
        super(context);
        initView(context);
    }

    public GroupingItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(context, attrs);
    }

    public GroupingItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context) {
        this.setGravity(Gravity.CENTER_VERTICAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_grouping_view, null);
        lineImage = (SimpleDraweeView) rootView.findViewById(R.id.sdv_line);
        nameView = (TextView) rootView.findViewById(R.id.tv_groupName);
        addView(rootView);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        //标题默认设置
        int defaultTitleColor = ContextCompat.getColor(context, R.color.item_group_title);
        // Fallback background used when attribute index 0 is absent.
        int bgColor = ContextCompat.getColor(context, R.color.color_eeeeee);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleables.grouping_style);

        String title = typedArray.getString(1);

        // A size given in XML replaces the 15sp default. Both values are pixels, hence
        // COMPLEX_UNIT_PX below.
        textSize = (int) typedArray.getDimension(3, textSize);
        int titleColor = typedArray.getColor(2, defaultTitleColor);
        int bg_color = typedArray.getColor(0, bgColor);

        typedArray.recycle();

        this.setBackgroundColor(bg_color);
        nameView.setText(title);
        nameView.setTextColor(titleColor);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    }

    public void setImageURI(String url) {
        // The string is parsed into a Uri and handed to the Fresco view, which loads the image.
        lineImage.setImageURI(Uri.parse(url));
    }
}
