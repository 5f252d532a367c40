/*
 * Declares a single no-argument callback, onInputFinished, for implementers.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.listener;

public interface OnPasswordInputFinish {
    public void onInputFinished();
}
