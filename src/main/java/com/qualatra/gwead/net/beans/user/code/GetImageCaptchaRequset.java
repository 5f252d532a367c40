package com.qualatra.gwead.net.beans.user.code;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 获取图形验证码（GW.M.GET_CAPTCHA）的请求，不带字段
 */
public class GetImageCaptchaRequset extends JsonBaseRequest {
}
