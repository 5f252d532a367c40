package com.qualatra.gwead.net.beans;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 功能描述: 用来请求没有返回的接口的无参数响应bean对象
 */
public class NothingResponse extends JsonBaseResponse {

}
