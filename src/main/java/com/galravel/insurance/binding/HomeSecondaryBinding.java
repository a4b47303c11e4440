/*
 * Holds typed references to the views of a home screen and tracks a pending-rebind flag. Its ids,
 * slot numbers, field types and methods match HomeBinding entry for entry. The constructor maps
 * the view tree into twenty-five slots, casts them into fields, clears the coordinator root's tag,
 * attaches this binding to the root and schedules a first pass. There are no variables or observed
 * fields, so executeBindings only clears the flags that markAllDirty sets and hasPendingBindings
 * reads, under a lock on this binding.
 */
package com.galravel.insurance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.widget.HomeChoiceView;
import com.galravel.insurance.module.main.ui.widget.HomeRecommendView;
import com.galravel.insurance.module.main.ui.widget.MarqueeView;
import com.galravel.insurance.widget.banner.RecyclerViewBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class HomeSecondaryBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings reserves no include slots.
     */
    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    /**
     * Filled by the static block with slots 1 to 24. Slot 0 is the root and needs no id entry.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    @NonNull
    public final MarqueeView marqueeView;
    @NonNull
    public final LinearLayout llChoice;
    @NonNull
    public final LinearLayout llHotPro;
    @NonNull
    public final RecyclerView hotProRv;
    @NonNull
    public final NestedScrollView layNsv;
    @NonNull
    public final HomeChoiceView homeChoiceView;
    @NonNull
    public final LinearLayout llProductMore;
    @NonNull
    public final LinearLayout llPropaganda;
    @NonNull
    public final HomeRecommendView homeRecommendView;
    /**
     * Only touched in the constructor, to clear its tag, so it stays private.
     */
    @NonNull
    private final CoordinatorLayout coordinatorRoot;
    @NonNull
    public final PullToRefreshScrollView ptrScrollView;
    @NonNull
    public final LinearLayout llRecommend;
    @NonNull
    public final RelativeLayout rlMarquee;
    @NonNull
    public final RecyclerViewBanner rvBanner;
    @NonNull
    public final RecyclerView rvMenu;
    @NonNull
    public final SimpleDraweeView sdvChoice;
    @NonNull
    public final SimpleDraweeView sdvEye;
    @NonNull
    public final SimpleDraweeView sdvNextpage;
    @NonNull
    public final SimpleDraweeView sdvPro;
    @NonNull
    public final SimpleDraweeView sdvPropaganda;
    @NonNull
    public final SimpleDraweeView sdvRecommend;
    @NonNull
    public final TextView tvChoice;
    @NonNull
    public final TextView tvHotPro;
    @NonNull
    public final TextView tvProductMore;
    @NonNull
    public final TextView tvRecommend;
    /**
     * -1 sets every bit, so hasPendingBindings returns true before the first pass.
     */
    private long dirtyFlags = -1;

    public HomeSecondaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Twenty-five slots, since the highest mapped slot is 24. For example, R.id.hotProRv is
        // put at 19 and becomes hotProRv, and R.id.rv_banner at 6 becomes rvBanner.
        Object[] views = mapBindings(bindingComponent, view, 25, INCLUDES, VIEWS_WITH_IDS);
        // Each cast must agree with the class of the view at that slot. A mismatch throws
        // ClassCastException while the binding is built.
        marqueeView = (MarqueeView) views[4];
        llChoice = (LinearLayout) views[11];
        llHotPro = (LinearLayout) views[15];
        hotProRv = (RecyclerView) views[19];
        layNsv = (NestedScrollView) views[2];
        homeChoiceView = (HomeChoiceView) views[14];
        llProductMore = (LinearLayout) views[20];
        llPropaganda = (LinearLayout) views[23];
        homeRecommendView = (HomeRecommendView) views[10];
        coordinatorRoot = (CoordinatorLayout) views[0];
        coordinatorRoot.setTag(null);
        ptrScrollView = (PullToRefreshScrollView) views[1];
        llRecommend = (LinearLayout) views[7];
        rlMarquee = (RelativeLayout) views[3];
        rvBanner = (RecyclerViewBanner) views[6];
        rvMenu = (RecyclerView) views[5];
        sdvChoice = (SimpleDraweeView) views[12];
        sdvEye = (SimpleDraweeView) views[18];
        sdvNextpage = (SimpleDraweeView) views[22];
        sdvPro = (SimpleDraweeView) views[16];
        sdvPropaganda = (SimpleDraweeView) views[24];
        sdvRecommend = (SimpleDraweeView) views[8];
        tvChoice = (TextView) views[13];
        tvHotPro = (TextView) views[17];
        tvProductMore = (TextView) views[21];
        tvRecommend = (TextView) views[9];
        setRootTag(view);
        // Queues the first pass, so hasPendingBindings stays true until it runs.
        markAllDirty();
    }

    static {
        VIEWS_WITH_IDS.put(R.id.ptr_ScrollView, 1);
        VIEWS_WITH_IDS.put(R.id.lay_nsv, 2);
        VIEWS_WITH_IDS.put(R.id.rl_Marquee, 3);
        VIEWS_WITH_IDS.put(R.id.MarqueeRecycleView, 4);
        VIEWS_WITH_IDS.put(R.id.rv_menu, 5);
        VIEWS_WITH_IDS.put(R.id.rv_banner, 6);
        VIEWS_WITH_IDS.put(R.id.recommmend, 7);
        VIEWS_WITH_IDS.put(R.id.sdv_recommmend, 8);
        VIEWS_WITH_IDS.put(R.id.tv_recommmend, 9);
        VIEWS_WITH_IDS.put(R.id.ll_recommmend, 10);
        VIEWS_WITH_IDS.put(R.id.choice, 11);
        VIEWS_WITH_IDS.put(R.id.sdv_choice, 12);
        VIEWS_WITH_IDS.put(R.id.tv_choice, 13);
        VIEWS_WITH_IDS.put(R.id.ll_choice, 14);
        VIEWS_WITH_IDS.put(R.id.hotPro, 15);
        VIEWS_WITH_IDS.put(R.id.sdv_Pro, 16);
        VIEWS_WITH_IDS.put(R.id.tv_hotPro, 17);
        VIEWS_WITH_IDS.put(R.id.sdv_eye, 18);
        VIEWS_WITH_IDS.put(R.id.hotProRv, 19);
        VIEWS_WITH_IDS.put(R.id.ll_productMore, 20);
        VIEWS_WITH_IDS.put(R.id.tv_productMore, 21);
        VIEWS_WITH_IDS.put(R.id.sdv_nextpage, 22);
        VIEWS_WITH_IDS.put(R.id.ll_propaganda, 23);
        VIEWS_WITH_IDS.put(R.id.sdv_propaganda, 24);
    }

    /**
     * Sets the flags to exactly 1, discarding earlier bits, then requests a rebind after leaving
     * the lock.
     */
    public void markAllDirty() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markAllDirty();
    }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every id is refused, so callers learn that no variable is accepted here.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked so the check cannot interleave with the read-and-clear in executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class was given a count of 0 observed fields, so there is never a field change
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and resets them to zero in one locked step. Nothing uses the copy, so
        // the pass updates no view.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
