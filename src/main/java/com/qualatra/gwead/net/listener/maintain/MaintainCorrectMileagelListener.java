package com.qualatra.gwead.net.listener.maintain;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.maintain.MaintainGuideResponse;

/**
 * 更改里程回调
 * 
 */
public interface MaintainCorrectMileagelListener {

	/**
	 * 车辆保养-更改里程
	 * @param reponse
	 * @param dialog 进度条
	 */

	public void onMaintainCorrectMileage(MaintainGuideResponse reponse, NetProgressDialog dialog);
}
