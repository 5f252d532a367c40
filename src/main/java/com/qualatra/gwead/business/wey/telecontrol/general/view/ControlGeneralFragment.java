/*
 * Drives a vehicle remote-control screen with lock, unlock, horn-and-flash, close-window and
 * engine start/stop buttons, plus feedback animations. onCreateView builds a KernelDataMgr and
 * reads the current vehicle, and refreshVehicleState paints the lock icon, car layout, notice icon
 * and engine buttons from the stored status. A click is checked against the vehicle type and
 * passed to sendRemoteControl, which needs a network (except for demo users), then a safety
 * password, then sends a RemoteControlRequest. Success events come back through
 * onRemoteControlEvent, which animates and refreshes after a delay. The two static fields are
 * shared by every instance and tie onCreateView, onResume and onStop together.
 */
package com.qualatra.gwead.business.wey.telecontrol.general.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.UserSubTableMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.RemoteControlSuccessEvent;
import com.qualatra.gwead.base.service.notify.RemoteControlNotify;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.wey.condition.widget.Wey_CarUILayout;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.dialog.ControlReminderDialog;
import com.qualatra.gwead.common.dialog.NetStopDialog;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.common.widget.CustomLockAnimView;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

public class ControlGeneralFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled from the current vehicle's getWinControl in onCreateView; a value of 1 shows the
     * close-window button in initViews and onResume. Being static, it keeps the last vehicle's
     * value when no vehicle is found.
     */
    public static int windowControlState = 0;
    /**
     * onStop sets this to true, and onResume re-applies the close-window visibility only while it
     * is false; nothing in this class sets it to false.
     */
    public static boolean needsWindowRefresh = true;

    private Wey_CarUILayout carUiLayout;
    /**
     * Replaced by a new popup on every showNoticePopup call.
     */
    private PopupWindow noticePopup;
    private ImageView engineOpenBtn;
    private ImageView engineCloseBtn;
    private ImageView settingBtn;
    private ImageView lockBtn;
    private ImageView unlockBtn;
    private ImageView lightBtn;
    private ImageView closeWindowBtn;
    private ImageView noticeIcon;
    private CustomLockAnimView lockAnimView;
    private ImageView windowView;
    private ImageView voiceIcon;
    private ImageView lightIcon;
    private ImageView lockStatusIcon;
    /**
     * Created lazily on the first offline attempt and reused after that.
     */
    private NetStopDialog netStopDialog;
    /**
     * Hidden in initViews and shown once a command has been sent. onResume and onHiddenChanged
     * show or hide it from AppConfigParam.isRemoteControlling.
     */
    private Button sealScreenBtn;
    private RelativeLayout noDataLayout;
    private LinearLayout responseLayout;
    private KernelDataMgr kernelDataMgr;
    private PreferenceHelper preferenceHelper;

    /**
     * Stores page_position and serviceId in the fragment arguments; neither key is read in this
     * class.
     */
    public static ControlGeneralFragment newInstance(int page, int serviceId) {
        ControlGeneralFragment fragment = new ControlGeneralFragment();
        Bundle args = new Bundle();
        args.putInt("page_position", page);
        args.putInt("serviceId", serviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.main_telecontrol_general_flayout, container, false);

        // Must be set before initViews, because initViews calls refreshVehicleState, which reads
        // from this manager; windowControlState must likewise be set before initViews reads it.
        kernelDataMgr = new KernelDataMgr(getActivity());
        if (kernelDataMgr.getCurrentVehicle() != null) {
            windowControlState = kernelDataMgr.getCurrentVehicle().getWinControl();
        }

        // Holds the per-vehicle engine run time that sendRemoteControl reads under ENGINE_RUNTIME
        // plus the VIN.
        preferenceHelper = new PreferenceHelper(getActivity(), "ENGINE_RUNTIME_KEY");
        initViews(mainView);

        refreshVehicleState();
        return mainView;
    }

    /**
     * The cast means any BaseEvent that is not a RemoteControlSuccessEvent throws
     * ClassCastException. The cases match the codes sent from onClick: 1 unlock, 2 lock, 3 close
     * window, 5 horn and flash, 15 engine start; code 16 falls to default and gets no feedback.
     */
    public void onRemoteControlEvent(BaseEvent event) {
        RemoteControlSuccessEvent successEvent = (RemoteControlSuccessEvent) event;
        switch (successEvent.getCommandType()) {
            case 1:
                lockStatusIcon.setVisibility(View.INVISIBLE);
                // For demo users the stored status is set to 1 here, so the refresh after the
                // animation lets updateLockIcon pick the open-lock image.
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    VehicleStatusBo status = kernelDataMgr.getCurrentVehicleStatus();
                    status.setDrvDoorLock(1);
                    kernelDataMgr.saveVehicleStatus(status);
                }
                // The draw type is false only for unlock; lock and engine start pass true, and
                // setEngine marks the engine variant.
                lockAnimView.setDrawType(false);
                lockAnimView.setEngine(false);
                lockAnimView.setBackground(getResources().getDrawable(R.drawable.control_car_unlock1));
                lockAnimView.setVisibility(View.VISIBLE);
                lockAnimView.startAnim();
                restoreLockIconDelayed();
                break;
            case 2:
                lockStatusIcon.setVisibility(View.INVISIBLE);
                // For demo users the stored lock flag is set to 0, which updateLockIcon shows as
                // the closed-lock image after the delayed refresh.
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    VehicleStatusBo status = kernelDataMgr.getCurrentVehicleStatus();
                    status.setDrvDoorLock(0);
                    kernelDataMgr.saveVehicleStatus(status);
                }
                lockAnimView.setDrawType(true);
                lockAnimView.setEngine(false);
                lockAnimView.setBackground(getResources().getDrawable(R.drawable.control_car_lock1));
                lockAnimView.setVisibility(View.VISIBLE);
                lockAnimView.startAnim();
                restoreLockIconDelayed();
                break;
            case 3:
                // The status is passed on unchecked, even when the manager returns null.
                VehicleStatusBo status = kernelDataMgr.getCurrentVehicleStatus();
                carUiLayout.clearWindowStatus(status);
                break;
            case 5:
                // Each call posts hideIconsRunnable after 4000 ms, so it runs twice; the second
                // run only repeats the same hiding.
                showIconAnimation(voiceIcon);
                showIconAnimation(lightIcon);
                break;
            case 15:
                lockStatusIcon.setVisibility(View.INVISIBLE);
                lockAnimView.setDrawType(true);
                lockAnimView.setEngine(true);
                lockAnimView.setBackground(getResources().getDrawable(R.drawable.control_engine_open_1));
                lockAnimView.setVisibility(View.VISIBLE);
                lockAnimView.startAnim();
                restoreLockIconDelayed();
                break;
            default:
                break;
        }
    }

    /**
     * The lock icon stays hidden while the animation plays. After 2500 ms the view is refreshed
     * from the stored status and the icon is shown again. The Handler binds to the looper of the
     * calling thread.
     */
    private void restoreLockIconDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVehicleState();
                lockStatusIcon.setVisibility(View.VISIBLE);
            }
        }, 2500);//2.5秒后执行Runnable中的run方法

    }

    /**
     * Shows the icon, plays the alpha animation set, then schedules hideIconsRunnable to remove it
     * after four seconds.
     */
    private void showIconAnimation(ImageView icon) {
        icon.setVisibility(View.VISIBLE);

        AnimationSet anim = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.window_alpha_anim);
        icon.startAnimation(anim);
        new Handler().postDelayed(hideIconsRunnable, 4000);
    }

    /**
     * Sets the window, voice and light icons to GONE and clears their animations, so a running
     * animation does not keep drawing them.
     */
    private Runnable hideIconsRunnable = new Runnable() {
        @Override
        public void run() {
            windowView.setVisibility(View.GONE);
            windowView.clearAnimation();
            voiceIcon.setVisibility(View.GONE);
            voiceIcon.clearAnimation();
            lightIcon.setVisibility(View.GONE);
            lightIcon.clearAnimation();
        }
    };

    private void initViews(View mainView) {
        // Binds every view, wires the click handlers and applies the initial visibility; it ends
        // with a status refresh, which relies on kernelDataMgr already being set.
        carUiLayout = (Wey_CarUILayout) mainView.findViewById(R.id.main_control_carui_layout);

        engineOpenBtn = (ImageView) mainView.findViewById(R.id.main_telecontrol_general_engine_open);
        engineCloseBtn = (ImageView) mainView.findViewById(R.id.main_telecontrol_general_engine_close);
        settingBtn = (ImageView) mainView.findViewById(R.id.main_telecontrol_general_setting_iv);
        lockBtn = (ImageView) mainView.findViewById(R.id.main_telecontrol_general_lock);
        unlockBtn = (ImageView) mainView.findViewById(R.id.main_telecontrol_general_unlock);
        lightBtn = (ImageView) mainView.findViewById(R.id.main_telecontrol_general_light);
        closeWindowBtn = (ImageView) mainView.findViewById(R.id.main_telecontrol_general_close_window);
        sealScreenBtn = (Button) mainView.findViewById(R.id.seal_screen_btn);
        lockAnimView = (CustomLockAnimView) mainView.findViewById(R.id.control_lock_anim_view);
        windowView = (ImageView) mainView.findViewById(R.id.control_window_view);
        voiceIcon = (ImageView) mainView.findViewById(R.id.control_voice);
        lightIcon = (ImageView) mainView.findViewById(R.id.control_light);
        lockStatusIcon = (ImageView) mainView.findViewById(R.id.control_general_btn_lock);
        noDataLayout = (RelativeLayout) mainView.findViewById(R.id.no_data_Rlt);
        responseLayout = (LinearLayout) mainView.findViewById(R.id.lnl_control_response);

        // The seal-screen button starts hidden; onResume decides its visibility again.
        sealScreenBtn.setVisibility(View.GONE);

        noticeIcon = (ImageView) mainView.findViewById(R.id.main_telecontrol_general_notice_iv);
        Log.e("ttffasassd", "y=" + noticeIcon.Y + " x=" + noticeIcon.X);
        // The notice icon has its own listener instead of a case in onClick, and opens the notice
        // popup anchored to itself.
        noticeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ttffasassd", "11 y=" + noticeIcon.Y + " x=" + noticeIcon.X);
                showNoticePopup(v);
            }
        });

        settingBtn.setOnClickListener(this);
        engineOpenBtn.setOnClickListener(this);
        engineCloseBtn.setOnClickListener(this);
        lockBtn.setOnClickListener(this);
        unlockBtn.setOnClickListener(this);
        lightBtn.setOnClickListener(this);
        // The response layout shares onClick, where it opens the reminder dialog rather than
        // sending a command.
        responseLayout.setOnClickListener(this);
        closeWindowBtn.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the button's space in the layout when window control is
        // off.
        if (windowControlState == 1) {
            closeWindowBtn.setVisibility(View.VISIBLE);
        } else {
            closeWindowBtn.setVisibility(View.INVISIBLE);
        }

        refreshVehicleState();


    }

    /**
     * Inflates through the static MainActivity.instance, so that activity must exist. The popup is
     * focusable and touchable outside, with a background drawable so an outside touch can dismiss
     * it. It is placed at a fixed 28, 300 pixels from the window's top-left, and the passed view
     * only supplies the window.
     */
    private void showNoticePopup(View view) {
        LayoutInflater minflater = MainActivity.instance
                .getLayoutInflater();

        View contentview = minflater.inflate(
                R.layout.wey_second_layout_notice_popupwindow, null);

        // Measuring with 0 specs (UNSPECIFIED) gives the content its natural size before the popup
        // uses WRAP_CONTENT.
        contentview.measure(0, 0);

        int[] location = new int[2];

        noticePopup = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        noticePopup.setBackgroundDrawable(new BitmapDrawable());
        noticePopup.setOutsideTouchable(true);
        noticePopup.setFocusable(true);
        noticePopup.setTouchable(true);
        noticePopup.update();

        view.getLocationOnScreen(location);

        noticePopup.showAtLocation(view, Gravity.LEFT | Gravity.TOP,
                28, 300);
    }


    /**
     * Re-reads the stored status and vehicle on each call, so it reflects anything saved since,
     * such as a demo user's lock change.
     */
    public void refreshVehicleState() {
        // 刷新车控状态（锁、窗户、车灯喇叭等）
        VehicleStatusBo status = kernelDataMgr.getCurrentVehicleStatus();
        updateLockIcon(status);
        carUiLayout.updateStatus(status);

        //通知
        updateNoticeIcon(status);

        //启动停止按钮，根据车辆类型判断
        VehicleBo vehicle = kernelDataMgr.getCurrentVehicle();
        if (vehicle != null) {
            // Engine buttons appear only for type "1" or "2" with eType 0. For example, type "2"
            // with eType 1 hides both, and so does a missing vehicle.
            if (("2".equals(vehicle.getType()) || "1".equals(vehicle.getType())) && vehicle.geteType() == 0) {
                engineOpenBtn.setVisibility(View.VISIBLE);
                engineCloseBtn.setVisibility(View.VISIBLE);
            } else {
                engineOpenBtn.setVisibility(View.GONE);
                engineCloseBtn.setVisibility(View.GONE);
            }
        } else {
            engineOpenBtn.setVisibility(View.GONE);
            engineCloseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The icon is hidden when the status is null or all four window states are known (not -1), and
     * shown when any one is -1. The auto popup then depends on the stored drvWin flag: empty or
     * "0" schedules it, "1" and "2" do not. For example, a fresh user with an unknown rear-left
     * window gets the popup once, after which noticeHandler sets the flag to "1".
     */
    private void updateNoticeIcon(VehicleStatusBo status) {
        if (status == null) {
            noticeIcon.setVisibility(View.GONE);
        } else if (status.getDrvWinSts() != -1
                && status.getPassWinSts() != -1
                && status.getRlWinSts() != -1
                && status.getRrWinSts() != -1) {
            noticeIcon.setVisibility(View.GONE);
        } else {
            noticeIcon.setVisibility(View.VISIBLE);
            UserSubTableMgr userSubTableMgr = new UserSubTableMgr(
                    getActivity());
            String mCarConrtol = userSubTableMgr.getDrvWin();
            if (!StringUtils.isEmpty(mCarConrtol)) {
                if ("0".equals(mCarConrtol)) {
                    // The worker thread only waits and posts a message, so the popup itself is
                    // opened by noticeHandler on the handler's thread, after the current work in
                    // its queue.
                    ThreadWait waitThreadWait = new ThreadWait(noticeHandler);
                    new Thread(waitThreadWait).start();
                }
            } else {
                ThreadWait waitThreadWait = new ThreadWait(noticeHandler);
                new Thread(waitThreadWait).start();
            }
        }
    }


    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the fragment. Message contents are ignored. It marks the notice as shown with "1"
     * before opening the popup, which keeps updateNoticeIcon from scheduling it again.
     */
    @SuppressLint("HandlerLeak")
    Handler noticeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            obtainMessage();
            UserSubTableMgr userSubTableMgr = new UserSubTableMgr(
                    getActivity());
            userSubTableMgr.setDrvWin("1");
            showNoticePopup(noticeIcon);
        }

    };

    /**
     * A null status, or hasVehicleState 0, hides the icon. Otherwise drvDoorLock 0 gives the
     * closed-lock image, 1 the open-lock image, and any other value the failure image.
     */
    public void updateLockIcon(VehicleStatusBo status) {
        if (status == null) {
            lockStatusIcon.setVisibility(View.INVISIBLE);
        } else {
            if (status.getHasVehicleState() == 0) {
                lockStatusIcon.setVisibility(View.INVISIBLE);
            } else {
                lockStatusIcon.setVisibility(View.VISIBLE);
                if (status.getDrvDoorLock() == 0) {
                    lockStatusIcon.setImageResource(R.drawable.home_car1_lock_close);
                } else if (status.getDrvDoorLock() == 1) {
                    lockStatusIcon.setImageResource(R.drawable.home_car1_lock_open);
                } else {
                    lockStatusIcon.setImageResource(R.drawable.home_car1_lock_failure);
                }
            }

        }
    }

    /**
     * Each command button uses the same gate. A null vehicle, an empty type, or type "1" or "2"
     * sends the command; any other type shows the unsupported dialog. A null vehicle still reaches
     * the password prompt, but its confirm callback returns without sending. Commands travel as
     * numeric strings: 15 start, 1 unlock, 5 horn and flash, 16 stop, 2 lock, 3 close window.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        VehicleBo vehicle;
        switch (v.getId()) {
            case R.id.lnl_control_response://提示车辆互动应答信息
                showReminderDialog();
                break;
            case R.id.main_telecontrol_general_setting_iv://界面跳转
                // Starts the engine settings screen with request code 0.
                Intent settingIntent = new Intent(getContext(), EngineSettingActivity.class);
                startActivityForResult(settingIntent, 0);
                break;
            case R.id.main_telecontrol_general_engine_open:// 启动
                vehicle = kernelDataMgr.getCurrentVehicle();
                if (vehicle == null || StringUtils.isEmpty(vehicle.getType()) || "1".equals(vehicle.getType()) || "2".equals(vehicle.getType())) {
                    sendRemoteControl(String.valueOf(15));
                } else {
                    showUnsupportedDialog();
                }
                break;

            case R.id.main_telecontrol_general_unlock://解锁
                vehicle = kernelDataMgr.getCurrentVehicle();
                if (vehicle == null || StringUtils.isEmpty(vehicle.getType()) || "1".equals(vehicle.getType()) || "2".equals(vehicle.getType())) {
                    sendRemoteControl(String.valueOf(1));
                } else {
                    showUnsupportedDialog();
                }
                break;
            case R.id.main_telecontrol_general_light://鸣笛闪灯
                vehicle = kernelDataMgr.getCurrentVehicle();
                if (vehicle == null || StringUtils.isEmpty(vehicle.getType()) || "1".equals(vehicle.getType()) || "2".equals(vehicle.getType())) {
                    sendRemoteControl(String.valueOf(5));
                } else {
                    showUnsupportedDialog();
                }
                break;
            case R.id.main_telecontrol_general_engine_close://停止
                vehicle = kernelDataMgr.getCurrentVehicle();
                if (vehicle == null || StringUtils.isEmpty(vehicle.getType()) || "1".equals(vehicle.getType()) || "2".equals(vehicle.getType())) {
                    sendRemoteControl(String.valueOf(16));
                } else {
                    showUnsupportedDialog();
                }
                break;
            case R.id.main_telecontrol_general_lock://上锁
                vehicle = kernelDataMgr.getCurrentVehicle();
                if (vehicle == null || StringUtils.isEmpty(vehicle.getType()) || "1".equals(vehicle.getType()) || "2".equals(vehicle.getType())) {
                    sendRemoteControl(String.valueOf(2));
                } else {
                    showUnsupportedDialog();
                }
                break;
            case R.id.main_telecontrol_general_close_window://关闭车窗
                vehicle = kernelDataMgr.getCurrentVehicle();
                if (vehicle == null || StringUtils.isEmpty(vehicle.getType()) || "1".equals(vehicle.getType()) || "2".equals(vehicle.getType())) {
                    sendRemoteControl(String.valueOf(3));
                } else {
                    showUnsupportedDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-cancelable notice with only the right button visible. Both click callbacks are empty, so
     * closing the dialog is left to CommonCustomDialog itself. Text and size are set after show.
     */
    private void showUnsupportedDialog() {
        CommonCustomDialog dialog = new CommonCustomDialog(
                getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
                                            @Override
                                            public void onRightClick() {

                                            }

                                            @Override
                                            public void onLeftClick() {

                                            }
                                        }
        );
        dialog.setLeftBtnVisible(false);
        dialog.setContentTv("温馨提示：\n当前车辆不支持该功能。");
        dialog.setRightBtnTv("知道了");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    /**
     * When there is no network and the user is not a demo user, it shows the shared offline dialog
     * and stops. Otherwise the event is recorded before the password prompt, so a cancelled prompt
     * has still been recorded. The prompt is shown with the lock button id for every command, and
     * the request is built only in the confirm callback.
     */
    public void sendRemoteControl(final String command) {

        if (!AppConfigParam.getInstance().isHasNetwork() && !AppConfigParam.getInstance().isDemoUser(getActivity())) {
            if (netStopDialog == null) {
                netStopDialog = new NetStopDialog(getActivity(),
                        R.style.DialogTheme);
            }
            netStopDialog.show();
            return;
        }

        dispatchCommand(command);

        SafetyPasswordUtil safetyPasswordUtil = SafetyPasswordUtil.getInstance(getActivity());
        safetyPasswordUtil.setActivity(getActivity());
        safetyPasswordUtil.show(R.id.main_telecontrol_general_lock);
        safetyPasswordUtil.setSafetyPasswordUtilListener(new SafetyPasswordUtil.SafetyPasswordUtilListener() {
            @Override
            public void onPasswordConfirmed(String password, int flag) {

                VehicleBo vehicle = kernelDataMgr.getCurrentVehicle();
                if (vehicle == null) {
                    return;
                }
                RemoteControlRequest request = new RemoteControlRequest();
                RemoteControlNotify notify = new RemoteControlNotify(2567);
                String vin = vehicle.getVin();
                request.setVin(vin);

                // Flag 0 sends the entered password. Flag 1 sends instead an encrypted signature
                // of the VIN joined with the user's token id. Any other flag sets neither.
                if (flag == 0) {
                    request.setFlag(0);
                    request.setScyPwd(password);
                } else if (flag == 1) {
                    request.setFlag(1);
                    String signSource = vin + kernelDataMgr.getCurrentUser().getTokenId();
                    request.setSignStr(SecurityUtils.encrypt(signSource));
                }
                request.setCmdCode(command);

                // Only engine start carries a duration. A missing stored value, or one outside 1
                // to 30, becomes 15. For example, a stored "20" gives 20, and "45" becomes 15. A
                // non-numeric stored string makes Integer.valueOf throw NumberFormatException.
                if (String.valueOf(15).equals(command)) {//启动时，获取请求体的时间
                    String runTime = preferenceHelper.getString("ENGINE_RUNTIME" + vin);
                    int time;
                    if (!StringUtils.isEmpty(runTime)) {
                        time = Integer.valueOf(runTime);
                    } else {
                        time = 15;
                    }

                    if (time < 1 || time > 30) {
                        time = 15;
                    }
                    request.setDuration(time);
                }
                notify.setRemoteControlRequest(request);

                sendRemoteControlNotify(notify);

                // The seal screen stays up until onResume or onHiddenChanged sees that remote
                // controlling has finished.
                showSealScreen();
            }
        });

    }

    /**
     * Maps each numeric command to an event name for recordEvent; unknown codes record nothing.
     * Integer.valueOf throws on non-numeric input, and every caller in this class passes one of
     * the fixed numeric codes.
     */
    private void dispatchCommand(String command) {
        int commandCode = Integer.valueOf(command);

        switch (commandCode) {
            case 2:
                recordEvent("startLock");
                break;
            case 1:
                recordEvent("startUnlock");
                break;
            case 3:
                recordEvent("startCloseWindow");
                break;
            case 5:
                recordEvent("startHonkFlash");
                break;
            case 16:
                recordEvent("stopEngine");
                break;
            case 15:
                recordEvent("startEngine");
                break;
            default:
                break;
        }
    }

    public void showSealScreen() {
        sealScreenBtn.setVisibility(View.VISIBLE);
    }

    public void hideSealScreen() {
        sealScreenBtn.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The seal-screen check comes first, so it still applies when the no-data branch below
        // returns early.
        if (AppConfigParam.getInstance().isRemoteControlling()) {
            showSealScreen();
        } else {
            hideSealScreen();
        }

        if (kernelDataMgr != null) {
            VehicleStatusBo vehicleStatusBo = kernelDataMgr.getCurrentVehicleStatus();
            if (vehicleStatusBo != null) {
                // Without vehicle state it shows the no-data layout and returns before
                // updateButtonStates, so the buttons keep their previous enabled state. A null
                // manager or status skips this block entirely.
                if (kernelDataMgr.getCurrentVehicleStatus().getHasVehicleState() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    lockStatusIcon.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    lockStatusIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // Re-applies the close-window visibility from the shared static state only while
        // needsWindowRefresh is false.
        if (!needsWindowRefresh) {
            if (windowControlState == 1) {// 显示关窗按钮
                closeWindowBtn.setVisibility(View.VISIBLE);
            } else {
                closeWindowBtn.setVisibility(View.INVISIBLE);
            }
        }
        updateButtonStates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moves the notice flag from "1" (popup shown) to "2", so a later visit still does not
        // auto-open the popup.
        UserSubTableMgr userSubTableMgr = new UserSubTableMgr(getActivity());
        if ("1".equals(userSubTableMgr.getDrvWin())) {
            userSubTableMgr.setDrvWin("2");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible re-checks the seal screen; hiding changes nothing.
        if (!hidden) {
            if (AppConfigParam.getInstance().isRemoteControlling()) {
                showSealScreen();
            } else {
                hideSealScreen();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the shared window state as needing a refresh once the screen is no longer visible.
        needsWindowRefresh = true;
    }

    /**
     * Starts with every button enabled and on its normal image. A null vehicle disables them all.
     * An empty type, or a type other than "1" or "2", returns with the buttons left enabled, so
     * onClick shows the unsupported dialog. For type "1" or "2", the service status must be "2",
     * otherwise the buttons are disabled; for example, status "1" or an empty status disables
     * them. It reads the vehicle through a new KernelDataMgr instead of the field.
     */
    public void updateButtonStates() {
        setButtonsEnabled(true, true);
        KernelDataMgr data = new KernelDataMgr(getActivity());
        VehicleBo vehicle = data.getCurrentVehicle();
        if (vehicle == null) {
            setButtonsEnabled(false, false);
        } else {
            String fotaStatus = vehicle.gettServiceStatus();
            if (StringUtils.isEmpty(vehicle.getType()) || (!"1".equals(vehicle.getType()) && !"2".equals(vehicle.getType()))) {
                return;
            }
            // Taken as a whole, the condition is true whenever fotaStatus is anything but "2",
            // empty included.
            if (StringUtils.isEmpty(fotaStatus) || (!StringUtils.isEmpty(fotaStatus) && !"2".equals(fotaStatus))) {
                setButtonsEnabled(false, false);
            }
        }
    }

    /**
     * The enabled state and the normal-or-disabled images are set independently; every call in
     * this class passes the same value for both.
     */
    private void setButtonsEnabled(boolean isClickable, boolean isChangeBg) {
        if (isClickable) {
            engineCloseBtn.setEnabled(true);
            engineOpenBtn.setEnabled(true);
            lockBtn.setEnabled(true);
            unlockBtn.setEnabled(true);
            lightBtn.setEnabled(true);
            closeWindowBtn.setEnabled(true);
        } else {
            engineCloseBtn.setEnabled(false);
            engineOpenBtn.setEnabled(false);
            lockBtn.setEnabled(false);
            unlockBtn.setEnabled(false);
            lightBtn.setEnabled(false);
            closeWindowBtn.setEnabled(false);
        }

        if (isChangeBg) {
            engineCloseBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_engine_ic_close));
            engineOpenBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_engine_ic_open));
            lockBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_btn_lock));
            unlockBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_btn_unlock));
            lightBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_btn_hornflashinglights));
            closeWindowBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_btn_windows));
        } else {
            engineCloseBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_engine_ic_close_dis));
            engineOpenBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_engine_ic_open_dis));
            lockBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_btn_lock_disable));
            unlockBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_btn_unlock_disable));
            lightBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_btn_hornflashinglights_disable));
            closeWindowBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.control_btn_windows_disable));
        }
    }

    private void showReminderDialog() {
        // Ignores rapid repeat taps, so only one reminder dialog opens.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        boolean isYoTone = false;

        VehicleBo vehicle = kernelDataMgr.getCurrentVehicle();
        if (vehicle != null) {
            // Uses the same type "1" or "2" with eType 0 test as the engine-button visibility, and
            // passes the result to the dialog.
            if (("2".equals(vehicle.getType()) || "1".equals(vehicle.getType())) && vehicle.geteType() == 0) {
                isYoTone = true;
            }
        }

        ControlReminderDialog dialog = new ControlReminderDialog(
                getActivity(), R.style.ActionSheetDialogStyle, 0, isYoTone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sleeps 1 ms on its own thread, then sends an empty message to the given handler. An
     * interrupt is printed, and the message is still sent.
     */
    public class ThreadWait implements Runnable {
        private Handler messageHandler = null;
        public ThreadWait(Handler messageHandler) {
            this.messageHandler = messageHandler;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message message = new Message();
            messageHandler.sendMessage(message);
        }
    }
}
