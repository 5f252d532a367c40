package com.qualatra.gwead.net.listener.diagnose;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListResponse;

/**
 * 诊断报告
 * 
 */
public interface DiagnoseReportListListener {

	/**
	 * 诊断报告列表
	 * @param reponse
	 * @param dialog 进度条
	 */
	public void onDiagnoseReportList(DiagnoseReportListResponse reponse, NetProgressDialog dialog);
}
