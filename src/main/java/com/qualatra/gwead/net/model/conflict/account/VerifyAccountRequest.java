/*
 * BaseModel.toJson serializes idNo and phone into the envelope's body; the header comes from
 * JsonBaseRequest's shared static header.
 */
package com.qualatra.gwead.net.model.conflict.account;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class VerifyAccountRequest extends JsonBaseRequest {
    private String idNo;
    private String phone;

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
