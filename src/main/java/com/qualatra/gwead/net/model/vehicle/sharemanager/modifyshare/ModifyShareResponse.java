package com.qualatra.gwead.net.model.vehicle.sharemanager.modifyshare;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 *
 *修改分享响应
 */

public class ModifyShareResponse extends JsonBaseResponse {
}
