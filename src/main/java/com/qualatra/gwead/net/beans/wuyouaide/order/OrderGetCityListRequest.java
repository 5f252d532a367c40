package com.qualatra.gwead.net.beans.wuyouaide.order;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 可预约城市列表请求（无参数）
 */
public class OrderGetCityListRequest extends JsonBaseRequest {
}
