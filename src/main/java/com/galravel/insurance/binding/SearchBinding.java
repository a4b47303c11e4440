/*
 * Data-binding class for the search layout that only finds views. The constructor takes the root
 * FrameLayout and four id-mapped views out of a five-slot array, and the binding has no variables
 * and no observed fields. Its single dirty bit makes hasPendingBindings() report true until the
 * first executeBindings() pass clears it.
 */
package com.galravel.insurance.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galravel.insurance.R;

public class SearchBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    /**
     * Maps layout ids to slots 1..4; slot 0 is the root, which is found through its binding tag.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final LinearLayout llSearchHistory;

    @NonNull
    private final FrameLayout flRoot;

    @NonNull
    public final RecyclerView rvSearchAll;

    @NonNull
    public final RecyclerView rvSearchHistory;

    private long dirtyFlags = -1L;

    public SearchBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        // Zero observed-field slots, which matches onFieldChange() returning false for every
        // field.
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four ids in viewIdMap. The static block at the end of the
        // class fills viewIdMap, and it runs before any constructor.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.ivDelete = (ImageView) bindings[2];
        this.llSearchHistory = (LinearLayout) bindings[1];
        this.flRoot = (FrameLayout) bindings[0];
        // Only the root carried a binding tag, so its tag is the only one cleared.
        this.flRoot.setTag(null);
        this.rvSearchAll = (RecyclerView) bindings[4];
        this.rvSearchHistory = (RecyclerView) bindings[3];
        this.setRootTag(root);
        this.markAllDirty();

    }

    /**
     * One bit is enough because nothing is bound; it only makes the binding report pending work
     * until the next pass.
     */
    public void markAllDirty() {
        synchronized (this) {
            dirtyFlags = 1L;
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
        synchronized (this) {
            return dirtyFlags != 0;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound here. The pass only clears the pending bit, so hasPendingBindings() reports
     * false afterwards.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ll_SearchHistory, 1);
        viewIdMap.put(R.id.iv_SearchHistory_Delete, 2);
        viewIdMap.put(R.id.rv_SearchAll_History, 3);
        viewIdMap.put(R.id.rv_SearchAll, 4);
    }
}
