/*
 * Receives the result of saving an electronic fence through one method, which gets the response
 * and the NetProgressDialog passed with it.
 */
package com.qualatra.gwead.net.listener.elecfence;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.elecfence.SaveElecfenceResponse;

public interface ElecfenceEditorListener {
	/**
	 * 保存电子围栏接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onSaveElecfence(SaveElecfenceResponse response, NetProgressDialog dialog);
}
