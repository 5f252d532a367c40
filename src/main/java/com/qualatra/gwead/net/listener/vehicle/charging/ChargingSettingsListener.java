/*
 * Declares onChargingControlResponse for a ChargingControlResponse; unlike most sibling listeners
 * here, it takes no NetProgressDialog.
 */
package com.qualatra.gwead.net.listener.vehicle.charging;

import com.qualatra.gwead.net.beans.vehicle.charging.ChargingControlResponse;

public interface ChargingSettingsListener {
    /**
     * 充电设置回调
     *
     * @param response
     */
    void onChargingControlResponse(ChargingControlResponse response);

}
