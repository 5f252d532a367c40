/*
 * Carries one vehicle's vin and a list of fence ids, so that several fences can be named in a
 * single request; the ids are Strings, like ElecfenceBean.id.
 */
package com.qualatra.gwead.net.beans.elecfence;

import com.qualatra.gwead.base.http.JsonBaseRequest;
import java.util.List;

/**
 * 删除电子围栏请求
 */
public class DeleteElecfenceRequest extends JsonBaseRequest {
    private String vin;
    private List<String> idList;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
