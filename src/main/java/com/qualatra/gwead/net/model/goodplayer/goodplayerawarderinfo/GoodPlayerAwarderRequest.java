/*
 * Payload for the GW.M.DELIVERED_INFO call: a user id plus name, phone, address and gift, all as
 * strings.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayerawarderinfo;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class GoodPlayerAwarderRequest extends JsonBaseRequest{

    /**
     * Nothing is checked here; each setter stores its argument as given, and unset fields stay
     * null.
     */
    private String userId;
    private String name;
    private String phone;
    private String address;
    private String gift;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }
}
