// Stand-in for BaseRecyclerViewAdapterHelper 2.x com.chad.library.adapter.base.entity.MultiItemEntity.
package com.chad.library.adapter.base.entity;

/** An item that chooses its row type (and so its layout) in a BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
