/*
 * The feedback callback takes the base JsonBaseResponse rather than a dedicated response type,
 * plus the progress dialog.
 */
package com.qualatra.gwead.net.listener.user.base;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;

public interface FeedbackListener {

	/**
	 * 反馈界面
	 * @param response
	 * @param dialog 进度条
	 */
	public void onFeedback(JsonBaseResponse response, NetProgressDialog dialog);
}
