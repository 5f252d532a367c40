/*
 * A prompt dialog with a content text and up to two buttons, where a button's text decides whether
 * it appears at all. Callers may set the content, button texts and listeners before or after
 * showing it. Values set before onCreate are only stored, and updateViews applies them once the
 * views exist. Values set afterwards are written straight to the views. A button click runs the
 * matching listener and then dismisses the dialog.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.tools.StringUtils;

public class CustomPromtDialog extends Dialog implements
		View.OnClickListener {

	private Button okButton;
	private Button cancelButton;
	private TextView contentText;
	private Context context;
	private OnPositiveClickListener positiveListener;// 肯定的执行
	private OnNegativeClickListener negativeListener;// 否定的执行
	private String positiveText;
	private String negativeText;
	private String contentValue;

	protected CustomPromtDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public CustomPromtDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected CustomPromtDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_promt_dialog_vlayout);
		contentText = (TextView) findViewById(R.id.custom_promt_dialog_content_tv);
		cancelButton = (Button) findViewById(R.id.custom_promt_dialog_cancell_btn);
		okButton = (Button) findViewById(R.id.custom_promt_dialog_ok_btn);

		updateViews();
	}

	/**
	 * Each button is shown and given the click handler only when StringUtils.isEmpty rejects its text.
	 * Otherwise the button is GONE and gets no listener.
	 */
	private void updateViews() {
		contentText.setText(contentValue);
		if (!StringUtils.isEmpty(positiveText)) {
			okButton.setText(positiveText);
			okButton.setOnClickListener(this);
			okButton.setVisibility(View.VISIBLE);
		} else {
			okButton.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(negativeText)) {
			cancelButton.setText(negativeText);
			cancelButton.setOnClickListener(this);
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置按钮的内容
	 * 
	 * @param positive
	 * @param negative
	 */
	public void setButtonTexts(String positive, String negative) {
		// The fields are kept so that updateViews can apply them when onCreate runs later; the
		// view updates below happen only once onCreate has found the buttons.
		this.positiveText = positive;
		this.negativeText = negative;

		if (okButton != null) {
			okButton.setText(positive);
		}
		if (cancelButton != null) {
			cancelButton.setText(negative);
			// Here the cancel button becomes visible whatever the negative text, while its
			// listener is attached only in updateViews.
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	public void setDialogContentText(String content) {
		this.contentValue = content;

		// Before onCreate the view is still null, so the stored value is what updateViews shows
		// later.
		if (contentText != null) {
			contentText.setText(content);
		}
	}

	/**
	 * This reads the TextView rather than the stored field, so it needs onCreate to have run
	 * first; before that contentText is null.
	 */
	public String getDialogContentText() {
		return contentText.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_promt_dialog_cancell_btn:
			// The listener runs before dismiss, unlike CustomCommonDialog, where dismissing comes
			// first.
			if (this.negativeListener != null)
				this.negativeListener.onNegativeClick();
			dismiss();
			break;
		case R.id.custom_promt_dialog_ok_btn:
			if (this.positiveListener != null)
				this.positiveListener.onPositiveClick();
			dismiss();
			break;
		}
	}

	public void setOnPositiveClick(
			OnPositiveClickListener positiveClickListener) {
		this.positiveListener = positiveClickListener;
	}

	public void setOnNegativeClick(
			OnNegativeClickListener negativeClickListener) {
		this.negativeListener = negativeClickListener;
	}

	public void setOnNeutralClick(
			OnPositiveClickListener neutralClickListener) {
		// This shares the positive listener field, so whichever of this and setOnPositiveClick is
		// called last wins.
		this.positiveListener = neutralClickListener;
	}

	public interface OnPositiveClickListener {
		void onPositiveClick();

	}

	public interface OnNegativeClickListener {
		void onNegativeClick();
	}

}
