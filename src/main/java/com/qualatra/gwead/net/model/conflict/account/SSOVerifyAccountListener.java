/*
 * Receives an SSO verification response together with the progress dialog.
 */
package com.qualatra.gwead.net.model.conflict.account;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

public interface SSOVerifyAccountListener {
    void onResult(SSOVerifyAccountResponse response, NetProgressDialog dialog);
}
