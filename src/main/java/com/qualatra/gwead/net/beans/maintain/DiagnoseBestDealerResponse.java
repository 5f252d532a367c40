/*
 * Holds the matched dealer's code, name and city plus the reason for the match, on top of what
 * JsonBaseResponse carries. Every field is a string read and written through plain accessors.
 */
package com.qualatra.gwead.net.beans.maintain;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 服务商最佳匹配结果：经销商编码、名称、所在城市与匹配原因（type："1"上次到店，"2"距离最近，"3"购车店）
 */
public class DiagnoseBestDealerResponse extends JsonBaseResponse {

    /** 经销商编码 */
    private String code;
    /** 经销商名称 */
    private String dealerName;
    /** 经销商所在城市 */
    private String cityName;
    /** 匹配原因 */
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns the reason as the raw string, so callers compare it against "1", "2" or "3" as text,
     * not as numbers.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
