/*
 * Write-only request: it has setters and no getters, so a caller fills it and passes the whole
 * object on. custIds and deleteCustIds are separate lists, so one save can both add customers and
 * drop them. Each list is stored exactly as given, whether null or empty.
 */
package com.galravel.insurance.module.customer.bean.request;

import com.galravel.insurance.module.customer.bean.LabelData;
import java.util.List;

/**
 * Saves a label group: the customers added to and removed from it and its labels.
 */
public class LabelGroupDataReq {
    private String brokerId;
    private String originalTagId;
    private List<String> custIds;
    private List<String> deleteCustIds;
    /**
     * Holds whole LabelData objects, unlike the two lists of String ids above.
     */
    private List<LabelData> tagIds;

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public void setOriginalTagId(String originalTagId) {
        this.originalTagId = originalTagId;
    }

    public void setCustIds(List<String> custIds) {
        this.custIds = custIds;
    }

    public void setDeleteCustIds(List<String> deleteCustIds) {
        this.deleteCustIds = deleteCustIds;
    }

    public void setTagIds(List<LabelData> tagIds) {
        this.tagIds = tagIds;
    }
}
