/*
 * Shows a message that embeds a phone number between "tel" markers and offers to call it. onCreate
 * pulls the number from between the first and last markers, strips every marker from the displayed
 * text, and wires the cancel and phone views. Choosing the phone view passes the extracted number
 * to the listener, if one is set, and then dismisses.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;

/**
 * 拨打电话的对话框
 */
public class CustomerPhoneDialog extends Dialog implements View.OnClickListener {

    private String content;
    private String phoneNumber;
    private OnCustomerPhoneListener phoneListener;
    
    /**
     * phoneContent must be non-null, since onCreate calls indexOf on it.
     */
    public CustomerPhoneDialog(Context context, int theme, String phoneContent) {
        super(context, theme);
        content = phoneContent;
    }
    
    public interface OnCustomerPhoneListener {
        void onPhoneSelected(String number);
    }
    
    public void setOnCustomerPhoneListener(OnCustomerPhoneListener listener) {
        this.phoneListener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_phone);
        
        TextView contentText = (TextView) findViewById(R.id.tv_content);
        // the number sits between the first and the last "tel" marker
        if (content.indexOf("tel") != content.lastIndexOf("tel")) {
            // Example: for "Call tel4001234tel now", the first "tel" is at index 5 and the last at
            // 15, so substring(5, 15) gives "tel4001234" and dropping the leading marker leaves
            // "4001234". With three or more markers, any middle marker stays inside the number.
            phoneNumber = content.substring(content.indexOf("tel"), content.lastIndexOf("tel")).substring("tel".length());
        } else {
            // With fewer than two markers, an empty number is passed to the listener.
            phoneNumber = "";
        }
        
        // Marker removal has to follow extraction, because extraction relies on the marker
        // positions; the example above displays as "Call 4001234 now".
        content = content.replace("tel", "");
        contentText.setText(content);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_phone:
                if (phoneListener != null) {
                    phoneListener.onPhoneSelected(phoneNumber);
                }
                dismiss();
                break;
        }
    }
}
