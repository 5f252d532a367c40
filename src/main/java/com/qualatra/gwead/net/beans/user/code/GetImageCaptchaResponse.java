/*
 * Returns an image captcha: imgId identifies it and imgUrl locates the picture.
 * GetPhoneActiveCodeRequest sends an imgId back together with the typed imgCode.
 */
package com.qualatra.gwead.net.beans.user.code;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 图形验证码应答：验证码标识和图片路径
 */
public class GetImageCaptchaResponse extends JsonBaseResponse {

    private String imgId;
    private String imgUrl;

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
