/*
 * Describes one customer label with id, tag name, count and broker id, plus fixed tag names for
 * built-in categories. getDataByType finds a label by its tag name in a list.
 * handleCustomerHomeData removes labels without an id from a list in place.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;
import com.minofen.appbasemodule.utils.StringUtils;

import java.util.List;

public class LabelData extends BaseItemData {
    public static final String HKKH = "HKKH";
    public static final String GZKH = "GZKH"; //关注客户
    public static final String SRTX = "SRTX"; //生日提醒
    public static final String QBKH = "QBKH"; //全部客户

    private String tagCount;
    private String id;
    private String tagName;
    private String brokerId;

    /**
     * Returns the first label whose tagName equals type. An empty type never matches anything.
     * When nothing matches, it returns a new LabelData with all fields null instead of null, so
     * callers always get an object but must check its fields. A null list throws.
     */
    public static LabelData getDataByType(List<LabelData> labelDataList, String type) {
        for (LabelData labelData : labelDataList) {
            if (!StringUtils.isEmpty(type) && type.equals(labelData.getTagName())) {
                return labelData;
            }
        }
        return new LabelData();
    }

    public static List<LabelData> handleCustomerHomeData(List<LabelData> labelDataList) {
        // Changes the given list and returns that same list. After each removal, pos steps back so
        // the element that shifted into the emptied slot is checked too. For example, with A and B
        // lacking ids and C having one at positions 0, 1, 2: A is removed, pos goes back to 0, B
        // is removed from slot 0, and only C stays.
        for (int pos = 0; pos < labelDataList.size(); pos++) {
            if (StringUtils.isEmpty(labelDataList.get(pos).getId())) {
                labelDataList.remove(pos);
                pos--;
            }
        }
        return labelDataList;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getTagCount() {
        return tagCount;
    }

    public void setTagCount(String tagCount) {
        this.tagCount = tagCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        return "LabelData{" +
                "tagCount='" + tagCount + '\'' +
                ", id='" + id + '\'' +
                ", tagName='" + tagName + '\'' +
                ", brokerId='" + brokerId + '\'' +
                '}';
    }
}
