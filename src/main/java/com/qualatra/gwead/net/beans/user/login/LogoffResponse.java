package com.qualatra.gwead.net.beans.user.login;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 注销应答：错误码与错误信息
 */
public class LogoffResponse extends JsonBaseResponse {
}
