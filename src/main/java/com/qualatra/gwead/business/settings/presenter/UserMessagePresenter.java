/*
 * Requests the current user's profile through UserMessageModel. A reply with code 0 is passed to
 * the activity, and any other code puts the server's errmsg on the progress dialog. When the
 * request itself fails, onFailure sends the activity to checkAppVersion.
 */
package com.qualatra.gwead.business.settings.presenter;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.settings.view.user.CurrentUserActivity;
import com.qualatra.gwead.net.beans.user.update.UserMessageRespose;
import com.qualatra.gwead.net.listener.user.usermessage.UserMessageListener;
import com.qualatra.gwead.net.model.user.usermessage.UserMessageModel;

public class UserMessagePresenter implements UserMessageListener {

	private CurrentUserActivity activity;
	private UserMessageModel userMessageModel;


	public UserMessagePresenter(CurrentUserActivity activity) {
		this.activity = activity;
		userMessageModel = new UserMessageModel(activity);
	}

	public void loadUserMessage() {
		userMessageModel.requestUserMessage(this);
	}

	private void showDialogInfo(NetProgressDialog dialog,Boolean isSuccess,String msg) {
		if (dialog != null && isSuccess) {
			dialog.setSuccessInfo(msg);
		} else if (dialog != null && !isSuccess) {
			dialog.setErrorInfo(msg);
		}
	}
	@Override
	public void onUserMessageResponse(UserMessageRespose userMessageRespose, NetProgressDialog progressDialog) {
		// The response must be non-null here, because getErrcode is called without a check.
		if(userMessageRespose.getErrcode() == 0){
			activity.setUser(userMessageRespose);
		}else{
			showDialogInfo(progressDialog,false,userMessageRespose.getErrmsg());
		}

	}

	/**
	 * A failed request shows no message; control passes straight to the activity's version check.
	 */
	@Override
	public void onFailure() {
			//网络请求失败的回调
				activity.checkAppVersion();
	}
}
