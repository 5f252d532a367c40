package com.qualatra.gwead.net.beans.vehicle.safetypassword;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 验证证件号响应类
 */
public class SettingSafetyPwdResponse extends JsonBaseResponse {
}
