/*
 * Parameters for saving a click record: a user id and an int level, added to what JsonBaseRequest
 * already holds.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayerclickinfo;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class GoodPlayerClickInfoRequest extends JsonBaseRequest {
    private String userId;
    /**
     * Stays 0 unless setLevel is called.
     */
    private int level;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
