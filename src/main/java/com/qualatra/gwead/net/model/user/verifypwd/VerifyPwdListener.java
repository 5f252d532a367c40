package com.qualatra.gwead.net.model.user.verifypwd;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 * Callback for the login password check; it is called once per request, on success and on failure
 * alike.
 */
public interface VerifyPwdListener {
    /**
     * 校验密码结果
     * @param response 结果对象
     * @param progressDialog dialog UI
     */
    void onVerified(VerifyPwdResponse response, NetProgressDialog progressDialog);

}
