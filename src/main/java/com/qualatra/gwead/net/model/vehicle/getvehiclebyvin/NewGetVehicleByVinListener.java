/*
 * Callback contract for NewGetVehicleByVinModel, receiving the parsed or error response together
 * with the progress dialog.
 */
package com.qualatra.gwead.net.model.vehicle.getvehiclebyvin;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.info.NewGetVehicleByVinResponse;

public interface NewGetVehicleByVinListener {
    void onResult(NewGetVehicleByVinResponse getVehicleByVinResponse, NetProgressDialog netProgressDialog);
}
