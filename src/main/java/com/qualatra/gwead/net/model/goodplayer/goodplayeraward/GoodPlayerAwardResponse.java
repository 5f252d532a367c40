/*
 * Result of a lucky-draw call, deserialized by fastjson from the business body. Each of the four
 * fields is filled from the body key of the same name, and all are kept as strings exactly as
 * sent.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayeraward;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GoodPlayerAwardResponse extends JsonBaseResponse {
    private String ifWin;
    private String gift;
    private String giftType;
    private String startTime;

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

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
