/*
 * Draws the upper vehicle panel: a car image chosen by vehicle type, battery level and charge
 * text, fuel and distance, the last update time, and a top alert icon. All three constructors
 * reach the three-argument one, which inflates the layout and binds every child view before any
 * public method can run. WeyFragment drives the panel through updateVehicleStatus,
 * updateBattStatus, setAirOrderVisible, updateTime and refreshCarImage. The alert icon shows when
 * any door, window, sunroof or trunk flag is 1. Failing that, it shows when any tire pressure or
 * temperature state parses to non-zero.
 */
package com.qualatra.gwead.business.condition.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.condition.widget.PullableRelativeLayout;
import com.qualatra.gwead.business.condition.widget.ReznorTextView;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.common.widget.pulltorefresh.PullToRefreshLayout;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

/**
 * WEY车图的首页
 * 
 * 
 */
public class Wey_FirstLayout extends LinearLayout {
	private ImageView carImage;

	private ImageView topIcon;
	private ImageView diagnoseIcon;

	private LinearLayout airOrderLayout;
	private LinearLayout batteryOrderLayout;
	private RelativeLayout vehicleDataLayout;
	private RelativeLayout airBattLayout;
	private RelativeLayout noStatusLayout;
	private PullToRefreshLayout refreshLayout;
	private PullableRelativeLayout pullLayout;

	private ReznorTextView fuelText;
	private ReznorTextView distanceText;
	private LinearLayout oilLayout;
	private LinearLayout distanceLayout;
	private TextView battSocText;
	private TextView battStatusText;
	private TextView updateTimeText;

	private WeyFragment rootFragment;
	private Context context;

