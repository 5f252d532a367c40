/*
 * Asks the user to confirm refreshing the vehicle series list, using a cancel area and an OK area.
 * Each tap reports to one optional listener and then dismisses the dialog. Both click handlers are
 * attached in onCreate, after the layout is inflated.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;

/**
 * 刷新车系列列表提醒对话框
 */
public class RefreshVehicleDialog extends Dialog implements View.OnClickListener {

	private Context context;
    /**
     * Receives both outcomes; when it is null, taps only close the dialog.
     */
    private OnRefreshClickListener refreshClickListener;
    private RelativeLayout okLayout;
    private RelativeLayout cancelLayout;

	public RefreshVehicleDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RefreshVehicleDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected RefreshVehicleDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
    /**
     * Can be called before or after the dialog is shown, because onClick reads the field at tap
     * time.
     */
    public void setOnRefreshClickListener(
    		OnRefreshClickListener listener) {
        this.refreshClickListener = listener;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_vehicle_dialog_ui);
        cancelLayout=(RelativeLayout)findViewById(R.id.rll_cancel);
        okLayout=(RelativeLayout)findViewById(R.id.rll_ok);
        cancelLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
	}
	
	public interface OnRefreshClickListener{
		public void onCancelRefresh();
		
		public void onOkRefresh();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both branches call the listener before dismiss, so the listener runs while the dialog is
        // still open.
        case R.id.rll_cancel:
        	if(null != refreshClickListener){
                refreshClickListener.onCancelRefresh();
            }
            dismiss();
        	break;
        case R.id.rll_ok:
            if(null != refreshClickListener){
                refreshClickListener.onOkRefresh();
            }
            dismiss();
        	break;
		default:
			break;
        }
    }

}
