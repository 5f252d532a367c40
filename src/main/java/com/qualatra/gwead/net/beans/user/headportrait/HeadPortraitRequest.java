/*
 * Uploads a profile picture by pairing the phone number with the image as base64 text. It extends
 * no request base class and carries only these two fields.
 */
package com.qualatra.gwead.net.beans.user.headportrait;

/**
 * 上传头像请求类：手机号和头像的base64编码
 */
public class HeadPortraitRequest {

    private String phone;

    private String base64Code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBase64Code() {
        return base64Code;
    }

    public void setBase64Code(String base64Code) {
        this.base64Code = base64Code;
    }
}
