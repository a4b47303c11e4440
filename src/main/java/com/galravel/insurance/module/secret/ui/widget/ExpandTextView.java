/*
 * A vertical layout holding a text view and a "全文"/"收起" (full text/collapse) toggle that folds
 * long text down to collapsedLines lines. setContent sets the text. When asked, it waits until the
 * text has been laid out to learn its line count, then clamps the lines and shows the toggle only
 * if the text overflows. Each tap on the toggle switches between unlimited lines and
 * collapsedLines, choosing the action by the button's current label.
 */
package com.galravel.insurance.module.secret.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.ResourceIds;
import com.galravel.insurance.module.main.link.ClickableSpanMovement;

public class ExpandTextView extends LinearLayout {
    /**
     * Set from attribute index 0, with 3 as the default. The one-argument constructor skips
     * readAttributes, so it sets the default 3 itself.
     */
    private int collapsedLines;

    private TextView contentText;
    private TextView expandButton;

    public ExpandTextView(Context context) {
        super(context);
        collapsedLines = 3;
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    private void initView() {

        setOrientation(VERTICAL);

        // Inflates into this view with it as parent, so the content and toggle views become direct
        // descendants found by findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text, this);
        contentText = (TextView) findViewById(R.id.contentText);
        expandButton = (TextView) findViewById(R.id.textPlus);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state is read from the button's label. Whatever text the button shows
                // decides whether the next tap expands or collapses.
                if ("全文".equals(expandButton.getText().toString().trim())) {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    expandButton.setText("收起");
                } else {
                    contentText.setMaxLines(collapsedLines);
                    expandButton.setText("全文");
                }

            }
        });

    }

    private void readAttributes(AttributeSet attrs) {

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleables.expandTextViewAttrs, 0, 0);

        try {
            collapsedLines = a.getInt(0, 3);
        } finally {
            a.recycle();
        }

    }

    /**
     * When needExpandButton is false, the maxLines and toggle visibility left by an earlier call
     * stay as they were.
     */
    public void setContent(CharSequence text, boolean needExpandButton) {

        contentText.setText(text);

        if (needExpandButton) {
            contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    // Removed first so the check runs only once per setContent call, instead of on
                    // every later frame.
                    contentText.getViewTreeObserver().removeOnPreDrawListener(this);

                    // getLineCount is only reliable after layout, which is why the check runs in
                    // onPreDraw. With collapsedLines 3 and text that lays out to 5 lines, the text
                    // is cut to 3 lines and "全文" appears. With 2 lines, the toggle is hidden.
                    if (contentText.getLineCount() > collapsedLines) {
                        contentText.setMaxLines(collapsedLines);
                        expandButton.setVisibility(VISIBLE);
                        expandButton.setText("全文");
                    } else {
                        expandButton.setVisibility(GONE);
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
            contentText.setMovementMethod(new ClickableSpanMovement(getResources().getColor(R.color.name_selector_color)));
        }

    }

}
