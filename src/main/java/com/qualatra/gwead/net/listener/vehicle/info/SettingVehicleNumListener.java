/*
 * Declares one callback, onSettingVehicleNumResponse, which receives a SettingVehicleNumResponse
 * together with the NetProgressDialog passed alongside it to the implementer.
 */
package com.qualatra.gwead.net.listener.vehicle.info;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.info.SettingVehicleNumResponse;

public interface SettingVehicleNumListener {
    /**
     * 设置车辆号码回调
     *
     * @param response
     * @param dialog
     */
    void onSettingVehicleNumResponse(SettingVehicleNumResponse response, NetProgressDialog dialog);
}
