package com.qualatra.gwead.net.listener.diagnose;

import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;

/**
 * 手动检测
 * 
 */
public interface ManualDiagnoseListener {

	/**
	 * 手动检测接口回调
	 * @param reponse
	 */
	public void onManualDiagnose(ManualDiagnoseResponse reponse);
}
