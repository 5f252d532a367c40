/*
 * Request payload for both the activity and lucky-draw calls, carrying only the user id.
 */
package com.qualatra.gwead.net.model.goodplayer;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class GoodPlayerRequest extends JsonBaseRequest{

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
