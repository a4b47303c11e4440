/*
 * Holds typed references to the views of a contact screen and tracks whether a binding pass is
 * pending, but it binds no data of its own. The constructor finds each view once by resource id
 * and schedules a first pass. markAllDirty and invalidateAll schedule the pass again, and
 * executeBindings only clears the flags, under the same lock that hasPendingBindings reads.
 */
package com.galravel.insurance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ContactServiceBinding extends ViewDataBinding {
    /**
     * No included sub-layouts are declared, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    /**
     * Maps each view resource id to its slot in the array that mapBindings returns. The static
     * block fills it before any constructor can run.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    @NonNull
    private final ScrollView scrollView;
    @NonNull
    public final SimpleDraweeView bgContactUs;
    @NonNull
    public final ImageView callPhone;
    @NonNull
    public final ImageView ivWechat;
    @NonNull
    public final RelativeLayout rlPhone;
    @NonNull
    public final TextView tvContact;
    @NonNull
    public final TextView tvDialPhone;
    @NonNull
    public final TextView tvSave;
    @NonNull
    public final TextView tvServiceWechat;
    @NonNull
    public final TextView tvWechat;
    /**
     * Starts as -1, with every bit set, so a new binding reports pending work until its first
     * executeBindings.
     */
    private long dirtyFlags = -1;

    public ContactServiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Ten slots: index 0 is the root, which has no entry in VIEWS_WITH_IDS, and slots 1 to 9
        // come from the map, so R.id.callPhone lands in views[4] and becomes callPhone.
        Object[] views = mapBindings(bindingComponent, view, 10, INCLUDES, VIEWS_WITH_IDS);
        bgContactUs = (SimpleDraweeView) views[1];
        callPhone = (ImageView) views[4];
        ivWechat = (ImageView) views[7];
        scrollView = (ScrollView) views[0];
        // The root's tag is cleared once it has been located; setRootTag then attaches this
        // binding to the view.
        scrollView.setTag(null);
        rlPhone = (RelativeLayout) views[3];
        tvContact = (TextView) views[5];
        tvDialPhone = (TextView) views[6];
        tvSave = (TextView) views[2];
        tvServiceWechat = (TextView) views[9];
        tvWechat = (TextView) views[8];
        setRootTag(view);
        markAllDirty();
    }

    static {
        VIEWS_WITH_IDS.put(R.id.bg_ContactUs, 1);
        VIEWS_WITH_IDS.put(R.id.tv_Save, 2);
        VIEWS_WITH_IDS.put(R.id.rl_phone, 3);
        VIEWS_WITH_IDS.put(R.id.callPhone, 4);
        VIEWS_WITH_IDS.put(R.id.tv_contact, 5);
        VIEWS_WITH_IDS.put(R.id.tv_dialPhone, 6);
        VIEWS_WITH_IDS.put(R.id.iv_wechat, 7);
        VIEWS_WITH_IDS.put(R.id.tv_wechat, 8);
        VIEWS_WITH_IDS.put(R.id.tv_Service_Wechat, 9);
    }

    /**
     * Replaces all flags with the single bit 1 under the lock, then asks the base class to
     * schedule executeBindings outside the lock.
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
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
     * Reads and zeroes the flags in one locked step. With nothing to bind, the only effect is that
     * hasPendingBindings turns false.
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
