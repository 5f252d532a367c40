/*
 * Callback for captcha checks. VerifySmsCodeModel delivers both parsed replies and its errors
 * through onNewResult, together with its progress dialog.
 */
package com.qualatra.gwead.net.model.user.accountverifysmscode;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 * Description 验证码校验回调接口
 */
public interface VerifySmsCodeListener {
    void onResult(VerifySmsCodeResponse response,NetProgressDialog dialog);

    void onNewResult(VerifySmsCodeNewRespose response, NetProgressDialog dialog);
}
