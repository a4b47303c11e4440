package com.galravel.insurance.module.secret.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Switches an input area between the soft keyboard and an emoji panel of the same height. The
 * emoji button toggles between the two; touching the edit text while the panel is open brings the
 * keyboard back. While switching, the content view above keeps its height for a moment so the
 * screen does not jump.
 * <p>
 * Built with {@code with(activity)}, then the panel ({@code setEmotionView} or
 * {@code bindToEmotionPanel}), the content ({@code bindToContent} or {@code bindToRefreshLayout}),
 * the edit text and the button, then {@code build()}, which starts with panel and keyboard hidden.
 */
public class EmotionKeyboard {

    private static final long UNLOCK_DELAY_MILLIS = 200L;

    private final Activity activity;
    private final InputMethodManager inputManager;
    private View emotionPanel;
    private View contentView;
    private EditText editText;

    private boolean contentLocked;
    private int savedContentHeight;
    private float savedContentWeight;

    private EmotionKeyboard(Activity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard(activity);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return keyboard;
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        this.emotionPanel = emotionView;
        return this;
    }

    public EmotionKeyboard bindToEmotionPanel(View emotionPanel) {
        return setEmotionView(emotionPanel);
    }

    public EmotionKeyboard bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionKeyboard bindToRefreshLayout(View refreshLayout) {
        return bindToContent(refreshLayout);
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isPanelVisible()) {
                    lockContentHeight();
                    hideEmotionPanel();
                    showSoftInput();
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPanelVisible()) {
                    lockContentHeight();
                    hideEmotionPanel();
                    showSoftInput();
                    unlockContentHeightDelayed();
                } else if (isSoftInputShown()) {
                    lockContentHeight();
                    showEmotionPanel();
                    unlockContentHeightDelayed();
                } else {
                    showEmotionPanel();
                }
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
        if (emotionPanel != null) {
            emotionPanel.setVisibility(View.GONE);
        }
        hideSoftInput();
        return this;
    }

    public boolean isPanelVisible() {
        return emotionPanel != null && emotionPanel.getVisibility() == View.VISIBLE;
    }

    public boolean isEmotionShown() {
        return isPanelVisible();
    }

    /**
     * Hides the keyboard and shows the panel at the keyboard's last known height.
     */
    public void showEmotionPanel() {
        if (emotionPanel == null) {
            return;
        }
        int height = SoftKeyboardHelper.getClampedKeyboardHeight(activity);
        hideSoftInput();
        ViewGroup.LayoutParams params = emotionPanel.getLayoutParams();
        if (params != null) {
            params.height = height;
            emotionPanel.setLayoutParams(params);
        }
        emotionPanel.setVisibility(View.VISIBLE);
    }

    public void hideEmotionPanel() {
        if (emotionPanel != null) {
            emotionPanel.setVisibility(View.GONE);
        }
    }

    public void setSoftInputEnabled(boolean enabled) {
        if (enabled) {
            showSoftInput();
        } else {
            hideSoftInput();
        }
    }

    public void showSoftInput() {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(editText, 0);
            }
        });
    }

    private void hideSoftInput() {
        View view = editText != null ? editText : activity.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * For back presses: an open panel is closed and false returned (the press is used up);
     * otherwise true, and the back press may go on.
     */
    public boolean isBackAllowed() {
        if (isPanelVisible()) {
            hideEmotionPanel();
            return false;
        }
        return true;
    }


    /**
     * The keyboard counts as shown when the window's visible frame ends well above the bottom of
     * the screen.
     */
    private boolean isSoftInputShown() {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getRootView().getHeight();
        return screenHeight - rect.bottom > SoftKeyboardHelper.getThresholdHeight(activity);
    }

    /**
     * Fixes the content's current height (and drops its weight) so the switch does not resize it.
     */
    private void lockContentHeight() {
        if (contentView == null || contentLocked) {
            return;
        }
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params == null) {
            return;
        }
        savedContentHeight = params.height;
        params.height = contentView.getHeight();
        if (params instanceof LinearLayout.LayoutParams) {
            savedContentWeight = ((LinearLayout.LayoutParams) params).weight;
            ((LinearLayout.LayoutParams) params).weight = 0f;
        }
        contentView.setLayoutParams(params);
        contentLocked = true;
    }

    private void unlockContentHeightDelayed() {
        if (contentView == null) {
            return;
        }
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!contentLocked) {
                    return;
                }
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                params.height = savedContentHeight;
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = savedContentWeight;
                }
                contentView.setLayoutParams(params);
                contentLocked = false;
            }
        }, UNLOCK_DELAY_MILLIS);
    }
}
