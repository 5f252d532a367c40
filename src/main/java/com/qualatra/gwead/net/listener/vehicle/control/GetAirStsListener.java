/*
 * Declares onGetAirStsResponse, receiving a GetAirStsResponse with no NetProgressDialog parameter.
 */
package com.qualatra.gwead.net.listener.vehicle.control;

import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResponse;

public interface GetAirStsListener {
    /**
     * 获取空调状态接口回调
     *
     * @param response
     */
    void onGetAirStsResponse(GetAirStsResponse response);
}
