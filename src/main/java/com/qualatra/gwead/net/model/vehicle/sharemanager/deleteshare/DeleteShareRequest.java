/*
 * Carries the two fields of a delete-share call, keyid and type, as plain properties;
 * DeleteShareModel passes it to buildRequestUrl.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 删除分享
 */

public class DeleteShareRequest extends JsonBaseRequest {
    private String keyid;
    private String type;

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
}
