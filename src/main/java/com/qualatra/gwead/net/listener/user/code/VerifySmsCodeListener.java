/*
 * Callback for checking an SMS verification code: the implementer gets the VerifySmsCodeNewRespose
 * result and the NetProgressDialog passed with it.
 */
package com.qualatra.gwead.net.listener.user.code;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.model.user.accountverifysmscode.VerifySmsCodeNewRespose;

public interface VerifySmsCodeListener {

	/**
     * 校验手机验证码
     * @param response
     * @param dialog
     */
	 public void onVerifySmsCode(VerifySmsCodeNewRespose response, NetProgressDialog dialog);

}
