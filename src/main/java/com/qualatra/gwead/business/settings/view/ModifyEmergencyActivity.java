/*
 * Edits the emergency contact: the name and phone arrive as intent extras, fill two input fields,
 * and every change copies the field text back into emergencyName and emergencyPhone. The title
 * bar's right button saves, and updateSaveButtonState enables it only while both values are
 * non-empty. Saving checks the network, the phone length and that the phone differs from the
 * logged-in account, then sends an EmergencyRequest through EmergencyModel. On success the local
 * user table is updated and result code 1 goes back to the caller. The name field's watcher also
 * deletes control characters and characters from 0xD800 up as they are typed.
 */
package com.qualatra.gwead.business.settings.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.UserTableMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.emergency.EmergencyRequest;
import com.qualatra.gwead.net.beans.user.emergency.EmergencyResponse;
import com.qualatra.gwead.net.listener.user.emergency.EmergencyListener;
import com.qualatra.gwead.net.model.user.emergency.EmergencyModel;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改紧急联系人界面
 */
public class ModifyEmergencyActivity extends BaseActivity {

	/**
	 * 标题视图
	 */
	private CustomTitleView titleView;

	/**
	 * 紧急联系人姓名
	 */
	private MaxLengthEditText nameEditText;

	/**
	 * 紧急联系人手机号
	 */
	private MaxLengthEditText phoneEditText;

	private CustomFloatView floatView;

	/**
	 * 紧急联系人姓名
	 */
	private String emergencyName;

	/**
	 * 紧急联系人手机号
	 */
	private String emergencyPhone;

