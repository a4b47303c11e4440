/*
 * Gives typed access to the views of a customer list screen and keeps a pending-rebind flag,
 * without binding any data. The constructor fills a fifteen-slot array from the view tree, casts
 * each slot into its field, clears the tags of the two untagged-by-id root views, attaches this
 * binding to the root and schedules a first pass. markAllDirty and invalidateAll schedule the pass
 * again, and executeBindings just clears the flags under the lock shared with hasPendingBindings.
 */
package com.galravel.insurance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;

public class CustomerListBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    /**
     * Resource id to slot index for the thirteen views found by id. Slots 0 and 1 have no entry,
     * so mapBindings fills them without an id, and the constructor then clears their tags.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    @NonNull
    public final FrameLayout flSearch;
    @NonNull
    public final ImageView ivAdd;
    @NonNull
    public final NestedScrollView layNsv;
    @NonNull
    public final LinearLayout llBirthday;
    @NonNull
    public final LinearLayout llKeyAttention;
    /**
     * Private because the root is only used inside the constructor, to clear its tag.
     */
    @NonNull
    private final RelativeLayout rootRelativeLayout;
    @NonNull
    private final LinearLayout rootLinearLayout;
    @NonNull
    public final RelativeLayout rlAddLabel;
    @NonNull
    public final RelativeLayout rlTotalCustomer;
    @NonNull
    public final RecyclerView rvCustomer;
    /**
     * Declared nullable and as a plain View, so callers cannot rely on it being present or on any
     * particular widget class.
     */
    @Nullable
    public final View searchCustomer;
    @NonNull
    public final TextView tvAddLabel;
    @NonNull
    public final TextView tvAttentionNum;
    @NonNull
    public final TextView tvBirthdayNum;
    @NonNull
    public final TextView tvCustomerNumber;
    /**
     * -1 sets every bit, so hasPendingBindings is true until the first pass.
     */
    private long dirtyFlags = -1;

    public CustomerListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Fifteen slots, one per mapped view. For example, R.id.rv_customer is put at 10 and
        // becomes rvCustomer. A view of another class in a slot makes the matching cast below
        // throw ClassCastException.
        Object[] views = mapBindings(bindingComponent, view, 15, INCLUDES, VIEWS_WITH_IDS);
        flSearch = (FrameLayout) views[14];
        ivAdd = (ImageView) views[12];
        layNsv = (NestedScrollView) views[3];
        llBirthday = (LinearLayout) views[6];
        llKeyAttention = (LinearLayout) views[4];
        // Both root views, slots 0 and 1, are located without an id and have their tags cleared
        // here.
        rootRelativeLayout = (RelativeLayout) views[0];
        rootRelativeLayout.setTag(null);
        rootLinearLayout = (LinearLayout) views[1];
        rootLinearLayout.setTag(null);
        rlAddLabel = (RelativeLayout) views[11];
        rlTotalCustomer = (RelativeLayout) views[8];
        rvCustomer = (RecyclerView) views[10];
        searchCustomer = (View) views[2];
        tvAddLabel = (TextView) views[13];
        tvAttentionNum = (TextView) views[5];
        tvBirthdayNum = (TextView) views[7];
        tvCustomerNumber = (TextView) views[9];
        setRootTag(view);
        markAllDirty();
    }

    static {
        VIEWS_WITH_IDS.put(R.id.searchcustomer, 2);
        VIEWS_WITH_IDS.put(R.id.lay_nsv, 3);
        VIEWS_WITH_IDS.put(R.id.ll_KeyAttention, 4);
        VIEWS_WITH_IDS.put(R.id.tv_AttentionNum, 5);
        VIEWS_WITH_IDS.put(R.id.ll_birthday, 6);
        VIEWS_WITH_IDS.put(R.id.tv_birthdayNum, 7);
        VIEWS_WITH_IDS.put(R.id.rl_totalCustomer, 8);
        VIEWS_WITH_IDS.put(R.id.tv_customerNumber, 9);
        VIEWS_WITH_IDS.put(R.id.rv_customer, 10);
        VIEWS_WITH_IDS.put(R.id.rl_addLabel, 11);
        VIEWS_WITH_IDS.put(R.id.iv_add, 12);
        VIEWS_WITH_IDS.put(R.id.tv_addLabel, 13);
        VIEWS_WITH_IDS.put(R.id.fl_search, 14);
    }

    /**
     * Stores 2 where the other methods only test for nonzero. executeBindings never inspects
     * single bits here, so any nonzero value just marks a pass as pending.
     */
    public void markAllDirty() {
        synchronized(this) {
            dirtyFlags = 2;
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
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Synchronized so that a read never overlaps the swap in executeBindings.
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Swaps the flags for zero under the lock. No view receives data, so the pass only ends the
     * pending state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
