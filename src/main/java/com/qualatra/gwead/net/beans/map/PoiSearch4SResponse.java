/*
 * Holds one page of dealer results as SearchPoiBean entries, plus total. total is a separate int
 * and is not derived from the size of dealerList.
 */
package com.qualatra.gwead.net.beans.map;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 4S 店搜索响应
 */
public class PoiSearch4SResponse extends JsonBaseResponse {
    private int total;
    private List<SearchPoiBean> dealerList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SearchPoiBean> getDealerList() {
        return dealerList;
    }

    public void setDealerList(List<SearchPoiBean> dealerList) {
        this.dealerList = dealerList;
    }
}
