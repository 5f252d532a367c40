/*
 * Describes the latest app version. It gives the version string, whether the update is forced (0
 * no, 1 yes), a description, a size, a download location, and which TSP framework applies (0 old,
 * 1 new). setData copies these six fields from another response and leaves the fields of the base
 * response as they were.
 */
package com.qualatra.gwead.net.beans.user.base;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 版本检测响应类
 */
public class VersionCheckResponse extends JsonBaseResponse {

    //最新版本号
    private String version;
    //是否强制更新0-否 1-是
    private int isForceUpdate;
    //版本更新内容描述
    private String versionDesc;
    //版本的大小
    private String versionSize;
    //新版本下载地址
    private String versionUrl;
    //0表示原TSP框架，1表示新TSP框架
    private String tspFramework;

    /**
     * 复制另一个响应的版本信息
     */
    public void setData(VersionCheckResponse data) {
        // Reads the other response's fields directly, so a null argument throws
        // NullPointerException before any field changes. The copy is shallow, but every copied
        // value is a String or an int, so nothing mutable is shared.
        this.version = data.version;
        this.isForceUpdate = data.isForceUpdate;
        this.versionDesc = data.versionDesc;
        this.versionSize = data.versionSize;
        this.versionUrl = data.versionUrl;
        this.tspFramework = data.tspFramework;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionSize() {
        return versionSize;
    }

    public void setVersionSize(String versionSize) {
        this.versionSize = versionSize;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getTspFramework() {
        return tspFramework;
    }

    public void setTspFramework(String tspFramework) {
        this.tspFramework = tspFramework;
    }
}
