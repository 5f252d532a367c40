package com.qualatra.gwead.net.listener.elecfence;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.NothingResponse;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceListResponse;

/**
 * 电子围栏列表回调
 */
public interface ElecfenceListListener {

	/**
	 * 获取电子围栏列表接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onElecfenceList(GetElecfenceListResponse response, NetProgressDialog dialog);
	/**
	 * 删除电子围栏接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onNothing(NothingResponse response, NetProgressDialog dialog);
}
