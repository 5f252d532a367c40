package com.qualatra.gwead.net.listener.diagnose;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;

/**
 * 诊断报告
 * 
 */
public interface DiagnoseReportDetailListener {
	/**
	 * 诊断报告详情
	 * @param reponse
	 * @param dialog 进度条
	 */
	public void onDiagnoseReportDetail(ManualDiagnoseResponse reponse, NetProgressDialog dialog);
}
