/*
 * Request bean for the modify-share call with four properties, keyid, starttime, stoptime and
 * sharedRemark, each with a getter and setter. The two times are primitive longs, so an unset one
 * reads as 0 rather than null. Nothing here checks that starttime comes before stoptime.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.modifyshare;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 *
 *修改分享请求
 */

public class ModifyShareRequest extends JsonBaseRequest {
    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getStoptime() {
        return stoptime;
    }

    public void setStoptime(long stoptime) {
        this.stoptime = stoptime;
    }

    public String getSharedRemark() {
        return sharedRemark;
    }

    public void setSharedRemark(String sharedRemark) {
        this.sharedRemark = sharedRemark;
    }

    private String keyid;

    private long starttime;

    private long stoptime;

    private String sharedRemark;
}
