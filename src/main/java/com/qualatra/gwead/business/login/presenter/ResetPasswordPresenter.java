/*
 * Sends a password-reset request through ResetPasswordModel and handles its callback. Error code 0
 * schedules the activity's version check after 1100 ms, -1 reports a wrong SMS code, and -101
 * calls forceQuit. A null response or any other code shows a failure message. Codes 0 and -101
 * cast the held Activity to VerifyPhoneActivity, so the presenter must be built with that activity
 * for those paths.
 */
package com.qualatra.gwead.business.login.presenter;

import android.app.Activity;
import android.os.Handler;

import com.qualatra.gwead.business.login.view.VerifyPhoneActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.update.ResetPasswordRequest;
import com.qualatra.gwead.net.beans.user.update.ResetPasswordResponse;
import com.qualatra.gwead.net.listener.user.update.ResetPasswordListener;
import com.qualatra.gwead.net.model.user.update.ResetPasswordModel;

/**
 * 重置密码
 * */
public class ResetPasswordPresenter implements ResetPasswordListener{

	private Activity activity;
	private ResetPasswordModel resetPasswordModel;
	private ResetPasswordRequest request;

	public ResetPasswordPresenter(Activity activity) {
		this.activity = activity;
		resetPasswordModel = new ResetPasswordModel(activity);
	}
	
	/**
	 * 重置密码调用
	 * **/
	public void resetPassword(ResetPasswordRequest request) {
		resetPasswordModel.resetPassword(activity, this, request);
		// Kept for showFailure, which reads its dealType to choose the failure text.
		this.request = request;
	}
	
	/**
	 * 实现监听
	 * **/
	@Override
	public void onResetPasswordResponse(final ResetPasswordResponse respose,final NetProgressDialog dialog) {
		if(respose == null) {
			showFailure(dialog);
			return;
		}
		switch (respose.getErrorCode()) {
		case 0:
			// The version check runs 1100 ms later on the looper of the thread that creates this
			// Handler.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((VerifyPhoneActivity)activity).checkAppVersion(); 
				}
			}, 1100);
			break;
		case -1:
			//短信验证码输入有误
			showDialogResult(dialog,false,"短信验证码输入有误");
			break;
		case -101:
			((VerifyPhoneActivity)activity).forceQuit();
			break;
		default:
			showFailure(dialog);
			break;
		}
	}

	private void showDialogResult(NetProgressDialog dialog, Boolean isTrue, String message) {
		if (dialog != null && isTrue) {
			dialog.setSuccessInfo(message);
		}else if (dialog != null && !isTrue) {
			dialog.setErrorInfo(message);
		}
	}
	
	/**
	 * 显示提示错误信息
	 */
	private void showFailure(NetProgressDialog dialog) {
		// dealType 1 yields the registration-failure text; any other value yields the
		// settings-failure text.
		if (request.getDealType() == 1) {
			showDialogResult(dialog, false, "注册失败");
		}else {
			showDialogResult(dialog, false, "设置失败");
		}
	}
}
