/*
 * Supplies getItemType to a multi-type list adapter; with no setter, itemType stays 0.
 */
package com.galravel.insurance.module.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeEntity implements MultiItemEntity {
    private int itemType;

    public int getItemType() {
        return itemType;
    }
}
