/*
 * Turns touches on a TextView into clicks on the ClickableSpan under the finger and highlights
 * that span while it is pressed. ACTION_DOWN maps the touch to a character offset, remembers the
 * spans found there and adds a BackgroundColorSpan. ACTION_UP fires the first remembered span and
 * removes the highlight. The two fields therefore carry state from one DOWN to the following UP,
 * and one instance tracks one gesture at a time. Every event is then handed to Touch.onTouchEvent
 * for scrolling.
 */
package com.galravel.insurance.module.main.link;

import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBaseApplication;

/**
 * 处理ClickableSpan的Touch事件类
 */
public class ClickableSpanMovement extends BaseMovementMethod {

    private ClickableSpan[] clickableSpans;
    private BackgroundColorSpan highlightSpan;
    private int normalBackgroundColor;
    private int highlightColor;
    private boolean touchEnabled = true;

    /**
     * Both colours come from the same resource, resolved once through the application context.
     */
    public ClickableSpanMovement() {
        normalBackgroundColor = ContextCompat.getColor(AppBaseApplication.getContext(),
                R.color.praise_item_selector_default);
        highlightColor = ContextCompat.getColor(AppBaseApplication.getContext(),
                R.color.praise_item_selector_default);
    }

    public ClickableSpanMovement(int highlightColor) {
        this.highlightColor = highlightColor;
        normalBackgroundColor = AppBaseApplication.getContext().getResources().getColor(R.color.praise_item_selector_default);
    }

    /**
     * Uses the given colours as they are, with no resource lookup.
     */
    public ClickableSpanMovement(int highlightColor, int normalBackgroundColor) {
        this.normalBackgroundColor = normalBackgroundColor;
        this.highlightColor = highlightColor;
    }

    /**
     * @return true if touch events have been enabled
     */
    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Enables/disables touch
     *
     * @param enabled true if touch events should be enabled, false otherwise
     */
    private void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: a touch at x=120 on a view with total left padding 16 and horizontal
                // scroll 40 becomes 120-16+40=144 in layout coordinates, which is what
                // getOffsetForHorizontal expects.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                // Offset of the character nearest the point on that line; the zero-length getSpans
                // query below returns the spans at that offset.
                int off = layout.getOffsetForHorizontal(line, x);

                clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);

                // When several spans sit at one offset, only the first is highlighted and, on UP,
                // clicked.
                if (clickableSpans.length > 0) {
                    setTouchEnabled(false);
                    // Selects the span's whole text range; the selection is cleared again on UP.
                    Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]));
                    // 高亮显示
                    highlightSpan = new BackgroundColorSpan(highlightColor);
                    buffer.setSpan(highlightSpan, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // A touch outside any span sets the touch flag again and paints the whole view
                    // with the normal background colour.
                    setTouchEnabled(true);
                    widget.setBackgroundColor(normalBackgroundColor);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Reads the array stored by the preceding DOWN, so the click fires only if the
                // press started on a span.
                if (clickableSpans.length > 0) {
                    clickableSpans[0].onClick(widget);
                    if (highlightSpan != null) {
                        buffer.removeSpan(highlightSpan);
                    }
                }
                // Runs whether or not a span was clicked, resetting the selection and leaving the
                // view background transparent.
                Selection.removeSelection(buffer);
                widget.setBackgroundResource(R.color.transparent);
                break;
            // Moving keeps the highlight and the selection, so sliding off a span and then lifting
            // still clicks it.
            case MotionEvent.ACTION_MOVE:
                break;
            // Any other action, such as cancel, drops the highlight and the background without
            // clicking.
            default:
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }
                widget.setBackgroundResource(R.color.transparent);
        }

        // Hands the event to the framework's Touch handling for scrolling, and its result becomes
        // this method's return value.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
