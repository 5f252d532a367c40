package com.qualatra.gwead.net.beans.message;

import com.qualatra.gwead.net.beans.vehicle.charging.BatterySettingsBean;

/**
 * The result of sending charging settings to the car (message 201): result code 1 means the car
 * took them, and then they come back with it.
 */
public class MessageChargingSettingsBean extends CommandResultBean {

    /**
     * Filled from the car's answer; read these settings only after seeing result code 1, as the
     * class comment says.
     */
    private BatterySettingsBean batterySettingsBean;

    public BatterySettingsBean getBatterySettingsBean() {
        return batterySettingsBean;
    }

    public void setBatterySettingsBean(BatterySettingsBean batterySettingsBean) {
        this.batterySettingsBean = batterySettingsBean;
    }
}
