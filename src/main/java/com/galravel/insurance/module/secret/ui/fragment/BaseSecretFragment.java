/*
 * Base for list fragments that let the user comment on a post through an input bar with an emoji
 * panel. onViewCreated builds the bar, attaches the emoji panel fragment, wires EmotionKeyboard,
 * and closes the input when the soft keyboard hides or the list is touched.
 * showCommentDialog(true, config) stores the target, clears the text, scrolls so the target post
 * or reply sits just above the keyboard, and opens the panel. Send publishes only once
 * showFlowerName has supplied flowerInfo; before that, a tap requests it again. The scroll
 * position combines computeScrollOffset (the height left on screen), itemHeight and replyOffset,
 * which computeReplyOffset sets.
 */
package com.galravel.insurance.module.secret.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.BaseRecyclerFragment;
import com.galravel.insurance.module.secret.SecretDetailView;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.contract.CommentContract;
import com.galravel.insurance.module.secret.keyboard.EmotionKeyboard;
import com.galravel.insurance.module.secret.keyboard.ScreenUtil;
import com.galravel.insurance.module.secret.keyboard.SoftKeyboardHelper;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.module.secret.ui.widget.ChangeFlowerPopup;
import com.galravel.insurance.module.secret.ui.widget.CommentListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.StringUtils;

public abstract class BaseSecretFragment<P extends CommentContract.CommentPresenter,M> extends BaseRecyclerFragment<P,M> implements SecretDetailView<P,M> {

    /**
     * Exposes the base class's refreshLayout to outside callers.
     */
    public PullToRefreshRecyclerView getRecyclerView() {
        return refreshLayout;
    }


