/*
 * Returns a whole detection report. ret and msg give the outcome, data holds the per-item
 * DetectionReportBean rows, and four Strings add the remark, suggestion, technician and service
 * advisor. Every field is an object reference, so any value the reply does not set reads as null.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintainrecord;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 检测报告：各检测项与备注、建议、技师和服务顾问
 */
public class DetectionReportResponse extends JsonBaseResponse {

    /** 处理结果：为空或"1"表示成功 */
    private String ret;
    /** 处理失败时的说明 */
    private String msg;
    /** 检测项 */
    private List<DetectionReportBean> data;
    /** 备注 */
    private String remark;
    /** 建议 */
    private String suggest;
    /** 技师 */
    private String techName;
    /** 服务顾问 */
    private String counselor;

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
     * data is returned exactly as stored, with no sorting or filtering. Counting abnormal items,
     * for example, means scanning for itemResult equal to "0".
     */
    public List<DetectionReportBean> getData() {
        return data;
    }

    public void setData(List<DetectionReportBean> data) {
        this.data = data;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getTechName() {
        return techName;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }

    public String getCounselor() {
        return counselor;
    }

    public void setCounselor(String counselor) {
        this.counselor = counselor;
    }
}
