/*
 * Shows a one-button notice dialog from the login_guest_dialog_ui layout. Tapping the button area
 * notifies an optional listener and then closes the dialog. Callers set the listener and then show
 * the dialog. onCreate wires the click and turns off closing by an outside touch.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;

public class LoginGuestDialog extends Dialog implements View.OnClickListener {

	private Context context;
    /**
     * Optional; when it is null, a tap only dismisses the dialog.
     */
    private OnRogerClickListener rogerClickListener;
    private RelativeLayout rogerLayout;

	public LoginGuestDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoginGuestDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected LoginGuestDialog(Context context, boolean cancelable,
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
		setContentView(R.layout.login_guest_dialog_ui);
        // The view exists only after setContentView, so this lookup must come after it.
        rogerLayout=(RelativeLayout)findViewById(R.id.login_guest_dialog_roger_rll);
        rogerLayout.setOnClickListener(this);
        // Applied at creation, so an outside tap never closes the dialog, whichever constructor
        // built it.
        setCanceledOnTouchOutside(false);
	}
	
	public interface OnRogerClickListener{
		public void onRogerClick();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_guest_dialog_roger_rll:
                // The listener runs before dismiss, so the dialog is still showing while the
                // callback executes.
                if (null != rogerClickListener) {
                    rogerClickListener.onRogerClick();
                }
                dismiss();
                break;

            default:
                break;
        }
        
    }
}
