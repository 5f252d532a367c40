/*
 * Drives an SMS-code screen. It checks the phone number and the network before asking
 * GetSmsCodeModel for a code, then checks the entered code before asking VerifySmsCodeModel to
 * verify it. Both models report back through the listener callbacks here. These put a success or
 * error message on the supplied progress dialog and, after a code is sent, start the activity's
 * countdown. setSmsParams should run before any request, because smsType is sent to both models
 * and decides where navigateNext goes after a verified code. account and smsCode are stored for
 * that navigation step.
 */
package com.qualatra.gwead.business.login.presenter;

import android.content.Intent;
import android.widget.Toast;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.login.view.InputSmsActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.settings.view.user.SettingLoginPwdActivity;
import com.qualatra.gwead.business.vehicle.safetypassword.view.VehicleAutScyPwdIdCardActivity;
import com.qualatra.gwead.business.vehicle.safetypassword.view.VehicleAutScyPwdSetActivity;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeResponse;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetSmsCodeListener;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetSmsCodeModel;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetSmsCodeResponse;
import com.qualatra.gwead.net.model.user.accountverifysmscode.VerifySmsCodeListener;
import com.qualatra.gwead.net.model.user.accountverifysmscode.VerifySmsCodeModel;
import com.qualatra.gwead.net.model.user.accountverifysmscode.VerifySmsCodeNewRespose;
import com.qualatra.gwead.net.model.user.accountverifysmscode.VerifySmsCodeResponse;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 输入短信验证码相关
 */
public class InputSmsPresenter implements GetSmsCodeListener, VerifySmsCodeListener{

	private InputSmsActivity activity;
	private GetSmsCodeModel getSmsCodeModel;	// 获取短信验证码Model
	private VerifySmsCodeModel verifySmsCodeModel;
	/**
	 * Scenario code that navigateNext compares against the strings "1" to "5" and that both models
	 * receive; it stays null until setSmsParams is called.
	 */
	private String smsType;
	private String title;
	/**
	 * Written by requestSmsCode and forwarded to SettingLoginPwdActivity; the phone argument of
	 * verifySmsCode is never stored here.
	 */
	private String account;
	private String ownership;
	private String smsCode;

	public InputSmsPresenter(InputSmsActivity activity) {
		this.activity = activity;
		this.getSmsCodeModel = new GetSmsCodeModel(activity);
		this.verifySmsCodeModel = new VerifySmsCodeModel(activity);
	}

	/**
	 * 设置短信对应的属性值
	 */
	public void setSmsParams(String smsType, String title, String ownership) {
		this.smsType = smsType;
		this.title = title;
		this.ownership = ownership;
	}

	public void requestSmsCode(String account) {
		// Stored before validation, so a rejected number still replaces the previously kept
		// account.
		this.account = account;
		// Only the length is checked, and it must be exactly 11 characters; a 10-character input
		// shows the toast and sends no request.
		if (StringUtils.isEmpty(account) || account.length() != 11) {
			ToastUtil.showToast(activity, "请输入11位有效手机号");
			return;
		}
		if (!AppConfigParam.getInstance().isHasNetwork()) {
			activity.showNetStopDialog();
			return;
		}
		getSmsCodeModel.requestSmsCode(account, smsType, this);
	}

	@Override
	public void onSmsCodeResult(GetSmsCodeResponse response, NetProgressDialog dialog) {
		// Error code 0 means the code was sent. A null response gets the fixed fallback text,
		// while a non-null failure shows the server message as it is.
		if (response != null && response.getErrorCode() == 0) {
			activity.startCountDown();
			showDialogResult(dialog, true, "验证码已发送");
		} else {
			showDialogResult(dialog, false, response != null ? response.getErrorMsg() : "验证码发送失败");
		}
	}

	@Override
	public void onCodeResult(GetCodeResponse response,
                             NetProgressDialog dialog) {
		// Errcode -500 always shows the fixed failure text. Other failures use the server errmsg
		// unless it is null or empty, in which case the same fixed text is shown.
		if (response != null && response.getErrcode() == 0) {
			activity.startCountDown();
			showDialogResult(dialog, true, "验证码已发送");
		} else if (response != null && response.getErrcode() == -500) {
			showDialogResult(dialog, false, "验证码发送失败");
		} else {
			String msg = (response == null || StringUtils.isEmpty(response.getErrmsg())) ? "验证码发送失败"
							: response.getErrmsg();
			showDialogResult(dialog, false, msg);
		}
	}

