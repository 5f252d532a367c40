/*
 * Declares one callback, onVehicleDescResponse, which receives a VehicleDescResponse together with
 * the NetProgressDialog passed alongside it to the implementer.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.vehicledesc.VehicleDescResponse;

public interface VehicleDescListener {
    /**
     * 车辆说明的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onVehicleDescResponse(VehicleDescResponse response,NetProgressDialog dialog);
}
