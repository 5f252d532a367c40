/*
 * Maps the bookable-city reply onto a result code, a failure message and a list of
 * OrderGetCityListBean, storing each value exactly as set.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 可预约城市列表
 */
public class OrderGetCityListResponse extends JsonBaseResponse {

    /** 处理结果：为空或"1"表示成功 */
    private String ret;
    /** 处理失败时的说明 */
    private String msg;
    /** 城市 */
    private List<OrderGetCityListBean> citys;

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
     * Returns the stored list itself, or null when the field was never set, so check it before
     * iterating.
     */
    public List<OrderGetCityListBean> getCitys() {
        return citys;
    }

    public void setCitys(List<OrderGetCityListBean> citys) {
        this.citys = citys;
    }
}
