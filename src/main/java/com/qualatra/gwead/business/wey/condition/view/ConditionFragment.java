/*
 * Fragment for the vehicle-condition screen: a custom scroll view holds two pages, the first with
 * vehicle, battery, air-appointment and diagnose state and the second with tire and lock state. On
 * each resume it reads the stored air, vehicle and battery status and pushes them into the
 * layouts. Refresh requests go through WeyPresenter and come back to onRefreshVehicle, which hands
 * them to the kernel service. A GoodPlayer icon is shown according to a status fetched from the
 * server, and a click opens a page chosen by that status and reports the click level. The icon
 * check runs on create, on resume and on a local broadcast that is registered in onCreateView and
 * unregistered in onStop.
 */
package com.qualatra.gwead.business.wey.condition.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.AirStatusTableMgr;
import com.qualatra.gwead.base.service.data.UserSubTableMgr;
import com.qualatra.gwead.base.service.eventbus.NoNetWorkEvent;
import com.qualatra.gwead.base.service.eventbus.RemoteControlSuccessEvent;
import com.qualatra.gwead.base.service.notify.RefreshVehicleNotify;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.condition.view.Wey_SecondLayout;
import com.qualatra.gwead.business.goodplayer.GoodPlayerFirstInfo;
import com.qualatra.gwead.business.goodplayer.GoodPlayerSignUp;
import com.qualatra.gwead.business.goodplayer.GoodPlayerSuccessfulReg;
import com.qualatra.gwead.business.goodplayer.GoodPlayerWebView.GoodPlayerWebShare;
import com.qualatra.gwead.business.wey.condition.listener.WeyImp;
import com.qualatra.gwead.business.wey.condition.presenter.WeyPresenter;
import com.qualatra.gwead.business.wey.condition.widget.DefinedScrollView;
import com.qualatra.gwead.net.model.goodplayer.GoodPlayerListener;
import com.qualatra.gwead.net.model.goodplayer.GoodPlayerModel;
import com.qualatra.gwead.net.model.goodplayer.GoodPlayerRequest;
import com.qualatra.gwead.net.model.goodplayer.GoodPlayerResponse;
import com.qualatra.gwead.net.model.goodplayer.goodplayerclickinfo.GoodPlayerClickInfoListener;
import com.qualatra.gwead.net.model.goodplayer.goodplayerclickinfo.GoodPlayerClickInfoMode;
import com.qualatra.gwead.net.model.goodplayer.goodplayerclickinfo.GoodPlayerClickInfoReponse;
import com.qualatra.gwead.net.model.goodplayer.goodplayerclickinfo.GoodPlayerClickInfoRequest;
import com.qualatra.gwead.tools.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ConditionFragment extends BaseFragment implements WeyImp {

    /**
     * 在此方法中传入两个参数，创建对象
     */
	public static ConditionFragment newInstance(int page_position,int serviceId){
		ConditionFragment fragment = new ConditionFragment();
		Bundle args = new Bundle();
		args.putInt("page_position", page_position);
		args.putInt("serviceId", serviceId);// 服务类型ID
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Replaced, not merged, by each load or updateVehicleStatus call; both layouts read the same
	 * object.
	 */
	private VehicleStatusBo vehicleStatus;
	//电池信息对象
	private BattStatusBo battStatus;
	private WeyPresenter presenter;

	private DefinedScrollView scrollView;//two layout
	private Wey_FirstLayout firstLayout;//layout1
	private Wey_SecondLayout secondLayout;//layout2

	/**
	 * Status text from the last successful GoodPlayer reply: "0" hides the icon, and "1" to "4"
	 * pick the animation and the page opened on click. The click listener reads this field when
	 * the click happens, so a newer reply changes where an older listener leads.
	 */
	private String goodPlayerStatus;
	private ImageView goodPlayerImage;
	private AnimationDrawable animationDrawable;
	private Context context;
	/**
	 * Set only by isFirstOpenToday to today's yyyy-MM-dd date, and written to preferences by
	 * saveLoginTime.
	 */
	private String lastLoginDate;
	private UserBo user;
	LocalBroadcastManager localBroadcastManager;
	BroadcastReceiver statusReceiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.condition_flayout, container, false);

		scrollView = (DefinedScrollView) rootView.findViewById(R.id.wey_container_layout);

		// Page 1 is the second screen; each time it is selected the current vehicleStatus is
		// pushed again, so the tire view shows the latest loaded data.
		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void onPageSelected(int page) {
				if(page == 1) {//第二页刷新
					secondLayout.updateTireStatus(vehicleStatus);
				}
			}
		});
		presenter = new WeyPresenter(this);
		bindLayouts(rootView);

		// context and goodPlayerImage must be set before updateGoodPlayerVisibility, which reads
		// both.
		context=getActivity();
		goodPlayerImage= (ImageView) rootView.findViewById(R.id.imageView_gooodplayer);
		updateGoodPlayerVisibility();
			localBroadcastManager = LocalBroadcastManager.getInstance(context);
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("android.intent.action.goodplayer");
			// Any local "android.intent.action.goodplayer" broadcast runs the visibility check
			// again. The receiver is unregistered in onStop().
			statusReceiver = new BroadcastReceiver() {
				public void onReceive(Context paramContext, Intent paramIntent) {
					updateGoodPlayerVisibility();
				}
			};
		localBroadcastManager.registerReceiver(statusReceiver,localIntentFilter);
		return rootView;
	}

	private void updateGoodPlayerVisibility() {
		// A new KernelDataMgr is built on every call. The icon is hidden unless the user has an id
		// and the current vehicle type is "1" or "2"; in that case visibility is left to the
		// server reply. For example, a vehicle of type "3" hides the icon.
		KernelDataMgr localKernelDataMgr = new KernelDataMgr(context);
		user = localKernelDataMgr.getCurrentUser();
		VehicleBo localVehicleBo = localKernelDataMgr.getCurrentVehicle();
		if (user.getUserId() != null) {
			if ((localVehicleBo != null) && (("1").equals(localVehicleBo.getType()) || "2".equals(localVehicleBo.getType()))) {
				requestGoodPlayerStatus();
			} else {
				goodPlayerImage.setVisibility(View.GONE);
			}
		} else {
			goodPlayerImage.setVisibility(View.GONE);
		}
	}
	//请求GoodPlayer状态并设置图标
	private void requestGoodPlayerStatus() {

		// Asks the server for the logged-in user's GoodPlayer status. The reply is acted on only
		// when errorMsg is "Success" and errorCode is 0; otherwise the icon stays as it was.
		GoodPlayerModel goodPlayerModel=new GoodPlayerModel(context);
		GoodPlayerRequest goodPlayerRequest = new GoodPlayerRequest();
		goodPlayerRequest.setUserId(AppConfigParam.getInstance().getUserId(context));

		goodPlayerModel.requestGoodPlayer(goodPlayerRequest, new GoodPlayerListener() {
			@Override
			public void onGoodPlayerResponse(GoodPlayerResponse response) {
				if(response!=null){
					if(response.getErrorMsg().equals("Success") && response.getErrorCode()==0){
						goodPlayerStatus=response.getStatus();
						// The status must be numeric text; parseInt throws NumberFormatException
						// on anything else.
						int status=Integer.parseInt(goodPlayerStatus);

						showGoodPlayerIcon(status);

						// For status "1", the intro page opens at most once a day, and only while
						// the isNoSee preference nowantsee is still "0"; opening it stores today
						// as the last login date.
						if(goodPlayerStatus.equals("1")){
							if(isFirstOpenToday()){
								if (context.getSharedPreferences("isNoSee", Context.MODE_PRIVATE).getString("nowantsee", "0").equals("0")){
									Intent intent=new Intent(context, GoodPlayerFirstInfo.class);
									context.startActivity(intent);
									saveLoginTime(lastLoginDate);
								}
							}
						}
						// Any status other than "0" gets a click listener; for "0" none is set
						// here.
						if(goodPlayerStatus!=null){
							if(!goodPlayerStatus.equals("0")){
								goodPlayerImage.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Each branch first reports the level matching the status
										// and then opens a page: 1 sign-up, 2 successful
										// registration, and 3 and 4 the web share page with
										// webtype "1" or "2". Any other value does nothing.
										Intent intent;
										//跳转到信息填写界面
										if (goodPlayerStatus.equals("1")) {
											reportGoodPlayerClick(1);
											intent = new Intent(context, GoodPlayerSignUp.class);
											context.startActivity(intent);
										} else if (goodPlayerStatus.equals("2")) {
											reportGoodPlayerClick(2);
											intent = new Intent(context, GoodPlayerSuccessfulReg.class);
											context.startActivity(intent);
										} else if (goodPlayerStatus.equals("3")) {
											reportGoodPlayerClick(3);
											intent = new Intent(context, GoodPlayerWebShare.class);
											intent.putExtra("webtype","1");
											context.startActivity(intent);
										} else if (goodPlayerStatus.equals("4")) {
											//跳转到获奖界面
											reportGoodPlayerClick(4);
											intent = new Intent(context, GoodPlayerWebShare.class);
											intent.putExtra("webtype","2");
											context.startActivity(intent);
										}
									}
								});
							}
						}
					}
				}
			}
		});
	}
	//上报点击信息
	private void reportGoodPlayerClick(int level) {

		// The report does not wait for anything: the response is ignored, and navigation proceeds
		// whether or not the report succeeds.
		GoodPlayerClickInfoMode mode = new GoodPlayerClickInfoMode(context);
		GoodPlayerClickInfoRequest request = new GoodPlayerClickInfoRequest();
		request.setUserId(AppConfigParam.getInstance().getUserId(context));
		request.setLevel(level);
		mode.saveClickInfo(request, new GoodPlayerClickInfoListener() {

			@Override
			public void onResponse(GoodPlayerClickInfoReponse reponse) {
			}
		});
	}


	/*
	 * 重新检查并刷新图标
	 */
	public void reloadGoodPlayer( ) {
		// goodPlayerImage is set in onCreateView, so before the view exists this call does
		// nothing.
		if (goodPlayerImage != null) {
			updateGoodPlayerVisibility();
		}
	}
	//根据状态展示不同的动画图标
	private void showGoodPlayerIcon(int status) {
			// Status 0 hides the icon. Status 1 to 4 each set an animation list as the background
			// and start it.
			if(status==0){
				goodPlayerImage.setVisibility(View.GONE);
			}else{
				goodPlayerImage.setVisibility(View.VISIBLE);
				if(status == 1){
					goodPlayerImage.setBackgroundResource(R.drawable.goodplayer_anim_g_list);//g
				}else if(status==2){
					goodPlayerImage.setBackgroundResource(R.drawable.goodplayer_anim_f_list);
				}else if(status==3){
					goodPlayerImage.setBackgroundResource(R.drawable.goodplayer_anim_e_list);
				}else if(status==4){
					goodPlayerImage.setBackgroundResource(R.drawable.goodplayer_anim_d_list);
				}
				// For status 1 to 4 the background is the animation list just set. Any other
				// non-zero status keeps the previous background, which must already be an
				// AnimationDrawable for the cast and start to work.
				animationDrawable = (AnimationDrawable) goodPlayerImage.getBackground();
				animationDrawable.start();
			}
	}

	private boolean isFirstOpenToday(){
		// The stored LoginTime is compared with today's date formatted as yyyy-MM-dd in the
		// default locale and time zone. A stored value equal to today returns false. Any other
		// value, including the fixed default used when nothing is stored, returns true.
		String lastTime = context.getSharedPreferences("LastLoginTime", Context.MODE_PRIVATE).getString("LoginTime", "2017-04-08");
		lastLoginDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (lastTime.equals(lastLoginDate)){
			return false;
		}else{
			return true;
		}
	}

	private void saveLoginTime(String date){
		// apply() writes asynchronously; the stored value is what isFirstOpenToday compares
		// against at the next check.
		SharedPreferences.Editor editor = context.getSharedPreferences("LastLoginTime", Context.MODE_PRIVATE).edit();
		editor.putString("LoginTime",date);
		editor.apply();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from local storage in this order: the air-appointment flag, then
		// vehicle and battery status, then the GoodPlayer check, which may start a network
		// request.
		AirStatusTableMgr airStatusTableMgr = new AirStatusTableMgr(getActivity());
		AirStatusBo airStatus = airStatusTableMgr.getCurrentAirStatus();
		onAirStatus(airStatus);
		loadVehicleData();
		updateGoodPlayerVisibility();
	}

	@Override
	public void onPause() {
		super.onPause();
		UserSubTableMgr userSubTableMgr = new UserSubTableMgr(getActivity());
		String drvWin = userSubTableMgr.getDrvWin();
		// A drvWin value of "1" becomes "2" on each pause; any other value, empty included, is
		// left unchanged.
		if(!StringUtils.isEmpty(drvWin) && "1".equals(drvWin)){
			userSubTableMgr.setDrvWin("2");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Once isFirstOpenToday has run today, saving here makes later checks on the same day
		// return false, even if the intro page was not shown.
		saveLoginTime(lastLoginDate);
		// Pairs with the registration in onCreateView.
		localBroadcastManager.unregisterReceiver(statusReceiver);
	}

    /**
     * 初始化Layout
     * @param v
     */
    private void bindLayouts(View v) {
        if (v != null) {
            // Both layout fields are set only here, from the inflated view; firstLayout also
            // receives this fragment as its root.
            firstLayout = (Wey_FirstLayout) v.findViewById(R.id.wey_first_layout);//第一屏
            secondLayout = (Wey_SecondLayout) v.findViewById(R.id.wey_second_layout);//第二屏

			firstLayout.setRootFragment(this);
        }
    }

    /////////////////////////第一屏方法////////////////////////////
    /*****
     * 更新车状态信息
     */
    public void updateVehicleStatus(VehicleStatusBo vs) {
        // The placeholder made here is replaced right away by vs, so afterwards the field is
        // exactly vs, null included.
        if(this.vehicleStatus == null){
            this.vehicleStatus = new VehicleStatusBo();
        }
        this.vehicleStatus = vs;

        pushStatusToLayouts();//刷新两个层
    }

    /**
     * 此处更新车的状态
     */
    private void pushStatusToLayouts() {
        // Both layouts get the same status object: vehicle state on the first page and tire state
        // on the second.
        firstLayout.updateVehicleStatus(this.vehicleStatus);
		secondLayout.updateTireStatus(this.vehicleStatus);
    }

    /**
     * 更新电池信息
     * @param b
     */
    public void updateBattStatus(BattStatusBo b) {
        // A null battery status becomes an empty BattStatusBo, so firstLayout always receives an
        // object.
        if(b == null){
            b = new BattStatusBo();
        }
        firstLayout.updateBattery(b);
    }

	public void resetFirstLayout(){
		firstLayout.updateDiagnoseVisibility();
	}
    /**
     * 启动刷新车辆状态请求
     */
    public void requestVehicleRefresh() {
        // 判断用户是演示用户的情况下从缓存中获取车的状态
        if(AppConfigParam.getInstance().isDemoUser(getActivity())){
             //更新界面刷新车辆状态时间
			firstLayout.updateTimeNow();
            // For demo users, the cached status is stamped with the current time as upload time
            // and saved back. The presenter request is still sent afterwards.
            KernelDataMgr kernelDataMgr = new KernelDataMgr(getActivity());
            VehicleStatusBo vehicleStatus = kernelDataMgr.getCurrentVehicleStatus();
			vehicleStatus.setUploadTime(System.currentTimeMillis());
			kernelDataMgr.saveVehicleStatus(vehicleStatus);//存储到本地数据库中
        } else{
            // For other users without network, a NoNetWorkEvent is posted on the default EventBus
            // and no request is made.
            if(!AppConfigParam.getInstance().isHasNetwork()){
                EventBus.getDefault().post(new NoNetWorkEvent());
                return;
            }
        }
       // Reached by demo users and by other users who have network.
       presenter.sendRefreshRequest();
    }

    ///////////////////第二屏方法//////////////////////
    /*****
     * 启动刷新车辆状态请求
     */
    @Override
    public void onRefreshVehicle(RefreshVehicleNotify notify) {
		// The request goes to the kernel service; before the service is bound it is dropped.
		if(kernelService!=null){
			kernelService.handleNotify(notify);
		}
    }

    ///////////////////底部方法////////////////////
	//空调数据回调
    @Override
    public void onAirStatus(AirStatusBo status) {
        // onResume passes the stored air status here, which may be null. firstLayout is null until
        // onCreateView has run.
        if(status != null && firstLayout != null){
        	firstLayout.setAirOrderVisible(status.getHasAppt());
        }
    }

	/****
	 * 电池数据
	 */
    @Override
    public void onBattStatus(BattStatusBo status) {
        // Unlike updateBattStatus, a null status is ignored here rather than replaced by an empty
        // one.
        if (status != null) {
            firstLayout.updateBattery(status);
        }
    }

	//远程控制返回数据
    @Override
    public void onRemoteControlSuccess(RemoteControlSuccessEvent eventbus) {
        // A null event is ignored; otherwise the second page's lock icon is updated from the
        // event.
        if(eventbus != null){
			secondLayout.updateLockIconFromEvent(eventbus);
        }
    }


    @Override
    public void onHiddenChanged(boolean value) {
        super.onHiddenChanged(value);
    }

	public void stopFirstLayout(){
		firstLayout.updateCarImage();
	}

	public void initFirstLayout(){
		if(firstLayout != null){
			firstLayout.initYearReport();
		}
	}
	/**
	 * Shows the battery parts of the first page only for a vehicle with a battery (energy type
	 * other than 0).
	 */
	public void setVehicleEType(int eType) {
		if (firstLayout != null) {
			firstLayout.setBatteryVisible(eType != 0);
		}
	}

	/**
	 * 设置第一屏的诊断状态
	 */
	public void setFirstLayoutLevel(int level) {
		if(this.firstLayout != null){
			this.firstLayout.setDiagnoseState(level);
		}
	}


	/**
	 * 加载站内数据
	 */
	private void loadVehicleData() {
		// Runs only when a user id is stored. The vehicle status is always pushed to both layouts.
		// The battery status is pushed only for an energy type other than 0, the same rule
		// setVehicleEType uses for battery visibility.
		if(!StringUtils.isEmpty(AppConfigParam.getInstance().getUserId(getContext()))){
			//站内车辆状态
			loadVehicleStatus();

			//站内电池状态
			loadBattStatus();
			updateVehicleStatus(vehicleStatus);
			if(AppConfigParam.getInstance().getVehicleEType(getContext()) != 0) {
				updateBattStatus(battStatus);
			}
		}
	}

	/**
	 * 从数据库中取出来车辆的状态
	 *
	 */
	private void loadVehicleStatus() {
		// The placeholder is overwritten by the database lookup keyed by user id and VIN, so the
		// field ends up as whatever getVehicleStatus returns.
		if(vehicleStatus == null){
			vehicleStatus = new VehicleStatusBo();
		}
		KernelDataMgr mgr = new KernelDataMgr(getContext());
		String vin = AppConfigParam.getInstance().getVin(getContext());
		vehicleStatus = mgr.getVehicleStatus( AppConfigParam.getInstance().getUserId(getContext()), vin);
	}
	/**
	 * 从数据库中取车辆的电池状态
	 *
	 */
	private void loadBattStatus() {
		// As in loadVehicleStatus, the placeholder is overwritten by the getBattStatus result for
		// the same user id and VIN.
		if(battStatus == null){
			battStatus = new BattStatusBo();
		}
		KernelDataMgr mgr = new KernelDataMgr(getContext());
		String vin = AppConfigParam.getInstance().getVin(getContext());
		battStatus = mgr.getBattStatus( AppConfigParam.getInstance().getUserId(getContext()), vin);
	}
}
