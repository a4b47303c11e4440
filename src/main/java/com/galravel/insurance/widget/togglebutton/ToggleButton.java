/*
 * Its only state is one boolean. The click listener it sets on itself flips the boolean, asks for
 * a redraw and reports the new value; onDraw reads the boolean to pick the track colour and the
 * side the knob sits on. There is no setter, so a tap is the only way the state changes.
 */
package com.galravel.insurance.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and tells the
 * listener the new state. It starts off.
 */
public class ToggleButton extends View implements View.OnClickListener {

    private static final int ON_COLOR = Color.parseColor("#4EBB7F");
    private static final int OFF_COLOR = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChangedListener listener;

    public interface OnToggleChangedListener {
        void onToggled(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If outside code calls setOnClickListener later, that replaces this listener and taps
        // stop toggling.
        setOnClickListener(this);
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        toggleOn = !toggleOn;
        // invalidate only schedules the redraw; the listener is called right away with the new
        // state.
        invalidate();
        if (listener != null) {
            listener.onToggled(toggleOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50dp by 30dp; resolveSize takes EXACTLY sizes as given and caps the request
        // under AT_MOST.
        int width = resolveSize(dp(50), widthMeasureSpec);
        int height = resolveSize(dp(30), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the content height makes the track ends semicircles: a 30 px height gives radius
        // 15.
        float radius = height / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The knob is inset from the track by a fifteenth of the height, at least 1 px: a 30 px
        // height gives inset 2 and knob radius 13.
        float inset = Math.max(1f, height / 15f);
        float knobRadius = radius - inset;
        // The knob centre sits one radius in from the right end when on, and from the left end
        // when off.
        float cx = toggleOn ? left + width - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
