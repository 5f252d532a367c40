package com.qualatra.gwead.net.listener.user.login;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.login.ResetPasswordResponse;

/**
 * 重置密码
 * 
 */
public interface ResetPasswordListener {

	/**
	 * 重置密码接口
	 * @param reponse
	 * @param dialog 进度条
	 */
	public void onResetPassword(ResetPasswordResponse reponse, NetProgressDialog dialog);
}
