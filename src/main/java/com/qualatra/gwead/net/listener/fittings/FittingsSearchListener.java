package com.qualatra.gwead.net.listener.fittings;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.fittings.GetFittingsListResponse;

/**
 * 页面     配件商城回调
 */
public interface FittingsSearchListener {
	/**
	 * 配件搜索接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onFittingsList(GetFittingsListResponse response, NetProgressDialog dialog);
}
