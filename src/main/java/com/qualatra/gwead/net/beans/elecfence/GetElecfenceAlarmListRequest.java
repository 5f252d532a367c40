/*
 * Asks for one page of fence alarms for a vin; count, signed and sinceTime select the page.
 */
package com.qualatra.gwead.net.beans.elecfence;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 获取电子围栏告警列表请求：sinceTime 为空时取最新一页；signed 为 0 取其后更新的，为 1 取其前更早的
 */
public class GetElecfenceAlarmListRequest extends JsonBaseRequest {
    private String vin;
    private int count;
    /**
     * When left unset, signed is 0, which means the newer direction.
     */
    private int signed;
    /**
     * A String, whereas ElecFenceAlarm.alarmTime is a long, so paging from a received alarm needs
     * a conversion such as String.valueOf.
     */
    private String sinceTime;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    public String getSinceTime() {
        return sinceTime;
    }

    public void setSinceTime(String sinceTime) {
        this.sinceTime = sinceTime;
    }
}
