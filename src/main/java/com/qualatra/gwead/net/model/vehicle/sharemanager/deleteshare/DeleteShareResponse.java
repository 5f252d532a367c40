package com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * 删除分享
 */

public class DeleteShareResponse extends JsonBaseResponse {
}
