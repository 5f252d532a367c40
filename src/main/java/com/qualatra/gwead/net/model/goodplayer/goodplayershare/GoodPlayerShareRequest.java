/*
 * Parameters for an activity share: user id, share type and share channel, all plain strings added
 * to the fields of JsonBaseRequest. Each one stays null until its setter is called.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayershare;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class GoodPlayerShareRequest extends JsonBaseRequest {
    private String userId;
    private String shareType;
    private String shareChannel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

}
