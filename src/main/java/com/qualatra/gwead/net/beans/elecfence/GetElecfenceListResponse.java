/*
 * Wraps every ElecfenceBean listed for one vehicle.
 */
package com.qualatra.gwead.net.beans.elecfence;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 电子围栏列表响应
 */
public class GetElecfenceListResponse extends JsonBaseResponse {
    /**
     * Stays null unless set, so it is checked before use.
     */
    private List<ElecfenceBean> elecFenceList;

    public List<ElecfenceBean> getElecFenceList() {
        return elecFenceList;
    }

    public void setElecFenceList(List<ElecfenceBean> elecFenceList) {
        this.elecFenceList = elecFenceList;
    }
}
