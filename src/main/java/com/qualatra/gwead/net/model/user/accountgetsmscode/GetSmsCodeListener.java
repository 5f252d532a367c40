/*
 * Callbacks for SMS code requests; each one receives a response together with the request's
 * progress dialog.
 */
package com.qualatra.gwead.net.model.user.accountgetsmscode;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

public interface GetSmsCodeListener {

    /**
     * GetSmsCodeModel sends both successes and errors through this method, as a GetCodeResponse.
     */
    void onCodeResult(GetCodeResponse response, NetProgressDialog progressDialog);

    void onSmsCodeResult(GetSmsCodeResponse response, NetProgressDialog progressDialog);

}
