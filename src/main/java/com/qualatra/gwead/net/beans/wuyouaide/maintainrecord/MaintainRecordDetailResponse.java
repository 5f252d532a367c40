/*
 * Follows the ret/msg/data shape of the other list responses, with data holding
 * MaintainRecordPartBean rows. The list stays null until set, so callers check it before
 * iterating.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintainrecord;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 维保记录详情：所用配件
 */
public class MaintainRecordDetailResponse extends JsonBaseResponse {

    /** 处理结果：为空或"1"表示成功 */
    private String ret;
    /** 处理失败时的说明 */
    private String msg;
    /** 配件列表 */
    private List<MaintainRecordPartBean> data;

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

    public List<MaintainRecordPartBean> getData() {
        return data;
    }

    public void setData(List<MaintainRecordPartBean> data) {
        this.data = data;
    }
}
