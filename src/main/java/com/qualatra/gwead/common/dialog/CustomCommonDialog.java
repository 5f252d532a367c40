/*
 * Shows a title-less, non-cancelable notice that the phone number passed to the constructor is
 * already registered, with buttons to log in or recover the password. onCreate inflates the
 * layout, fills in the message, sizes the window from two dimension resources and wires both
 * buttons to this dialog. onClick dismisses first and then forwards the choice to the optional
 * listener.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.qualatra.gwead.R;

import java.text.DecimalFormat;

/**
 * 自定义一个Dialog 类似于系统的Dialog
 */
public class CustomCommonDialog extends Dialog implements
		View.OnClickListener {
	private TextView messageText;
	private Button loginButton;
	private Button forgetButton;
	private OnCustomCommonDialogClickListener clickListener;
	private Context context;
	private String phoneNumber;
	
	/**
	 * Only this constructor stores the phone number used in the message; the message is built
	 * later, in onCreate.
	 */
	public CustomCommonDialog(Context context, String number) {
		super(context, R.style.DelDialogTheme);
		this.phoneNumber = number;
		this.context = context;
	}
	
	
	public void setListener(OnCustomCommonDialogClickListener listener) {
		this.clickListener = listener;
	}

	public CustomCommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected CustomCommonDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_common_dialog_vlayout);
		messageText = (TextView) findViewById(R.id.custom_common_dialog_text);
		forgetButton = (Button) findViewById(R.id.custom_common_dialog_forget_btn);
		loginButton = (Button) findViewById(R.id.custom_common_dialog_login_btn);

		messageText.setText("温馨提示：\n" + "手机号" + phoneNumber
				+ "已经注册，\n" + "您可以直接登录，或找回您的密码后重新登录。");
		forgetButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		// The "0" pattern rounds each pixel dimension to a whole number before it is parsed to an
		// int, e.g. 280.0 formats as "280" and 279.6 as "280".
		DecimalFormat sf = new DecimalFormat("0");
		float wFloat = context.getResources().getDimension(
				R.dimen.common_dialog_width);
		float hFloat = context.getResources().getDimension(
				R.dimen.dimen_common_168);
		getWindow().setLayout(Integer.parseInt(sf.format(wFloat)), Integer.parseInt(sf.format(hFloat)));
		
		// With both flags off, neither a touch outside the window nor the back key closes the
		// dialog, so only the two buttons do.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The dialog is dismissed before any listener runs, and for any clicked id, including ids
		// neither case matches.
		dismiss();
		switch (id) {
		case R.id.custom_common_dialog_forget_btn:
			if (clickListener != null) {
				clickListener.onForgetClick();
			}
			break;
		case R.id.custom_common_dialog_login_btn:
			if (clickListener != null) {
				clickListener.onLoginClick();
			}
			break;

		default:
			break;
		}

	}
	
	public interface OnCustomCommonDialogClickListener {
		public void onForgetClick();
		public void onLoginClick();
	}
}
