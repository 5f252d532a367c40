/*
 * Its one method matches ChargingSettingsListener's exactly, so a class implementing both supplies
 * a single shared method.
 */
package com.qualatra.gwead.net.listener.vehicle.charging;

import com.qualatra.gwead.net.beans.vehicle.charging.ChargingControlResponse;

public interface StopResumeChargingListener {
    /**
     * 停止/恢复充电回调
     *
     * @param response
     */
    void onChargingControlResponse(ChargingControlResponse response);
}
