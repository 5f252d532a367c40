package com.qualatra.gwead.net.beans.vehicle.safetypassword;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 设置安防密码响应类
 */
public class SecondSettingSafetyPwdResponse extends JsonBaseResponse {
}
