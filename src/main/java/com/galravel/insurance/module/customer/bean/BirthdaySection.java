/*
 * Wraps BirthdayData for a sectioned list: one constructor builds a header row with its title
 * text, the other builds an item row.
 */
package com.galravel.insurance.module.customer.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class BirthdaySection extends SectionEntity<BirthdayData> {

    public BirthdaySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BirthdaySection(BirthdayData item) {
        super(item);
    }
}