	/**
	 * All inflation and view binding happens here, so the shorter constructors only chain to this
	 * one.
	 */
	public Wey_FirstLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.wey_vehicle_first_vlayout, this, true);
		bindViews(view);
	}

	public Wey_FirstLayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
		// The context was already stored by the chained constructor. This assignment sets the same
		// value again.
		this.context = context;

	}

	public Wey_FirstLayout(Context context) {
		this(context, null);
		this.context = context;

	}

	/**
	 * 初始化布局元素
	 * 
	 * @param view
	 */
	private void bindViews(View view) {
		airOrderLayout = (LinearLayout) view
				.findViewById(R.id.air_order_lln);
		batteryOrderLayout = (LinearLayout) view
				.findViewById(R.id.batter_order_lln_2);
		battSocText = (TextView) view.findViewById(R.id.wey_battsoc);
		battStatusText = (TextView) view.findViewById(R.id.wey_battsts);
		diagnoseIcon = (ImageView) view.findViewById(R.id.iv_diagnose);
		vehicleDataLayout = (RelativeLayout) view.findViewById(R.id.rll_v_data);
		airBattLayout = (RelativeLayout) view.findViewById(R.id.rll_air_batt);
		noStatusLayout = (RelativeLayout) view
				.findViewById(R.id.rll_no_status_bg);
		carImage = (ImageView) view.findViewById(R.id.iv_car);

		// The diagnose icon is raised above its siblings and then hidden at once through
		// hideDiagnoseIcon.
		diagnoseIcon.bringToFront();
		hideDiagnoseIcon();

		updateTimeText = (TextView) view
				.findViewById(R.id.vehicle_state_update_time_tv);

		fuelText = (ReznorTextView) view.findViewById(R.id.wey_remain_fuel_tv);
		distanceText = (ReznorTextView) view
				.findViewById(R.id.wey_veh_tot_distance_tv);
		oilLayout = (LinearLayout) view.findViewById(R.id.wey1_oil_ll);
		distanceLayout = (LinearLayout) view.findViewById(R.id.wey1_distance_ll);
		topIcon = (ImageView) view.findViewById(R.id.wey_top_icon_new);

		pullLayout = (PullableRelativeLayout) view
				.findViewById(R.id.wey_refresh_pull_layout);
		// Pulling down is disabled on the inner pullable layout.
		pullLayout.setCanPullDown(false);

		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.wey_refresh_layout);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout refreshLayout) {
				// refreshData only ends the refresh animation, so a pull loads no new data here.
				refreshData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout refreshLayout) {
			}
		});
		diagnoseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		VehicleBo currentBo = kernelDataMgr.getCurrentVehicle();
		if (currentBo != null) {
			// The vehicle type is matched ignoring case, for example "wey vv5" selects the VV5
			// image. Any other type gets the generic car image. When there is no current vehicle,
			// the image from the layout file stays. refreshCarImage repeats this same choice.
			if ("WEY VV5".equalsIgnoreCase(currentBo.getvType())) {
				carImage.setImageDrawable(ContextCompat.getDrawable(
						context, R.drawable.home_car_vv5));
			} else if ("WEY P8"
					.equalsIgnoreCase(currentBo.getvType())) {
				carImage.setImageDrawable(ContextCompat.getDrawable(
						context, R.drawable.home_car_p8));
			} else {
				carImage.setImageDrawable(ContextCompat.getDrawable(context,
						R.drawable.home_car));
			}
		}
	}

	/**
	 * 隐藏可以进行车况评测的图标
	 */
	public void hideDiagnoseIcon() {
		PreferenceHelper prefrenceHelper = new PreferenceHelper(context,
				"isFirst_diagnose_KEY");
		String isFirst_diagnose = prefrenceHelper.getString("isFirst_diagnose", "TRUE");

		// Both branches set GONE, so the icon is hidden whatever the stored preference holds.
		if ("TRUE".equals(isFirst_diagnose)) {
			diagnoseIcon.setVisibility(GONE);
		} else {
			diagnoseIcon.setVisibility(GONE);
		}
	}

	/**
	 * 是否显示空调预约
	 * 
	 */
	public void setAirOrderVisible(int state) {
		if (airOrderLayout != null) {
			// Only a state of exactly 1 shows the booking row. Any other value, such as 0 or 2,
			// hides it.
			if (state == 1) {
				airOrderLayout.setVisibility(View.VISIBLE);
			} else {
				airOrderLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 更新电池信息
	 * 
	 */
	public void updateBattStatus(BattStatusBo battStatusBo) {
		// A power type of 0 leaves the battery texts untouched. A null battStatusBo is also
		// skipped.
		if (AppConfigParam.getInstance().getPowerType(getContext()) != 0) {
			if (battStatusBo != null) {
				String battSocVal = battStatusBo.getBattSoc();
				if (StringUtils.isEmpty(battSocVal)) {
					battSocText.setText("--%");
				} else {
					// The value must be an integer string, or parseInt throws. For example, "50"
					// shows "50%", "15" shows "Low", and "90" or more shows "High".
					int battSoc = Integer.parseInt(battSocVal);
					if (battSoc > 15 && battSoc < 90) {
						battSocText.setText(battSocVal + "%");
					} else if (battSoc <= 15) {
						battSocText.setText("Low");
					} else {
						battSocText.setText("High");
					}
				}

				// The charge state code is used directly as an array index for 1, 3 and 6, so the
				// array needs at least seven entries. Any other code, such as 2, shows entry 0.
				String[] charState = getResources().getStringArray(
						R.array.moudle_battery_charg_states);
				switch (battStatusBo.getChgSts()) {
				case 1:
					battStatusText.setText(charState[1]);
					break;
				case 3:
					battStatusText.setText(charState[3]);
					break;
				case 6:
					battStatusText.setText(charState[6]);
					break;
				default:
					battStatusText.setText(charState[0]);
					break;
				}
			}
		}
	}

	/**
	 * 更新车图的状态，包括开门状况、开锁状况、胎压和胎温等信息
	 * 
	 */
	public void updateVehicleStatus(VehicleStatusBo boBoVehicleStatus) {
		if (boBoVehicleStatus != null) {
			// A hasVehicleState of 0 swaps every data area for the no-status background and makes
			// the top icon invisible.
			if (boBoVehicleStatus.getHasVehicleState() == 0) {
				diagnoseIcon.setVisibility(GONE);
				updateTimeText.setVisibility(View.GONE);
				vehicleDataLayout.setVisibility(View.GONE);
				airBattLayout.setVisibility(View.GONE);
				noStatusLayout.setVisibility(VISIBLE);
				topIcon.setVisibility(INVISIBLE);
				diagnoseIcon.bringToFront();

			} else {
				// The diagnose icon stays hidden in the data case too, because hideDiagnoseIcon
				// always sets GONE.
				hideDiagnoseIcon();
				updateTimeText.setVisibility(View.VISIBLE);
				vehicleDataLayout.setVisibility(View.VISIBLE);
				airBattLayout.setVisibility(View.VISIBLE);
				topIcon.setVisibility(VISIBLE);
				noStatusLayout.setVisibility(GONE);

				// An upload time of 0 shows "[--]". Any other value is formatted as "[yyyy-MM-dd
				// HH:mm]".
				if (boBoVehicleStatus.getUploadTime() == 0) {
					updateTimeText.setText("[--]");
				} else {
					updateTimeText
							.setText("["
									+ TimeUtils.formatTime(
											boBoVehicleStatus.getUploadTime(),
											"yyyy-MM-dd HH:mm") + "]");
				}
				// The battery booking row follows the power type: it is hidden only when the type
				// is 0.
				if (AppConfigParam.getInstance().getPowerType(getContext()) == 0) {
					batteryOrderLayout.setVisibility(View.GONE);
				} else {
					batteryOrderLayout.setVisibility(View.VISIBLE);
				}
			
				// Each value is shown only when its status flag is 1, and "--" replaces it
				// otherwise. The same rule holds for distance.
				if (boBoVehicleStatus.getRemainFuelSts() == 1) {
					fuelText.setText(boBoVehicleStatus.getRemainFuel());
				} else {
					fuelText.setText("--");
				}

				if (boBoVehicleStatus.getVehTotDisSts() == 1) {
					distanceText.setText(boBoVehicleStatus.getVehTotDis());
				} else {
					distanceText.setText("--");
				}

				oilLayout.setVisibility(View.VISIBLE);
				distanceLayout.setGravity(Gravity.RIGHT);          
				// If any one of these ten open flags is 1, the icon shows and the tire states are
				// not read at all.
				if ((boBoVehicleStatus.getDrvDoorSts() == 1)
						|| (boBoVehicleStatus.getPassDoorSts() == 1)
						|| (boBoVehicleStatus.getRlDoorSts() == 1)
						|| (boBoVehicleStatus.getRrDoorSts() == 1)
						|| (boBoVehicleStatus.getDrvWinSts() == 1)
						|| (boBoVehicleStatus.getPassWinSts() == 1)
						|| (boBoVehicleStatus.getRlWinSts() == 1)
						|| (boBoVehicleStatus.getRrWinSts() == 1)
						|| (boBoVehicleStatus.getSrSts() == 1)
						|| (boBoVehicleStatus.getTrunkSts() == 1)) {
					topIcon.setVisibility(View.VISIBLE);
				} else {
					// Each of the eight tire state strings is skipped when empty. A non-zero
					// parsed value sets flag, and a non-numeric string makes parseInt throw.
					boolean flag = false;
					String tireStatus = boBoVehicleStatus.getDrvTirePressState();
					if (!StringUtils.isEmpty(tireStatus)) {
						if (Integer.parseInt(tireStatus) != 0) {
							flag = true;
						}
					}
					tireStatus = boBoVehicleStatus.getPassTirePressState();
					if (!StringUtils.isEmpty(tireStatus)) {
						if (Integer.parseInt(tireStatus) != 0) {
							flag = true;
						}
					}
					tireStatus = boBoVehicleStatus.getRlTirePressState();
					if (!StringUtils.isEmpty(tireStatus)) {
						if (Integer.parseInt(tireStatus) != 0) {
							flag = true;
						}
					}
					tireStatus = boBoVehicleStatus.getRrTirePressState();
					if (!StringUtils.isEmpty(tireStatus)) {
						if (Integer.parseInt(tireStatus) != 0) {
							flag = true;
						}
					}

					tireStatus = boBoVehicleStatus.getDrvTireTempState();
					if (!StringUtils.isEmpty(tireStatus)) {
						if (Integer.parseInt(tireStatus) != 0) {
							flag = true;
						}
					}
					tireStatus = boBoVehicleStatus.getPassTireTempState();
					if (!StringUtils.isEmpty(tireStatus)) {
						if (Integer.parseInt(tireStatus) != 0) {
							flag = true;
						}
					}
					tireStatus = boBoVehicleStatus.getRlTireTempState();
					if (!StringUtils.isEmpty(tireStatus)) {
						if (Integer.parseInt(tireStatus) != 0) {
							flag = true;
						}
					}
					tireStatus = boBoVehicleStatus.getRrTireTempState();
					if (!StringUtils.isEmpty(tireStatus)) {
						if (Integer.parseInt(tireStatus) != 0) {
							flag = true;
						}
					}
					if (flag) {
						topIcon.setVisibility(VISIBLE);
					} else {
						topIcon.setVisibility(INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * 下拉刷新数据
	 */
	public void refreshData() {
		if (refreshLayout != null) {
			// This immediately reports the pull-to-refresh as finished, passing 0 as the result
			// code.
			refreshLayout.refreshFinish(0);
		}
	}

	/**
	 * 手动更新车辆信息时时间
	 */
	public void updateTime() {
		if (updateTimeText != null) {
			// The current time is shown, not the upload time of any status. requestVehicleRefresh
			// uses this in demo mode.
			updateTimeText.setText("["
					+ TimeUtils.formatCurrentTime(
							"yyyy-MM-dd HH:mm") + "]");
		}
	}

	/**
	 *刷新车图片 
	 */
	 @SuppressWarnings("deprecation")
	public void refreshCarImage() {
			// This reads the current vehicle again and applies the same type-to-image rule as
			// bindViews.
			KernelDataMgr kernelDataMgr = new KernelDataMgr(
					context);
			VehicleBo currentBo = kernelDataMgr
					.getCurrentVehicle();
			if (currentBo != null) {
				if ("WEY VV5".equalsIgnoreCase(currentBo
						.getvType())) {
					carImage.setImageDrawable(ContextCompat.getDrawable(
							context, R.drawable.home_car_vv5));
				} else if ("WEY P8".equalsIgnoreCase(currentBo
						.getvType())) {
					carImage.setImageDrawable(ContextCompat.getDrawable(
							context, R.drawable.home_car_p8));
				} else {
					carImage.setImageDrawable(ContextCompat.getDrawable(
							context, R.drawable.home_car));
				}
			}
	}
		/**
		 * 绑定当前View
		 */
	 public void setRootFragment(Fragment rootFragment) {
			// The cast means any Fragment other than WeyFragment throws a ClassCastException here.
			this.rootFragment = (WeyFragment) rootFragment;
	 }
}
