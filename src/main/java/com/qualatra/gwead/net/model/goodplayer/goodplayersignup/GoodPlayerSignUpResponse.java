/*
 * Sign-up result: besides the inherited header and error fields, fastjson fills rank, startTime
 * and endTime from the body through their setters. All three are strings and stay null when the
 * body is absent or lacks them.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayersignup;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GoodPlayerSignUpResponse extends JsonBaseResponse {
    private String rank;
    private String startTime;
    private String endTime;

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
}
