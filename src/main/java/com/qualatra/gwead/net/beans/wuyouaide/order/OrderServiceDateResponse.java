/*
 * Maps the bookable-date reply onto a result code, a failure message and a list of
 * OrderServiceDateBean, each of which already carries that day's slots.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 服务商可预约日期
 */
public class OrderServiceDateResponse extends JsonBaseResponse {

    /** 处理结果：为空或"1"表示成功 */
    private String ret;
    /** 处理失败时的说明 */
    private String msg;
    /** 可预约日期 */
    private List<OrderServiceDateBean> data;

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
    public List<OrderServiceDateBean> getData() {
        return data;
    }

    public void setData(List<OrderServiceDateBean> data) {
        this.data = data;
    }
}
