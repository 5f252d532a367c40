/*
 * Callback that receives either a parsed diagnosis response or one holding only an error code and
 * message, together with a progress dialog.
 */
package com.qualatra.gwead.net.listener.vehicle.diagnose;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.diagnose.SendDiagnoseResponse;

public interface SendDiagnoseListener {
    void onResponse(SendDiagnoseResponse response, NetProgressDialog progressDialog);
}
