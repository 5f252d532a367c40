/*
 * Maps the manual reply onto a result code, a failure message and a single VehicleDescBean, each
 * stored exactly as set.
 */
package com.qualatra.gwead.net.beans.wuyouaide.vehicledesc;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 车型说明书
 */
public class VehicleDescResponse extends JsonBaseResponse {

    /** 处理结果：为空或"1"表示成功 */
    private String ret;
    /** 处理失败时的说明 */
    private String msg;
    /** 说明书 */
    private VehicleDescBean data;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A single bean rather than a list, unlike the order replies; null when the reply omitted it.
     */
    public VehicleDescBean getData() {
        return data;
    }

    public void setData(VehicleDescBean data) {
        this.data = data;
    }
}
