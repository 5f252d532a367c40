/*
 * Response bean that extends JsonBaseResponse with its own ret and msg strings, a total count and
 * a data list of MaintenanceGuideBean entries. Each property has a plain getter and setter.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide;

import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.List;

public class MaintenanceGuideResponse extends JsonBaseResponse {
    /**
     * Separate from the errorCode and errorMsg that are set through JsonBaseResponse.
     */
    private String ret;
    private String msg;
    private int total;
    private List<MaintenanceGuideBean> data;

    public List<MaintenanceGuideBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getRet() {
        return ret;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<MaintenanceGuideBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
