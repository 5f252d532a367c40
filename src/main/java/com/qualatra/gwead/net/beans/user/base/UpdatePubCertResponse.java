/*
 * Returns the certificate's update time, where 0 means there is none, and the certificate as
 * base64 text. lastUpdate is a long here, while the request sends it as a string.
 */
package com.qualatra.gwead.net.beans.user.base;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 更新公钥证书响应类
 */
public class UpdatePubCertResponse extends JsonBaseResponse {

    //证书的更新时间，0表示没有
    private long lastUpdate;
    //base64编码的证书
    private String certStr;

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getCertStr() {
        return certStr;
    }

    public void setCertStr(String certStr) {
        this.certStr = certStr;
    }
}
