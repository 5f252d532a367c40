/*
 * Serializable holder for one detail-page group: a group title and the list of sub-items shown
 * under it.
 */
package com.qualatra.gwead.business.diagnose.data;

import com.qualatra.gwead.business.diagnose.widget.DiagnoseSubData;

import java.io.Serializable;
import java.util.List;

/**
 * 故障详情页显示的数据
 */
public class DiagnoseDetailData implements Serializable{
    private String groupItem;
    private List<DiagnoseSubData> subItems; //子项列表

    public DiagnoseDetailData(String groupItem, List<DiagnoseSubData> subItems) {
        this.groupItem = groupItem;
        // The list reference is stored as given and getSubItems returns that same list, so a
        // change made through either one is shared.
        this.subItems = subItems;
    }

    public String getGroupItem() {
        return groupItem;
    }

    public List<DiagnoseSubData> getSubItems() {
        return subItems;
    }
}
