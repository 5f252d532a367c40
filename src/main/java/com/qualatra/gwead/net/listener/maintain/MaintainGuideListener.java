package com.qualatra.gwead.net.listener.maintain;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.maintain.MaintainGuideResponse;

/**
 * 车辆保养
 * 
 */
public interface MaintainGuideListener {
	/**
	 * 车辆保养
	 * @param reponse
	 * @param dialog 进度条
	 */
	public void onMaintainGuide(MaintainGuideResponse reponse, NetProgressDialog dialog);
}
