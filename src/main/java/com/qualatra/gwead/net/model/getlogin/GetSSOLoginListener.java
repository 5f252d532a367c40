/*
 * Callback through which GetSSOLoginModel delivers each SSO login result or error.
 */
package com.qualatra.gwead.net.model.getlogin;

public interface GetSSOLoginListener {
	public void onSSOLoginResult(GetSSOLoginResponse response);
}
