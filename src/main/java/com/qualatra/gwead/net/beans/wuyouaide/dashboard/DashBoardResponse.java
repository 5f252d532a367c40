/*
 * Declares its own ret and msg on top of JsonBaseResponse and carries the indicators as
 * DashBoardBean items.
 */
package com.qualatra.gwead.net.beans.wuyouaide.dashboard;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 仪表盘指示灯列表
 */
public class DashBoardResponse extends JsonBaseResponse {

    /** 处理结果：为空或"1"表示成功 */
    private String ret;
    /** 处理失败时的说明 */
    private String msg;
    /** 指示灯列表 */
    private List<DashBoardBean> data;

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
     * data stays null until it is set, so a caller must check it before iterating.
     */
    public List<DashBoardBean> getData() {
        return data;
    }

    public void setData(List<DashBoardBean> data) {
        this.data = data;
    }
}
