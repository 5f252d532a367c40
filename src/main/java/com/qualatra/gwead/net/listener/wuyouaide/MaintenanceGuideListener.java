/*
 * Single-method callback that receives a MaintenanceGuideResponse together with a
 * NetProgressDialog, the same shape as SendDiagnoseListener.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide.MaintenanceGuideResponse;

public interface MaintenanceGuideListener {
    void onResponse(MaintenanceGuideResponse response, NetProgressDialog progressDialog);
}
