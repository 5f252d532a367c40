/*
 * The score-detail callback reuses InformationResponse, the payload type InformationListener also
 * receives, together with the NetProgressDialog.
 */
package com.qualatra.gwead.net.listener.grade;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.find.InformationResponse;

public interface IGradeDetailListener {

	/**
	 * 获取用户得分明细列表接口回调
	 * @param response
	 * @param dialog 进度条
	 */
	public void onGradeDetail(InformationResponse response, NetProgressDialog dialog);
}
