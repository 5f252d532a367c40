/*
 * One part used in a maintenance record, held as five Strings and listed by
 * MaintainRecordDetailResponse. It repeats siteName so that each row carries its own site name.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintainrecord;

import java.io.Serializable;

/**
 * 维保记录所用的一个配件
 */
public class MaintainRecordPartBean implements Serializable {

    /** 配件名称 */
    private String partName;
    /** 配件编号 */
    private String partNo;
    /** 数量 */
    private String countNum;
    /** 单位 */
    private String unit;
    /** 服务站名称 */
    private String siteName;

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    /**
     * countNum and unit are both text. Showing a quantity means joining them, for example "2"
     * followed by the unit, and a total needs countNum parsed first.
     */
    public String getCountNum() {
        return countNum;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
