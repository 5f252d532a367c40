package com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 *
 *解除分享响应
 */

public class RelieveShareResponse extends JsonBaseResponse {
}
