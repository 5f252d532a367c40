/*
 * Declares onRefreshVehicleResponse, receiving a RefreshVehicleResponse; no NetProgressDialog is
 * passed with it.
 */
package com.qualatra.gwead.net.listener.vehicle.info;

import com.qualatra.gwead.net.beans.vehicle.info.RefreshVehicleResponse;

public interface RefreshVehicleListener {
    /**
     * 刷新车辆
     *
     * @param response
     */
    void onRefreshVehicleResponse(RefreshVehicleResponse response);
}
