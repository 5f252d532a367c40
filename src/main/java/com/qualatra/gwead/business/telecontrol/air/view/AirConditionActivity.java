/*
 * Shows and changes the scheduled air-conditioning appointment of the current vehicle. On creation
 * it queries the appointment state through GetAirStsPresenter, then fills the toggle and the time
 * from the response, a local cache or a default. The title's right button asks for a safety
 * password, builds a remote-control request from the toggle and time, and hands it to
 * kernelService. A wait layer then covers the page and the button stays disabled until a close
 * event of type 5 arrives; event 275 closes the page. initViews uses the titleView set by
 * initTitleView, so onCreate runs them in that order.
 */
package com.qualatra.gwead.business.telecontrol.air.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.CloseFloatEvent;
import com.qualatra.gwead.base.service.notify.RemoteControlNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.telecontrol.air.presenter.GetAirStsPresenter;
import com.qualatra.gwead.common.widget.TimePopupWindow;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResponse;
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResquest;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 空调控制操作页面
 */
public class AirConditionActivity extends BaseActivity implements GetAirStsPresenter.OnGetAirStsListener {
    private LinearLayout airConditionLayout;
    private RelativeLayout timePickLayout;
    private ToggleButton switchButton;
    private TextView timeText;
    private CustomTitleView titleView;
    private GetAirStsPresenter airStsPresenter;
    private KernelDataMgr dataMgr;
    /**
     * Written in sendAirCommand: 1 when the toggle is checked at submission, 0 otherwise.
     */
    private int apptOpenedState;//用来标记用户点击之后的空调状态
    private CustomFloatView customFloatView;

    /**
     * 确定按钮点击监听
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackEvent("orderClimate");

            sendAirCommand();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telecontrol_air_condition_alayout);
        dataMgr = new KernelDataMgr(this);
        initTitleView();
        initViews();
        loadAirStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // The cast expects every event of type 274 to be a CloseFloatEvent. Only close type 5
        // hides this page's wait layer and re-enables the button; other close types are ignored
        // here.
        switch (event.getEventType()) {
            //关闭远程控制等待层
            case 274:
                CloseFloatEvent petClimateEvent = (CloseFloatEvent) event;
                if (petClimateEvent.getType() == 5) {
                    airConditionLayout.setVisibility(View.GONE);
                    titleView.setRightViewClickable(true);
                }
                break;
            case 275:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 加载空调预约状态查询
     */
    private void loadAirStatus() {
        // A new presenter is created on each load, with this activity as both context and
        // listener. A current vehicle must exist, because its VIN is read directly.
        airStsPresenter = new GetAirStsPresenter(this, this);
        GetAirStsResquest resquest = new GetAirStsResquest();
        String vin = dataMgr.getCurrentVehicle().getVin();
        resquest.setVin(vin);
        airStsPresenter.requestAirStatus(resquest);
    }

