/*
 * Holds POI search results in poiList, the total as its own int, and cityList with
 * CityListNameBean entries for a keyword matched in several cities. The two lists are independent,
 * and either may be null.
 */
package com.qualatra.gwead.net.beans.map;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * POI 搜索响应：结果、结果总数与匹配到的城市
 */
public class PoiSearchResponse extends JsonBaseResponse {
    private int total;
    private List<SearchPoiBean> poiList;
    private List<CityListNameBean> cityList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SearchPoiBean> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<SearchPoiBean> poiList) {
        this.poiList = poiList;
    }

    public List<CityListNameBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListNameBean> cityList) {
        this.cityList = cityList;
    }
}
