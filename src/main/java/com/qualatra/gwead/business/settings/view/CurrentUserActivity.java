/*
 * Account screen of the settings: shows the logged-in account with a masked phone number, opens
 * screens to change the phone number, the login password or the emergency contact, and logs the
 * user off through a bottom-sheet confirmation dialog. A single onClick dispatches every row and
 * both dialog buttons by view id, and in demo mode the change screens are replaced by a toast. The
 * emergency-contact section is shown only when a current user exists. Its cached name and phone
 * are passed to ModifyEmergencyActivity, and a result code of 1 from that screen triggers a
 * refresh from the stored user.
 */
package com.qualatra.gwead.business.settings.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.settings.presenter.LogoffPresenter;
import com.qualatra.gwead.net.beans.user.login.LogoffRequest;
import com.qualatra.gwead.tools.StringUtils;

public class CurrentUserActivity extends BaseActivity {

	/**
	 * Static handle set in onCreate; ChangePhoneNumSureActivity finishes this screen through it
	 * when logging out.
	 */
	public static CurrentUserActivity activeInstance ;
	private String accountName;
	private KernelDataMgr dataManager;
	private Button logoffButton;
	private TextView phoneNumText;
	private RelativeLayout accountRow;
	private RelativeLayout changePwdRow;
	private Dialog logoffDialog;  
	private View dialogView;
	private Button dialogLogoffButton;
	private Button dialogCancelButton;
	private LogoffPresenter logoffPresenter;
	private String emergencyName;
	private String emergencyPhone;
	
	private LinearLayout emergencyLayout;
	private RelativeLayout emergencyRow;
	private TextView emergencyNameText;
	private ImageView emergencyNoIcon;
	
	private void initViews(){
		logoffButton = (Button)findViewById(R.id.setting_current_user_logoff);
		phoneNumText = (TextView)findViewById(R.id.setting_current_user_phone_num);
		floatView = (CustomFloatView) findViewById(R.id.custom_float_view);
		logoffButton.setOnClickListener(this);
		
		accountRow = (RelativeLayout)findViewById(R.id.setting_current_user_activity_num);
		accountRow.setOnClickListener(this);
		
		changePwdRow = (RelativeLayout)findViewById(R.id.setting_current_user_activity_change_num);
		changePwdRow.setOnClickListener(this);
		
		// Everything below depends on a current user; with none, the phone text keeps its layout
		// value and the emergency section is neither looked up nor made visible.
		dataManager = new KernelDataMgr(this);
		if(dataManager.getCurrentUser()!=null){
			accountName = dataManager.getCurrentUser().getAccount();
			if(!StringUtils.isEmpty(accountName)){
				// Only an 11-character account is masked: characters 0–2 and 7–10 stay, so
				// "12345678901" shows as "123****8901"; any other length is shown in full.
				if(accountName.length()==11){
					phoneNumText.setText(accountName.substring(0, 3)+"****"+accountName.substring(7));
				}else{
					phoneNumText.setText(accountName);
				}
			}
			
			emergencyLayout=(LinearLayout)findViewById(R.id.lly_setting_current_user_activity_emergency_contact);
			emergencyRow=(RelativeLayout)findViewById(R.id.rly_setting_current_user_activity_emergency_contact);
			emergencyNameText=(TextView)findViewById(R.id.tv_setting_current_user_activity_emergency_contact);
			emergencyNoIcon=(ImageView)findViewById(R.id.iv_setting_current_user_activity_emergency_contact_no);
			emergencyLayout.setVisibility(View.VISIBLE);
			emergencyRow.setOnClickListener(this);
			// Called only after the emergency views above are found, since refreshEmergencyContact
			// writes to them.
			refreshEmergencyContact();
		}

	}
	
