/*
 * Callback through which GetLoginModel delivers each login result, whether data or error.
 */
package com.qualatra.gwead.net.model.getlogin;

public interface GetLoginListener
{
	public void onLoginResult(GetLoginResponse response);
}
