/*
 * Shows a dialog with a go-to-settings area and a quit area. Each area reports to an optional
 * OnScyPwdClickListener and then dismisses the dialog. A button style chosen at construction
 * decides which label the cancel text gets in onCreate. Only the three-argument constructor sets
 * that style, so the other constructors keep the default.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;

public class ScyPwdDialog extends Dialog implements View.OnClickListener {

	private Context context;

	public ScyPwdDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ScyPwdDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * The theme goes to Dialog, while the style is stored in buttonStyle and read in onCreate when
	 * the cancel label is chosen.
	 */
	public ScyPwdDialog(Context context, int theme, int style) {
        super(context, theme);
        this.buttonStyle = style;
        this.context = context;
    }

	protected ScyPwdDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
    public OnScyPwdClickListener getOnScyPwdClickListener() {
        return clickListener;
    }

    public void setOnScyPwdClickListener(
            OnScyPwdClickListener clickListener) {
        this.clickListener = clickListener;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scypwd_dialog_ui);

		gosettingLayout=(RelativeLayout)findViewById(R.id.scypwd_dialog_gosetting_rll);
		quitLayout=(RelativeLayout)findViewById(R.id.scypwd_dialog_quit_rll);
		// The label is set here, but cancelText has no click handler of its own.
		cancelText=(TextView)findViewById(R.id.scypwd_dialog_cancel);
        // Only the value 1 selects the first label; 0 and every other value select the second.
        if(buttonStyle==1){
            cancelText.setText("取消");
        }else{
            cancelText.setText("稍后");
        }
        gosettingLayout.setOnClickListener(this);
        quitLayout.setOnClickListener(this);
	}
	
	public interface OnScyPwdClickListener{
		public void onGoSetting();
		
		public void onQuit();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scypwd_dialog_gosetting_rll:
                // In both branches the listener runs before dismiss; with no listener set, a tap
                // just closes the dialog.
                if (null != clickListener) {
                    clickListener.onGoSetting();
                }
                dismiss();
                break;
                
            case R.id.scypwd_dialog_quit_rll:
                if(null!=clickListener){
                    clickListener.onQuit();
                }
                dismiss();
                break;

            default:
                break;
        }
        
    }
 
    private OnScyPwdClickListener clickListener;
    private RelativeLayout gosettingLayout;
    private RelativeLayout quitLayout;
    private TextView cancelText;
    /**对话框按钮样式，1时取消按钮显示为“取消”，否则显示为“稍后”，默认值为0*/
    private int buttonStyle = 0;
}
