package com.qualatra.gwead.net.listener.maintain;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.maintain.DiagnoseBestDealerResponse;

/**
 * 车辆诊断
 * 
 */
public interface DiagnoseBestDealerListener {
	/**
	 * 查询最近经销商
	 */
	public void onDiagnoseBestDealer(DiagnoseBestDealerResponse reponse, NetProgressDialog dialog);
}
