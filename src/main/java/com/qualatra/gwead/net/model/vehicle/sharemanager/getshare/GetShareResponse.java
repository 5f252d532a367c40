/*
 * Holds the share list parsed from a get-share reply, on top of the base header and error fields.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.getshare;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import com.qualatra.gwead.net.model.vehicle.sharemanager.ShareBean;

import java.util.List;

/**
 * 获取车辆分享列表
 */

public class GetShareResponse extends JsonBaseResponse {
    /**
     * Stays null when the body has no such list or the body itself is null.
     */
    private List<ShareBean> shareList;

    public List<ShareBean> getShareList() {
        return shareList;
    }

    public void setShareList(List<ShareBean> shareList) {
        this.shareList = shareList;
    }
}
