/*
 * Compound form row with a title, a required marker, a text field and an arrow, inflated into this
 * FrameLayout and styled from XML attributes. The constructors that take an AttributeSet inflate
 * the views first and then apply the attributes, because applyAttributes writes into the views
 * that initView looks up. The one-argument constructor skips styling and keeps the layout file's
 * defaults. Callers read and write the field through getText and setText, and get taps on the
 * whole row through an ItemClickListener.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.ResourceIds;
import com.galravel.insurance.util.ResourceUtils;

public class DataInputtingItemGroup extends FrameLayout implements View.OnClickListener {

    //标题
    private TextView titleView;
    /**
     * Made INVISIBLE rather than GONE when not required, so it still takes up its space in the
     * row.
     */
    private TextView requiredView;
    //内容
    private EditText contentEditText;
    //箭头
    private ImageView arrowView;

    /**
     * The only view this class registers for clicks; its taps are forwarded to itemClickListener.
     */
    private LinearLayout contentLayout;

    private ItemClickListener itemClickListener;

    public DataInputtingItemGroup(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DataInputtingItemGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(context, attrs);
    }

    public DataInputtingItemGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so layout params on the root of the layout file are not
        // applied, and addView gives it default FrameLayout params instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_customer_group_layout, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.item_group_layout);
        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        requiredView = (TextView) rootView.findViewById(R.id.must_tv);
        contentEditText = (EditText) rootView.findViewById(R.id.content_edt);
        arrowView = (ImageView) rootView.findViewById(R.id.jt_right_iv);
        addView(rootView);
        contentLayout.setOnClickListener(this);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        //标题默认设置
        float defaultTitleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics());
        int defaultTitleColor = context.getResources().getColor(R.color.item_group_title);
        float defaultConentSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics());
        int defaultContentColor = context.getResources().getColor(R.color.item_group_edt);
        int defaultHintColor = context.getResources().getColor(R.color.color_cccccc);

        // Values are read by their position in the group_style styleable array, so every index
        // below must match that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleables.group_style);

        String title = typedArray.getString(17);
        float minWidth = typedArray.getDimension(13, 15);
        float maxWidth = typedArray.getDimension(14, 15);
        float marginLeft = typedArray.getDimension(15, 5);
        float marginRight = typedArray.getDimension(15, 5);
        // getDimension returns pixels, which is why the size is applied below with
        // COMPLEX_UNIT_PX. The 15sp default is converted to pixels above for the same reason; for
        // example, a scaled density of 2.0 gives 30px.
        float titleSize = typedArray.getDimension(19, defaultTitleSize);
        int titleColor = typedArray.getColor(18, defaultTitleColor);

        String content = typedArray.getString(2);
        float contentSize = typedArray.getDimension(7, defaultConentSize);
        int contentColor = typedArray.getColor(6, defaultContentColor);

        String hint = typedArray.getString(3);
        // Null when the attribute is absent, and setBackground(null) then removes the field's
        // default background.
        Drawable drawable = typedArray.getDrawable(5);
        int hintColor = typedArray.getColor(4, defaultHintColor);

        LinearLayout.LayoutParams layoutParams = null;

        // When absent, editable and the arrow default to true and required defaults to false.
        boolean editable = typedArray.getBoolean(8, true);
        boolean showArrow = typedArray.getBoolean(9, true);
        boolean isRequired = typedArray.getBoolean(16, false);
        typedArray.recycle();

        //设置名称
        titleView.setText(title);
        //设置名称大小
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        //设置名称颜色
        titleView.setTextColor(titleColor);

        contentEditText.setText(content);
        contentEditText.setBackground(drawable);
        contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        //设置输入框内容颜色
        contentEditText.setTextColor(contentColor);
        contentEditText.setHint(hint);
        //设置提示颜色
        contentEditText.setHintTextColor(hintColor);
        // When false, the field does not take focus from a touch, so the keyboard does not open
        // for it and its text changes only through setText.
        contentEditText.setFocusableInTouchMode(editable);
        // Turning off long press blocks the text selection and paste menu on the field.
        contentEditText.setLongClickable(false);
        //左右编辑栏宽度比例的设置
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT, 1);
        layoutParams.rightMargin = ResourceUtils
                .dpToPx(getContext(), showArrow ? 8f : 15f);
        contentEditText.setLayoutParams(layoutParams);

        arrowView.setVisibility(showArrow ? VISIBLE : GONE);

        //是否是必要输入框
        requiredView.setVisibility(isRequired ? VISIBLE : INVISIBLE);

    }


    public void setItemOnClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    //获取EditText输入内容
    public String getText() {
        // Trimming means a field holding only spaces reads as an empty string.
        String text = contentEditText.getText().toString();
        return text.trim();
    }

    public void setInputType(int inputType) {
        contentEditText.setInputType(inputType);
    }

    public void setText(String content) {
        // Null is ignored and keeps the current text, while an empty string does clear it.
        if (content != null) {
            contentEditText.setText(content);
        }
    }

    public EditText getContentEdt() {
        return contentEditText;
    }

    @Override
    public void onClick(View v) {
        // Only the row container is registered, so this case matches every click. The listener
        // receives this group, not the tapped container.
        switch (v.getId()) {
            case R.id.item_group_layout:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(this);
                }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view);
    }

}
