/*
 * The login callback receives the LoginSTRespose result and the progress dialog, while
 * FinalLoginListener carries LoginResponse instead.
 */
package com.qualatra.gwead.net.listener.user.login;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.login.LoginSTRespose;

public interface LoginLinstener {

	/**
	 * 登录接口
	 * @param response
	 * @param dialog 进度条
	 */
	public void onLogin(LoginSTRespose response, NetProgressDialog dialog);
}
