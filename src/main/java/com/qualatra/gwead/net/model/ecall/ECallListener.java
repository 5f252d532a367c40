package com.qualatra.gwead.net.model.ecall;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 * Receives the outcome of an eCall evaluation submission together with its progress dialog.
 */
public interface ECallListener {

    void onECallResult(ECallResponse response, NetProgressDialog progressDialog);

}
