package com.qualatra.gwead.net.beans.vehicle;

import com.qualatra.gwead.base.http.JsonSSOBaseResponse;

/**
 * 上传车辆信息资料
 */

public class VehicleMaterialResponse extends JsonSSOBaseResponse {
}
