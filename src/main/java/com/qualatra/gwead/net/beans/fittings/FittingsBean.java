/*
 * Holds one part as four Strings and implements Serializable. The price stays text and keeps
 * whatever format it arrives in.
 */
package com.qualatra.gwead.net.beans.fittings;

import java.io.Serializable;

/**
 * 配件查询结果中的一个配件：名称、编码、价格与单位
 */
public class FittingsBean implements Serializable {

    /** 配件名称 */
    private String partName;
    /** 配件编码 */
    private String partCode;
    /** 价格 */
    private String price;
    /** 计价单位，可为空 */
    private String unit;

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    /**
     * A String, so it has to be parsed before it can be summed or compared.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
