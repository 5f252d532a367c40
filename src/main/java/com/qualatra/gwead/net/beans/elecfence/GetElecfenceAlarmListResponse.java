/*
 * Wraps the page of ElecFenceAlarm items returned for a GetElecfenceAlarmListRequest.
 */
package com.qualatra.gwead.net.beans.elecfence;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 电子围栏告警列表响应
 */
public class GetElecfenceAlarmListResponse extends JsonBaseResponse {
    /**
     * Stays null unless set, so readers should check it before iterating.
     */
    private List<ElecFenceAlarm> elecFenceAlarmList;

    public List<ElecFenceAlarm> getElecFenceAlarmList() {
        return elecFenceAlarmList;
    }

    public void setElecFenceAlarmList(List<ElecFenceAlarm> elecFenceAlarmList) {
        this.elecFenceAlarmList = elecFenceAlarmList;
    }
}