    protected EmotionKeyboard emotionKeyboard;
    protected View inputBar;
    protected CommentConfig commentConfig;
    FlowerNameInfo flowerInfo;
    /**
     * Set by the soft-keyboard listener and read by the list touch listener.
     */
    private boolean keyboardVisible;
    private TextView sendButton;
    private EditText inputEdit;
    private TextView wordCountView;
    private SimpleDraweeView avatarView;
    private ChangeFlowerPopup popup;
    /**
     * Measured once in onViewCreated and subtracted in computeScrollOffset.
     */
    private int inputBarHeight;
    /**
     * Height of the target list item, set by computeReplyOffset. It keeps its last value when the
     * item is not on screen.
     */
    int itemHeight;
    /**
     * Distance from the bottom of the target reply to the bottom of its list item. It only counts
     * when the comment type is REPLY.
     */
    int replyOffset = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_Container);
        inputBar = LayoutInflater.from(getActivity()).inflate(R.layout.include_emotion_bar, llContainer, false);
        inputEdit = (EditText) inputBar.findViewById(R.id.bar_edit_text);
        ImageView emotionButton = (ImageView) inputBar.findViewById(R.id.emotion_button);
        sendButton = (TextView) inputBar.findViewById(R.id.tv_send);
        wordCountView = (TextView) inputBar.findViewById(R.id.tv_wordCount);
        avatarView = (SimpleDraweeView) inputBar.findViewById(R.id.iv_headimg);

        // The bar starts hidden. MyPublishFragment's showCommentDialog is where its visibility is
        // switched.
        inputBar.setVisibility(View.GONE);
        llContainer.addView(inputBar);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEdit.getText().toString();
                // The text goes through UnicodeUtil.escapeUnicode before publishing. flowerInfo
                // stays null until showFlowerName has run; until then a tap asks for it again.
                if (flowerInfo == null) {
                    // The request goes to the presenter; showFlowerName is expected to deliver the
                    // result. This tap publishes nothing.
                    presenter.loadFlowerName(commentConfig.topicId, "1");
                    return;
                }
                presenter.publishComment(UnicodeUtil.escapeUnicode(content),commentConfig,flowerInfo);
            }
        });
        // Measuring with UNSPECIFIED specs gives the bar's natural height, even though it is
        // hidden and not yet laid out.
        inputBarHeight = measureHeight(inputBar);
        // After a recreation the restored panel is reused rather than a second one added.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        EmotiomComplateFragment emotionFragment = (EmotiomComplateFragment) fragmentManager.findFragmentById(R.id.fl_emoji);
        if (emotionFragment == null) {
            emotionFragment =  new EmotiomComplateFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            //将fragment 绑定到要显示的 ViewGroup
            transaction.add(R.id.fl_emoji, emotionFragment);
            //显示fragment
            transaction.commit();
        }
        // bindEditText installs the 140-character filter and the watcher that drives the listener
        // set just below.
        emotionFragment.bindEditText(inputEdit);
        emotionKeyboard = EmotionKeyboard.with(getActivity())
                .bindToEmotionPanel(inputBar.findViewById(R.id.fl_emoji))
                .bindToRefreshLayout(refreshLayout)
                .bindToEditText(inputEdit)
                .bindToEmotionButton(emotionButton)
                .build();
        emotionFragment.setTextChangeListener(new EmotiomComplateFragment.TextChangeListener() {
            @Override
            public void onEditableChanged(Editable editable) {
                // Send is enabled only for text with non-blank content. For example, "  " trims to
                // empty and keeps the gray, disabled button.
                if (!StringUtils.isEmpty(editable.toString().trim())) {
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn_login_green);
                    sendButton.setBackground(drawable);
                    sendButton.setEnabled(true);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn_login_gray);
                    sendButton.setBackground(drawable);
                    sendButton.setEnabled(false);
                }
                // The counter appears from the second line on. A line count of 0, before layout,
                // leaves its visibility as it was.
                int lineCount = inputEdit.getLineCount();
                if (lineCount >= 2) {
                    wordCountView.setVisibility(View.VISIBLE);
                    int charCount = com.galravel.insurance.util.StringUtils.getCharCount(editable.toString());
                    // The 140 shown here is the same limit that the edit text's length filter
                    // enforces.
                    wordCountView.setText(charCount + "/" + 140);
                } else if (lineCount == 1) {
                    wordCountView.setVisibility(View.GONE);
                }
            }
        });
        SoftKeyboardHelper.registerKeyboardListener(getActivity(), new SoftKeyboardHelper.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyboardChanged(boolean isShown) {
                keyboardVisible = isShown;
                // A hidden keyboard closes the input unless the emoji panel took the keyboard's
                // place. Any open popup is dismissed first.
                if (!isShown) {
                    if (emotionKeyboard.isPanelVisible()) {
                        return;
                    }
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    showCommentDialog(false, null);
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the keyboard or panel is open, a touch on the list closes the input and is
                // consumed, so the list does not scroll or react to it.
                if (keyboardVisible || emotionKeyboard.isPanelVisible()) {
                    showCommentDialog(false, null);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * computeReplyOffset must run first because it sets itemHeight. For example, 1200 px of
     * visible height minus a 400 px item gives 800, so the item's bottom lands at the top of the
     * keyboard; a reply 150 px above the item's bottom moves it down to 950.
     */
    public void scrollToComment(CommentConfig config) {
        computeReplyOffset(config);
        int scrollOffset = computeScrollOffset(config)
                - itemHeight;
        if (config.commentType == CommentConfig.Type.REPLY) {
            scrollOffset += replyOffset;
        }
        // Data positions are shifted by the adapter's header count to get layout positions.
        layoutManager.scrollToPositionWithOffset(
                config.circlePosition
                        + adapter.getHeaderLayoutCount(),
                scrollOffset);
    }

    /**
     * Finds the on-screen item view from its layout position minus the first visible position. For
     * a PUBLIC comment, or when the item, comment list or reply view is missing, it returns
     * without resetting replyOffset.
     */
    public void computeReplyOffset(CommentConfig config) {
        if (config == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.getChildAt(config.circlePosition + adapter.getHeaderLayoutCount() - first);

        if (itemView == null) {
            return;
        }

        itemHeight = itemView.getHeight();

        View view;
        if (config.commentType == CommentConfig.Type.REPLY) {
            CommentListView listView = (CommentListView) itemView
                    .findViewById(R.id.commentList);
            if (listView == null) {
                return;
            }
            view = listView.getChildAt(config.commentPosition);
            if (view == null) {
                return;
            }
        } else {
            return;
        }
        // Each step adds the gap between the child's bottom and its parent's height. For example,
        // a reply with bottom 60 in a 100 px list adds 40, and that list with bottom 300 in a 320
        // px item adds 20, for 60 in total. The loop stops at the item view or at a null parent.
        replyOffset = 0;
        // sum the distance from the reply's bottom up to the list item
        do {
            int bottom = view.getBottom();
            view = (View) view.getParent();
            if (view != null) {
                int parentHeight = view.getHeight();
                replyOffset += parentHeight - bottom;
            }
        } while (view != null && view != itemView);
    }

    public int measureHeight(View view) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = view.getMeasuredHeight();
        return measuredHeight;
    }

    /**
     * Returns the screen height left between the custom action bar and the input bar once the
     * keyboard is up. The host activity must be an ActivityBase, or the cast fails.
     */
    protected int computeScrollOffset(CommentConfig config) {
        if (config == null) {
            return 0;
        }
        int customActionBarHeight = ((ActivityBase) getActivity()).customActionBarView.getHeight();
        int screenHeight = ScreenUtil.getScreenHeight(getActivity())
                - ScreenUtil.getStatusBarHeight(getActivity())
                - SoftKeyboardHelper.getKeyboardHeight(getActivity()) - inputBarHeight
                - customActionBarHeight;
        return screenHeight;
    }
    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showCommentDialog(boolean show, CommentConfig config) {
        if (config != null) {
            commentConfig = config;
        }
        inputEdit.setText("");
        if (config != null) {
            if (!StringUtils.isEmpty(config.commentHint))
                inputEdit.setHint(config.commentHint);
        }
        if(show) {
            scrollToComment(config);
            emotionKeyboard.showEmotionPanel();
        } else {
            emotionKeyboard.hideEmotionPanel();
            // Hiding also turns off soft input, so the keyboard stays down until the panel is
            // shown again.
            emotionKeyboard.setSoftInputEnabled(false);
        }
    }

    @Override
    public void showFlowerName(FlowerNameInfo info) {
        // Any open popup is refreshed with the new info, so "change" results appear there at once.
        flowerInfo = info;
        avatarView.setImageURI(flowerInfo.getAvatarImg());
        if(popup != null) {
            popup.setFlowerInfo(flowerInfo);
        }
    }

    /**
     * The popup is created once and reused. Its change action requests new info, and closing it
     * reopens the emoji panel if the panel is not already showing.
     */
    private void showPopup() {
        if(popup == null) {
            popup = new ChangeFlowerPopup(getActivity(), new ChangeFlowerPopup.ChangeFlowerListener() {
                @Override
                public void onChangeClick() {
                    presenter.loadFlowerName(commentConfig.topicId,"1");
                }

                @Override
                public void onDismiss() {
                    popup.setFocusable(true);
                    if(!emotionKeyboard.isPanelVisible()) {
                        emotionKeyboard.showEmotionPanel();
                    }
                }
            });
        }
        // flowerInfo may still be null here if showFlowerName has not run yet.
        popup.setFlowerInfo(flowerInfo).show(inputBar);
    }

    @Override
    public void onPause() {
        // Closes the input bar and panel when the fragment pauses, keeping the current
        // commentConfig.
        showCommentDialog(false, commentConfig);
        super.onPause();
    }

    /**
     * Delegates to EmotionKeyboard. Subclasses use this result to decide whether back should leave
     * or only close the panel.
     */
    public boolean isBackAllowed(){
        return emotionKeyboard.isBackAllowed();
    }
}
