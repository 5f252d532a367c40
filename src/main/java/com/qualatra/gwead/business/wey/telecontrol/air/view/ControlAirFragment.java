/*
 * Runs the remote air-conditioning tab: it shows the stored cabin temperature and booking state,
 * and sends start (code 6) and stop (code 7) remote commands for the current vehicle. onResume and
 * onHiddenChanged read the remote-control lock flag from AppConfigParam, toggle the seal-screen
 * button and button colors, and choose between the temperature views and the no-data layout.
 * Status goes from requestAirStatus through GetAirStsPresenter into onAirStsReceived, which stores
 * it in KernelDataMgr for showTemperature to read back by user id and VIN. A command passes a
 * network check and a safety-password prompt before it is sent, and a success event for code 6
 * plays arrow animations that are hidden afterward.
 */
package com.qualatra.gwead.business.wey.telecontrol.air.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.AirGetStatusSuccessEvent;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.base.service.eventbus.RemoteControlSuccessEvent;
import com.qualatra.gwead.base.service.notify.RemoteControlNotify;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.wey.telecontrol.air.presenter.CustomAnimManager;
import com.qualatra.gwead.business.telecontrol.air.presenter.GetAirStsPresenter;
import com.qualatra.gwead.business.telecontrol.air.view.AirConditionActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.dialog.ControlReminderDialog;
import com.qualatra.gwead.common.dialog.NetStopDialog;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResponse;
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResquest;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for every clickable view and the callback target of
 * GetAirStsPresenter, so both user input and status replies arrive as methods on this class.
 */
