/*
 * Runs the general remote-control screen for the current vehicle, including the lock, unlock,
 * horn-and-flash and close-window buttons. onClick turns each button into a command code and
 * passes it to sendRemoteCommand. If there is no network and offline mode is off, that method
 * shows a dialog. Otherwise it records an event, asks for the safety password, and in the password
 * callback sends a RemoteControlRequest and shows the seal-screen button. When a command succeeds,
 * handleControlEvent plays animations and may write the lock state locally, and refreshStatus then
 * redraws the car view and lock icon. onCreateView must run first, because it creates dataMgr and
 * binds every view the other methods use.
 */
package com.qualatra.gwead.business.telecontrol.general.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.RemoteControlSuccessEvent;
import com.qualatra.gwead.base.service.notify.RemoteControlNotify;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.condition.widget.Wey_CarUILayout;
import com.qualatra.gwead.common.dialog.NetStopDialog;
import com.qualatra.gwead.common.widget.CustomLockAnimView;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlRequest;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;

public class ControlGeneralFragment extends BaseFragment implements
		View.OnClickListener {
	private Wey_CarUILayout carUiLayout; // 车辆信息图
	private KernelDataMgr dataMgr;
	private ImageView lockBtn; // 锁车
	private ImageView unlockBtn; // 解锁
	private ImageView hornFlashBtn; // 寻车鸣笛
	private ImageView closeWindowBtn; // 远程关窗
	/**
	 * Holds the code of the last tapped button: 1 unlock, 2 lock, 3 close window, 5 horn and
	 * flash.
	 */
	private int lastCommandType; // 上一次点击的按钮类型

	private CustomLockAnimView lockAnimView; // 锁车图片
	private ImageView windowView; // 窗户
	private ImageView voiceView; // 声音
	private ImageView lightView; // 灯
	private ImageView controlLockView; // 控制界面车辆锁图标;

	/**
	 * Static, so every instance shares it; onCreateView overwrites it from the current vehicle
	 * each time a view is created.
	 */
	public static int windowControlState = 0; // 远程关窗是否支持，0：不支持；1：支持

	/**
	 * Static and shared; i() sets it back to true, and g() re-applies the close-window visibility
	 * only while it is false.
	 */
	public static boolean firstShow = true; // 第一次进入该fragment

	private NetStopDialog netStopDialog; // 网络连接提示框
	private RelativeLayout noDataLayout; // 没有数据的背景层
	private Button sealScreenBtn; // 封屏按钮

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.main_telecontrol_general_flayout, container, false);
		// refreshStatus and the status checks in g() read vehicle data through this manager.
		dataMgr = new KernelDataMgr(getActivity());
		// Must be read before bindViews, which uses it to choose the close-window button's
		// visibility.
		windowControlState = dataMgr.getCurrentVehicle().getWinControl();
		bindViews(view);
		return view;
	}

	/**
	 * 显示封屏按钮
	 */
	public void showSealScreenBtn() {
		sealScreenBtn.setVisibility(View.VISIBLE);

	}

	/**
	 * 隐藏封屏按钮
	 */
	public void hideSealScreenBtn() {
		sealScreenBtn.setVisibility(View.GONE);
	}

	/**
	 * All four buttons share one state: an empty tstatus or any value other than "4" or "6"
	 * enables them with normal drawables, and "4" or "6" disables them with the _disable
	 * drawables. For example, "5" enables them and "6" disables them.
	 */
	public void updateButtonStates() {
		String tstatus = AppConfigParam.getInstance().getCurVehicleTstatus();
		if (StringUtils.isEmpty(tstatus)) {
			// 状态为空时按钮可点
			lockBtn.setEnabled(true);
			lockBtn.setImageDrawable(ContextCompat.getDrawable(
					getActivity(), R.drawable.control_btn_lock));
			unlockBtn.setEnabled(true);
			unlockBtn.setImageDrawable(ContextCompat.getDrawable(
					getActivity(), R.drawable.control_btn_unlock));
			hornFlashBtn.setEnabled(true);
			hornFlashBtn.setImageDrawable(ContextCompat.getDrawable(
					getActivity(), R.drawable.control_btn_hornflashinglights));
			closeWindowBtn.setEnabled(true);
			closeWindowBtn.setImageDrawable(ContextCompat.getDrawable(
					getActivity(), R.drawable.control_btn_windows));
		} else {
			if ("4".equals(tstatus) || "6".equals(tstatus)) {
				// 不可点
				lockBtn.setEnabled(false);
				lockBtn.setImageDrawable(ContextCompat.getDrawable(
						getActivity(), R.drawable.control_btn_lock_disable));
				unlockBtn.setEnabled(false);
				unlockBtn
						.setImageDrawable(ContextCompat
								.getDrawable(getActivity(),
										R.drawable.control_btn_unlock_disable));
				hornFlashBtn.setEnabled(false);
				hornFlashBtn
						.setImageDrawable(ContextCompat
								.getDrawable(getActivity(), R.drawable.control_btn_hornflashinglights_disable));
				closeWindowBtn.setEnabled(false);
				closeWindowBtn.setImageDrawable(ContextCompat
						.getDrawable(getActivity(), R.drawable.control_btn_windows_disable));

			} else {
				// 可点
				lockBtn.setEnabled(true);
				lockBtn.setImageDrawable(ContextCompat.getDrawable(
						getActivity(), R.drawable.control_btn_lock));
				unlockBtn.setEnabled(true);
				unlockBtn.setImageDrawable(ContextCompat.getDrawable(
						getActivity(), R.drawable.control_btn_unlock));
				hornFlashBtn.setEnabled(true);
				hornFlashBtn.setImageDrawable(ContextCompat.getDrawable(
						getActivity(), R.drawable.control_btn_hornflashinglights));
				closeWindowBtn.setEnabled(true);
				closeWindowBtn.setImageDrawable(ContextCompat.getDrawable(
						getActivity(), R.drawable.control_btn_windows));
			}

		}

	}

	/**
	 * 控件初始化
	 */
	private void bindViews(View parent) {
		// Looks up every view, sets this fragment as the click listener of the four command
		// buttons, hides the seal-screen button, then draws the current status.
		carUiLayout = (Wey_CarUILayout) parent
				.findViewById(R.id.main_control_carui_layout);
		lockBtn = (ImageView) parent
				.findViewById(R.id.main_telecontrol_general_lock);
		lockBtn.setOnClickListener(this);
		unlockBtn = (ImageView) parent
				.findViewById(R.id.main_telecontrol_general_unlock);
		unlockBtn.setOnClickListener(this);
		hornFlashBtn = (ImageView) parent
				.findViewById(R.id.main_telecontrol_general_light);
		hornFlashBtn.setOnClickListener(this);
		closeWindowBtn = (ImageView) parent
				.findViewById(R.id.main_telecontrol_general_close_window);
		closeWindowBtn.setOnClickListener(this);
		sealScreenBtn = (Button) parent.findViewById(R.id.seal_screen_btn);

		lockAnimView = (CustomLockAnimView) parent
				.findViewById(R.id.control_lock_anim_view);
		windowView = (ImageView) parent
				.findViewById(R.id.control_window_view);
		voiceView = (ImageView) parent.findViewById(R.id.control_voice);
		lightView = (ImageView) parent.findViewById(R.id.control_light);
		controlLockView = (ImageView) parent
				.findViewById(R.id.control_general_btn_lock);
		noDataLayout = (RelativeLayout) parent.findViewById(R.id.no_data_Rlt);
		sealScreenBtn.setVisibility(View.GONE);

		if (1 == windowControlState) {
			closeWindowBtn.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the hidden button still keeps its place in the
			// layout.
			closeWindowBtn.setVisibility(View.INVISIBLE);
		}

		// 刷新车辆信息
		refreshStatus();
	}

	/**
	 * 根据不同的指令记录对应的事件
	 */
	private void dispatchCommand(String type) {
		// Integer.valueOf throws NumberFormatException on non-numeric text; onClick only ever
		// passes "1", "2", "3" or "5". Any other code records no event.
		switch (Integer.valueOf(type)) {
		case 1:
			recordEvent("startUnlock");
			break;
		case 2:
			recordEvent("startLock");
			break;
		case 3:
			// 远程关窗
			recordEvent("startCloseWindow");
			break;

		case 5:
			// 远程鸣笛
			recordEvent("startHonkFlash");
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the lock icon from the driver-door lock value: 0 shows closed, 1 shows open, and any
	 * other value shows the failure icon.
	 */
	public void updateLockIcon(VehicleStatusBo statusBo) {
		if (statusBo.getDrvDoorLock() == 0) {
			// 车辆已经关锁;
			controlLockView.setImageResource(R.drawable.home_car1_lock_close);
		} else if (statusBo.getDrvDoorLock() == 1) {
			// 车辆已经开锁
			controlLockView.setImageResource(R.drawable.home_car1_lock_open);
		} else {
			// 其他锁状态;
			controlLockView.setImageResource(R.drawable.home_car1_lock_failure);
		}
	}

	/**
	 * 车辆控制成功的事件
	 * 
	 * @param baseEvent
	 */
	public void handleControlEvent(BaseEvent baseEvent) {
		// The cast throws ClassCastException if the event is not a RemoteControlSuccessEvent. The
		// case codes match the codes that onClick sends.
		VehicleStatusBo statusBo;
		int commandType = ((RemoteControlSuccessEvent) baseEvent)
				.getCommandType();
		switch (commandType) {

		// 远程解锁
		case 1:
			// The static lock icon is hidden while the animation plays; refreshAfterDelay shows it
			// again 2.5 s later.
			controlLockView.setVisibility(View.INVISIBLE);
			// 更新本地车辆状态信息
			if (AppConfigParam.getInstance().isOfflineMode(getActivity())) {
				statusBo = dataMgr.getCurrentVehicleStatus();
				statusBo.setDrvDoorLock(1);
				dataMgr.saveVehicleStatus(statusBo);
			}

			lockAnimView.setDrawType(false);
			lockAnimView.setBackground(getResources().getDrawable(
					R.drawable.control_car_unlock1));
			lockAnimView.setVisibility(View.VISIBLE);
			lockAnimView.startAnim();

			refreshAfterDelay();
			break;
		// 远程锁车
		case 2:
			controlLockView.setVisibility(View.INVISIBLE);
			// 更新本地车辆状态信息
			if (AppConfigParam.getInstance().isOfflineMode(getActivity())) {
				// Same offline write as unlock, but with 0, the value updateLockIcon draws as
				// closed.
				statusBo = dataMgr.getCurrentVehicleStatus();
				statusBo.setDrvDoorLock(0);
				dataMgr.saveVehicleStatus(statusBo);
			}

			// The lock case passes true here and the unlock case passes false, each with its own
			// background.
			lockAnimView.setDrawType(true);
			lockAnimView.setBackground(getResources().getDrawable(
					R.drawable.control_car_lock1));
			lockAnimView.setVisibility(View.VISIBLE);
			lockAnimView.startAnim();

			refreshAfterDelay();

			break;
		// 远程关窗
		case 3:
			// 界面的更新
			carUiLayout.showWindowStatus(dataMgr.getCurrentVehicleStatus());
			break;
		// The voice and light icons appear with the alpha animation and are hidden about 4 s later
		// by hideIconsRunnable.
		case 5:
			// 远程寻车的时候更新界面
			animateIconBriefly(voiceView);
			animateIconBriefly(lightView);
			break;
		}

	}

	@Override
	public void b(boolean value) {
		super.b(value);
		// When value is false, the seal-screen button is shown or hidden to match whether a remote
		// control is in progress.
		if (!value) {
			if (AppConfigParam.getInstance().isRemoteControlling()) {
				showSealScreenBtn();
			} else {
				hideSealScreenBtn();
			}
		}
	}

	/**
	 * 发送远程控制指令，无网络时弹出提示框
	 */
	public void sendRemoteCommand(final String type) {

		// 没有网络并且非离线模式时，则弹提示框
		if (!AppConfigParam.getInstance().isHasNetwork()
				&& !AppConfigParam.getInstance().isOfflineMode(getActivity())) {
			// The dialog is built on first use and the same instance is shown on later taps.
			if (netStopDialog == null) {
				netStopDialog = new NetStopDialog(getActivity(),
						R.style.DialogTheme);
			}
			netStopDialog.show();
		} else { // 有网络，则判断安全密码的状态
			// The event is recorded as soon as a command is attempted, before any password step.
			dispatchCommand(type);
			SafetyPasswordUtil passwordUtil = SafetyPasswordUtil
					.getInstance(getActivity());
			passwordUtil.setActivity(getActivity());
			// The lock button's id is passed for every command type, not only for lock.
			passwordUtil.requestPassword(R.id.main_telecontrol_general_lock);
			passwordUtil.setSafetyPasswordUtilListener(
							new SafetyPasswordUtil.SafetyPasswordUtilListener() {

								@Override
								public void onSafetyPasswordResult(
										String safetyPassword, int flag) {
									String vin = dataMgr.getCurrentVehicle()
											.getVin();
									RemoteControlRequest request = new RemoteControlRequest();
									RemoteControlNotify notify = new RemoteControlNotify(
											2567);
									request.setVin(vin);
									// Flag 0 sends the entered password and flag 1 sends a
									// signature instead; any other flag sends only vin and command
									// code.
									if (flag == 0) { // 有安全密码
										request.setFlag(0);
										request.setScyPwd(safetyPassword);
									} else if (flag == 1) {
										request.setFlag(1);
										// 签名
										request.setSignStr(SecurityUtils.sign(vin
												+ dataMgr.getCurrentUser()
														.getTokenId()));
									}
									request.setCmdCode(type);
									notify.setRemoteControlRequest(request);
									// 发送控制请求并显示封屏按钮
									sendNotify(notify);
									// The button stays visible until g() or b(false) sees that no
									// remote control is in progress.
									showSealScreenBtn();
								}
							});

		}

	}

	/**
	 * 锁车页面发起请求后2.5s将车辆状态更新，并显示图标
	 */
	private void refreshAfterDelay() {
		// Handler() binds to the calling thread's Looper, so the refresh runs on that thread after
		// 2500 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// 更新车辆状态
				refreshStatus();
				controlLockView.setVisibility(View.VISIBLE);
			}
		}, 2500);

	}

	/**
	 * One shared runnable hides all three icons and stops their animations, including windowView,
	 * which nothing here makes visible.
	 */
	private Runnable hideIconsRunnable = new Runnable() {
		public void run() {
			windowView.setVisibility(View.GONE);
			windowView.clearAnimation();
			voiceView.setVisibility(View.GONE);
			voiceView.clearAnimation();
			lightView.setVisibility(View.GONE);
			lightView.clearAnimation();
		}
	};

	/**
	 * 刷新界面状态，及车辆状态
	 */
	public void refreshStatus() {
		VehicleStatusBo statusBo = dataMgr.getCurrentVehicleStatus();
		// A null status leaves the car view and lock icon unchanged.
		if (statusBo != null) {
			carUiLayout.showVehicleStatus(statusBo);
			// 更新车机里车辆锁状态
			updateLockIcon(statusBo);
		}
	}

	@Override
	public void g() {
		super.g();
		// Order matters: the seal-screen button is synced first, then the no-data check may return
		// early, skipping the window button and updateButtonStates.
		if (AppConfigParam.getInstance().isRemoteControlling()) {
			// 远程控制进行中，显示封屏按钮
			showSealScreenBtn();
		} else {
			hideSealScreenBtn();
		}
		if (dataMgr != null && dataMgr.getCurrentVehicleStatus() != null) {
			int hasVehicleState = dataMgr.getCurrentVehicleStatus()
					.getHasVehicleState();
			// A value of 0 shows the no-data layer and hides the lock icon. A null dataMgr or null
			// status skips this block and falls through to the button updates.
			if (hasVehicleState == 0) {
				// 无车辆车身状态
				noDataLayout.setVisibility(View.VISIBLE);
				controlLockView.setVisibility(View.INVISIBLE);
				return;
			} else {
				noDataLayout.setVisibility(View.GONE);
				controlLockView.setVisibility(View.VISIBLE);
			}

		}

		// 远程关窗 是否显示
		if (!firstShow) {
			if (1 == windowControlState) {
				closeWindowBtn.setVisibility(View.VISIBLE);
			} else {
				closeWindowBtn.setVisibility(View.INVISIBLE);
			}
		}
		updateButtonStates();
	}

	@Override
	public void h() {
		super.h();
	}

	@Override
	public void i() {
		super.i();
		// Resetting the flag makes the next g() skip the close-window visibility update.
		firstShow = true;
	}

	@Override
	public void onClick(View view) {
		// Each button stores its code and sends it as a string; for example, the lock button
		// stores 2 and sends "2".
		switch (view.getId()) {
		case R.id.main_telecontrol_general_lock:
			// 关锁
			lastCommandType = 2;
			sendRemoteCommand(String.valueOf(2));
			break;
		case R.id.main_telecontrol_general_unlock:
			// 解锁
			lastCommandType = 1;
			sendRemoteCommand(String.valueOf(1));
			break;
		case R.id.main_telecontrol_general_light:
			// 寻车灯打开
			lastCommandType = 5;
			sendRemoteCommand(String.valueOf(5));
			break;
		case R.id.main_telecontrol_general_close_window:
			// 车窗
			lastCommandType = 3;
			sendRemoteCommand(String.valueOf(3));
			break;
		default:
			break;
		}
	}

	/**
	 * 透明度动画效果
	 */
	private void animateIconBriefly(ImageView v) {
		v.setVisibility(View.VISIBLE);
		// The cast throws ClassCastException if the animation resource's root is not a set.
		AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(
				getActivity(), R.anim.window_alpha_anim);
		v.startAnimation(set);
		Handler handler = new Handler();
		// Each call posts another delayed hide. The horn case calls this twice, so the runnable
		// runs twice, and the second run repeats the same hiding.
		handler.postDelayed(hideIconsRunnable, 4000);
	}
}
