/*
 * Sends the client's source, where 0 means Android, and its current version string; the reply is
 * VersionCheckResponse.
 */
package com.qualatra.gwead.net.beans.user.base;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 版本检测请求类
 */
public class VersionCheckRequest extends JsonBaseRequest {

    //来源 0-Android
    private int src;
    //当前版本号
    private String version;

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
