/*
 * Read-only view of one work log entry. It has the display fields of VisitData without the ids or
 * visit points. Nothing in this class can change its values, and visitTime reads 0 when it was
 * never filled.
 */
package com.galravel.insurance.module.customer.bean;

import java.util.List;

public class WorkLogDetailData {
    private long visitTime;
    private String type;
    private String customerName;
    private String customerPhone;
    private String noticeTime;
    private String visitPlace;
    /**
     * Read through getsoundRemarkList; like every field here, it may be null.
     */
    private List<AudioData> soundRemarkList;
    private String visitImg;

    public long getVisitTime() {
        return visitTime;
    }

    public String getType() {
        return type;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public String getVisitPlace() {
        return visitPlace;
    }

    public List<AudioData> getsoundRemarkList() {
        return soundRemarkList;
    }

    public String getVisitImg() {
        return visitImg;
    }
}
