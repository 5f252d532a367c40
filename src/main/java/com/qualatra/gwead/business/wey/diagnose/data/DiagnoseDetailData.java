/*
 * Holds one diagnosis group, a label plus its sub-items; DiagnoseAnimAdapter shows the label as a
 * row title.
 */
package com.qualatra.gwead.business.wey.diagnose.data;

import com.qualatra.gwead.business.wey.diagnose.widget.DiagnoseSubData;

import java.io.Serializable;
import java.util.List;

public class DiagnoseDetailData implements Serializable{
    private String groupItem;
    private List<DiagnoseSubData> subItems;

    /**
     * The list is kept as passed in, not copied. Serializing an instance also serializes the list,
     * so the list and its elements must be serializable.
     */
    public DiagnoseDetailData(String groupItem, List<DiagnoseSubData> subItems) {
        this.groupItem = groupItem;
        this.subItems = subItems;
    }

    public String getGroupItem() {
        return groupItem;
    }

    public List<DiagnoseSubData> getSubItems() {
        return subItems;
    }

}
