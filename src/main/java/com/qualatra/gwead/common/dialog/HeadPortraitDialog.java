/*
 * Shows a two-button dialog, one button to cancel and one to go to settings; each tap notifies an
 * optional listener and then dismisses. onCreate wires both button layouts to this class's
 * onClick, which tells them apart by view id. The listener set through
 * setOnLicenseNumberClickListener receives the matching callback.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;

public class HeadPortraitDialog extends Dialog implements View.OnClickListener{
		private Context context;
		private RelativeLayout cancelLayout;
		private RelativeLayout goSettingLayout;
		private OnHeadPortraitClickListener clickListener;
		
		public HeadPortraitDialog (Context context) {
			super(context);
			this.context = context;
		}

		public HeadPortraitDialog (Context context, int theme) {
			super(context, theme);
			this.context = context;
		}
		
		protected HeadPortraitDialog (Context context, boolean cancelable,
	            OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
			this.context = context;
		}
		 /**
		  * 动作监听接口
		  * @param licenseNumberclicklistener
		  */
		public void setOnLicenseNumberClickListener(OnHeadPortraitClickListener licenseNumberclicklistener) {
			clickListener = licenseNumberclicklistener;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.head_portrait_dialog_ui);
			
			cancelLayout = (RelativeLayout) findViewById(R.id.license_number_dialog_cancel_rll );
			goSettingLayout = (RelativeLayout) findViewById(R.id.license_number_dialog_gosetting_rll );
			
			cancelLayout.setOnClickListener(this);
			goSettingLayout.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			switch ( v.getId() ) {
			case R.id.license_number_dialog_cancel_rll:
				// With no listener the tap still dismisses. The callback runs before dismiss, so
				// the listener is called while the dialog is still showing.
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
		 * Neither method receives any data, so an implementation tells the two taps apart only by
		 * which method runs.
		 */
		public interface OnHeadPortraitClickListener{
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
