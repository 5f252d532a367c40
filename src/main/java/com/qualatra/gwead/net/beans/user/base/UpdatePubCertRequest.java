/*
 * Asks for a newer public-key certificate by sending the update time of the certificate held
 * locally, as a string.
 */
package com.qualatra.gwead.net.beans.user.base;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 更新公钥证书请求类
 */
public class UpdatePubCertRequest extends JsonBaseRequest {

    //本地证书的更新时间
    private String lastUpdate;

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
