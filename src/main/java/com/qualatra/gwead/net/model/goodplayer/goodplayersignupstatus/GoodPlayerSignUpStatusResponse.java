/*
 * Carries the fields of a sign-up status reply, all held as strings, and inherits the header and
 * error fields that the model sets after parsing.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayersignupstatus;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * fastjson fills an instance from the reply body through these setters; when the body is missing
 * the model keeps a blank instance, so every field below stays null.
 */
public class GoodPlayerSignUpStatusResponse extends JsonBaseResponse {

    /***状态代码
     * */
    private String status;
    /**
     * 排名
     */
    private String rank;
    /**
     * 报名开始时间
     */
    private String startTime;
    /**
     * 报名结束时间
     **/
    private String endTime;
    /**
     * 是否中奖
     **/
    private String ifWin;
    /**
     * 礼品名称
     **/
    private String gift;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIfWin() {
        return ifWin;
    }

    public void setIfWin(String ifWin) {
        this.ifWin = ifWin;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }
}
