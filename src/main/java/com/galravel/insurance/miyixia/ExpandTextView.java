/*
 * Shows text cut to a set number of lines, with a toggle button that expands it fully and
 * collapses it again. The collapsed line count comes from a styled attribute, read before the
 * child views are inflated. setContent sets the text and, after layout, decides whether the toggle
 * is needed. The toggle's label is itself the state and is read on each click to pick the next
 * state.
 */
package com.galravel.insurance.miyixia;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.miyixia.text.ColoredMovementMethod;
import com.galravel.insurance.res.StyleableAttrs;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 可收缩以及展开文字
 */

public class ExpandTextView extends LinearLayout {

    private TextView contentText;
    private TextView expandButton;
    /**
     * Collapsed line count; read by readAttributes in every constructor.
     */
    private int maxLines;


    public ExpandTextView(Context context) {
        super(context);
        readAttributes(null);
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
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text, this);

        contentText = (TextView) findViewById(R.id.contentText);
        expandButton = (TextView) findViewById(R.id.textPlus);
        // The label 全文 means collapsed, so a click removes the limit and relabels the button 收起;
        // any other label restores maxLines.
        expandButton.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if ("全文".equals(expandButton.getText().toString().trim())) {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    expandButton.setText("收起");
                } else {
                    contentText.setMaxLines(maxLines);
                    expandButton.setText("全文");
                }
            }
        });
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                StyleableAttrs.ExpandTextView, 0, 0);

        try {
            // Index 0 of the StyleableAttrs.ExpandTextView array, defaulting to 3 when it is unset
            // or when attrs is null.
            maxLines = typedArray.getInt(0, 3);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            typedArray.recycle();
        }
    }

    public void setContent(CharSequence content) {
        contentText.setText(content);
        // Posted so the check runs after the TextView has laid out the new text; before layout the
        // line count is not yet known.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // Only text longer than maxLines gets the limit and a visible toggle reset to 全文;
                // shorter text hides the toggle.
                if (contentText.getLineCount() > maxLines) {
                    contentText.setMaxLines(maxLines);
                    expandButton.setVisibility(View.VISIBLE);
                    expandButton.setText("全文");
                } else {
                    expandButton.setVisibility(View.GONE);
                }
            }
        });
        // Replaced on every call with a fresh ColoredMovementMethod that uses the
        // name_selector_color resource.
        contentText.setMovementMethod(new ColoredMovementMethod(getResources().getColor(R.color.name_selector_color)));
    }


}
