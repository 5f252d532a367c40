/*
 * Adds two payloads to the base type code: a charging-settings request and a battery-status
 * object. Both start null and are filled only through their setters, so a reader must allow for
 * either one being absent.
 */
package com.qualatra.gwead.base.service.notify;

import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.net.beans.vehicle.charging.ChargingSettingsRequest;

public class ChargingSettingNotify extends BaseServiceNotify{
    private ChargingSettingsRequest chargingSettingsRequest;
    private BattStatusBo battStatusBo;

    public ChargingSettingNotify(int notifyType) {
        super(notifyType);
    }

    public ChargingSettingsRequest getChargingSettingsRequest() {
        return chargingSettingsRequest;
    }

    public void setChargingSettingsRequest(ChargingSettingsRequest chargingSettingsRequest) {
        this.chargingSettingsRequest = chargingSettingsRequest;
    }

    public BattStatusBo getBattStatusBo() {
        return battStatusBo;
    }

    public void setBattStatusBo(BattStatusBo battStatusBo) {
        this.battStatusBo = battStatusBo;
    }
}
