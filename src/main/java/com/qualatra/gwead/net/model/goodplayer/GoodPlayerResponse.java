/*
 * Business body of the activity answer; fastjson fills status from the body's matching key.
 */
package com.qualatra.gwead.net.model.goodplayer;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GoodPlayerResponse extends JsonBaseResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
