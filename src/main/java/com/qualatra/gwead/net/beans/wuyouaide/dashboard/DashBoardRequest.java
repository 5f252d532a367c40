/*
 * Holds a single filter value, carType, on top of whatever JsonBaseRequest supplies. No other
 * field narrows the query.
 */
package com.qualatra.gwead.net.beans.wuyouaide.dashboard;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 仪表盘指示灯列表请求，按车型查询
 */
public class DashBoardRequest extends JsonBaseRequest {

    /** 车型（品牌名称） */
    private String carType;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
