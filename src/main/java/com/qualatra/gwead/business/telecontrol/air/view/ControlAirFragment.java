/*
 * Shows the stored air-conditioning status for the current user and vehicle, and sends start (code
 * 6) and stop (code 7) remote commands. Status flows in a loop: requestAirStatus asks
 * GetAirStsPresenter, onAirStsReceived hands a successful response to saveAirStatus, and
 * showAirStatus reads the merged record back from KernelDataMgr into the views. Commands flow from
 * onClick through sendRemoteControl, a network check, the safety-password prompt and a
 * RemoteControlNotify, then showRemoteControlling greys the buttons and asks for fresh status.
 * Shared flags in AppConfigParam (network, demo mode, remote-controlling, vehicle status) decide
 * which views and button states appear. initViews in onCreateView fills the view fields, and a()
 * creates dataMgr and airStsPresenter; any method using those fields depends on them having run.
 */
package com.qualatra.gwead.business.telecontrol.air.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.AirGetStatusSuccessEvent;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.base.service.eventbus.RemoteControlSuccessEvent;
import com.qualatra.gwead.base.service.notify.RemoteControlNotify;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.telecontrol.air.presenter.CustomAnimManager;
import com.qualatra.gwead.business.telecontrol.air.presenter.GetAirStsPresenter;
import com.qualatra.gwead.common.dialog.NetStopDialog;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResponse;
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResquest;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the three buttons and the temperature text, and as the
 * presenter's listener for status responses.
 */
