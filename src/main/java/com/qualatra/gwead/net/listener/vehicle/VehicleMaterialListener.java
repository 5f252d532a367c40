/*
 * Declares one callback, onVehicleMaterialResponse, which receives a VehicleMaterialResponse
 * together with the NetProgressDialog passed alongside it.
 */
package com.qualatra.gwead.net.listener.vehicle;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.VehicleMaterialResponse;

public interface VehicleMaterialListener {
    /**
     * 查看车辆资料
     *
     * @param response
     * @param dialog
     */
    void onVehicleMaterialResponse(VehicleMaterialResponse response, NetProgressDialog dialog);
}
