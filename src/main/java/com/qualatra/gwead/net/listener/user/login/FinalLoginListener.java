package com.qualatra.gwead.net.listener.user.login;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.login.LoginResponse;

/**
 * 登录认证接口
 */
public interface FinalLoginListener {
	
	/**
	 * 登录认证接口
	 * @param response
	 */
	public void onFinalLogin(LoginResponse response, NetProgressDialog dialog);
}
