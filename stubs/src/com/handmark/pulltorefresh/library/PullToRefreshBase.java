// Stand-in for the app-customised PullToRefresh fork's com.handmark.pulltorefresh.library.PullToRefreshBase.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.BaoaLoadingLayout;

/**
 * Wraps a scrolling view (the refreshable view) between a header and a footer indicator that
 * are hidden at rest. Pulling the content past its start (or end, by Mode) reveals the
 * indicator; releasing it once fully revealed starts a refresh and tells the listener. The
 * refresh lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes here, whereas the Handmark library's Mode also has DISABLED, BOTH and
     * MANUAL_REFRESH_ONLY, so one view cannot take pulls at both ends, and pulling cannot be
     * turned off through the mode.
     */
    public enum Mode {
        /** Pull down from the top of the content. */
        PULL_FROM_START,
        /** Pull up from the bottom of the content. */
        PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING}

    /** A pull moves the content half the finger's distance. */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION_MS = 200;

    private final T refreshableView;
    private final BaoaLoadingLayout headerLayout;
    private final BaoaLoadingLayout footerLayout;
    private final int touchSlop;
    private boolean initialised = false;

    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private boolean beingDragged = false;
    private float lastMotionX, lastMotionY, initialMotionY;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new BaoaLoadingLayout(context, false);
        footerLayout = new BaoaLoadingLayout(context, true);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, headerLayout.getContentSize()));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, footerLayout.getContentSize()));
        // Both indicators sit outside the padded area until pulled into view.
        setPadding(0, -headerLayout.getContentSize(), 0, -footerLayout.getContentSize());
        initialised = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content shows its first part, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content shows its last part, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** Child views declared inside this view in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!initialised) {
            super.addView(child, index, params);
            return;
        }
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final BaoaLoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /**
     * Shows the refreshing indicator without a pull; the listener is not called, since the caller
     * starts its own load. doScroll reveals the indicator.
     */
    public final void setRefreshing(boolean doScroll) {
        if (isRefreshing()) {
            return;
        }
        // In the Handmark library a manual refresh also calls the refresh listener (after the
        // scroll when doScroll is true), while this stub only changes the state and the indicator.
        state = State.MANUAL_REFRESHING;
        BaoaLoadingLayout indicator = mode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        indicator.refreshing();
        if (doScroll) {
            smoothScrollTo(mode == Mode.PULL_FROM_END ? footerLayout.getContentSize() : -headerLayout.getContentSize());
        }
    }

    /** Ends a refresh: the indicator resets and slides out of view. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            reset();
        }
    }

    private void reset() {
        state = State.RESET;
        beingDragged = false;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0);
    }

    private boolean isReadyForPull() {
        return mode == Mode.PULL_FROM_END ? isReadyForPullEnd() : isReadyForPullStart();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || isRefreshing()) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = event.getX();
                    beingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    float y = event.getY();
                    float dy = y - lastMotionY;
                    float dx = event.getX() - lastMotionX;
                    boolean pullingOut = mode == Mode.PULL_FROM_END ? dy <= -1f : dy >= 1f;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && pullingOut) {
                        lastMotionY = y;
                        lastMotionX = event.getX();
                        beingDragged = true;
                    }
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || isRefreshing()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH) {
                        startRefresh();
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        BaoaLoadingLayout indicator;
        int scrollValue;
        if (mode == Mode.PULL_FROM_END) {
            indicator = footerLayout;
            scrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
        } else {
            indicator = headerLayout;
            scrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
        }
        cancelScroll();
        scrollTo(0, scrollValue);
        if (scrollValue != 0) {
            if (Math.abs(scrollValue) >= indicator.getContentSize()) {
                if (state != State.RELEASE_TO_REFRESH) {
                    state = State.RELEASE_TO_REFRESH;
                    indicator.releaseToRefresh();
                }
            } else if (state != State.PULL_TO_REFRESH) {
                state = State.PULL_TO_REFRESH;
                indicator.pullToRefresh();
            }
        }
    }

    private void startRefresh() {
        state = State.REFRESHING;
        if (mode == Mode.PULL_FROM_END) {
            footerLayout.refreshing();
            smoothScrollTo(footerLayout.getContentSize());
        } else {
            headerLayout.refreshing();
            smoothScrollTo(-headerLayout.getContentSize());
        }
        // The listener is called at once, while the indicator is still sliding in, whereas the
        // Handmark library calls it when that scroll ends.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (mode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void cancelScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    private void smoothScrollTo(int scrollValue) {
        cancelScroll();
        if (getScrollY() == scrollValue) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollValue);
        scrollAnimator.setDuration(SCROLL_DURATION_MS);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }
}
