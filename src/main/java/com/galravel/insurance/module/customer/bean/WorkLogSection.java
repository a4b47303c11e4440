/*
 * One entry in a sectioned work-log list. Header rows and VisitData item rows can both carry the
 * WorkLogData they belong to. The index field is only set and read by callers.
 */
package com.galravel.insurance.module.customer.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class WorkLogSection extends SectionEntity<VisitData> {
    private int index;
    private WorkLogData workLogData;

    public WorkLogData getWorkLogData() {
        return workLogData;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setWorkLogData(WorkLogData originWorkLogData) {
        this.workLogData = originWorkLogData;
    }

    public WorkLogSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Builds a header with an empty title string. The header then carries its WorkLogData instead
     * of title text.
     */
    public WorkLogSection(boolean isHeader, WorkLogData workLogData) {
        this(isHeader, "");
        this.workLogData = workLogData;
    }

    /**
     * Builds an item row for one VisitData and ties it to its parent log. Headers and their items
     * can then both reach the same WorkLogData.
     */
    public WorkLogSection(WorkLogData workLogData, VisitData data) {
        this(data);
        this.workLogData = workLogData;
    }

    public WorkLogSection(VisitData data) {
        super(data);
    }
}
