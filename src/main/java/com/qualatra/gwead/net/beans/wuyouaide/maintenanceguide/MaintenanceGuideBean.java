/*
 * One mileage step of a maintenance guide, kept as four Strings with no parsing.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide;

import java.io.Serializable;

/**
 * 按里程划分的一项保养指南：里程、名称与检查、更换项目
 */
public class MaintenanceGuideBean implements Serializable {

    /** 保养里程（km） */
    private String mile;
    /** 保养名称 */
    private String name;
    /** 检查项目 */
    private String checkItems;
    /** 更换项目 */
    private String changeItems;

    /**
     * mile is text, so ordering guides by mileage needs a numeric parse. Compared as Strings,
     * "10000" sorts before "5000".
     */
    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(String checkItems) {
        this.checkItems = checkItems;
    }

    public String getChangeItems() {
        return changeItems;
    }

    public void setChangeItems(String changeItems) {
        this.changeItems = changeItems;
    }
}
