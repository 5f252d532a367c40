/*
 * Callback contract through which the engine-number model hands back its parsed or error response,
 * together with the progress dialog.
 */
package com.qualatra.gwead.net.model.vehicle.getvehiclebyengineno;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 * Description:车辆绑定监听
 */
public interface GetVehicleByEngineNoListener {
    void onResult(GetVehicleByEngineNoResponse vehicleModelResponse, NetProgressDialog netProgressDialog);
}
