/*
 * Appointment history in the errcode/errmsg style, shaped like MaintainCommonRecordResponse but
 * holding OrderHistoryListBean rows.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 预约记录列表（直接以errcode/errmsg返回的接口）
 */
public class OrderCommonHistoryListResponse extends JsonBaseResponse {

    /** 错误码，0为成功 */
    private int errcode;
    /** 错误信息 */
    private String errmsg;
    /** 总条数 */
    private int total;
    /** 预约记录 */
    private List<OrderHistoryListBean> list;

    /**
     * As in the other errcode responses, an unset errcode stays 0, the success value, so a missing
     * field alone does not signal failure.
     */
    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OrderHistoryListBean> getList() {
        return list;
    }

    public void setList(List<OrderHistoryListBean> list) {
        this.list = list;
    }
}
