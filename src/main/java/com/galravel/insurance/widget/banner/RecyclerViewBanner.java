/*
 * Feeds a bean list into a RecyclerView whose adapter reports Integer.MAX_VALUE items when there
 * are two or more, mapping each position back to an image with modulo. currentIndex is the shared
 * cursor: setRvBannerData resets it, playTask advances it every INTERVAL_MILLIS, and the scroll
 * listener overwrites it when a scroll settles, so autoplay and dots continue from wherever the
 * user left off. Playback is gated by the playing flag and a window token, and is stopped and
 * restarted by data replacement, attach, detach and visibility changes; stopPlay always removes
 * the pending task so only one copy is queued.
 */
package com.galravel.insurance.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.galravel.insurance.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner on a horizontal RecyclerView that snaps page by page. With more than one image it
 * loops endlessly, turns a page every few seconds while attached to a window, and shows a dot per
 * image. A tap reports the banner item and its index.
 */
public class RecyclerViewBanner extends FrameLayout {

    /**
     * Delay before the first page turn and between later ones.
     */
    private static final long INTERVAL_MILLIS = 3000L;

    private final RecyclerView recyclerView;
    private final LinearLayout indicatorLayout;
    private final LinearLayoutManager layoutManager;
    private final BannerAdapter adapter = new BannerAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The banner's own copy of the caller's list; the adapter and indicator read only this.
     */
    private final List<HomeInfo.AdvertisingBean.BannerBean> datas = new ArrayList<>();
    private RecyclerViewBannerClickListener clickListener;
    /**
     * Adapter position of the page in view, not an image index; the image is currentIndex %
     * datas.size().
     */
    private int currentIndex;
    /**
     * Keeps startPlay from posting playTask twice; only startPlay and stopPlay write it.
     */
    private boolean playing;

    public interface RecyclerViewBannerClickListener {
        void onBannerClick(HomeInfo.AdvertisingBean.BannerBean bean, int position);
    }

    public RecyclerViewBanner(Context context) {
        this(context, null);
    }

    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Makes each fling settle on a single page, which the idle-state listener below then
        // reads.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A fully visible item is preferred; mid-layout none may qualify, so the
                    // partly visible first item is the fallback.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        position = layoutManager.findFirstVisibleItemPosition();
                    }
                    if (position != RecyclerView.NO_POSITION) {
                        // Syncing here lets the next playTask tick move one page on from a manual
                        // swipe instead of jumping back.
                        currentIndex = position;
                        refreshIndicator();
                    }
                }
            }
        });
        // Added before the indicator so the dots draw on top of the images.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // Dots sit 8dp above the bottom edge, centred horizontally.
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorLayout, indicatorParams);
    }

    public void setOnRvBannerClickListener(RecyclerViewBannerClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces the images and starts again at the first one. A null list empties the banner.
     */
    public void setRvBannerData(List<HomeInfo.AdvertisingBean.BannerBean> list) {
        // Stopped first so a pending tick can't scroll against the old data while it is replaced.
        stopPlay();
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
        buildIndicator();
        // Starting at a multiple of the size puts the first image in view with room to scroll
        // back.
        currentIndex = datas.size() > 1 ? datas.size() * 1000 : 0;
        // Jumps without animation; with one image or none it goes to position 0.
        layoutManager.scrollToPosition(currentIndex);
        refreshIndicator();
        // Does nothing for fewer than two images or while detached; onAttachedToWindow starts it
        // later.
        startPlay();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // A single image or none gets no dots, which also leaves refreshIndicator's loop with
        // nothing to colour.
        if (datas.size() <= 1) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
    }

    private void refreshIndicator() {
        if (datas.isEmpty()) {
            return;
        }
        // E.g. with 3 images and currentIndex 3001, the second dot is selected.
        int selected = currentIndex % datas.size();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Selected dot opaque white, the others half-transparent white; each refresh builds a
            // new oval drawable per dot.
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            // Advances one adapter position; the modulo in onBindViewHolder and refreshIndicator
            // keeps it cycling through the images.
            currentIndex++;
            // Animated scroll; once it settles, the snap helper and scroll listener confirm
            // currentIndex.
            recyclerView.smoothScrollToPosition(currentIndex);
            refreshIndicator();
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    private void startPlay() {
        // getWindowToken is null until attached, so calls made earlier wait for
        // onAttachedToWindow.
        if (playing || datas.size() <= 1 || getWindowToken() == null) {
            return;
        }
        playing = true;
        handler.postDelayed(playTask, INTERVAL_MILLIS);
    }

    private void stopPlay() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so the handler no longer turns pages on a detached view.
        stopPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The View constructor can get here before this class's fields are set.
        if (handler == null) {
            return;
        }
        // A hidden state pauses the loop; becoming visible again resumes it, subject to
        // startPlay's checks.
        if (visibility == VISIBLE) {
            startPlay();
        } else {
            stopPlay();
        }
    }

    /**
     * Truncates to whole pixels: 6dp at density 2.75 is 16.5 and becomes 16.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // CENTER_CROP fills the whole page, cropping the image's edges instead of
            // letterboxing.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Bound only when getItemCount is positive, so datas is never empty here and the
            // modulo can't divide by zero.
            final int index = position % datas.size();
            final HomeInfo.AdvertisingBean.BannerBean bean = datas.get(index);
            ImageView imageView = (ImageView) holder.itemView;
            Glide.with(getContext()).load(StringUtils.pick3xUrl(bean.getUrl())).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Reports the image index, 0 to size-1, not the adapter position.
                        clickListener.onBannerClick(bean, index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Two or more images become an effectively endless list; one image is a single static
            // page, none an empty banner.
            return datas.size() > 1 ? Integer.MAX_VALUE : datas.size();
        }
    }
}
