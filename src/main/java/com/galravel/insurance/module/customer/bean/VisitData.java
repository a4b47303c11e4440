/*
 * Mutable work log entry used both to build a log and to read one back. The empty constructor is
 * for filling through setters. The id-only constructor gives an entry that carries just its
 * identity. brokerId and customerId can be set but have no getters, so they cannot be read back
 * through this class.
 */
package com.galravel.insurance.module.customer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One work log entry. type is "1" for a phone call and "2" for a visit; visitTime is in
 * milliseconds and visitImg holds comma separated image URLs.
 */
public class VisitData implements Serializable {
    private String id;
    private String brokerId;
    private String customerId;
    private String customerName;
    private String customerPhone;
    /**
     * A long count of milliseconds, so time steps are plain arithmetic; one hour later is
     * visitTime + 3_600_000. Its default is 0, not null.
     */
    private long visitTime;
    private String type;
    /**
     * Kept as text, unlike the numeric visitTime, so it passes through unparsed.
     */
    private String noticeTime;
    private String visitPlace;
    /**
     * Java serialization of an entry also writes this list, so the AudioData elements must be
     * Serializable too.
     */
    private List<AudioData> soundRemarkList;
    /**
     * To get the URLs, split on ','; the value "u1,u2" gives two URLs.
     */
    private String visitImg;
    private String visitPoints;

    public VisitData() {
    }

    /**
     * Sets only the id. Every other field keeps its default: null for the objects and 0 for
     * visitTime.
     */
    public VisitData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getVisitPlace() {
        return visitPlace;
    }

    public void setVisitPlace(String visitPlace) {
        this.visitPlace = visitPlace;
    }

    public List<AudioData> getSoundRemarkList() {
        return soundRemarkList;
    }

    public void setSoundRemarkList(List<AudioData> soundRemarkList) {
        this.soundRemarkList = soundRemarkList;
    }

    public String getVisitImg() {
        return visitImg;
    }

    public void setVisitImg(String visitImg) {
        this.visitImg = visitImg;
    }

    public String getVisitPoints() {
        return visitPoints;
    }

    public void setVisitPoints(String visitPoints) {
        this.visitPoints = visitPoints;
    }
}
