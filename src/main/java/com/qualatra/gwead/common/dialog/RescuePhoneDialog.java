/*
 * The type is fixed at construction and read once in onCreate to pick the question text. Either
 * button closes the dialog, and only the call button then notifies the listener.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;

/**
 * Asks before the app dials a service line: type 1 is the customer-service line, any other type
 * the road-rescue line. Call confirms, cancel just closes.
 */
public class RescuePhoneDialog extends Dialog implements View.OnClickListener {

    private int type;
    private OnRescuePhoneListener onRescuePhoneListener;

    public RescuePhoneDialog(Context context, int theme, int type) {
        super(context, theme);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rescue_phone_dialog_ui);
        TextView contentText = (TextView) findViewById(R.id.rescue_phone_dialog_content_tv);
        // Only 1 picks the customer-service question; 0, 2 or any other value gives the
        // road-rescue one.
        contentText.setText(type == 1 ? "是否拨打客服电话？" : "是否拨打道路救援电话？");
        findViewById(R.id.rescue_phone_dialog_call_tv).setOnClickListener(this);
        findViewById(R.id.rescue_phone_dialog_cancel_tv).setOnClickListener(this);
    }

    public void setOnRescuePhoneListener(OnRescuePhoneListener listener) {
        this.onRescuePhoneListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every tap dismisses, and the listener, if set, runs after the dialog has been dismissed.
        dismiss();
        if (v.getId() == R.id.rescue_phone_dialog_call_tv && onRescuePhoneListener != null) {
            onRescuePhoneListener.onConfirmCall();
        }
    }

    public interface OnRescuePhoneListener {
        void onConfirmCall();
    }
}
