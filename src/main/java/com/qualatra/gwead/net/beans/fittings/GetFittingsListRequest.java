/*
 * Uses one search term for both name and code. GetFittingsListResponse.searchType then reports
 * which kind matched. carType and type narrow the search.
 */
package com.qualatra.gwead.net.beans.fittings;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 配件查询请求：按配件名称或编码（partCondition）在车型（carType）与品牌（type）下查询
 */
public class GetFittingsListRequest extends JsonBaseRequest {

    /** 配件名称或编码 */
    private String partCondition;
    /** 车型名称 */
    private String carType;
    /** 品牌 */
    private String type;

    public String getPartCondition() {
        return partCondition;
    }

    public void setPartCondition(String partCondition) {
        this.partCondition = partCondition;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