	/**
	 * 保存
	 */
	private OnClickListener saveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without network a dialog is shown and nothing is sent.
			if (!AppConfigParam.getInstance().isHasNetwork()) {
				showNetStopDialog();
			} else {
				submitEmergencyContact();
			}
		}
	};

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleView = (CustomTitleView) findViewById(R.id.setting_current_user_emergency_contact_title);
		// No initial enabled state is set here; onCreate calls updateSaveButtonState after the
		// fields are filled.
		titleView.setRightViewClickListener(saveClickListener);
	}



	private void initEditTexts() {
		nameEditText = (MaxLengthEditText) findViewById(R.id.et_setting_current_user_emergency_name);
		// 紧急联系人手机号
		phoneEditText = (MaxLengthEditText) findViewById(R.id.et_setting_current_user_emergency_phone);
		// The prefilled values are set before the watchers are attached, so filling them fires no
		// watcher; onCreate then sets the button state once.
		nameEditText.setText(emergencyName);
		phoneEditText.setText(emergencyPhone);
		CommonUtils.setEdittextSelection(nameEditText);
		nameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Keeps the field in sync on every change, deletions included, so
				// submitEmergencyContact reads the current text.
				emergencyName = arg0.toString();
				updateSaveButtonState();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Checks the character just before the cursor; because of the > 0 test, a
				// character at index 0 is never examined.
				int selectionStart = nameEditText.getSelectionStart()-1;
				if(selectionStart>0) {
					if(isValidXmlChar(arg0.charAt(selectionStart))){
						// Deleting edits the Editable, which runs this watcher again; an emoji
						// typed as two surrogates, both above 0xD7FF, is removed one half per
						// pass, low half first.
						nameEditText.getText().delete(selectionStart, selectionStart+1);
					}
				}
			}
		});
		

		phoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				emergencyPhone = arg0.toString();
				updateSaveButtonState();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		
		
		
	}

	private void updateSaveButtonState() {
		if (!StringUtils.isEmpty(emergencyName)&&!StringUtils.isEmpty(emergencyPhone)) {
			titleView.setRightViewClickable(true);
		} else {
			titleView.setRightViewClickable(false);
		}
	}
	
	/**
	 * 提交紧急联系人
	 */
	private void submitEmergencyContact(){
		// 获取当前登录账号
		 KernelDataMgr dataMgr = new KernelDataMgr(this);
		 String currentUserAccount=dataMgr.getCurrentUser().getAccount();
		 
		// Only a phone shorter than 11 characters is rejected here; for example a 10-digit entry
		// shows the 11-digit prompt and sends nothing.
		if(emergencyPhone.length()<11){
			ToastUtil.showToast(context,"请输入11位有效手机号");
			return;
		}
		// Same rule that makes CurrentUserActivity show its warning icon when the contact phone
		// equals the account.
		if(emergencyPhone.equals(currentUserAccount)){
			ToastUtil.showToast(context,"紧急联系人手机号必须与当前账号不同");
			return;
		}
		trackEvent("setEmergency");
		EmergencyRequest request = new EmergencyRequest();
		request.setName(emergencyName);
		request.setPhone(emergencyPhone);
		EmergencyModel model=new EmergencyModel(context);
		// Each branch below reports its outcome through the NetProgressDialog handed to the
		// callback.
		model.setEmergency(request,new EmergencyListener(){
			@Override
			public void onEmergency(EmergencyResponse response,NetProgressDialog dialog) {
				if (response == null) {
					// 网络连接失败
					dialog.setErrorInfo("网络连接失败，请稍后再试");
				} else {
					int code = response.getErrorCode();
					String msg = response.getErrorMsg();
					if (code == 0) {
						// 紧急联系人设置成功
						dialog.setSuccessInfo("紧急联系人设置成功");
						UserTableMgr userTableMgr=new UserTableMgr(context);
						// The local user table is changed only after the server returns code 0.
						userTableMgr.updateEmergencyContact(emergencyName, emergencyPhone);
						
						Intent intent=getIntent();
						intent.putExtra("emergencyname", emergencyName);
						// Result code 1 is what CurrentUserActivity checks before refreshing the
						// shown contact.
						setResult(1,intent);
						
						finish();
					} else if (code == -500) {
						// 紧急联系人设置失败
						dialog.setErrorInfo("紧急联系人设置失败");
					} else if (code == 501) {
						dialog.setErrorInfo(getResources().getString(R.string.prompt_common_net_error_string));
					} else if (code == -101) {
						// Code -101 dismisses the dialog and posts a ForceQuitEvent on the default
						// EventBus for its subscribers to handle.
						dialog.dismiss();
						ForceQuitEvent forceQuitMessage = new ForceQuitEvent();
						EventBus.getDefault().post(forceQuitMessage);
					} else {
						// Any other code shows the server's message, or the generic failure text
						// when that message is empty.
						if(!StringUtils.isEmpty(msg)){
							dialog.setErrorInfo(msg);
						} else {
							dialog.setErrorInfo("紧急联系人设置失败");
						}
					}
				}
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.id.setting_current_user_emergency_contact_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_current_user_emergency_alayout);
		floatView = (CustomFloatView) findViewById(R.id.custom_float_view);
		// Read before initEditTexts, which puts them into the fields.
		emergencyName = getIntent().getStringExtra("name");
		emergencyPhone = getIntent().getStringExtra("phone");
		initTitleBar();
		initEditTexts();
		updateSaveButtonState();
	}

	/**
	 * 检查当前字符是否应从姓名输入中删除
	 * @param ch
	 * @return
	 */
	private static boolean isValidXmlChar(char ch){
		// Returns true for 0x01–0x08, 0x0B, 0x0C, 0x0E–0x1F and every char from 0xD800 up: NUL,
		// tab, line feed and carriage return are excluded, and the other two ranges add no char
		// beyond that upper range; a true result makes the name watcher delete the character.
		return (ch != 0x0) && (ch != 0x9) && (ch != 0xA) && (ch != 0xD) && ((ch < 0x20) || (ch > 0xD7FF))
				|| ((ch >= 0xE000) && (ch <= 0xFFFD)) || ((ch >= 0x10000) && (ch <= 0x10FFFF));
	}
	
}
