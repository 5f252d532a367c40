/*
 * Asks for one station by code together with a page of its reviews. count sets the page size, and
 * signed together with evaluateTime sets where the page starts.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintainrecord;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 服务站详情请求：按服务站编码查询，评价分页时带上最后一条评价的时间（signed为1）
 */
public class ServerStationDetailRequest extends JsonBaseRequest {

    /** 服务站编码 */
    private String code;
    /** 每页评价条数 */
    private int count;
    /** 分页标记：1表示从evaluateTime之后继续 */
    private int signed;
    /** 上一页最后一条评价的时间 */
    private String evaluateTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * For the first page, signed is left at its default of 0. For later pages it is set to 1, and
     * evaluateTime is copied from the last ServerEvaluteBean already shown.
     */
    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }
}
