/*
 * Holds one page of charging stations as SearchPoiBean entries in list. total is its own int and
 * is not computed from the size of the list.
 */
package com.qualatra.gwead.net.beans.map;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 充电站搜索响应
 */
public class PoiSearchChargingResponse extends JsonBaseResponse {
    private int total;
    private List<SearchPoiBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SearchPoiBean> getList() {
        return list;
    }

    public void setList(List<SearchPoiBean> list) {
        this.list = list;
    }
}