public class ControlAirFragment extends BaseFragment implements View.OnClickListener,
        GetAirStsPresenter.OnGetAirStsListener {

    /**
     * The air-condition, start and close buttons always change together: they are recolored and
     * enabled or disabled as a group by setButtonsState and onRemoteControlStarted.
     */
    private Button airConditionButton, startButton, closeButton;
    /**
     * Shown while a remote command is in progress and hidden again when it ends; it starts hidden
     * in initViews.
     */
    private Button sealScreenButton;
    private TextView temperatureText, celsiusText, currentTempText;
    private ImageView settingImage;
    /**
     * Created in onCreate, which runs before onCreateView, so onClick, showTemperature and
     * saveAirStatus can use it once the views exist.
     */
    private KernelDataMgr dataMgr;
    /**
     * Also created in onCreate; every status request in this class goes through it, and its
     * replies come back in onAirStsReceived.
     */
    private GetAirStsPresenter airStsPresenter;
    private ControlReminderDialog reminderDialog;// 遥控警告
    private LinearLayout controlResponseLayout, airConditionLayout;
    /**
     * The background, the two arrows and the blue overlay get vehicle-specific drawables in
     * initViews and applyCarImages; the arrows and overlay are also what the success animation
     * plays on.
     */
    private ImageView airBgImage, arrowInImage, arrowOutImage, blueImage;
    /**
     * Built lazily on the first offline attempt and reused by both onClick and sendRemoteControl.
     */
    private NetStopDialog netStopDialog;
    private RelativeLayout airTemperatureLayout;// 温度布局
    private RelativeLayout noDataLayout;// 无数据显示

    /**
     * The page position and service id go into the arguments Bundle, so Android keeps them if it
     * recreates the fragment.
     */
    public static ControlAirFragment newInstance(int page, int serviceId) {
        ControlAirFragment fragment = new ControlAirFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_position", page);
        bundle.putInt("serviceId", serviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_telecontrol_air_flayout, container, false);
        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        // createFromAsset throws if the named font file is absent from the assets folder; the face
        // is applied only to the large temperature number.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "Reznor Downward Spiral.ttf");
        airConditionButton = (Button) rootView.findViewById(R.id.main_telecontrol_air_condition);
        startButton = (Button) rootView.findViewById(R.id.start_btn);
        closeButton = (Button) rootView.findViewById(R.id.close_btn);
        sealScreenButton = (Button) rootView.findViewById(R.id.seal_screen_btn_air);
        airConditionLayout = (LinearLayout) rootView.findViewById(R.id.air_condition_lnl);
        airTemperatureLayout = (RelativeLayout) rootView.findViewById(R.id.air_temperature_lnl);
        // The seal-screen button starts hidden; only onRemoteControlStarted makes it visible.
        sealScreenButton.setVisibility(View.GONE);

        temperatureText = (TextView) rootView.findViewById(R.id.main_telecontrol_air_tem);
        celsiusText = (TextView) rootView.findViewById(R.id.air_celsius);
        currentTempText = (TextView) rootView.findViewById(R.id.current_temp_tv);
        controlResponseLayout = (LinearLayout) rootView.findViewById(R.id.lnl_control_response);
        airBgImage = (ImageView) rootView.findViewById(R.id.iv_air_bg);
        settingImage = (ImageView) rootView.findViewById(R.id.air_condition_setting_iv);
        arrowInImage = (ImageView) rootView.findViewById(R.id.control_air_arrow_in);
        arrowOutImage = (ImageView) rootView.findViewById(R.id.control_air_arrow_out);
        blueImage = (ImageView) rootView.findViewById(R.id.control_air_blue);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_Rlt_air);

        temperatureText.setTypeface(type);

        controlResponseLayout.setOnClickListener(this);
        airConditionButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        temperatureText.setOnClickListener(this);
        settingImage.setOnClickListener(this);

        // 根据车型切换图片
        VehicleBo vehicleBo = new KernelDataMgr(getActivity()).getCurrentVehicle();
        // With no current vehicle the drawables set in the layout stay as they are. The P8 type
        // gets its own arrows, overlay and background; VV6 shares the default arrows and overlay
        // but uses its own background; any other type gets the defaults.
        if (null != vehicleBo) {
            if ("WEY P8".equalsIgnoreCase(vehicleBo.getvType())) {
                arrowOutImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_out_p8));
                arrowInImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_in_p8));
                blueImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_work_p8));
                airBgImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_p8));
            } else if ("WEY VV6".equalsIgnoreCase(vehicleBo.getvType())) {
                arrowOutImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_out));
                arrowInImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_in));
                blueImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_work));
                airBgImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_vv6));
            } else {
                arrowOutImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_out));
                arrowInImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_in));
                blueImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_work));
                airBgImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car));
            }
        }

    }

    /**
     * The event is cast to RemoteControlSuccessEvent without a check, so the caller must pass only
     * that type. Only the start command (code 6) plays the animation; close (7) and any other code
     * return at once.
     */
    public void handleRemoteControlEvent(BaseEvent baseEvent) {
        RemoteControlSuccessEvent event = (RemoteControlSuccessEvent) baseEvent;
        int commandType = event.getCommandType();
        if (commandType != 6) {
            return;
        }
        /**动画播放监听*/
        CustomAnimManager animManager = new CustomAnimManager(createArrowViews(), createArrowAnimations());
        animManager.setOnEndListener(new CustomAnimManager.OnEndListener() {
            @Override
            public void onAnimationStart(Animation animation, View view) {
            }

            @Override
            public void onAnimationEnd(Animation animation, View view) {
                // new Handler() binds to the looper of the calling thread, so the hide runnable
                // posted one second later runs on that same thread.
                Handler handler = new Handler();
                handler.postDelayed(hideArrowsRunnable, 1000);
            }
        });
        animManager.start();
    }

    /**
     * 箭头动画
     */
    @NonNull
    private List<Animation> createArrowAnimations() {
        // Six copies of the same alpha animation come first and the different second alpha
        // animation comes last; separate instances are loaded because each view needs its own
        // Animation object.
        List<Animation> animationList = new ArrayList<>();
        Animation blueAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim);
        Animation secondAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim);
        Animation thirdAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim);
        Animation fourAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim);
        Animation fiveAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim);
        Animation sixAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.air_blue_alpha_anim);
        Animation secondBlueAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.air_second_alpha_anim);

        animationList.add(blueAnimation);
        animationList.add(secondAnimation);
        animationList.add(thirdAnimation);
        animationList.add(fourAnimation);
        animationList.add(fiveAnimation);
        animationList.add(sixAnimation);
        animationList.add(secondBlueAnimation);

        return animationList;
    }

    /**
     * 箭头动画加载
     */
    @NonNull
    private List<View> createArrowViews() {
        // The outer and inner arrows appear three times each and the blue overlay once, third; the
        // list has seven entries, one for each animation in createArrowAnimations.
        List<View> animationViews = new ArrayList<>();
        animationViews.add(arrowOutImage);
        animationViews.add(arrowInImage);
        animationViews.add(blueImage);
        animationViews.add(arrowOutImage);
        animationViews.add(arrowInImage);
        animationViews.add(arrowOutImage);
        animationViews.add(arrowInImage);
        return animationViews;
    }

    /**
     * 箭头消失
     */
    private Runnable hideArrowsRunnable = new Runnable() {
        @Override
        public void run() {
            // Each view is set to GONE and its animation cleared, so a finished animation can no
            // longer keep drawing the view.
            arrowInImage.setVisibility(View.GONE);
            arrowInImage.clearAnimation();
            arrowOutImage.setVisibility(View.GONE);
            arrowOutImage.clearAnimation();
            blueImage.setVisibility(View.GONE);
            blueImage.clearAnimation();
        }
    };

    @Override
    public void onClick(View v) {
        // Every branch below reads dataMgr, so this relies on onCreate having run first.
        if (null == v) {
            return;
        }
        switch (v.getId()) {
            case R.id.main_telecontrol_air_condition:
                VehicleBo vehicleBo = dataMgr.getCurrentVehicle();// 获取车型
                // Types "1" and "2" are supported, and so are a null vehicle and an empty type,
                // which both go ahead. For example, type "3" shows the unsupported dialog and
                // stops there.
                if (null != vehicleBo && !StringUtils.isEmpty(vehicleBo.getType())
                        && !"1".equals(vehicleBo.getType())
                        && !"2".equals(vehicleBo.getType())) {
                    showUnsupportedDialog();
                    break;
                }

                //预约空调
                if (!AppConfigParam.getInstance().isHasNetwork() && !AppConfigParam.getInstance().isDemoUser
                        (getActivity())) {
                    if (null == netStopDialog) {
                        netStopDialog = new NetStopDialog(getActivity(), R.style
                                .DialogTheme);
                    }
                    netStopDialog.show();
                } else {
                    if (!AppConfigParam.getInstance().isOrderAir()) {
                        startActivity(new Intent(getActivity(), AirConditionActivity.class));
                    }
                }

                break;
            case R.id.air_condition_setting_iv:
                Intent intent = new Intent(getContext(), AirSettingActivity.class);
                // Opens the settings screen with request code 0.
                startActivityForResult(intent, 0);
                break;
            case R.id.start_btn: {
                VehicleBo vehicleBo1 = dataMgr.getCurrentVehicle();// 获取车型
                // Same vehicle-type rule as the air-condition button: a type other than "1" or "2"
                // shows the unsupported dialog and stops.
                if (null != vehicleBo1 && !StringUtils.isEmpty(vehicleBo1.getType())
                        && !"1".equals(vehicleBo1.getType())
                        && !"2".equals(vehicleBo1.getType())) {
                    showUnsupportedDialog();
                    break;
                }
                startAirCondition();
                break;
            }
            case R.id.close_btn: {
                VehicleBo vehicleBo2 = dataMgr.getCurrentVehicle();// 获取车型
                if (null != vehicleBo2 && !StringUtils.isEmpty(vehicleBo2.getType())
                        && !"1".equals(vehicleBo2.getType())
                        && !"2".equals(vehicleBo2.getType())) {
                    showUnsupportedDialog();
                    break;
                }

                // Code 7 is the stop command; invokeClimateCommand records it as "stopClimate".
                sendRemoteControl(String.valueOf(7));
                break;
            }
            case R.id.lnl_control_response:
                showReminderDialog();
                break;
        }
    }

    private void showUnsupportedDialog() {
        // The dialog can be closed neither by the back key nor by touching outside it; it shows a
        // single right-hand button labelled 知道了 and its click callbacks do nothing.
        final CommonCustomDialog dialog = new CommonCustomDialog(getActivity(), R.style
                .ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
        dialog.setLeftBtnVisible(false);
        dialog.setContentTv("温馨提示：\n当前车辆不支持该功能。");
        dialog.setRightBtnTv("知道了");
        // Size is set after show(), once the dialog's window exists.
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    public void startAirCondition() {
        // Code 6 is the start command; handleRemoteControlEvent plays the animation only for this
        // code.
        sendRemoteControl(String.valueOf(6));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataMgr = new KernelDataMgr(getActivity());
        airStsPresenter = new GetAirStsPresenter(getActivity(), this);
    }

    private void requestAirStatus() {
        // The request carries only the VIN of the active vehicle from AppConfigParam; the reply
        // comes back asynchronously in onAirStsReceived.
        GetAirStsResquest resquest = new GetAirStsResquest();
        String vin = AppConfigParam.getInstance().getVin(getActivity());
        resquest.setVin(vin);
        airStsPresenter.requestAirStatus(resquest);
    }

    private void saveAirStatus(GetAirStsResponse response) {
        String vin = AppConfigParam.getInstance().getVin(getActivity());
        String userId = AppConfigParam.getInstance().getUserId(getActivity());
        // An existing record for this user and VIN is updated in place; otherwise a new one is
        // created. VIN and user id are written on both paths, so a new record is stored under the
        // same key that showTemperature later looks up.
        AirStatusBo bo = dataMgr.getAirStatus(userId, vin);
        if (null == bo) {
            bo = new AirStatusBo();
        }
        bo.setTemp(response.getTemp());
        bo.setRunTime(response.getRunTime());
        bo.setEngineControl(response.getEngineControl());
        bo.setApptTime(response.getApptTime());
        bo.setHasAppt(response.getHasAppt());
        bo.setSurplusTime(response.getSurplusTime());
        bo.setVin(vin);
        bo.setUserId(userId);
        dataMgr.saveAirStatus(bo);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void sendRemoteControl(final String cmdCode) {
        // Offline users who are not demo users see only the network dialog, and no event is
        // recorded. Demo users skip this check even when offline.
        if (!AppConfigParam.getInstance().isHasNetwork() && !AppConfigParam.getInstance().isDemoUser
                (getActivity())) {
            if (null == netStopDialog) {
                netStopDialog = new NetStopDialog(getActivity(), R.style
                        .DialogTheme);
            }
            netStopDialog.show();
        } else {
            // The analytics event is recorded before the password prompt opens, so it is logged
            // whether or not the confirm callback later runs.
            invokeClimateCommand(cmdCode);
            final SafetyPasswordUtil passwordUtil = SafetyPasswordUtil.getInstance(getActivity());
            passwordUtil.setActivity(getActivity());
            passwordUtil.show(R.id.close_btn);
            passwordUtil.setSafetyPasswordUtilListener(new SafetyPasswordUtil
                    .SafetyPasswordUtilListener() {
                @Override
                public void onPasswordConfirmed(String safePwd, int flag) {
                    KernelDataMgr dataManager = new KernelDataMgr(getActivity());
                    VehicleBo vehicle = dataManager.getCurrentVehicle();
                    RemoteControlRequest request = new RemoteControlRequest();
                    RemoteControlNotify remoteControlNotify = new RemoteControlNotify
                            (2567);
                    // Takes the VIN from the current vehicle in KernelDataMgr, unlike
                    // requestAirStatus, which reads it from AppConfigParam.
                    String vin = vehicle.getVin();
                    request.setVin(vin);
                    if (flag == 0) {
                        request.setFlag(0);
                        request.setScyPwd(safePwd);
                    } else if (flag == 1) {
                        request.setFlag(1);
                        request.setSignStr(SecurityUtils.sign(vin + dataManager
                                .getCurrentUser().getTokenId()));
                    }
                    request.setCmdCode(cmdCode);
                    remoteControlNotify.setRemoteControlRequest(request);
                    // The command goes out first; onRemoteControlStarted then shows the
                    // seal-screen button, grays the buttons and asks for fresh status.
                    sendRemoteControlNotify(remoteControlNotify);
                    //开启遥控后，锁定遥控按钮
                    onRemoteControlStarted();
                }
            });
        }

    }


    private void invokeClimateCommand(String cmdCode) {
        // Integer.valueOf throws NumberFormatException for a non-numeric code; numeric codes other
        // than 6 and 7 record nothing.
        switch (Integer.valueOf(cmdCode)) {
            // 开启空调
            case 6: {
                recordEvent("startClimate");
                break;
            }
            // 关闭空调
            case 7: {
                recordEvent("stopClimate");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean visible) {
        super.onHiddenChanged(visible);
        // Android passes true to onHiddenChanged when the fragment becomes hidden, so this branch
        // runs when it is shown again. It refreshes the lock state and the temperature views but,
        // unlike onResume, sends no status request.
        if (!visible) {
            // 判断远程控制板块是否被锁定
            if (AppConfigParam.getInstance().isRemoteControlling()) {
                onRemoteControlStarted();
            } else {
                onRemoteControlEnded();
            }

            if (null != dataMgr) {
                if (null != dataMgr.getCurrentAirStatus()) {
                    // A stored temperature of 0 counts as no data: the no-data layout shows and
                    // the three temperature views go invisible, so they keep their space.
                    if (dataMgr.getCurrentAirStatus().getTemp() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        currentTempText.setVisibility(View.INVISIBLE);
                        temperatureText.setVisibility(View.INVISIBLE);
                        celsiusText.setVisibility(View.INVISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        currentTempText.setVisibility(View.VISIBLE);
                        temperatureText.setVisibility(View.VISIBLE);
                        celsiusText.setVisibility(View.VISIBLE);
                    }

                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    currentTempText.setVisibility(View.INVISIBLE);
                    temperatureText.setVisibility(View.INVISIBLE);
                    celsiusText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void hideSealScreenButton() {

        // Same effect as onRemoteControlEnded: hide the seal-screen button, then restore the
        // buttons from the vehicle's type and service status.
        sealScreenButton.setVisibility(View.GONE);


        updateButtonsState();
    }

    public void onRemoteControlStarted() {
        // The buttons are grayed but stay enabled; clicks still reach onClick.
        sealScreenButton.setVisibility(View.VISIBLE);
        airConditionButton.setTextColor(Color.GRAY);
        closeButton.setTextColor(Color.GRAY);
        startButton.setTextColor(Color.GRAY);

        // 获取最新空调状态
        if (!AppConfigParam.getInstance().isDemoUser(getActivity())) {
            requestAirStatus();
        }
    }

    public void getNewestAir() {
        // 获取最新空调状态
        requestAirStatus();
    }

    public void onRemoteControlEnded() {
        sealScreenButton.setVisibility(View.GONE);
        updateButtonsState();
    }

    @Override
    public void onAirStsReceived(GetAirStsResponse baseResponse) {
        // Code 0 stores the reply, redraws from the stored copy and then posts
        // AirGetStatusSuccessEvent so other listeners can refresh. Code -101 posts ForceQuitEvent.
        // Any other code is ignored and the stored status stays unchanged.
        switch (baseResponse.getErrorCode()) {
            case 0:
                saveAirStatus(baseResponse);
                showTemperature();
                //发送广播，更新UI
                EventBus.getDefault().post(new AirGetStatusSuccessEvent());
                break;
            case -101:
                ForceQuitEvent event = new ForceQuitEvent();
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断远程控制板块是否被锁定
        if (AppConfigParam.getInstance().isRemoteControlling()) {
            onRemoteControlStarted();
        } else {
            onRemoteControlEnded();
        }

        if (null != dataMgr) {
            if (null == dataMgr.getCurrentAirStatus()) {
                noDataLayout.setVisibility(View.VISIBLE);
                currentTempText.setVisibility(View.INVISIBLE);
                temperatureText.setVisibility(View.INVISIBLE);
                celsiusText.setVisibility(View.INVISIBLE);
                // With no stored status, the status is requested and this method returns early, so
                // showTemperature and updateButtonsState are skipped.
                requestAirStatus();
                return;
            } else {
                if (dataMgr.getCurrentAirStatus().getTemp() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    currentTempText.setVisibility(View.INVISIBLE);
                    temperatureText.setVisibility(View.INVISIBLE);
                    celsiusText.setVisibility(View.INVISIBLE);
                    // A stored temperature of 0 also requests the status and returns early.
                    requestAirStatus();
                    return;
                }
            }

            // Reached only when a non-zero temperature is stored, so the real value replaces the
            // no-data layout.
            noDataLayout.setVisibility(View.GONE);
            currentTempText.setVisibility(View.VISIBLE);
            temperatureText.setVisibility(View.VISIBLE);
            celsiusText.setVisibility(View.VISIBLE);
        }

        // 获取空调温度
        showTemperature();

        // A fresh status is requested even though cached data was just shown; when the lock flag
        // is set, onRemoteControlStarted may already have sent one request.
        GetAirStsResquest resquest = new GetAirStsResquest();
        String vin = AppConfigParam.getInstance().getVin(getActivity());
        resquest.setVin(vin);
        airStsPresenter.requestAirStatus(resquest);
        //根据车辆状态，更新按钮状态
        updateButtonsState();

    }

    /**
     * 显示空调温度
     */
    private void showTemperature() {
        String vin = AppConfigParam.getInstance().getVin(getActivity());
        String userId = AppConfigParam.getInstance().getUserId(getActivity());
        // Reads the record saved by saveAirStatus under the same user id and VIN; with no record
        // the text and booking layout keep their previous state.
        AirStatusBo bo = dataMgr.getAirStatus(userId, vin);
        if (null != bo) {
            int temp = bo.getTemp();
            // 0 means no reading, so 25 is shown instead; for example, a stored 0 displays "25"
            // and a stored 18 displays "18".
            if (temp == 0) {
                temp = 25;
            }
            temperatureText.setText(temp + "");

            // A booking flag of 1 shows the booking layout; any other value makes it INVISIBLE, so
            // it keeps its space.
            if (bo.getHasAppt() == 1) {
                airConditionLayout.setVisibility(View.VISIBLE);
            } else {
                airConditionLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 根据车辆和服务状态设置按钮的可用状态
     */
    public void updateButtonsState() {
        KernelDataMgr dataManager = new KernelDataMgr(getActivity());
        VehicleBo vehicle = dataManager.getCurrentVehicle();

        // The buttons are first enabled in the accent color, then disabled and grayed if a rule
        // below applies; a vehicle with any other type keeps them enabled.
        setButtonsState(true, true);
        if (null == vehicle) {
            setButtonsState(false, false);
        } else {
            // 车辆类型为1或2且服务状态不为2时，禁用按钮
            String tServiceStatus = vehicle.gettServiceStatus();
            // The buttons are disabled when the type is "1" or "2" and the service status is not
            // "2", empty included. For example, type "1" with status "1" is disabled, type "1"
            // with status "2" stays enabled, and type "3" stays enabled whatever its status.
            if ((!StringUtils.isEmpty(vehicle.getType()) && ("1".equals(vehicle
                    .getType()) || "2".equals(vehicle.getType())))
                    && (StringUtils.isEmpty(tServiceStatus)
                    || (!StringUtils.isEmpty(tServiceStatus) && !"2"
                    .equals(tServiceStatus)))) {
                setButtonsState(false, false);
            }

        }
    }

    /**
     * 设置按钮的可用状态与颜色
     *
     * @param showBtn 是否启用按钮
     * @param ifColor 是否设置颜色
     */
    private void setButtonsState(boolean showBtn, boolean ifColor) {
        // The two flags work separately: one picks accent or gray text, the other the enabled
        // state. Callers here always pass them equal.
        if (ifColor) {
            airConditionButton.setTextColor(Color.parseColor("#ba9a7d"));
            startButton.setTextColor(Color.parseColor("#ba9a7d"));
            closeButton.setTextColor(Color.parseColor("#ba9a7d"));
        } else {
            airConditionButton.setTextColor(Color.GRAY);
            startButton.setTextColor(Color.GRAY);
            closeButton.setTextColor(Color.GRAY);
        }

        if (showBtn) {
            airConditionButton.setEnabled(true);
            startButton.setEnabled(true);
            closeButton.setEnabled(true);
        } else {
            airConditionButton.setEnabled(false);
            startButton.setEnabled(false);
            closeButton.setEnabled(false);
        }
    }

    /**
     * 提醒点击弹出框
     */
    private void showReminderDialog() {
        // Fast repeat taps are dropped; the dialog is built on first use and kept, and show() is
        // skipped while it is already on screen.
        if (!ClickUtil.isFastDoubleClick()) {
            if (reminderDialog == null) {
                reminderDialog = new ControlReminderDialog(getActivity(), R.style
                        .ActionSheetDialogStyle,1);
            }
            reminderDialog.setCanceledOnTouchOutside(false);
            reminderDialog.setCancelable(false);

            if (reminderDialog != null && !reminderDialog.isShowing()) {
                reminderDialog.show();
            }
        }
    }

    /**
     * 根据车型切换汽车样式
     */
    public void applyCarImages() {

        // 根据车型切换图片
        VehicleBo vehicleBo = new KernelDataMgr(getActivity()).getCurrentVehicle();
        // Repeats the selection made in initViews, so it can run again later against whichever
        // vehicle KernelDataMgr currently returns; a null vehicle leaves the images unchanged.
        if (null != vehicleBo) {
            if ("WEY P8".equalsIgnoreCase(vehicleBo.getvType())) {
                arrowOutImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_out_p8));
                arrowInImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_in_p8));
                blueImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_work_p8));
                airBgImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_p8));
            } else if ("WEY VV6".equalsIgnoreCase(vehicleBo.getvType())) {
                arrowOutImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_out));
                arrowInImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_in));
                blueImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_work));
                airBgImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_vv6));
            } else {
                arrowOutImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_out));
                arrowInImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_arrow_in));
                blueImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car_work));
                airBgImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airconditioning_car));
            }
        }
    }
}
