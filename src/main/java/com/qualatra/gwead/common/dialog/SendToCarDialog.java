/*
 * Shows a bottom sheet for sending maps to the car, with the current vehicle's image, the licence
 * number, a cancel button and a send button. onCreate sets the window up as a full-width,
 * fixed-height panel at the bottom of the screen, then inflates the layout. It fills the image
 * from KernelDataMgr and the licence number from AppConfigParam. Cancel dismisses the sheet, while
 * send only calls the optional OnSendToCarDialogOkListener and leaves the sheet open.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;

/**
 * 用于发送地图给车机的对话框
 */
public class SendToCarDialog extends Dialog implements View.OnClickListener {

    private ImageView vehicleImage;
    private TextView licenseNumberText;
    private LinearLayout cancelButton;
    private LinearLayout sendButton;
    private Context context;
    public SendToCarDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SendToCarDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected SendToCarDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this comes before
        // setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent, so its root layout size is ignored and the window
        // attributes set below decide the size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.serve_map_sendtocar_pop_vlayout, null);
        Window dialogWindow = this.getWindow();
        // 设置dialog在屏幕底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The entry and exit animations come from the mypopwindow_anim_style style resource.
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);

        // 获得window窗口的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 消除边距
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度
        lp.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_common_153);
        // 将属性设置给窗口
        dialogWindow.setAttributes(lp);
        // The width and height attributes are applied before the content is set. Removing the
        // decor padding above lets the full-width setting reach both screen edges.
        setContentView(view);

        licenseNumberText = (TextView) view.findViewById(R.id.serve_map_sendtocar_vehicle_licensenumber_tv);
        cancelButton = (LinearLayout) view.findViewById(R.id.serve_map_sendtocar_cancel_btn_lly);
        sendButton = (LinearLayout) view.findViewById(R.id.serve_map_sendtocar_sendtocar_btn_lly);
        vehicleImage = (ImageView) view.findViewById(R.id.serve_map_sendtocar_vehicle_iv);
        //显示车辆图标

        KernelDataMgr db = new KernelDataMgr(context);
        // The vehicle type picks one of three specific icons, matched case-insensitively, and any
        // other type gets the generic icon. With no current vehicle, the layout's image stays.
        VehicleBo vehicle = db.getCurrentVehicle();
        if (vehicle != null) {
            if ("WEY VV5".equalsIgnoreCase(vehicle.getvType())) {
                vehicleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.map_icon_24_vv5));
            } else if ("WEY P8".equalsIgnoreCase(vehicle.getvType())){
                vehicleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.map_icon_24_p8));
            } else if ("WEY VV6".equalsIgnoreCase(vehicle.getvType())){
                vehicleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.map_icon_24_vv6));
            } else {
                vehicleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.map_icon_24));
            }
        }
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Filled from the AppConfigParam singleton on every creation, replacing any licence text
        // set earlier.
        setVehicleLinceNumberTv(AppConfigParam.getInstance().getLicenseNumber());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serve_map_sendtocar_cancel_btn_lly:
                this.dismiss();
                break;
            case R.id.serve_map_sendtocar_sendtocar_btn_lly:
                // The sheet stays open after onOk; closing it is left to the listener or the
                // caller.
                if (okListener != null) {
                    okListener.onOk();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing before onCreate, because the view is still null. After creation, it replaces
     * the licence number set in onCreate.
     */
    public void setVehicleLinceNumberTv(String licenseNum) {
        if (licenseNumberText != null) {
            licenseNumberText.setText(licenseNum);
        }
    }

    private SendToCarDialog.OnSendToCarDialogOkListener okListener;

    public void setOnSendToCarDialogOkListener(SendToCarDialog.OnSendToCarDialogOkListener okListener) {
        this.okListener = okListener;
    }

    public interface OnSendToCarDialogOkListener {
        void onOk();
    }
}
