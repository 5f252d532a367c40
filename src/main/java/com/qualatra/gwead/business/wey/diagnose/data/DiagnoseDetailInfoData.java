/*
 * Bundles a main entry, which carries a group label and an error flag, with that group's detail
 * sub-items; either part can be replaced later through the setters.
 */
package com.qualatra.gwead.business.wey.diagnose.data;

import com.qualatra.gwead.business.wey.diagnose.widget.DiagnoseDetailMainData;
import com.qualatra.gwead.business.wey.diagnose.widget.DiagnoseDetailSubData;

import java.util.List;

public class DiagnoseDetailInfoData {
    private DiagnoseDetailMainData mainItem;
    private List<DiagnoseDetailSubData> subItems;

    /**
     * The constructor builds the main entry itself from groupItem and isError, so callers never
     * create a DiagnoseDetailMainData; subItems is stored as passed, without copying.
     */
    public DiagnoseDetailInfoData(String groupItem, boolean isError, List<DiagnoseDetailSubData> subItems) {
        this.subItems = subItems;

        mainItem = new DiagnoseDetailMainData();
        mainItem.setGroupItem(groupItem);
        mainItem.setError(isError);
    }

    public DiagnoseDetailMainData getMainItem() {
        return mainItem;
    }

    public void setMainItem(DiagnoseDetailMainData mainItem) {
        this.mainItem = mainItem;
    }

    public List<DiagnoseDetailSubData> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<DiagnoseDetailSubData> subItems) {
        this.subItems = subItems;
    }
}
