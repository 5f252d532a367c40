/*
 * Serializable record of one city or region map package: its id, name, size, version, a city
 * status code and the latest download progress; the presenter keeps lists of these, persists them,
 * and rewrites their status and progress as downloads move on.
 */
package com.qualatra.gwead.business.serve.mapupdate.bean;

import java.io.Serializable;

/**
 * description： 城市包详细信息
 *
 */
public class MapBarRegionDetailInfo implements Serializable {

    private String cityId;
    private String cityName;
    private long citySize;
    /**
     * Status codes set by the presenter: server status 0 is stored as 2, 4 is set when a download
     * starts, and 3 is set when polling reports the download finished.
     */
    private int cityStatus;
    private int cityVersion;
    /**
     * Second element of the progress array that WifiUpdate.getProgress returns for this city.
     */
    private int progress;

    /**
     * First element of that same progress array; the presenter treats 5 as download finished and 4
     * as a signal to stop polling.
     */
    private int progressStatus;

    private String sendFinishTime;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getCitySize() {
        return citySize;
    }

    public void setCitySize(long citySize) {
        this.citySize = citySize;
    }

    public int getCityStatus() {
        return cityStatus;
    }

    public void setCityStatus(int cityStatus) {
        this.cityStatus = cityStatus;
    }

    public int getCityVersion() {
        return cityVersion;
    }

    public void setCityVersion(int cityVersion) {
        this.cityVersion = cityVersion;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSendFinishTime() {
        return sendFinishTime;
    }

    public void setSendFinishTime(String sendFinishTime) {
        this.sendFinishTime = sendFinishTime;
    }

    @Override
    public String toString() {
        // The presenter's log lines print whole lists through this; progressStatus comes before
        // progress here, unlike the field order.
        return "MapBarRegionDetailInfo{"
                + "cityId='" + cityId + '\''
                + ", cityName='" + cityName + '\''
                + ", citySize=" + citySize
                + ", cityStatus=" + cityStatus
                + ", cityVersion=" + cityVersion
                + ", progressStatus=" + progressStatus
                + ", progress=" + progress
                + ", sendFinishTime=" + sendFinishTime + '}';
    }

}