	private void refreshEmergencyContact(){
		// 设置紧急联系人
		UserBo userBo = dataManager.getCurrentUser();
		if(userBo!=null){
			// Cached in fields because the emergency row's click passes them as extras to the edit
			// screen.
			emergencyName=userBo.getEmergencyName();
			emergencyPhone=userBo.getEmergencyPhone();
			if(!StringUtils.isEmpty(userBo.getEmergencyName())){
				emergencyNameText.setText(userBo.getEmergencyName());
			}else{
				emergencyNameText.setText("未填写");
			}
			// The warning icon shows whenever the name, the phone or the account is empty, or when
			// the contact phone equals the account; it hides only for a fully filled contact whose
			// phone differs from the account.
			if(StringUtils.isEmpty(emergencyName)|| StringUtils.isEmpty(emergencyPhone)||StringUtils.isEmpty(accountName)
					|| accountName.equals(emergencyPhone)){
				emergencyNoIcon.setVisibility(View.VISIBLE);
			}else{
				emergencyNoIcon.setVisibility(View.GONE);
			}
		}else{
			emergencyNameText.setText("未填写");
			emergencyNoIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 注销对话框
	 */
	private void showLogoffDialog() {
		// A new dialog and view are built on each call, and both buttons route back to this
		// activity's onClick by their ids.
		logoffDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		// 获取自定义Dialog布局中的控件   
		dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_vlayout, null);
				
		dialogLogoffButton = (Button) dialogView.findViewById(R.id.custom_dialog_logoff);
		dialogCancelButton = (Button) dialogView.findViewById(R.id.custom_dialog_cancel);
		dialogLogoffButton.setOnClickListener(this);
		dialogCancelButton.setOnClickListener(this);
		logoffDialog.setContentView(dialogView);
		Window dialogWindow = logoffDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用  
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值  
		p.y = 0; // 新位置Y坐标  
		// Together with bottom gravity and y = 0, this makes the dialog span the full display
		// width along the bottom edge.
		p.width = (int) d.getWidth(); // 宽度 
		dialogWindow.setAttributes(p);
		logoffDialog.show();
		// Set after show; with it, taps outside do not dismiss the dialog, so it closes through
		// its two buttons.
		logoffDialog.setCanceledOnTouchOutside(false);
	}



	@Override
	protected int getTitleViewId() {
		return R.id.ctv_title;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_current_user_logoff:
			showLogoffDialog();
			break;

		case R.id.setting_current_user_activity_num:
			// isDemo gates each change screen; in demo mode the same prompt string is shown
			// instead.
			if(!AppConfigParam.getInstance().isDemo(this)){
				Intent intent=new Intent(CurrentUserActivity.this,ChangePhoneNumActivity.class);
				startActivity(intent);
				
			}else{
				Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string),Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.setting_current_user_activity_change_num:
			if(!AppConfigParam.getInstance().isDemo(this)){
				Intent int1=new Intent(CurrentUserActivity.this,ChangeLoginPwdActivity.class);
				startActivity(int1);
			}else{
				Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string),Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.custom_dialog_logoff:
			// The server logoff runs only outside demo mode; both paths then send notify 2562 and
			// open the login screen, after which the dialog is dismissed and this screen finishes.
			if(!AppConfigParam.getInstance().isDemo(this)){
				// 调用注销接口
				LogoffPresenter presenter = new LogoffPresenter(this);
				LogoffRequest logoffRequest = new LogoffRequest();
				presenter.logoff(logoffRequest);
				if (serviceNotifier != null) {
					serviceNotifier.sendNotify(new BaseServiceNotify(2562));
				}
				Intent intent2 = new Intent(CurrentUserActivity.this, SecondLoginActivity.class);
				startActivity(intent2);
			}else{
				if (serviceNotifier != null) {
					serviceNotifier.sendNotify(new BaseServiceNotify(2562));
				}
				Intent intent2 = new Intent(CurrentUserActivity.this, SecondLoginActivity.class);
				startActivity(intent2);
			}
			logoffDialog.dismiss();
			finish();
			break;

		case R.id.custom_dialog_cancel:
			logoffDialog.dismiss();
			break;
		case R.id.rly_setting_current_user_activity_emergency_contact:
			if(!AppConfigParam.getInstance().isDemo(this)){
				Intent intent=new Intent(CurrentUserActivity.this,ModifyEmergencyActivity.class);
				intent.putExtra("name", emergencyName);
				intent.putExtra("phone", emergencyPhone);
				// Request code 0 pairs with the check in onActivityResult.
				startActivityForResult(intent, 0);
			}else{
				Toast.makeText(this, getResources().getString(R.string.prompt_common_demo_string),Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ModifyEmergencyActivity sets result 1 only after the server returns code 0, so other
		// outcomes leave the shown contact unchanged.
		if(resultCode==1&&requestCode==0){
			refreshEmergencyContact();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_current_user_alayout);
		initViews();
		activeInstance = this;

		logoffPresenter = new LogoffPresenter(CurrentUserActivity.this);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
