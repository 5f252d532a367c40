/*
 * Shows a dialog with cancel and go-to-settings buttons; each tap calls the matching listener
 * method and then dismisses. onCreate binds both layouts to onClick, which dispatches on view id.
 * The listener is optional and must be set before a tap to be notified.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;

/**
 * 车牌号对话框
 *
 */
public class LicenseNumberDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private RelativeLayout cancelLayout;
	private RelativeLayout goSettingLayout;
	private OnLicenseNumberClickListener clickListener;
	
	public LicenseNumberDialog( Context context ) {
		super( context );
		this.context = context;
	}

	public LicenseNumberDialog( Context context, int theme ) {
		super( context, theme );
		this.context = context;
	}
	
	protected LicenseNumberDialog( Context context, boolean cancelable,
            OnCancelListener cancelListener ) {
		super( context, cancelable, cancelListener );
		this.context = context;
	}
	
	/**
	 * Returns the listener last set, or null when none was set.
	 */
	public OnLicenseNumberClickListener getOnLicenseNumberClickListener() {
		return clickListener;
	}

	 /**
	  * 动作监听接口
	  * @param licenseNumberclicklistener
	  */
	public void setOnLicenseNumberClickListener(OnLicenseNumberClickListener licenseNumberclicklistener) {
		clickListener = licenseNumberclicklistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.license_number_dialog_ui);
		
		cancelLayout = (RelativeLayout) findViewById(R.id.license_number_dialog_cancel_rll );
		goSettingLayout = (RelativeLayout) findViewById(R.id.license_number_dialog_gosetting_rll );
		
		cancelLayout.setOnClickListener(this);
		goSettingLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The listener runs before dismiss, and a null listener only skips the callback. Ids not
		// bound in onCreate fall to default and do nothing.
		switch ( v.getId() ) {
		case R.id.license_number_dialog_cancel_rll:
			if (clickListener != null)
				clickListener.onCancelClick();
			dismiss();
			break;
		case R.id.license_number_dialog_gosetting_rll:
			if (clickListener != null)
				clickListener.onGoSettingClick();
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Both methods take no arguments, so the dialog reports only which button was tapped.
	 */
	public interface OnLicenseNumberClickListener{
		/**
		 * 取消按钮点击事件
		 */
		public void onCancelClick();
		/**
		 * 去设置按钮点击事件
		 */
		public void onGoSettingClick();
	}
}
