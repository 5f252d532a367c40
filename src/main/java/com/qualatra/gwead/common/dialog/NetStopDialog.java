/*
 * Shows a one-button network notice dialog from net_stop_dialog_ui. A tap on the button area calls
 * an optional listener and then dismisses the dialog. Outside-touch cancelling is turned off only
 * in the constructor that takes a theme. Instances built by the other constructors keep the
 * platform default.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;

public class NetStopDialog extends Dialog implements View.OnClickListener {

	private Context context;
	public NetStopDialog(Context context) {
		super(context);
		this.context = context;
	}

	public NetStopDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// Only this constructor disables outside-touch cancelling; the plain and cancelable
		// constructors leave it as the platform sets it.
		setCanceledOnTouchOutside(false);
	}

	protected NetStopDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
    public OnRogerClickListener getOnRogerClickListener() {
        return rogerClickListener;
    }

    public void setOnRogerClickListener(
            OnRogerClickListener rogerClickListener) {
        this.rogerClickListener = rogerClickListener;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_stop_dialog_ui);

        // The click handler is attached in onCreate, so the button responds only once the dialog
        // has been shown.
        rogerLayout=(RelativeLayout)findViewById(R.id.net_stop_dialog_roger_rll);
        rogerLayout.setOnClickListener(this);
	}
	
	public interface OnRogerClickListener{
		public void onRogerClick();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_stop_dialog_roger_rll:
                // With no listener set, the tap just closes the dialog.
                if (null != rogerClickListener) {
                    rogerClickListener.onRogerClick();
                }
                dismiss();
                break;

            default:
                break;
        }
        
    }

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
 
    private OnRogerClickListener rogerClickListener;
    private RelativeLayout rogerLayout;
}
