package com.qualatra.gwead.net.beans.user.emergency;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 设置紧急联系人响应类
 */
public class EmergencyResponse extends JsonBaseResponse {
}
