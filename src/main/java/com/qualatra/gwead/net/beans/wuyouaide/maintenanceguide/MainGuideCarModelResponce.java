/*
 * Response bean that extends JsonBaseResponse with a total count and a data list of
 * MainGuideCarModelBean entries.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide;

import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.List;

public class MainGuideCarModelResponce extends JsonBaseResponse {
    /**
     * Set independently of data, so it need not equal the size of that list.
     */
    private int total;
    private List<MainGuideCarModelBean> data;

    public int getTotal() {
        return total;
    }

    public List<MainGuideCarModelBean> getData() {
        return data;
    }

    public void setData(List<MainGuideCarModelBean> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }


}
