/*
 * Declares one callback, onVehicleStatesResponse, which receives a GetVehicleStatesResponse
 * without any NetProgressDialog.
 */
package com.qualatra.gwead.net.listener.vehicle.info;

import com.qualatra.gwead.net.beans.vehicle.info.GetVehicleStatesResponse;

public interface ServiceListener {
    /**
     * 车辆状态信息获取
     *
     * @param getVehicleStatesResponse
     */
    void onVehicleStatesResponse(GetVehicleStatesResponse getVehicleStatesResponse);
}
