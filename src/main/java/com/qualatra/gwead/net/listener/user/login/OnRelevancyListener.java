package com.qualatra.gwead.net.listener.user.login;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.login.RelevancyNumberRespose;
import com.qualatra.gwead.net.beans.user.login.UnbindRespose;

/**
 * Callback for bound owner accounts and vehicle unbinding; onUnbind and onUnbindSecond share one
 * response type so a caller can tell apart two unbind requests.
 */
public interface OnRelevancyListener {

	/**
	 * 已绑定车主账号接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onRelevancyNumber(RelevancyNumberRespose response, NetProgressDialog dialog);
	/**
	 * 解除绑定车辆接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onUnbind(UnbindRespose response, NetProgressDialog dialog);
	
	/**
	 * 解除绑定车辆接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onUnbindSecond(UnbindRespose response, NetProgressDialog dialog);
}
