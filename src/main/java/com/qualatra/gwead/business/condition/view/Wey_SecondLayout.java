/*
 * Draws the lower vehicle panel: a door-lock icon, a car diagram and the pressure and temperature
 * of four tires. WeyFragment passes each new status to updateTireStatus, and passes remote-control
 * results to updateLockIconFromEvent. Both can set the lock icon, so whichever call comes last
 * decides the image. Each tire reading shows "--" when empty and turns red when its state string
 * parses to a non-zero integer.
 */
package com.qualatra.gwead.business.condition.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.eventbus.RemoteControlSuccessEvent;
import com.qualatra.gwead.business.wey.condition.widget.ReznorTextView;
import com.qualatra.gwead.business.wey.condition.widget.Wey_CarUILayout;
import com.qualatra.gwead.tools.StringUtils;

public class Wey_SecondLayout extends LinearLayout {

	private LinearLayout contentLayout;
	private ReznorTextView drvTirePressText;
	private ReznorTextView drvTireTempText;
	private ReznorTextView rlTirePressText;
	private ReznorTextView rlTireTempText;
	private ReznorTextView passTirePressText;
	private ReznorTextView passTireTempText;
	private ReznorTextView rrTirePressText;
	private ReznorTextView rrTireTempText;
	private TextView frontPressText;
	private TextView rearPressText;
	private RelativeLayout noStatusLayout;

	private ImageView lockIcon;
	private Wey_CarUILayout carUiLayout;
	private View rootView;

