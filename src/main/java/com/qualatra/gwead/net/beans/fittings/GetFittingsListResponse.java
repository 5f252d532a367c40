/*
 * Returns the matching parts together with a flag telling how the term was matched.
 */
package com.qualatra.gwead.net.beans.fittings;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 配件查询结果；searchType为"0"时按编码匹配，否则按名称匹配
 */
public class GetFittingsListResponse extends JsonBaseResponse {

    /** 匹配方式："0"编码，"1"名称 */
    private String searchType;
    /** 查到的配件 */
    private List<FittingsBean> data;

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * Stays null unless set, so it is checked before iterating.
     */
    public List<FittingsBean> getData() {
        return data;
    }

    public void setData(List<FittingsBean> data) {
        this.data = data;
    }
}
