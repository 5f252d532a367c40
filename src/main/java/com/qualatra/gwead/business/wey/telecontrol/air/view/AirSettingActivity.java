/*
 * Lets the user pick the air-conditioning temperature and running time from wheel dialogs and
 * switch engine control. The starting values come from the stored air status, or default to 25 and
 * 15. The chosen numbers live in the temperature and runTime fields; the wheel callbacks update
 * them and showValues displays them. Saving is allowed with a network or for a demo user. It opens
 * the safety-password prompt, whose confirmation builds a SetAirPrmRequest and passes it to
 * kernelService as a notify. A later success event closes the page.
 */
package com.qualatra.gwead.business.wey.telecontrol.air.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.notify.SetAirPrmNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.wey.telecontrol.battery.widget.WheelDialog;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.net.beans.vehicle.control.SetAirPrmRequest;
import com.qualatra.gwead.tools.SecurityUtils;

/**
 * 空调设置页面: the temperature and the running time that the next remote start of the air
 * conditioning uses, and whether the engine may run for it. Saving asks for the safety password
 * and hands the setting to KernelService (notify 2577); the page closes when the setting has
 * been accepted.
 */
public class AirSettingActivity extends BaseActivity {

    /**
     * Wheel choices from 17 to 32. The displayed text appends the unit, and the selection callback
     * strips it off to parse the number back.
     */
    private static final String[] TEMPERATURES = new String[]{"17", "18", "19", "20", "21", "22", "23", "24",
            "25", "26", "27", "28", "29", "30", "31", "32"};
    /**
     * Minutes from 1 to 30, handled the same way as TEMPERATURES.
     */
    private static final String[] RUN_TIMES = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};

    private CustomTitleView titleView;
    private TextView temperatureText;
    private TextView runTimeText;
    private ToggleButton engineToggle;
    /**
     * These defaults are kept when no status is stored, or when the stored value is 0.
     */
    private int temperature = 25;
    private int runTime = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telecontrol_air_setting_activity);
        titleView = (CustomTitleView) findViewById(R.id.telecontrol_air_setting_title);
        temperatureText = (TextView) findViewById(R.id.telecontrol_air_setting_temp_tv);
        runTimeText = (TextView) findViewById(R.id.telecontrol_air_setting_time_tv);
        engineToggle = (ToggleButton) findViewById(R.id.telecontrol_air_setting_engine);
        ((RelativeLayout) findViewById(R.id.telecontrol_air_setting_temp)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.telecontrol_air_setting_time)).setOnClickListener(this);
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Demo users may save without a network. Everyone else gets the network dialog.
                if (!AppConfigParam.getInstance().isHasNetwork() && !AppConfigParam.getInstance().isDemoUser(AirSettingActivity.this)) {
                    showNetStopDialog();
                } else {
                    saveAirSetting();
                }
            }
        });
        // The stored air status gives the starting values; 0 means none was stored.
        AirStatusBo airStatus = new KernelDataMgr(this).getCurrentAirStatus();
        if (airStatus != null) {
            if (airStatus.getTemp() != 0) {
                temperature = airStatus.getTemp();
            }
            if (airStatus.getRunTime() != 0) {
                runTime = airStatus.getRunTime();
            }
            // The toggle is checked only when engineControl is exactly 1. With no stored status,
            // the toggle keeps its layout state.
            engineToggle.setChecked(airStatus.getEngineControl() == 1);
        }
        showValues();
    }

    private void showValues() {
        temperatureText.setText(temperature + "℃");
        runTimeText.setText(runTime + "分钟");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.telecontrol_air_setting_temp:
                showWheel(TEMPERATURES, "℃", temperature, true);
                break;
            case R.id.telecontrol_air_setting_time:
                showWheel(RUN_TIMES, "分钟", runTime, false);
                break;
            default:
                break;
        }
    }

    private void showWheel(String[] items, final String extra, int current, final boolean isTemperature) {
        WheelDialog dialog = new WheelDialog(this, R.style.ActionSheetDialogStyle);
        dialog.setLoopViewExtra(extra);
        // The current value is passed with its unit appended, so temperature 25 becomes "25℃".
        dialog.setItems(items, current + extra);
        dialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {
            @Override
            public void onSelect(String item, int index) {
                // The unit is removed before parsing, so "22℃" becomes 22. isTemperature decides
                // which field receives the value, and then both labels are redrawn.
                int value = Integer.parseInt(item.replace(extra, ""));
                if (isTemperature) {
                    temperature = value;
                } else {
                    runTime = value;
                }
                showValues();
            }
        });
        dialog.show();
    }

    private void saveAirSetting() {
        SafetyPasswordUtil passwordUtil = SafetyPasswordUtil.getInstance(this);
        passwordUtil.setActivity(this);
        passwordUtil.show(R.id.telecontrol_air_setting_activity);
        passwordUtil.setSafetyPasswordUtilListener(new SafetyPasswordUtil.SafetyPasswordUtilListener() {
            @Override
            public void onPasswordConfirmed(String password, int flag) {
                KernelDataMgr dataMgr = new KernelDataMgr(AirSettingActivity.this);
                VehicleBo vehicle = dataMgr.getCurrentVehicle();
                SetAirPrmRequest request = new SetAirPrmRequest();
                String vin = vehicle.getVin();
                request.setVin(vin);
                request.setFlag(flag);
                // Flag 0 sends the typed password. Flag 1 sends a signature over the VIN plus the
                // user's token id. Any other flag sends neither.
                if (flag == 0) {
                    request.setScyPwd(password);
                } else if (flag == 1) {
                    request.setSignStr(SecurityUtils.sign(vin + dataMgr.getCurrentUser().getTokenId()));
                }
                request.setTemperature(temperature);
                request.setRunTime(runTime);
                // On maps to 1 and off to 0, the same encoding that onCreate reads back.
                request.setEngineControl(engineToggle.isChecked() ? 1 : 0);
                SetAirPrmNotify notify = new SetAirPrmNotify(2577);
                notify.setSetAirPrmRequest(request);
                // With no bound kernelService, nothing is sent.
                if (kernelService != null) {
                    kernelService.handleNotify(notify);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // The setting was accepted (AirSetPrmSuccessEvent).
        if (event.getEventType() == BaseEvent.EVENT_AIR_SET_PRM_SUCCESS) {
            // finish is called only for this event type. All other events get only the base
            // handling above.
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.id.telecontrol_air_setting_title;
    }
}
