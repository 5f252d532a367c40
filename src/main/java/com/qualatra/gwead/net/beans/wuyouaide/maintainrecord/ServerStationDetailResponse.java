/*
 * Returns a station's details and one page of its reviews in a single reply. ret and msg give the
 * outcome, the next six fields describe the station, score holds the averages and serviceEvaluate
 * holds the ServerEvaluteBean rows. Each later page comes from a new ServerStationDetailRequest,
 * so this object holds only the current page.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintainrecord;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 服务站详情与评价；score为逗号分隔的四项平均评分（态度、效率、专业、信赖）
 */
public class ServerStationDetailResponse extends JsonBaseResponse {

    /** 处理结果：为空或"1"表示成功 */
    private String ret;
    /** 处理失败时的说明 */
    private String msg;
    /** 服务站编码 */
    private String code;
    /** 服务站名称 */
    private String name;
    /** 服务站简称 */
    private String shortName;
    /** 地址 */
    private String address;
    /** 电话 */
    private String tel;
    /** 经度 */
    private double lon;
    /** 纬度 */
    private double lat;
    /** 四项平均评分 */
    private String score;
    /** 评价（本页） */
    private List<ServerEvaluteBean> serviceEvaluate;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * lon and lat are doubles that default to 0.0, so a missing position reads as 0,0 rather than
     * null. OrderDealaeListBean keeps the same kind of coordinates as Strings instead.
     */
    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * score is split on commas in the same order as ServerEvaluteBean.evaluateScore, but it holds
     * averages, for example "4.5,4.2,4.8,4.6".
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<ServerEvaluteBean> getServiceEvaluate() {
        return serviceEvaluate;
    }

    public void setServiceEvaluate(List<ServerEvaluteBean> serviceEvaluate) {
        this.serviceEvaluate = serviceEvaluate;
    }
}
