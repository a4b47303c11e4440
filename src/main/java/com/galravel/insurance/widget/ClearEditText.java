package com.galravel.insurance.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and text;
 * tapping it empties the field. Text changes and focus loss are passed to the OnEditTextListener.
 * The icon is the layout's drawableRight, or the system clear icon when none is given.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private Drawable clearDrawable;
    private boolean focused;
    private OnEditTextListener listener;
    private OnFocusChangeListener extraFocusListener;

    public interface OnEditTextListener {
        void onLostFocus(View view);

        void onTextChanged(CharSequence s);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (clearDrawable != null) {
            int size = Math.max(1, (int) (getTextSize() * 1.2f));
            int width = clearDrawable.getIntrinsicWidth() > 0 ? clearDrawable.getIntrinsicWidth() : size;
            int height = clearDrawable.getIntrinsicHeight() > 0 ? clearDrawable.getIntrinsicHeight() : size;
            // Keeps the icon no taller than the text line.
            if (height > size) {
                width = width * size / height;
                height = size;
            }
            clearDrawable.setBounds(0, 0, width, height);
        }
        setClearIconVisible(false);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (focused) {
                    setClearIconVisible(s.length() > 0);
                }
                if (listener != null) {
                    listener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * A touch released on the icon's area empties the field instead of moving the cursor.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int iconLeft = getWidth() - getTotalPaddingRight();
            int iconRight = getWidth() - getPaddingRight();
            if (event.getX() > iconLeft && event.getX() < iconRight) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A listener set from outside is called after this view has updated its icon.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        extraFocusListener = l;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (!hasFocus && listener != null) {
            listener.onLostFocus(v);
        }
        if (extraFocusListener != null) {
            extraFocusListener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
