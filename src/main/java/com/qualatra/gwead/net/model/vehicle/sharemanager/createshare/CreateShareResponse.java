package com.qualatra.gwead.net.model.vehicle.sharemanager.createshare;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 创建车辆分享
 */

public class CreateShareResponse extends JsonBaseResponse {
}
