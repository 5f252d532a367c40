/*
 * Validates a new password pair on ResetPasswordActivity and submits it through ResetModel, whose
 * callback shows the result on the progress dialog. On error code 0 the server message is shown as
 * success and MainActivity is started. The current activity is not finished here.
 */
package com.qualatra.gwead.business.login.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.qualatra.gwead.business.login.view.ResetPasswordActivity;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.login.ResetPasswordResponse;
import com.qualatra.gwead.net.listener.user.login.ResetPasswordListener;
import com.qualatra.gwead.net.model.user.login.ResetModel;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 重置密码
 */
public class ResetPresenter implements ResetPasswordListener {

	private ResetPasswordActivity activity;
	private ResetModel resetModel;

	public ResetPresenter(ResetPasswordActivity activity) {
		this.activity = activity;
		resetModel = new ResetModel(activity);
	}

	/**
	 * 重置密码
	 * */
	public void submitNewPassword(String newPassword, String confirmPassword) {
		// The minimum length is 8 characters. newPassword must be non-null because its length is
		// read directly, while the confirmation is compared afterwards with TextUtils.equals.
		if (newPassword.length() < 8) {
			ToastUtil.showToast(activity, "密码不能少于8位");
			return;
		}

		if (!TextUtils.equals(newPassword, confirmPassword)) {
			ToastUtil.showToast(activity, "两次密码不一致");
			return;
		}
		// Only newPassword is sent, since the confirmation has already served its purpose once it
		// matches.
		resetModel.resetPassword(newPassword, this);
	}

	/**
	 * 实现监听
	 * **/
	@Override
	public void onResetPassword(ResetPasswordResponse respose, NetProgressDialog dialog) {
		if( respose != null && respose.getErrcode() == 0 ) {
			// The success text is the server's errmsg rather than a fixed string.
			showDialogResult(dialog, true, respose.getErrmsg());
			Intent siMain = new Intent(activity, MainActivity.class);
			activity.startActivity(siMain);
		} else {
			// A null response reaches this branch and shows a generic error message.
			showDialogResult(dialog, false, respose != null ? respose.getErrmsg() : "重置密码失败");
		}
	}

	private void showDialogResult(NetProgressDialog dialog, Boolean isTrue, String message) {
		if (dialog != null && isTrue) {
			dialog.setSuccessInfo(message);
		}else if (dialog != null && !isTrue) {
			dialog.setErrorInfo(message);
		}
	}
}
