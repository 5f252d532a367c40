package com.qualatra.gwead.net.listener.user.login;

import com.qualatra.gwead.net.beans.user.login.LogoffResponse;

/**
 * 注销接口
 * 
 */
public interface LogoffListener {
	/**
	 * 注销接口回调
	 * @param response
	 */
	public void onLogoff(LogoffResponse response);

}
