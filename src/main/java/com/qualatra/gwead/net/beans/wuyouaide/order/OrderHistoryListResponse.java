/*
 * Maps the appointment-history reply onto a result code, a failure message and a list of
 * OrderHistoryListBean records, each kept exactly as set.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 预约记录列表
 */
public class OrderHistoryListResponse extends JsonBaseResponse {

    /** 处理结果：为空或"1"表示成功 */
    private String ret;
    /** 处理失败时的说明 */
    private String msg;
    /** 预约记录 */
    private List<OrderHistoryListBean> data;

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
     * Returns the stored list itself, or null if the reply never set it, so guard it before
     * looping over records.
     */
    public List<OrderHistoryListBean> getData() {
        return data;
    }

    public void setData(List<OrderHistoryListBean> data) {
        this.data = data;
    }
}
