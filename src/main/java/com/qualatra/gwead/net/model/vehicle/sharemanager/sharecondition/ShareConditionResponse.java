package com.qualatra.gwead.net.model.vehicle.sharemanager.sharecondition;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 *
 *查询分享条件响应
 */

public class ShareConditionResponse extends JsonBaseResponse {
}
