package com.qualatra.gwead.net.beans.message;

/**
 * The result of stopping or resuming the charging (message 203).
 */
public class MessageStopResumeChargingBean extends CommandResultBean {

    /**
     * Whether the car's state has to be read to know if charging runs now: so when the car took
     * the command (result code 0).
     */
    public boolean isNeedGetVehicleStatus() {
        // Accepted is 0 here, while the charging-settings result uses 1.
        return getResultCode() == 0;
    }
}
