/*
 * A record list in the errcode/errmsg style that reuses MaintainRecordBean from the maintainrecord
 * package, so rows from either list endpoint have one shape. total is an int separate from list,
 * so code should not assume it equals list.size().
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordBean;
import java.util.List;

/**
 * 维保记录列表（直接以errcode/errmsg返回的接口）
 */
public class MaintainCommonRecordResponse extends JsonBaseResponse {

    /** 错误码，0为成功 */
    private int errcode;
    /** 错误信息 */
    private String errmsg;
    /** 总条数 */
    private int total;
    /** 维保记录 */
    private List<MaintainRecordBean> list;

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

    public List<MaintainRecordBean> getList() {
        return list;
    }

    public void setList(List<MaintainRecordBean> list) {
        this.list = list;
    }
}
