package com.qualatra.gwead.business.wey.diagnose.widget;

import java.io.Serializable;

/**
 * One checked item of a diagnosed system: its name and what the check found. Serializable, as the
 * group that holds it (DiagnoseDetailData) is.
 */
public class DiagnoseSubData implements Serializable {
    /**
     * Both fields are null until set. Fields must stay Serializable types so the containing group
     * can be serialized.
     */
    private String subItemName;
    private String subItemContent;

    public String getSubItemName() {
        return subItemName;
    }

    public void setSubItemName(String subItemName) {
        this.subItemName = subItemName;
    }

    public String getSubItemContent() {
        return subItemContent;
    }

    public void setSubItemContent(String subItemContent) {
        this.subItemContent = subItemContent;
    }
}
