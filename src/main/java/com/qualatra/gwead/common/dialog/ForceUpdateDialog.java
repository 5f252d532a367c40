/*
 * Shows update text with a single button. On the first tap it hides the text, shows a progress bar
 * and asks the listener to start a download; the caller then reports back through
 * onDownloadProgress. The downloading flag ties the two together: the tap sets it, and a finished
 * or failed report clears it and restores the text, so the button works again.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.tools.ToastUtil;

public class ForceUpdateDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private OnForceUpdateClickListener updateClickListener;
	private RelativeLayout forceLayout;
	private ProgressBar progressBar;
	private TextView contentText;
	private String content;
	
	/**
	 * Set on the first tap and cleared on type 0, 1 or 2, so further taps do nothing while a download
	 * runs.
	 */
	private boolean downloading = false;
	
	public void setOnVersionForceClickListener( OnForceUpdateClickListener listener ){
		this.updateClickListener = listener;
	}
	
	public ForceUpdateDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public ForceUpdateDialog(Context context, int theme,String content) {
		super(context, theme);
		this.context = context;
		this.content = content;
	}
	
	protected ForceUpdateDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.force_update_dialog);
		
		forceLayout = (RelativeLayout) findViewById( R.id.version_update_dialog_force_rll );
		progressBar = (ProgressBar) findViewById(R.id.common_softupdate_progress_progressbar);
		contentText = (TextView) findViewById(R.id.tv_content);
		// The bar starts hidden and only a tap shows it, so the content text fills the dialog
		// until a download begins.
		progressBar.setVisibility(View.GONE);
		
		forceLayout.setOnClickListener( this );
		
		contentText.setText(content);
		// Scrolling movement lets long update notes scroll inside the text view instead of being
		// cut off.
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	/**
	 * Must be called after onCreate, since it touches views found there. Types 0 and 2 show a
	 * failure toast and reset; type 1 only resets; any other type is a progress update. A reset
	 * shows the text again and zeroes the hidden bar, so a new tap starts from 0.
	 */
	public void onDownloadProgress(int type, double totalSize, double currentSize)
	{
		if(type == 2 || type == 0)
		{
			//下载出错
			ToastUtil.showToast(context, "下载失败");
			downloading = false;
			contentText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(0);
		}
		else if(type == 1)
		{
			downloading = false;
			//下载完成，恢复提示版本更新文字
			contentText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(0);
	    }
		else
		{
			progressBar.setMax(100);
			//更新进度
			if(totalSize!=0){
				// For example, 512 of 2048 gives 25.0 and a bar of 25; intValue truncates, so 99.9
				// shows 99. A zero total skips the update to avoid dividing by zero, leaving the
				// bar as it was.
				double percentage = 100.0 * currentSize / totalSize;
				// 计算百分比
				Double d = percentage;
				int temp  = d.intValue();
				progressBar.setProgress(temp);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		case R.id.version_update_dialog_force_rll:
			// A tap during a download is ignored. Nothing in this class calls dismiss, so the
			// dialog stays open in every case.
			if( !downloading )
			{
				downloading = true;
				//下载开始，显示进度条
				contentText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				if( updateClickListener != null ){
					updateClickListener.onUpdateClick();
				}
			}
			break;

		default:
			break;
		}
	}

	public interface OnForceUpdateClickListener{
		public void onUpdateClick();
	}
	
}
