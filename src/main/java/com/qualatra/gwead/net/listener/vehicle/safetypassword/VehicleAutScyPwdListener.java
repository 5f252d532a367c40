/*
 * Declares one callback, onVehicleAutScyPwdResponse, whose parameter type is spelled
 * VehcileAutScyPwdResponse, paired with the NetProgressDialog passed alongside it.
 */
package com.qualatra.gwead.net.listener.vehicle.safetypassword;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.VehcileAutScyPwdResponse;

public interface VehicleAutScyPwdListener {
    /**
     * 车辆安全密码验证回调
     *
     * @param response
     * @param dialog
     */
    void onVehicleAutScyPwdResponse(VehcileAutScyPwdResponse response, NetProgressDialog dialog);
}
