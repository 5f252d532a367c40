/*
 * Callback contract through which GetVehicleByVinModel returns its response or error response,
 * plus the progress dialog.
 */
package com.qualatra.gwead.net.model.vehicle.getvehiclebyvin;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 * Description:车辆查询监听
 */
public interface GetVehicleByVinListener {
    void onResult(GetVehicleByVinResponse getVehicleByVinResponse, NetProgressDialog netProgressDialog);
}
