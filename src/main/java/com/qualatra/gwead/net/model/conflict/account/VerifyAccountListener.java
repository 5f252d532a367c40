/*
 * Receives an account verification response together with the progress dialog.
 */
package com.qualatra.gwead.net.model.conflict.account;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

public interface VerifyAccountListener {
    void onResult(VerifyAccountResponse response, NetProgressDialog progressDialog);
}
