/*
 * Sends a vin with one whole ElecfenceBean. No other field tells adding from editing; the bean's
 * own fields, such as id, are all that go with it.
 */
package com.qualatra.gwead.net.beans.elecfence;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 新增或修改电子围栏请求
 */
public class SaveElecfenceRequest extends JsonBaseRequest {
    private String vin;
    private ElecfenceBean elecFence;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public ElecfenceBean getElecFence() {
        return elecFence;
    }

    public void setElecFence(ElecfenceBean elecFence) {
        this.elecFence = elecFence;
    }
}
