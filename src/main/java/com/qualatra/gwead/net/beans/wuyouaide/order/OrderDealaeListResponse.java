/*
 * Uses the ret/msg convention and returns dealersInfo together with selectedCity, so a caller
 * learns which city the list belongs to even when its request carried no city.
 */
package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 服务商列表及其所在城市
 */
public class OrderDealaeListResponse extends JsonBaseResponse {

    /** 处理结果：为空或"1"表示成功 */
    private String ret;
    /** 处理失败时的说明 */
    private String msg;
    /** 列表所在城市 */
    private String selectedCity;
    /** 服务商 */
    private List<OrderDealaeListBean> dealersInfo;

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

    public String getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
    }

    /**
     * dealersInfo is returned as stored. Each bean's distance is still 0.0 at this point, until
     * the client fills it in.
     */
    public List<OrderDealaeListBean> getDealersInfo() {
        return dealersInfo;
    }

    public void setDealersInfo(List<OrderDealaeListBean> dealersInfo) {
        this.dealersInfo = dealersInfo;
    }
}
