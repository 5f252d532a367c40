package com.qualatra.gwead.net.beans.user.login;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 注销请求：令牌取自应用缓存，请求本身不带字段
 */
public class LogoffRequest extends JsonBaseRequest {
}
