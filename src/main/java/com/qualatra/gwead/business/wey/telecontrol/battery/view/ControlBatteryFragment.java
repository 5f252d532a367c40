/*
 * Shows the stored battery status of the current vehicle (charge level, charging state, range) and
 * sends stop or resume charging commands. battStatus is the shared state. It is loaded from
 * KernelDataMgr when the view is made, replaced by updateBattStatus or refreshIfEnabled, and
 * displayed by showBattStatus, which needs the views to exist. A stop or resume tap checks the
 * network, records an event and asks for the safety password. It then gives the action, flag, and
 * password or signature to the presenter, whose reply comes back to onStopResumeResponse.
 */
package com.qualatra.gwead.business.wey.telecontrol.battery.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.wey.telecontrol.battery.presenter.ControlBatteryPresenter;
import com.qualatra.gwead.common.dialog.NetStopDialog;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.net.beans.vehicle.charging.ChargingControlResponse;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The charging page of the vehicle tabs: the battery level, whether the car is charging, the
 * remaining range, stop and resume charging (after the safety password) and the way to the
 * charging settings.
 */
public class ControlBatteryFragment extends BaseFragment implements View.OnClickListener {

    /** Action codes of the stop/resume request. */
    public static final int ACTION_STOP = 1;
    /**
     * These values are passed to the presenter unchanged. Any action other than ACTION_STOP is
     * recorded as resumeCharging.
     */
    public static final int ACTION_RESUME = 2;

    private TextView socText;
    private TextView stateText;
    private TextView rangeText;
    private Button stopButton;
    private Button resumeButton;
    private ImageView settingImage;
    /**
     * Can be set by updateBattStatus before the view exists. onCreateView then shows it instead of
     * reloading.
     */
    private BattStatusBo battStatus;
    private ControlBatteryPresenter presenter;
    private NetStopDialog netStopDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_telecontrol_battery_flayout, container, false);
        socText = (TextView) view.findViewById(R.id.control_battery_soc_tv);
        stateText = (TextView) view.findViewById(R.id.control_battery_state_tv);
        rangeText = (TextView) view.findViewById(R.id.control_battery_range_tv);
        stopButton = (Button) view.findViewById(R.id.control_battery_stop_btn);
        resumeButton = (Button) view.findViewById(R.id.control_battery_resume_btn);
        settingImage = (ImageView) view.findViewById(R.id.control_battery_setting_iv);
        stopButton.setOnClickListener(this);
        resumeButton.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        presenter = new ControlBatteryPresenter(getActivity(), this);
        // A status given earlier through updateBattStatus takes priority over the stored one. It
        // is null if nothing is stored, and then placeholders are shown.
        if (battStatus == null) {
            battStatus = new KernelDataMgr(getActivity()).getCurrentBattStatus();
        }
        showBattStatus();
        return view;
    }

    /**
     * Keeps the status; it is shown at once when the page's views exist, otherwise when they are
     * made.
     */
    public void updateBattStatus(BattStatusBo status) {
        battStatus = status;
        // A null getView means there are no views to write to. onCreateView shows the kept status
        // later.
        if (getView() != null) {
            showBattStatus();
        }
    }

    /**
     * Reloads the stored battery status of the current vehicle, only while the page is shown in
     * an activity.
     */
    public void refreshIfEnabled() {
        if (getActivity() != null && getView() != null) {
            battStatus = new KernelDataMgr(getActivity()).getCurrentBattStatus();
            showBattStatus();
        }
    }

    private void showBattStatus() {
        // A null status shows placeholders rather than leaving old text in place.
        if (battStatus == null) {
            socText.setText("--");
            stateText.setText(R.string.control_battery_no_data);
            rangeText.setText("--");
            return;
        }
        String soc = battStatus.getBattSoc();
        // An empty level shows "--". A level of "80" shows "80%".
        socText.setText(StringUtils.isEmpty(soc) ? "--" : soc + "%");
        // An OBC status of 0 or 2 means the charger is not charging, as KernelService reads it.
        if (battStatus.getObcSts() == 0 || battStatus.getObcSts() == 2) {
            stateText.setText(R.string.control_battery_not_charging);
        } else {
            stateText.setText(R.string.control_battery_charging);
        }
        String range = battStatus.getHcuEVContnsDistance();
        // Range follows the same rule: "120" shows "120km", and an empty value shows "--".
        rangeText.setText(StringUtils.isEmpty(range) ? "--" : range + "km");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_battery_setting_iv:
                startActivity(new Intent(getActivity(), BatterySettingActivity.class));
                break;
            case R.id.control_battery_stop_btn:
                sendStopResume(ACTION_STOP);
                break;
            case R.id.control_battery_resume_btn:
                sendStopResume(ACTION_RESUME);
                break;
            default:
                break;
        }
    }

    private void sendStopResume(final int action) {
        if (!AppConfigParam.getInstance().isHasNetwork() && !AppConfigParam.getInstance().isDemoUser(getActivity())) {
            // A single dialog is created when first needed and reused for later taps.
            if (netStopDialog == null) {
                netStopDialog = new NetStopDialog(getActivity(), R.style.DialogTheme);
            }
            netStopDialog.show();
            return;
        }
        // The event is recorded on every tap that passes the network check, whether or not a
        // password follows.
        recordEvent(action == ACTION_STOP ? "stopCharging" : "resumeCharging");
        SafetyPasswordUtil passwordUtil = SafetyPasswordUtil.getInstance(getActivity());
        passwordUtil.setActivity(getActivity());
        passwordUtil.show(R.id.control_battery_stop_btn);
        passwordUtil.setSafetyPasswordUtilListener(new SafetyPasswordUtil.SafetyPasswordUtilListener() {
            @Override
            public void onPasswordConfirmed(String password, int flag) {
                KernelDataMgr dataMgr = new KernelDataMgr(getActivity());
                VehicleBo vehicle = dataMgr.getCurrentVehicle();
                // Flag 0 sends the typed password; otherwise the VIN and token are signed, as for
                // the other remote commands.
                String code = password;
                // If there is no current vehicle, the typed password is sent even when the flag is
                // not 0.
                if (flag != 0 && vehicle != null) {
                    code = SecurityUtils.sign(vehicle.getVin() + dataMgr.getCurrentUser().getTokenId());
                }
                presenter.sendStopResumeRequest(action, flag, code);
            }
        });
    }

    /**
     * The server's answer to a stop or resume: the command is on its way to the car, or it was
     * refused.
     */
    public void onStopResumeResponse(ChargingControlResponse response) {
        // The reply can arrive after the fragment has left its activity. In that case nothing is
        // shown.
        if (getActivity() == null) {
            return;
        }
        switch (response.getErrorCode()) {
            case 0:
                Toast.makeText(getActivity(), R.string.control_battery_command_sent, Toast.LENGTH_SHORT).show();
                break;
            case -51:
                // The message is filled in with 5 minus the error count, so an error count of 2
                // shows 3.
                Toast.makeText(getActivity(), getString(R.string.control_battery_pwd_error, 5 - response.getErrorCount()), Toast.LENGTH_SHORT).show();
                break;
            case -101:
                // No toast is shown for this code. A ForceQuitEvent is posted to the default
                // EventBus for its subscribers instead.
                EventBus.getDefault().post(new ForceQuitEvent());
                break;
            default:
                // Any other code shows the server's message, or a generic failure text when that
                // message is empty.
                Toast.makeText(getActivity(), StringUtils.isEmpty(response.getErrorMsg())
                        ? getString(R.string.control_battery_command_fail) : response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
