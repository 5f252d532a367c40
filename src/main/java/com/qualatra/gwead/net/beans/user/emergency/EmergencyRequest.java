/*
 * Sets the user's emergency contact by sending a name and a mobile number as plain strings. This
 * class checks neither for null nor for format.
 */
package com.qualatra.gwead.net.beans.user.emergency;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 设置紧急联系人请求类
 */
public class EmergencyRequest extends JsonBaseRequest {

    //紧急联系人姓名
    private String name;
    //紧急联系人手机号
    private String phone;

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
}
