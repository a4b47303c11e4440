package com.galravel.insurance.module.customer.bean;

import java.util.List;

/**
 * The work log of one day (visitDate) with its visit and phone call counts.
 */
public class WorkLogData {
    private String visitDate;
    private int accVisCount;
    private int phoneVisCount;
    private boolean hasRecords;
    private List<VisitData> visitList;

    public String getVisitDate() {
        return visitDate;
    }

    public int getAccVisCount() {
        return accVisCount;
    }

    public int getPhoneVisCount() {
        return phoneVisCount;
    }

    public boolean isHasRecords() {
        return hasRecords;
    }

    public List<VisitData> getVisitList() {
        return visitList;
    }
}
