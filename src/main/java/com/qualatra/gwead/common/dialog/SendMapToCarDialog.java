/*
 * Shows progress while map regions are sent to the vehicle. The dialog holds a vehicle image, a
 * running count title, an animated progress image, time labels and a finish area. The caller sets
 * sendTotal before showing, because onCreate builds the first "1/total" title from it. While
 * sending, the caller drives the dialog with updateProgress, setSendingTime, onRegionSent and
 * showSendResult. Finally setBottomStatus(true) stops the animation and reveals the finish area,
 * whose tap notifies an optional listener and dismisses.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.serve.mapupdate.bean.MapBarRegionDetailInfo;

public class SendMapToCarDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnSendMapToCarRogerClickListener rogerClickListener;
    private RelativeLayout sendFinishLayout;
    private TextView topTitleText;
    private TextView timePromptText;
    private TextView timeText;
    private ImageView progressImage;
    private TextView bottomText;
    private ImageView carImage;
    private AnimationDrawable progressAnimation;
    /**
     * Total map count shown in the first title. It stays 0 unless setSendTotal runs before the
     * dialog is shown.
     */
    private int sendTotal;

    public SendMapToCarDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SendMapToCarDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected SendMapToCarDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public OnSendMapToCarRogerClickListener getOnSendMapToCarRogerClickListener() {
        return rogerClickListener;
    }

    public void setOnSendMapToCarRogerClickListener(OnSendMapToCarRogerClickListener rogerClickListener) {
        this.rogerClickListener = rogerClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapupdate_sendtocar_dialog_ui);
        topTitleText = (TextView) findViewById(R.id.serve_mapupdate_sendtocar_dialog_toptitle_tv);
        carImage = (ImageView) findViewById(R.id.serve_mapupdate_sendtocar_dialog_car_iv);
        timePromptText = (TextView) findViewById(R.id.serve_mapupdate_sendtocar_dialog_timeprmpt_tv);
        timeText = (TextView) findViewById(R.id.serve_mapupdate_sendtocar_dialog_time_tv);
        progressImage = (ImageView) findViewById(R.id.serve_mapupdate_sendtocar_dialog_progress_iv);
        // The image's background in the layout must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        progressAnimation = (AnimationDrawable) progressImage.getBackground();
        bottomText = (TextView) findViewById(R.id.serve_mapupdate_sendtocar_dialog_bottom_tv);
        sendFinishLayout = (RelativeLayout) findViewById(R.id.serve_mapupdate_sendtocar_dialog_sendfinish_Rll);
        sendFinishLayout.setOnClickListener(this);
        // updateSendingView starts the animation and hides the time labels first.
        // setBottomStatus(false) then sets the in-progress hint and hides the finish area.
        updateSendingView();
        setBottomStatus(false);
    }

    /**
     * 发送进度更新至对话框
     */
    public void updateSendingView() {
        // 显示车辆图标
        KernelDataMgr db = new KernelDataMgr(context);
        // Reads the current vehicle from KernelDataMgr on each call. With no current vehicle, the
        // image stays as the layout defines it.
        VehicleBo vehicle = db.getCurrentVehicle();
        if (vehicle != null) {
            // The vehicle type is matched case-insensitively against three known type strings; any
            // other type gets the generic drawable.
            if ("WEY VV5".equalsIgnoreCase(vehicle.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.map_update_interactive_notifacation_vv5));
            } else if ("WEY P8".equalsIgnoreCase(vehicle.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.map_update_interactive_notifacation_p8));
            } else if ("WEY VV6".equalsIgnoreCase(vehicle.getvType())){
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.map_update_interactive_notifacation_vv6));
            }else{
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.map_update_interactive_notifacation));
            }
        }
        progressAnimation.start();
        // 顶部标题
        topTitleText.setText("正在向车机发送地图 " + 1 + "/" + sendTotal);
        // 时间提示
        setSingleTvStatus(View.INVISIBLE);
    }

    public int getSendTotal() {
        return sendTotal;
    }

    public void setSendTotal(int sendTotal) {
        this.sendTotal = sendTotal;
    }

    /**
     * 确认按钮的状态
     *
     * @param isComplete
     */
    public void setBottomStatus(Boolean isComplete) {
        if (isComplete) {
            progressAnimation.stop();
            bottomText.setText("待车机端解压完成，即可使用新的地图");
            sendFinishLayout.setVisibility(View.VISIBLE);
        } else {
            bottomText.setText("在发送地图过程中，请不要切换到其他程序，保证连接畅通");
            sendFinishLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新当前任务进度的接口
     *
     * @param i     已处理的任务
     * @param t     进行的任务
     * @param total 总任务数量
     */
    public void updateProgress(int i, int t, int total) {
        // Shows the next item number, capped at total. With i=0, t=1 and total=3, 1 < 3, so the
        // title reads "2/3". With i=2, t=1 and total=3, the sum reaches 3 and the title reads
        // "3/3".
        if (i + t < total) {
            topTitleText.setText("正在向车机发送地图 " + (i + t + 1) + "/" + total);
        } else {
            topTitleText.setText("正在向车机发送地图 " + total + "/" + total);
        }
    }

    /**
     * 地图区域发送时，显示时间标签
     */
    public void onRegionSent(MapBarRegionDetailInfo regionInfo, String info) {
        // Makes both time labels visible when a region has been sent.
        setSingleTvStatus(View.VISIBLE);
    }

    /**
     * 描述:对话框的时间显示
     */
    public void setSendingTime(String time) {

        // The text is always set. The prompt label is hidden only for the exact calculating string
        // compared below and shown for any other value.
        if (timeText != null) {
            timeText.setText(time);
            if (timePromptText != null) {
                if ("正在计算中".equals(time)) {
                    timePromptText.setVisibility(View.GONE);
                } else {
                    timePromptText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 描述:时间的标签是否显示
     */
    public void setSingleTvStatus(int type) {
        // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to both
        // time labels. The null checks make it a no-op before onCreate.
        if (timePromptText != null) {
            timePromptText.setVisibility(type);
        }
        if (timeText != null) {
            timeText.setVisibility(type);
        }
    }

    /**
     * 有任务数列表发送完毕,弹出对话框,告知结果
     *
     * @param failCount    失败地图区域的数
     * @param successCount 成功发送的数
     */
    public void showSendResult(int failCount, int successCount) {
        if (topTitleText != null) {
            // Replaces only the progress title; the finish area still needs setBottomStatus(true)
            // to appear.
            topTitleText.setText("地图已发送完成！（成功" + successCount + ",失败" + failCount + "）");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serve_mapupdate_sendtocar_dialog_sendfinish_Rll:
                if (null != rogerClickListener) {
                    rogerClickListener.onRogerClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnSendMapToCarRogerClickListener {
        public void onRogerClick();
    }

}