	public void verifySmsCode(String phone, String smsCode) {

		// Rapid repeat taps are dropped silently before any other check runs.
		if (ClickUtil.isFastDoubleClick()) {
			return;
		}

		if (!AppConfigParam.getInstance().isHasNetwork()) {
			activity.showNetStopDialog();
			return;
		}
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.showToast(activity,"帐号不能为空！");
			return;
		}
		if (phone.length() != 11) {
			ToastUtil.showToast(activity, "请输入11位有效手机号");
			return;
		}
		// Saved before the 6-character check, so navigateNext forwards the most recently typed
		// code.
		this.smsCode = smsCode;
		if (StringUtils.isEmpty(smsCode) || smsCode.length() != 6) {
			Toast.makeText(activity, "请输入6位有效短信验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The model takes its arguments in the order smsType, code, phone.
		verifySmsCodeModel.verifySmsCode(smsType, smsCode, phone, this);

	}

	@Override
	public void onResult(VerifySmsCodeResponse response, NetProgressDialog dialog) {

		// Success dismisses the dialog without showing success text, then moves on through
		// navigateNext.
		if (response != null && response.getErrorCode() == 0) {
			dismissDialog(dialog);
			navigateNext();
		} else {
			showDialogResult(dialog, false, response != null ? response.getErrorMsg() : "验证失败");
		}
	}

	@Override
	public void onNewResult(VerifySmsCodeNewRespose respose,
                            NetProgressDialog dialog) {
		// Follows the same three-way split as onCodeResult: 0 succeeds, -500 gets a fixed message,
		// and anything else gets the server text or the fallback.
		if (respose != null && respose.getErrcode() == 0) {
			dismissDialog(dialog);
			navigateNext();
		} else if (respose != null && respose.getErrcode() == -500) {
			showDialogResult(dialog, false, "验证失败");
		} else {
			String msg = (respose == null || StringUtils.isEmpty(respose
					.getErrmsg())) ? "验证失败" : respose.getErrmsg();
			showDialogResult(dialog, false, msg);
		}
	}
	
	/**
	 * 结果加载框消失
	 * */
	private void dismissDialog(NetProgressDialog dialog) {
		// Dismisses the dialog only if it is still showing, so a dialog that is already closed is
		// left alone.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 显示dialog错误或正确信息
	 */
	private void showDialogResult(NetProgressDialog dialog, boolean isTrue, String message) {
		// A null dialog means no feedback is shown for either outcome.
		if (dialog != null && isTrue) {
			dialog.setSuccessInfo(message);
		}else if (dialog != null && !isTrue) {
			dialog.setErrorInfo(message);
		}
	}

	private void navigateNext(){
		Intent intent = new Intent();
		// Type "1" reinitializes the activity with ("2", true), and type "2" runs the version
		// check. Types "3" and "5" open the password-setting screen, and "4" branches on the
		// user's card number. Any other value, including null, does nothing, and the Intent is
		// then unused.
		if("1".equals(smsType)) {
			activity.reinitialize("2",true);
		} else if("2".equals(smsType)) {
			activity.checkAppVersion();
		}else if( "3".equals(smsType)
				|| "5".equals(smsType) ) {
			intent.setClass(activity, SettingLoginPwdActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("account", account);
			intent.putExtra("type", smsType);
			intent.putExtra("smscode", smsCode);
			activity.startActivity(intent);
			activity.finish();
		} else if ("4".equals(smsType)) {
			//有身份证号时进入身份证验证页面,否则进入设置页面
			KernelDataMgr dataMgr = new KernelDataMgr(activity);
			UserBo userBo = dataMgr.getCurrentUser();
			// With no current user, or an empty card number, the user goes to the set page, which
			// does not receive ownership; otherwise the user goes to the ID-card page with
			// ownership.
			if (null == userBo || StringUtils.isEmpty(userBo.getCardNo())) {
				intent.setClass(activity,VehicleAutScyPwdSetActivity.class);
				intent.putExtra("title", title);
				activity.startActivity(intent);
				activity.finish();
			} else {
				intent.setClass(activity,VehicleAutScyPwdIdCardActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("ownership", ownership);
				activity.startActivity(intent);
				activity.finish();
			}
		}

	}
}
