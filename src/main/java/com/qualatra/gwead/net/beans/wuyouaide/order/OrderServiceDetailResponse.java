/*
 * Maps the one-day slot reply onto a result code, a failure message and a list of
 * OrderServiceDetailBean slots, each stored exactly as set.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 服务商某日的可预约时段
 */
public class OrderServiceDetailResponse extends JsonBaseResponse {

    /** 处理结果：为空或"1"表示成功 */
    private String ret;
    /** 处理失败时的说明 */
    private String msg;
    /** 时段 */
    private List<OrderServiceDetailBean> data;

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
     * Returns the stored list itself, or null when never set, so guard it before looping.
     */
    public List<OrderServiceDetailBean> getData() {
        return data;
    }

    public void setData(List<OrderServiceDetailBean> data) {
        this.data = data;
    }
}