	public Wey_SecondLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with attachToRoot true places the layout's children directly inside this
		// LinearLayout. The returned view is kept as rootView.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.wey_vehicle_second_vlayout, this,true);
		bindViews(rootView);
	}

	public Wey_SecondLayout(Context context, AttributeSet attrs) {
		// Both shorter constructors chain to the three-argument one, so views are always bound
		// after inflation.
		this(context, attrs, -1);
	}

	public Wey_SecondLayout(Context context) {
		this(context, null);
	}

	private void bindViews(View rootView) {
		carUiLayout = (Wey_CarUILayout) rootView
				.findViewById(R.id.wey_carui_layout);
		lockIcon = (ImageView) rootView.findViewById(R.id.home_wey2_btn_lock);
		drvTirePressText = (ReznorTextView) rootView
				.findViewById(R.id.wey_drv_tire_press_tv);
		drvTireTempText = (ReznorTextView) rootView
				.findViewById(R.id.wey_drv_tire_temp_tv);
		rlTirePressText = (ReznorTextView) rootView
				.findViewById(R.id.wey_rl_tire_press_tv);
		rlTireTempText = (ReznorTextView) rootView
				.findViewById(R.id.wey_rl_tire_temp_tv);
		passTirePressText = (ReznorTextView) rootView
				.findViewById(R.id.wey_pass_tire_press_tv);
		passTireTempText = (ReznorTextView) rootView
				.findViewById(R.id.wey_pass_tire_temp_tv);
		rrTirePressText = (ReznorTextView) rootView
				.findViewById(R.id.wey_rr_tire_press_tv);
		rrTireTempText = (ReznorTextView) rootView
				.findViewById(R.id.wey_rr_tire_temp_tv);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.lnl_content);
		noStatusLayout = (RelativeLayout) rootView
				.findViewById(R.id.rll_no_status_bg);
		frontPressText = (TextView) rootView.findViewById(R.id.wey_front_press_tv);
		rearPressText = (TextView) rootView.findViewById(R.id.wey_rear_press_tv);
	
		// The front and rear pressure labels start empty, and nothing in this class fills them
		// later.
		frontPressText.setText("");
		rearPressText.setText("");
	}



	/**
	 * 详情界面下半部车锁、轮胎数据等
	 */
	public void updateTireStatus(VehicleStatusBo boBoVehicleStatus) {
		
		if (boBoVehicleStatus != null) {
			// A hasVehicleState of 0 hides the data content and the lock icon and shows only the
			// no-status background.
			if(boBoVehicleStatus.getHasVehicleState() == 0){
				noStatusLayout.setVisibility(VISIBLE);
				contentLayout.setVisibility(View.GONE);
				lockIcon.setVisibility(View.GONE);
			}else{
				noStatusLayout.setVisibility(GONE);
				contentLayout.setVisibility(VISIBLE);
				lockIcon.setVisibility(VISIBLE);
				// The car diagram and lock icon are refreshed before the tire text, from the same
				// status object.
				carUiLayout.updateStatus(boBoVehicleStatus);
				updateDoorLock(boBoVehicleStatus);
				// An empty reading shows "--". For example, a pressure of "250" is shown as "250".
				String textStr = (TextUtils.isEmpty(boBoVehicleStatus.getDrvTirePress())) ? "--"
						: boBoVehicleStatus.getDrvTirePress();
				drvTirePressText.setText(textStr);
				textStr = boBoVehicleStatus.getDrvTirePressState();
				// An empty state keeps the default colour, "0" keeps it too, and any other integer
				// such as "1" turns the text red. A non-numeric state makes parseInt throw.
				if (StringUtils.isEmpty(textStr)) {
					

					drvTirePressText.setTextColor(getResources().getColor(
							R.color.moudle_main_wey_num));
				} else {
					if (Integer.parseInt(textStr) != 0) {
						drvTirePressText.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						drvTirePressText.setTextColor(getResources().getColor(
								R.color.moudle_main_wey_num));
					}
				}
		
				// The driver-side temperature follows the same "--" and red-on-non-zero rule as
				// the pressure above.
				textStr = (TextUtils.isEmpty(boBoVehicleStatus.getDrvTireTemp())) ? "--"
						: boBoVehicleStatus.getDrvTireTemp();
				drvTireTempText.setText(textStr);
				textStr = boBoVehicleStatus.getDrvTireTempState();
				if (StringUtils.isEmpty(textStr)) {
					

					drvTireTempText.setTextColor(getResources().getColor(
							R.color.moudle_main_wey_num));
				} else {
					if (Integer.parseInt(textStr) != 0) {
						drvTireTempText.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						drvTireTempText.setTextColor(getResources().getColor(
								R.color.moudle_main_wey_num));
					}
				}
				// The rear-left pressure is handled the same way: "--" when empty, red when its
				// state is non-zero.
				textStr = (TextUtils.isEmpty(boBoVehicleStatus.getRlTirePress())) ? "--"
						: boBoVehicleStatus.getRlTirePress();
				rlTirePressText.setText(textStr);
				textStr = boBoVehicleStatus.getRlTirePressState();
				if (StringUtils.isEmpty(textStr)) {
					

					rlTirePressText.setTextColor(getResources().getColor(
							R.color.moudle_main_wey_num));
				} else {
					if (Integer.parseInt(textStr) != 0) {
						rlTirePressText.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						rlTirePressText.setTextColor(getResources().getColor(
								R.color.moudle_main_wey_num));
					}
				}
	
				// The rear-left temperature uses the same empty and colour rule.
				textStr = (TextUtils.isEmpty(boBoVehicleStatus.getRlTireTemp())) ? "--"
						: boBoVehicleStatus.getRlTireTemp();
				rlTireTempText.setText(textStr);
				textStr = boBoVehicleStatus.getRlTireTempState();
				if (StringUtils.isEmpty(textStr)) {
					

					rlTireTempText.setTextColor(getResources().getColor(
							R.color.moudle_main_wey_num));
				} else {
					if (Integer.parseInt(textStr) != 0) {
						rlTireTempText.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						rlTireTempText.setTextColor(getResources().getColor(
								R.color.moudle_main_wey_num));
					}
				}
				// The passenger-side pressure uses the same empty and colour rule.
				textStr = (TextUtils.isEmpty(boBoVehicleStatus.getPassTirePress())) ? "--"
						: boBoVehicleStatus.getPassTirePress();
				passTirePressText.setText(textStr);
				textStr = boBoVehicleStatus.getPassTirePressState();
				if (StringUtils.isEmpty(textStr)) {
					
					passTirePressText.setTextColor(getResources().getColor(
							R.color.moudle_main_wey_num));
				} else {
					if (Integer.parseInt(textStr) != 0) {
						passTirePressText.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						passTirePressText.setTextColor(getResources().getColor(
								R.color.moudle_main_wey_num));
					}
				}
				// The passenger-side temperature uses the same empty and colour rule.
				textStr = (TextUtils.isEmpty(boBoVehicleStatus.getPassTireTemp())) ? "--"
						: boBoVehicleStatus.getPassTireTemp();
				passTireTempText.setText(textStr);
				textStr = boBoVehicleStatus.getPassTireTempState();
				if (StringUtils.isEmpty(textStr)) {
					
					passTireTempText.setTextColor(getResources().getColor(
							R.color.moudle_main_wey_num));
				} else {
					if (Integer.parseInt(textStr) != 0) {
						passTireTempText.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						passTireTempText.setTextColor(getResources().getColor(
								R.color.moudle_main_wey_num));
					}
				}
				// The rear-right pressure uses the same empty and colour rule.
				textStr = (TextUtils.isEmpty(boBoVehicleStatus.getRrTirePress())) ? "--"
						: boBoVehicleStatus.getRrTirePress();
				rrTirePressText.setText(textStr);
				textStr = boBoVehicleStatus.getRrTirePressState();
				if (StringUtils.isEmpty(textStr)) {
					

					rrTirePressText.setTextColor(getResources().getColor(
							R.color.moudle_main_wey_num));
				} else {
					if (Integer.parseInt(textStr) != 0) {
						rrTirePressText.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						rrTirePressText.setTextColor(getResources().getColor(
								R.color.moudle_main_wey_num));
					}
				}
				// The rear-right temperature is the last of the eight readings, with the same
				// rule.
				textStr = (TextUtils.isEmpty(boBoVehicleStatus.getRrTireTemp())) ? "--"
						: boBoVehicleStatus.getRrTireTemp();
				rrTireTempText.setText(textStr);
				textStr = boBoVehicleStatus.getRrTireTempState();
				if (StringUtils.isEmpty(textStr)) {
					

					rrTireTempText.setTextColor(getResources().getColor(
							R.color.moudle_main_wey_num));
				} else {
					if (Integer.parseInt(textStr) != 0) {
						rrTireTempText.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						rrTireTempText.setTextColor(getResources().getColor(
								R.color.moudle_main_wey_num));
					}
				}
			
			}
			
		}
	}

	/**
	 * 远程控制开锁或者关锁成功时，更新车锁icon
	 * 
	 * @param event
	 *            远程控制成功事件
	 */
	@SuppressWarnings("deprecation")
	public void updateLockIconFromEvent(RemoteControlSuccessEvent event) {
		// The event must be non-null; WeyFragment checks this before calling. A command type of 1
		// shows the open-lock image, and every other type shows the closed one.
		if (event.getCommandType() == 1) {
			
			lockIcon.setImageResource(R.drawable.home_car1_lock_open);
		} else {
			lockIcon.setImageResource(R.drawable.home_car1_lock_close);
		}
	}

	/**
	 * 更新车锁状态
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void updateDoorLock(VehicleStatusBo boBoVehicleStatus) {
		// A driver door lock value of 0 shows closed and 1 shows open. Any other value, such as 2,
		// shows the failure image.
		if (boBoVehicleStatus.getDrvDoorLock() == 0) {
			lockIcon.setImageResource(R.drawable.home_car1_lock_close);
		} else if (boBoVehicleStatus.getDrvDoorLock() == 1) {
			lockIcon.setImageResource(R.drawable.home_car1_lock_open);
		} else {
			lockIcon.setImageResource(R.drawable.home_car1_lock_failure);
		}
	}
}
