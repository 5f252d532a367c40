/*
 * Holds the check items and change items for this service as plain text. It implements
 * Serializable, so the whole object can be written and read back with Java serialization.
 */
package com.qualatra.gwead.net.beans.maintain;

import java.io.Serializable;

/**
 * 本次保养的检查项目与更换项目（文字）
 */
public class MaintainGuideBean implements Serializable {

    /** 检查项目 */
    private String checkItems;
    /** 更换项目 */
    private String changeItems;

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