public class ControlAirFragment extends BaseFragment implements View.OnClickListener,
        GetAirStsPresenter.OnGetAirStsListener {
    /**
     * Null until a(); b() and g() test it for null before reading status.
     */
    private KernelDataMgr dataMgr;

    private Button airConditionBtn;
    private Button startBtn;
    private Button closeBtn;
    private Button sealScreenBtn;
    private LinearLayout airConditionLayout;
    private RelativeLayout temperatureLayout;
    private ImageView arrowInImage, arrowOutImage, blueImage;
    private RelativeLayout  noDataLayout;
    private TextView temperatureText;
    private TextView celsiusText;
    private TextView  currentTempText;
    /**
     * Created lazily on first use and then reused by both onClick and sendRemoteControl.
     */
    private NetStopDialog netStopDialog;
    private GetAirStsPresenter airStsPresenter;
    /**
     * Set to 6 or 7 in onClick just before the matching command is sent.
     */
    private int pendingCommand;

    /**
     * Seven animations; each loadAnimation call inflates a separate instance, so no two views
     * share one object. The first six come from one resource and the seventh from another.
     */
    private List<Animation> createBlueAnimations() {
        List<Animation> animList = new ArrayList<Animation>();
        animList.add(AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim));
        animList.add(AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim));
        animList.add(AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim));
        animList.add(AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim));
        animList.add(AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim));
        animList.add(AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim));
        animList.add(AnimationUtils.loadAnimation(getActivity(), R.anim.air_second_alpha_anim));
        return animList;
    }

    /**
     * Seven views, the same count as createBlueAnimations, and both lists go to CustomAnimManager
     * together; read by position, blueImage (position 2) meets a first-resource animation and the
     * final arrowInImage meets the second-resource one.
     */
    private List<View> createArrowViews() {
        List<View> animList = new ArrayList<View>();
        animList.add(arrowOutImage);
        animList.add(arrowInImage);
        animList.add(blueImage);
        animList.add(arrowOutImage);
        animList.add(arrowInImage);
        animList.add(arrowOutImage);
        animList.add(arrowInImage);
        return animList;
    }

    /**
     * The presenter was built in a() with this fragment as its listener, which is how the answer
     * reaches onAirStsReceived.
     */
    private void requestAirStatus() {
        GetAirStsResquest resquest = new GetAirStsResquest();
        resquest.setVin(AppContext.getValue("vin"));
        airStsPresenter.requestAirStatus(resquest);
    }

    /**
     * Reads the record saved under the current user_id and vin; with no record, every view stays
     * as it was.
     */
    private void showAirStatus() {
        AirStatusBo status = dataMgr.getAirStatus(AppContext.getValue("user_id"),
                AppContext.getValue("vin"));
        if (status != null) {
            int temp = status.getTemp();
            // A stored temperature of 0 is displayed as 25; for example 0 shows "25" while 22
            // shows "22".
            if (temp == 0) {
                temp = 25;
            }
            // Concatenating with "" makes a String; passing the bare int to setText would make
            // TextView treat it as a resource id.
            temperatureText.setText(temp+"");
            // Only a value of exactly 1 shows the layout; any other value makes it INVISIBLE,
            // which still keeps its space in the layout.
            if (status.getHasAppt() == 1) {
                airConditionLayout.setVisibility(View.VISIBLE);
            }else
                airConditionLayout.setVisibility(View.INVISIBLE);

        }

    }

    private void initViews(View view) {
        // Typeface.createFromAsset throws a RuntimeException if the asset cannot be found.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "Reznor Downward Spiral.ttf");

        airConditionBtn = (Button) view.findViewById(R.id.main_telecontrol_air_condition);
        startBtn = (Button) view.findViewById(R.id.start_btn);
        closeBtn = (Button) view.findViewById(R.id.close_btn);
        sealScreenBtn = (Button) view.findViewById(R.id.seal_screen_btn_air);
        airConditionLayout = (LinearLayout) view.findViewById(R.id.air_condition_lnl);
        temperatureLayout = (RelativeLayout) view.findViewById(R.id.air_temperature_lnl);
        // The seal button starts hidden; showRemoteControlling shows it and updateButtonsForStatus
        // or resetButtons hide it again.
        sealScreenBtn.setVisibility(View.GONE);
        temperatureText = (TextView) view.findViewById(R.id.main_telecontrol_air_tem);
        celsiusText = (TextView) view.findViewById(R.id.air_celsius);
        currentTempText = (TextView)view.findViewById(R.id.current_temp_tv);
        arrowInImage = (ImageView) view.findViewById(R.id.control_air_arrow_in);
        arrowOutImage = (ImageView) view.findViewById(R.id.control_air_arrow_out);
        blueImage = (ImageView) view.findViewById(R.id.control_air_blue);
        noDataLayout = (RelativeLayout)view.findViewById(R.id.no_data_Rlt_air);

        temperatureText.setTypeface(typeFace);

        airConditionBtn.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        temperatureText.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.main_telecontrol_air_flayout, container, false);

        initViews(view);
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        // Both objects are created here, so any step that uses dataMgr or airStsPresenter relies
        // on this method having run first.
        super.a(savedInstanceState);
        dataMgr = new KernelDataMgr(getActivity());
        airStsPresenter = new GetAirStsPresenter(getActivity(), this);
    }

    public void onControlEvent(BaseEvent e) {
        // The cast throws ClassCastException for any other BaseEvent subtype.
        RemoteControlSuccessEvent event = (RemoteControlSuccessEvent) e;
        // Only command type 6 plays the animation; other types do nothing here.
        if (event.getCommandType() == 6) {
            CustomAnimManager.OnEndListener onEndListener = new CustomAnimManager.OnEndListener() {
                @Override
                public void onAnimationEnd(Animation animation, View view) {
                }

                @Override
                public void onAllAnimationsEnd(Animation animation, View view) {
                    // A no-argument Handler binds to the calling thread's Looper, so the runnable
                    // runs on that thread one second after all animations finish.
                    Handler handler = new Handler();
                    handler.postDelayed(hideArrowsRunnable, 1000);

                }
            };
            // A new manager and fresh lists are built for every event, so no animation state
            // carries over between events.
            CustomAnimManager customAnimManager = new CustomAnimManager(createArrowViews(), createBlueAnimations());
            customAnimManager.setOnEndListener(onEndListener);
            customAnimManager.start();
        }
    }

    //回调GetAirStsResponse到显示
    @Override
    public void onAirStsReceived(GetAirStsResponse response) {

        // Code 0 stores and shows the new status; -101 hands a ForceQuitEvent to the default
        // EventBus; every other code is ignored.
        switch (response.getErrorCode()) {
            case 0:
                // Saving must come first, because showAirStatus reads the record back from dataMgr
                // rather than from the response.
                saveAirStatus(response);
                showAirStatus();
                EventBus.getDefault().c(new AirGetStatusSuccessEvent());
                break;
            case -101:
                EventBus.getDefault().c(new ForceQuitEvent());
            default:
                break;
        }

    }

    /**
     * Besides hiding the three views, clearAnimation detaches each view's animation so that
     * nothing from the finished sequence stays attached.
     */
    private Runnable hideArrowsRunnable = new Runnable() {
        public void run() {
            arrowInImage.setVisibility(View.GONE);
            arrowInImage.clearAnimation();
            arrowOutImage.setVisibility(View.GONE);
            arrowOutImage.clearAnimation();
            blueImage.setVisibility(View.GONE);
            blueImage.clearAnimation();
        }
    };

    /**
     * Merges the response into the existing record for this user and vehicle, so fields the
     * response does not set keep their stored values.
     */
    private void saveAirStatus(GetAirStsResponse response) {
        String vin = AppContext.getValue("vin");

        String userId = AppContext.getValue("user_id");
        AirStatusBo status = dataMgr.getAirStatus(userId, vin);

        // With no stored record a new one is made, so the first successful response creates the
        // entry.
        if (status == null) {
            status = new AirStatusBo();
        }
        status.setTemp(response.getTemp());
        status.setRunTime(response.getRunTime());
        status.setEngineControl(response.getEngineControl());
        status.setApptTime(response.getApptTime());
        status.setHasAppt(response.getHasAppt());
        status.setSurplusTime(response.getSurplusTime());
        // Vin and user id are written onto the record each time, so a newly created record gets
        // them too.
        status.setVin(AppContext.getValue("vin"));
        status.setUserId(AppContext.getValue("user_id"));
        dataMgr.saveAirStatus(status);
    }

    private void handleCommandCode(String CommandCode) {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text; 6 records
        // "startClimate", 7 records "stopClimate", other values record nothing.
        switch (Integer.valueOf(CommandCode)) {
            case 6:
                recordEvent("startClimate");
                break;
            case 7:
                recordEvent("stopClimate");
                break;
            default:
                break;
        }
    }

    /**
     * Turns the button text grey and shows the seal button, leaving the buttons' enabled state
     * unchanged; outside demo mode it also requests fresh status.
     */
    public void showRemoteControlling(){
        sealScreenBtn.setVisibility(View.VISIBLE);
        airConditionBtn.setTextColor(Color.GRAY);
        closeBtn.setTextColor(Color.GRAY);
        startBtn.setTextColor(Color.GRAY);
        if (!AppConfigParam.getInstance().isDemoMode(getActivity())) {
            requestAirStatus();
        }
    }
    /**
     * The decision rests on the current vehicle status string: empty or any value other than "4"
     * and "6" enables all three buttons in one colour, while "4" or "6" greys and disables them.
     * For example "" and "3" both enable, "6" disables.
     */
    public void updateButtonsForStatus() {
        sealScreenBtn.setVisibility(View.GONE);
        String CurVehicleTstatus = AppConfigParam.getInstance().getCurVehicleTstatus();
        if (StringUtils.isEmpty(CurVehicleTstatus)) {
            airConditionBtn.setTextColor(Color.parseColor("#ba9a7d"));
            startBtn.setTextColor(Color.parseColor("#ba9a7d"));
            closeBtn.setTextColor(Color.parseColor("#ba9a7d"));
            airConditionBtn.setEnabled(true);
            startBtn.setEnabled(true);
            closeBtn.setEnabled(true);
        } else {
            if ("4".equals(CurVehicleTstatus) || "6".equals(CurVehicleTstatus)) {
                airConditionBtn.setTextColor(Color.GRAY);
                startBtn.setTextColor(Color.GRAY);
                closeBtn.setTextColor(Color.GRAY);

                airConditionBtn.setEnabled(false);
                startBtn.setEnabled(false);
                closeBtn.setEnabled(false);
            } else {
                airConditionBtn.setTextColor(Color.parseColor("#ba9a7d"));
                startBtn.setTextColor(Color.parseColor("#ba9a7d"));
                closeBtn.setTextColor(Color.parseColor("#ba9a7d"));

                airConditionBtn.setEnabled(true);
                startBtn.setEnabled(true);
                closeBtn.setEnabled(true);
            }
        }
    }
    /**
     * Applies the same decision as updateButtonsForStatus with a different enabled colour, and
     * leaves sealScreenBtn untouched.
     */
    public void updateButtonsForStatusLight() {
        String CurVehicleTstatus = AppConfigParam.getInstance().getCurVehicleTstatus();
        if (StringUtils.isEmpty(CurVehicleTstatus)) {
            airConditionBtn.setTextColor(Color.parseColor("#c19770"));
            startBtn.setTextColor(Color.parseColor("#c19770"));
            closeBtn.setTextColor(Color.parseColor("#c19770"));
            airConditionBtn.setEnabled(true);
            startBtn.setEnabled(true);
            closeBtn.setEnabled(true);
        } else {
            if ("4".equals(CurVehicleTstatus) || "6".equals(CurVehicleTstatus)) {
                airConditionBtn.setTextColor(Color.GRAY);
                startBtn.setTextColor(Color.GRAY);
                closeBtn.setTextColor(Color.GRAY);

                airConditionBtn.setEnabled(false);
                startBtn.setEnabled(false);
                closeBtn.setEnabled(false);
            } else {
                airConditionBtn.setTextColor(Color.parseColor("#c19770"));
                startBtn.setTextColor(Color.parseColor("#c19770"));
                closeBtn.setTextColor(Color.parseColor("#c19770"));

                airConditionBtn.setEnabled(true);
                startBtn.setEnabled(true);
                closeBtn.setEnabled(true);
            }
        }
    }
    /**
     * Gives the same result as updateButtonsForStatus for each status value, including hiding the
     * seal button.
     */
    public void resetButtons() {
        sealScreenBtn.setVisibility(View.GONE);
        String CurVehicleTstatus = AppConfigParam.getInstance().getCurVehicleTstatus();
        if (StringUtils.isEmpty(CurVehicleTstatus)) {
            airConditionBtn.setTextColor(Color.parseColor("#ba9a7d"));
            startBtn.setTextColor(Color.parseColor("#ba9a7d"));
            closeBtn.setTextColor(Color.parseColor("#ba9a7d"));
            airConditionBtn.setEnabled(true);
            startBtn.setEnabled(true);
            closeBtn.setEnabled(true);
        } else {
            if ("4".equals(CurVehicleTstatus) || "6".equals(CurVehicleTstatus)) {
                airConditionBtn.setTextColor(Color.GRAY);
                startBtn.setTextColor(Color.GRAY);
                closeBtn.setTextColor(Color.GRAY);

                airConditionBtn.setEnabled(false);
                startBtn.setEnabled(false);
                closeBtn.setEnabled(false);
            } else {
                airConditionBtn.setTextColor(Color.parseColor("#ba9a7d"));
                startBtn.setTextColor(Color.parseColor("#ba9a7d"));
                closeBtn.setTextColor(Color.parseColor("#ba9a7d"));

                airConditionBtn.setEnabled(true);
                startBtn.setEnabled(true);
                closeBtn.setEnabled(true);
            }
        }
    }
    @Override
    public void b(boolean hidden) {
        super.b(hidden);
        // All the work happens only when hidden is false; unlike g(), nothing here requests status
        // or calls showAirStatus.
        if (!hidden) {
            if (AppConfigParam.getInstance().isRemoteControlling()) {
                showRemoteControlling();
            } else {
                updateButtonsForStatus();
            }
            if (dataMgr != null){
                // A missing record and a stored temperature of 0 lead to the same view state: the
                // no-data layout visible and the three temperature views INVISIBLE.
                if(dataMgr.getCurrentAirStatus() != null){
                    if(dataMgr.getCurrentAirStatus().getTemp() == 0){
                        noDataLayout.setVisibility(View.VISIBLE);
                        currentTempText.setVisibility(View.INVISIBLE);
                        temperatureText.setVisibility(View.INVISIBLE);
                        celsiusText.setVisibility(View.INVISIBLE);
                    }else {
                        noDataLayout.setVisibility(View.GONE);
                        currentTempText.setVisibility(View.VISIBLE);
                        temperatureText.setVisibility(View.VISIBLE);
                        celsiusText.setVisibility(View.VISIBLE);
                    }
                }else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    currentTempText.setVisibility(View.INVISIBLE);
                    temperatureText.setVisibility(View.INVISIBLE);
                    celsiusText.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * cmdCode is final so the anonymous listener below can read it once the password has been
     * verified.
     */
    public void sendRemoteControl(final String cmdCode) {

        // Without a network the NetStopDialog is shown and nothing is sent, unless demo mode is
        // on.
        if (!AppConfigParam.getInstance().isHasNetwork() &&
                !AppConfigParam.getInstance().isDemoMode(getActivity())) {
            if (netStopDialog == null) {
                netStopDialog = new NetStopDialog(getActivity(), R.style.DialogTheme);
            }
            netStopDialog.show();
            return;
        }

        // The event is recorded here, when the prompt opens, not after the password is verified.
        handleCommandCode(cmdCode);
        SafetyPasswordUtil mSafetyPasswordUtil = SafetyPasswordUtil.getInstance(getActivity());
        mSafetyPasswordUtil.setActivity(getActivity());
        mSafetyPasswordUtil.show(R.id.close_btn);
        mSafetyPasswordUtil.setSafetyPasswordUtilListener(new SafetyPasswordUtil.SafetyPasswordUtilListener() {
            @Override
            public void onPasswordVerified(String safePass, int ssType) {
                // This local KernelDataMgr shadows the field for the duration of the callback.
                KernelDataMgr dataMgr = new KernelDataMgr(getActivity());
                VehicleBo vehicle = dataMgr.getCurrentVehicle();
                RemoteControlRequest request = new RemoteControlRequest();
                RemoteControlNotify remoteRequest = new RemoteControlNotify(2567);
                String vin = vehicle.getVin();
                request.setVin(vin);
                // For ssType 0 the typed password is sent with flag 0; for 1 a signed string is
                // sent with flag 1; for any other value neither the flag nor any credential is
                // set.
                if (ssType == 0) {// 静态验证码
                    request.setFlag(0);
                    request.setScyPwd(safePass);
                } else if (ssType == 1) {// 电子签名
                    request.setFlag(1);
                    // The text signed is the vin followed directly by the current user's token id.
                    String signResult = SecurityUtils.encrypt(vin + dataMgr.getCurrentUser().getTokenId());
                    request.setSignStr(signResult);
                }
                request.setCmdCode(cmdCode);
                remoteRequest.setRemoteControlRequest(request);
                sendRemoteControlNotify(remoteRequest);
                // Runs after the notify is sent, greying the buttons and, outside demo mode,
                // requesting status again.
                showRemoteControlling();
            }
        });
    }


    @Override
    public void g() {
        super.g();
        if (AppConfigParam.getInstance().isRemoteControlling()) {
            showRemoteControlling();
        } else {
            updateButtonsForStatus();
        }
        // With no current record, or a stored temperature of 0, the no-data state is shown and the
        // method returns before showAirStatus and the light button colours.
        if (dataMgr != null){
            if(dataMgr.getCurrentAirStatus() == null){
                noDataLayout.setVisibility(View.VISIBLE);
                currentTempText.setVisibility(View.INVISIBLE);
                temperatureText.setVisibility(View.INVISIBLE);
                celsiusText.setVisibility(View.INVISIBLE);
                // With no stored status, the status is requested and this returns before
                // showAirStatus.
                requestAirStatus();
                return;
            }
            if(dataMgr.getCurrentAirStatus().getTemp() != 0){
                noDataLayout.setVisibility(View.GONE);
                currentTempText.setVisibility(View.VISIBLE);
                temperatureText.setVisibility(View.VISIBLE);
                celsiusText.setVisibility(View.VISIBLE);
            }
            else{
                noDataLayout.setVisibility(View.VISIBLE);
                currentTempText.setVisibility(View.INVISIBLE);
                temperatureText.setVisibility(View.INVISIBLE);
                celsiusText.setVisibility(View.INVISIBLE);
                // A stored temperature of 0 also requests the status and returns early.
                requestAirStatus();
                return;
            }
        }
        // Displays the stored value at once, while the request below fetches a newer one.
        showAirStatus();
        GetAirStsResquest resquest = new GetAirStsResquest();
        resquest.setVin(AppContext.getValue("vin"));
        airStsPresenter.requestAirStatus(resquest);
        // Runs after the earlier button choice, so its colours and enabled states are the ones
        // left on the three buttons, while sealScreenBtn keeps the visibility set above.
        updateButtonsForStatusLight();
    }

    /**
     * Public entry for other classes to request fresh status.
     */
    public void getNewestAir(){
        requestAirStatus();
    }
    @Override
    public void h() {
        super.h();
    }

    @Override
    public void i() {
        super.i();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_telecontrol_air_condition:
                // Same network check as sendRemoteControl: no network and no demo mode shows the
                // dialog and stops.
                if (!AppConfigParam.getInstance().isHasNetwork() &&
                        !AppConfigParam.getInstance().isDemoMode(getActivity())) {
                    if (netStopDialog == null) {
                        netStopDialog = new NetStopDialog(getActivity(), R.style.DialogTheme);
                    }
                    netStopDialog.show();
                    return;
                }
                // The settings screen opens only when isOrderAir is false; otherwise the click
                // does nothing further.
                if (!AppConfigParam.getInstance().isOrderAir()) {
                    Intent airSettingIntent = new Intent(getActivity(), AirConditionActivity.class);
                    startActivity(airSettingIntent);
                }
                break;
            case R.id.start_btn:
                // Start sends 6 and close sends 7; clicks on the temperature text reach the
                // default branch and do nothing.
                pendingCommand = 6;
                sendRemoteControl(String.valueOf(6));
                break;
            case R.id.close_btn:
                pendingCommand = 7;
                sendRemoteControl(String.valueOf(7));
                break;
            default:
                break;
        }
    }

}
