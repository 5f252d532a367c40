/*
 * Shows a notice dialog whose single button only dismisses it. It has no listener of its own, so a
 * caller that must react to the close has to use Dialog's standard dismiss or cancel listeners.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;

public class HintVehcileAddDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private RelativeLayout quitLayout;

    public HintVehcileAddDialog(Context context) {
        super(context);
        this.context = context;
    }
    
    public HintVehcileAddDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    protected HintVehcileAddDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hint_vehicle_add_dialog_ui);
        
        quitLayout = (RelativeLayout) findViewById( R.id.force_quit_dialog_quit_rll );
        
        // Only this layout is bound, so onClick receives taps from it alone.
        quitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the button just dismisses; the default branch does nothing because no other view
        // routes clicks here.
        switch ( v.getId() ) {
        case R.id.force_quit_dialog_quit_rll:
        	//点击确定
            dismiss();
            break;
        default:
            break;
        }
    }
}