    @Override
    public void onAirStsReceived(GetAirStsResponse response) {
        // A null response changes nothing, so the toggle and the time keep their current values.
        if (response != null) {
            int hasAppointment = response.getHasAppt();
            String time = response.getApptTime();
            //当前空调状态
            if (hasAppointment == 1) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
            //响应时间
            if (!StringUtils.isEmpty(time)) {
                timeText.setText(time);
            } else {
                //获取缓存中的时间
                String vin = dataMgr.getCurrentVehicle().getVin();
                String userId = dataMgr.getCurrentVehicle().getUserId();
                // When the response has no time, the time cached for this user and VIN is used,
                // and 08:00 if there is no record or no cached time. For example, an empty
                // apptTime with 21:30 cached shows 21:30.
                AirStatusBo airStatusBo = dataMgr.getAirStatus(userId, vin);
                String time_a = null;
                if (airStatusBo != null) {
                    time_a = airStatusBo.getApptTime();
                }
                if (!StringUtils.isEmpty(time_a)) {
                    timeText.setText(time_a);
                } else {
                    timeText.setText("08:00");
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.id.telecontrol_air_condition_title;
    }

    /*
     * 初始化界面函数
     */
    private void initViews() {
        airConditionLayout = (LinearLayout) findViewById(R.id.air_condition_llt);
        timePickLayout = (RelativeLayout) findViewById(R.id.telecontrol_air_condition_time_pick);
        timeText = (TextView) findViewById(R.id.time_condition);
        switchButton = (ToggleButton) findViewById(R.id.telecontrol_air_condition_switch);
        customFloatView = (CustomFloatView) findViewById(R.id.custom_float_view);
        airConditionLayout.setOnClickListener(this);
        timePickLayout.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        //如果正在预约，显示等待层且标题栏右侧不可点击
        if (AppConfigParam.getInstance().isOrderAir()) {
            // When AppConfigParam reports an appointment in progress, the wait layer shows at
            // once, and the submit button stays disabled until the close event arrives.
            airConditionLayout.setVisibility(View.VISIBLE);
            titleView.setRightViewClickable(false);
        } else {
            airConditionLayout.setVisibility(View.GONE);
            titleView.setRightViewClickable(true);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleView() {
        titleView = (CustomTitleView) findViewById(R.id.telecontrol_air_condition_title);
        titleView.setRightViewClickListener(rightClickListener);
    }

    /*
     * 发送空调预约指令
     */
    public void sendAirCommand() {
        // Nothing is sent until the password dialog calls onPasswordConfirmed, which builds the
        // request from the toggle and time as they are at that moment.
        SafetyPasswordUtil safetyPasswordUtil = new SafetyPasswordUtil(this);
        safetyPasswordUtil.show(R.id.telecontrol_air_condition_alayout);
        safetyPasswordUtil.setSafetyPasswordUtilListener(new SafetyPasswordUtil.SafetyPasswordUtilListener() {
            @Override
            public void onPasswordConfirmed(String safetyPassword, int status) {
                VehicleBo currentVehicle = dataMgr.getCurrentVehicle();
                //构造请求参数
                RemoteControlRequest airRequest = new RemoteControlRequest();
                RemoteControlNotify airNotify = new RemoteControlNotify(2567);
                String vin = currentVehicle.getVin();
                // Status 0 sends the typed safety password. Status 1 instead signs the VIN joined
                // with the user's token id. Any other status sets no flag, password or signature.
                airRequest.setVin(vin);
                //如果是当前支持安全密码
                if (status == 0) {
                    airRequest.setFlag(status);
                    airRequest.setScyPwd(safetyPassword);
                } else if (status == 1) {
                    airRequest.setFlag(status);
                    String token = vin + dataMgr.getCurrentUser().getTokenId();
                    airRequest.setSignStr(SecurityUtils.sign(token));
                }
                // A checked toggle sends command 8 with the shown time to book. An unchecked
                // toggle sends command 9 to cancel, and adds the time only when
                // AppConfigParam.shouldSendApptTime allows it.
                if (switchButton.isChecked()) {
                    apptOpenedState = 1;
                    airRequest.setApptOpened(1);
                    airRequest.setCmdCode("8");
                    airRequest.setApptTime(timeText.getText().toString());

                } else {
                    apptOpenedState = 0;
                    airRequest.setApptOpened(0);
                    airRequest.setCmdCode("9");
                    //需要时关闭预约也给服务器传输时间
                    if (AppConfigParam.getInstance().shouldSendApptTime(AirConditionActivity.this)) {
                        airRequest.setApptTime(timeText.getText().toString());
                    }
                }
                airNotify.setRemoteControlRequest(airRequest);
                if (kernelService != null) {
                    kernelService.handleNotify(airNotify);
                }
                // The wait layer and the disabled title are applied even when kernelService is
                // null and nothing was posted.
                airConditionLayout.setVisibility(View.VISIBLE);
                titleView.setRightViewClickable(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //选择时间
            case R.id.telecontrol_air_condition_time_pick:
                final TimePopupWindow timePopupWindow = new TimePopupWindow(this);
                String time = timeText.getText().toString();
                // The shown time is split on the colon to preset the picker; for example, 07:30
                // gives 07 and 30. Text without at least two parts presets 08 and 00.
                String s[] = time.split(":");
                //设置默认值
                if (s.length >= 2 && !StringUtils.isEmpty(s.toString())) {
                    timePopupWindow.setTime(s[0], s[1]);
                } else {
                    timePopupWindow.setTime("08", "00");
                }
                //确定按钮
                timePopupWindow.setOnPopupRightBtnClickListener(new TimePopupWindow.OnPopupRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(String name1) {
                        //不超过四位时前面加0
                        if (name1.length() <= 4) {
                            // The picker result gets a leading zero when it has four characters or
                            // fewer, so 7:30 becomes 07:30, while 21:30 passes unchanged.
                            name1 = 0 + name1;
                        }
                        timeText.setText(name1);
                        // Picking a time also switches the appointment on, but nothing is sent
                        // until the title button is used.
                        switchButton.setChecked(true);
                        timePopupWindow.dismiss();
                    }
                });

                //显示PopupWindow
                timePopupWindow.showAtLocation(timePickLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
