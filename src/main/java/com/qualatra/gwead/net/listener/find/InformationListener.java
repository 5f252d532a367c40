package com.qualatra.gwead.net.listener.find;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.find.InformationResponse;

/**
 * Callback for information requests; three methods share one response type so a caller can tell
 * apart up to three concurrent requests.
 */
public interface InformationListener {
	/**
	 * 信息接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onInformationResponse(InformationResponse response, NetProgressDialog dialog);
	/**
	 * 信息接口回调
	 * @param response
	 */
	public void onInformationSecondResponse(InformationResponse response, NetProgressDialog dialog);
	/**
	 * 信息接口回调
	 * @param response
	 */
	public void onInformationThirdResponse(InformationResponse response, NetProgressDialog dialog);
}
