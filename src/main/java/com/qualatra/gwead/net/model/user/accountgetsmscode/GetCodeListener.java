/*
 * Callback for the captcha request, receiving the response and the request's progress dialog.
 */
package com.qualatra.gwead.net.model.user.accountgetsmscode;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

public interface GetCodeListener {

    void onCodeResult(GetCodeResponse response, NetProgressDialog progressDialog);

}
