/*
 * Request bean for the relieve-share call holding keyid and type as strings; a field never set
 * stays null.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 *
 *解除分享请求
 */

public class RelieveShareRequest extends JsonBaseRequest {
    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String keyid;

    private String type;
}
