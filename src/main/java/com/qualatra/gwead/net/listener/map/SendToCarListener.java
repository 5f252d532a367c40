package com.qualatra.gwead.net.listener.map;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.NothingResponse;

/**
 * 发送到车机
 * 
 */
public interface SendToCarListener {
	/**
	 * 
	 * @param response
	 * @param dialog 进度条
	 */
	public void onSendToCar(NothingResponse response, NetProgressDialog dialog);
}
