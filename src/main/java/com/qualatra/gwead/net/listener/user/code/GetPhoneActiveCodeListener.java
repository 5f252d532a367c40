/*
 * Delivers the phone activation-code response, typed as GetCodeResponse from the model package,
 * along with the progress dialog.
 */
package com.qualatra.gwead.net.listener.user.code;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeResponse;

public interface GetPhoneActiveCodeListener {
	
	/**
	 * 手机激活码接口回调
	 * @param response
	 */
	public void onPhoneActiveCode(GetCodeResponse response, NetProgressDialog dialog);
	
}
