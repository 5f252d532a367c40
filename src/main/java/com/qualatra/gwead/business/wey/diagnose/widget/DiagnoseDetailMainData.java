/*
 * Holds one group row's display name, which the adapter matches against known system names to pick
 * an icon, and its error flag.
 */
package com.qualatra.gwead.business.wey.diagnose.widget;

public class DiagnoseDetailMainData {
    private String groupItem;
    private boolean error;

    public String getGroupItem() {
        return groupItem;
    }

    public void setGroupItem(String groupItem) {
        this.groupItem = groupItem;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
