/*
 * A two-button prompt whose message, two device lines and button labels are filled in by the
 * caller. onCreate binds the views and sends both button areas to onClick. onClick reports left or
 * right to an optional listener and then dismisses. The text setters check for null views, so
 * before onCreate (before show) they do nothing instead of throwing. The text passed in that case
 * is not kept for later.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;

/**
 * <p>Title:wifi热点提醒</p>
 */
public class WifiSpikeDialog extends Dialog implements View.OnClickListener {
    /**
     * Stored by every constructor but not read anywhere in this class.
     */
    private Context context;
    private OnWifiSpikeClickListener clickListener;
    private TextView contentText;
    private TextView deviceSeriesText;
    private TextView deviceNoText;
    private RelativeLayout leftLayout;
    private TextView leftText;
    private RelativeLayout rightLayout;
    private TextView rightText;

    public WifiSpikeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public WifiSpikeDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected WifiSpikeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public OnWifiSpikeClickListener getOnWifiSpikeClickListener() {
        return clickListener;
    }

    public void setOnWifiSpikeClickListener(OnWifiSpikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_spike_dialog_ui);
        contentText = (TextView) findViewById(R.id.wifi_spike_dialog_content_tv);
        deviceSeriesText = (TextView) findViewById(R.id.wifi_spike_dialog_content_deviceseries_tv);
        deviceNoText = (TextView) findViewById(R.id.wifi_spike_dialog_content_deviceno_tv);
        leftLayout = (RelativeLayout) findViewById(R.id.wifi_spike_dialog_left_rll);
        leftText = (TextView) findViewById(R.id.wifi_spike_dialog_left_tv);
        rightLayout = (RelativeLayout) findViewById(R.id.wifi_spike_dialog_right_rll);
        rightText = (TextView) findViewById(R.id.wifi_spike_dialog_right_tv);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch notifies the listener first and then dismisses, so a handler that reopens
        // the dialog must do it after this call returns.
        switch (v.getId()) {
            case R.id.wifi_spike_dialog_left_rll:
                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
                dismiss();
                break;
            case R.id.wifi_spike_dialog_right_rll:
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public TextView getContentTv() {
        return contentText;
    }

    /**
     * Replaces only the field reference, not the view in the layout; later setContentStr calls
     * then write into the substituted view.
     */
    public void setContentTv(TextView contentTv) {
        contentText = contentTv;
    }

    /**
     * The null check makes an early call a silent no-op.
     */
    public void setContentStr(String str) {
        if (null != contentText) {
            contentText.setText(str);
        }
    }

    /**
     * Forces the line visible on every call, whatever its visibility in the layout.
     */
    public void setDeviceSeriesStr(String str) {
        if (null != deviceSeriesText) {
            deviceSeriesText.setVisibility(View.VISIBLE);
            deviceSeriesText.setText(str);
        }
    }

    /**
     * Forces the line visible on every call, whatever its visibility in the layout.
     */
    public void setDeviceNoStr(String str) {
        if (null != deviceNoText) {
            deviceNoText.setVisibility(View.VISIBLE);
            deviceNoText.setText(str);
        }
    }

    public TextView getLeftTv() {
        return leftText;
    }

    /**
     * Swaps the referenced label; the layout and the click target, leftLayout, stay unchanged.
     */
    public void setLeftTv(TextView left) {
        leftText = left;
    }

    public void setLeftBtnStr(String str) {
        if (null != leftText) {
            leftText.setText(str);
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the whole left button
     * area.
     */
    public void setLeftBtnVisible(int isVisible) {
        if (null != leftLayout) {
            leftLayout.setVisibility(isVisible);
        }
    }

    public TextView getRightTv() {
        return rightText;
    }

    /**
     * Swaps the referenced label; the layout and the click target, rightLayout, stay unchanged.
     */
    public void setRightTv(TextView right) {
        rightText = right;
    }

    public void setRightBtnStr(String str) {
        if (null != rightText) {
            rightText.setText(str);
        }
    }

    /**
     * Implemented by the caller to handle the left and right buttons.
     */
    public static interface OnWifiSpikeClickListener {
        public void onLeftClick();

        public void onRightClick();
    }
}
