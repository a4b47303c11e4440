/*
 * Write-only request that updates one customer's labels and remarks in one object. custId picks
 * the customer, and the tags, voice remarks and text remarks travel together. With no getters,
 * nothing can be read back from it.
 */
package com.galravel.insurance.module.customer.bean.request;

import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.LabelData;
import java.util.List;

public class UpdateLabelAndRemarkReq {
    private String brokerId;
    private String custId;
    /**
     * Holds LabelData objects rather than id strings.
     */
    private List<LabelData> tagIds;
    private List<AudioData> soundRemarkList;
    private String wordRemarks;

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setTagIds(List<LabelData> tagIds) {
        this.tagIds = tagIds;
    }

    public void setSoundRemarkList(List<AudioData> soundRemarkList) {
        this.soundRemarkList = soundRemarkList;
    }

    public void setWordRemarks(String wordRemarks) {
        this.wordRemarks = wordRemarks;
    }
}
