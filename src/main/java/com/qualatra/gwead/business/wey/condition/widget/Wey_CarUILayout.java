/*
 * Draws a car's door, trunk, window and sunroof states as image overlays, and plays a fading
 * animation when windows are closed. At construction the layout inflates its child views, reads
 * the stored status for the configured user and VIN, and passes it to updateStatus. updateStatus
 * picks a P8 or default image set, then shows or hides each overlay from the status codes.
 * clearWindowStatus takes a status object, animates the window positions, writes 0 into each
 * window or sunroof code that was 1 or -1, and saves the object back. startWindowAnimation and
 * hideAnimRunnable share the nine animation views: each call shows one view and schedules the
 * runnable that hides them all.
 */
package com.qualatra.gwead.business.wey.condition.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;

public class Wey_CarUILayout extends FrameLayout {

	/**
	 * Kept for drawable and animation lookups, and for the data managers built in updateStatus and
	 * clearWindowStatus.
	 */
	private Context context;
	private ImageView lockView; //锁/解锁图标
	private ImageView door1View;//左前门从前到后依次一圈
	private ImageView door2View;
	private ImageView door3View;
	private ImageView door4View;
	private ImageView trunkView; //后备箱
	private ImageView window1View;//左前窗户从前到后依次一圈
	private ImageView window2View;
	private ImageView window3View;
	private ImageView window4View;
	private ImageView skylightView; //天窗
	/**
	 * Shown unless the current vehicle record has ssWin 1; both public methods set it from
	 * VehicleTableMgr, not from the status codes.
	 */
	private ImageView noSunroofView; //无天窗
	
	/**
	 * Overlays used only for the closing animation: startWindowAnimation shows one, and
	 * hideAnimRunnable hides them together. clearWindowStatus picks the doorWindow views when the
	 * door at the same position has code 1, and the window views otherwise.
	 */
	private ImageView doorWindow1AnimView;//门窗
	private ImageView doorWindow2AnimView;
	private ImageView doorWindow3AnimView;
	private ImageView doorWindow4AnimView;
	private ImageView window1AnimView;//窗户
	private ImageView window2AnimView;
	private ImageView window3AnimView;
	private ImageView window4AnimView;
	private ImageView skylightAnimView;//天窗
	/**
	 * Set only by updateStatus from the current vehicle's model string. When no current vehicle is
	 * found it keeps the value from the previous call, and it is false before the first call. The
	 * status branches read it to choose the _vv5/_p8 drawables.
	 */
	private boolean isP8Vehicle = false;//是否是P8车型
	
	/**
	 * Both shorter constructors end in the three-argument one, so every path inflates the layout
	 * and binds the views.
	 */
	public Wey_CarUILayout(Context context) {
		this(context, null);
	}

	public Wey_CarUILayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public Wey_CarUILayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, the layout's views are added as children of this FrameLayout and
		// the returned view is this layout. The lookups in bindViews therefore search those
		// children.
		View view = inflater.inflate(R.layout.wey_car_status_vlayout, this, true);
		bindViews(view);
	}

	/**
	 * Looks up every overlay by id, then renders the stored status once so the view is filled as
	 * soon as it is built. The status read runs synchronously on the thread that constructs the
	 * view.
	 */
	private void bindViews(View view) {
		lockView = (ImageView) view.findViewById(R.id.wey_car_status_close);
		door1View = (ImageView) view.findViewById(R.id.wey_car_status_door1);
		door2View = (ImageView) view.findViewById(R.id.wey_car_status_door2);
		door3View = (ImageView) view.findViewById(R.id.wey_car_status_door3);
		door4View = (ImageView) view.findViewById(R.id.wey_car_status_door4);
		trunkView = (ImageView) view.findViewById(R.id.wey_car_status_trunk);
		window1View = (ImageView) view.findViewById(R.id.wey_car_status_window1);
		window2View = (ImageView) view.findViewById(R.id.wey_car_status_window2);
		window3View = (ImageView) view.findViewById(R.id.wey_car_status_window3);
		window4View = (ImageView) view.findViewById(R.id.wey_car_status_window4);
		skylightView = (ImageView) view.findViewById(R.id.wey_car_status_window5);
		noSunroofView = (ImageView) view.findViewById(R.id.wey_car_status_nosunroof);
		
		
		doorWindow1AnimView = (ImageView) view.findViewById(R.id.car1_doorwindow_1_anim);
		doorWindow2AnimView = (ImageView) view.findViewById(R.id.car1_doorwindow_2_anim);
		doorWindow3AnimView = (ImageView) view.findViewById(R.id.car1_doorwindow_3_anim);
		doorWindow4AnimView = (ImageView) view.findViewById(R.id.car1_doorwindow_4_anim);
		window1AnimView = (ImageView) view.findViewById(R.id.car1_window_1_anim);
		window2AnimView = (ImageView) view.findViewById(R.id.car1_window_2_anim);
		window3AnimView = (ImageView) view.findViewById(R.id.car1_window_3_anim);
		window4AnimView = (ImageView) view.findViewById(R.id.car1_window_4_anim);
		skylightAnimView = (ImageView) view.findViewById(R.id.car1_window_skylight);
		
		// The status is keyed by the configured user id and VIN. A null result takes the
		// all-hidden path in updateStatus.
		KernelDataMgr mgr = new KernelDataMgr(context);
		String vin = AppConfigParam.getInstance().getVin(context);
		VehicleStatusBo bo = mgr.getVehicleStatus(AppConfigParam.getInstance().getUserId(context),vin);
		updateStatus(bo);
	}

	/**
	 * Renders one status snapshot. It first selects drawables for every static and animated
	 * overlay by model. Then, only for a current vehicle whose type is "1" or "2", it sets the
	 * visibility and image of each door, trunk, window and the sunroof from its code. The lock
	 * icon's visibility is never changed here, only its drawable.
	 */
	public void updateStatus(VehicleStatusBo bo){
		
		// The model comes from the data manager's current vehicle, independently of bo.
		VehicleBo vbo = new KernelDataMgr(context).getCurrentVehicle();
		if (vbo != null){
			if ("WEY P8".equalsIgnoreCase(vbo.getvType())){
				isP8Vehicle = true;
			}else{
				isP8Vehicle = false;
			}
		}
		// P8 uses the _vv5 door and window images plus the _p8 lock and sunroof-animation images.
		// The static skylightView drawable is not set here; only the sunroof branch further down
		// assigns it.
		if (isP8Vehicle){
			lockView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_lock_p8));
			door1View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_door1_vv5));
			door2View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_door2_vv5));
			door3View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_door3_vv5));
			door4View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_door4_vv5));
			trunkView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_trunk_vv5));
			window1View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_window_1_vv5));
			window2View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_window_2_vv5));
			window3View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_window_3_vv5));
			window4View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_window_4_vv5));
			
			doorWindow1AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_doorwindow_1_vv5));
			doorWindow2AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_doorwindow_2_vv5));
			doorWindow3AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_doorwindow_3_vv5));
			doorWindow4AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_doorwindow_4_vv5));
			window1AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_window_1_vv5));
			window2AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_window_2_vv5));
			window3AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_window_3_vv5));
			window4AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_window_4_vv5));
			skylightAnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_window_skylight_p8));
		}else{
			// Outside P8, only the lock icon differs by model. "WEY VV6" (compared
			// case-insensitively) gets its own lock image; every other model, and a missing
			// vehicle, get the default lock.
			if (vbo != null){
				if ("WEY VV6".equalsIgnoreCase(vbo.getvType())){
					lockView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_lock_vv6));
				}else{
					lockView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_lock));
				}
			}else{
				lockView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_lock));
			}
			// These drawables are a baseline only. Each status branch below sets its own image
			// whenever it makes an overlay visible, so the final picture comes from those
			// branches.
			door1View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_door1));
			door2View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_door2));
			door3View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_door3));
			door4View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_door4));
			trunkView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_trunk));
			window1View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_window_1));
			window2View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_window_2));
			window3View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_window_3));
			window4View.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.home_car1_window_4));
			
			doorWindow1AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_doorwindow_1));
			doorWindow2AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_doorwindow_2));
			doorWindow3AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_doorwindow_3));
			doorWindow4AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_doorwindow_4));
			window1AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_window_1));
			window2AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_window_2));
			window3AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_window_3));
			window4AnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_window_4));
			skylightAnimView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.control_car1_window_skylight));
		}
		
		// Status overlays appear only when a current vehicle exists and its type is "1" or "2".
		// Otherwise the final else branch hides them all.
		if (vbo != null && (vbo == null || "1".equals(vbo.getType())  || "2".equals(vbo.getType()))){
			// With no status snapshot every overlay is hidden, including the no-sunroof marker,
			// and the method returns before the sunroof check.
			if (null == bo) {
				door1View.setVisibility(View.INVISIBLE);
				door2View.setVisibility(View.INVISIBLE);
				door3View.setVisibility(View.INVISIBLE);
				door4View.setVisibility(View.INVISIBLE);
				trunkView.setVisibility(View.INVISIBLE);
				window1View.setVisibility(View.INVISIBLE);
				window2View.setVisibility(View.INVISIBLE);
				window3View.setVisibility(View.INVISIBLE);
				window4View.setVisibility(View.INVISIBLE);
				skylightView.setVisibility(View.INVISIBLE);
				noSunroofView.setVisibility(View.INVISIBLE);
				return;
			}
			
			
			// Door and trunk codes follow one mapping: 1 shows the normal image, -1 shows the
			// failure image, and any other value, including 0, hides the overlay. Example: drvDoor
			// 1 on a P8 shows home_car1_door1_vv5.
			int drvDoor = bo.getDrvDoorSts();
			if (drvDoor == 1){
				door1View.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					door1View.setImageResource(R.drawable.home_car1_door1_vv5);
				}else{
					door1View.setImageResource(R.drawable.home_car1_door1);
				}
			}else if (drvDoor == -1){
				door1View.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					door1View.setImageResource(R.drawable.home_tpms_failure_door1_vv5);
				}else{
					door1View.setImageResource(R.drawable.home_tpms_failure_door1);
				}
			}else{
				door1View.setVisibility(View.INVISIBLE);
			}
			
			int passDoor = bo.getPassDoorSts();
			if(passDoor == 1){
				door2View.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					door2View.setImageResource(R.drawable.home_car1_door2_vv5);
				}else{
					door2View.setImageResource(R.drawable.home_car1_door2);
				}
			}else if(passDoor == -1){
				door2View.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					door2View.setImageResource(R.drawable.home_tpms_failure_door2_vv5);
				}else{
					door2View.setImageResource(R.drawable.home_tpms_failure_door2);
				}
			}else{
				door2View.setVisibility(View.INVISIBLE);
			}
			
			int rlDoor = bo.getRlDoorSts();
			if (rlDoor == 1){
				door3View.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					door3View.setImageResource(R.drawable.home_car1_door3_vv5);
				}else{
					door3View.setImageResource(R.drawable.home_car1_door3);
				}
			}else if (rlDoor == -1){
				door3View.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					door3View.setImageResource(R.drawable.home_tpms_failure_door3_vv5);
				}else{
					door3View.setImageResource(R.drawable.home_tpms_failure_door3);
				}
			}else {
				door3View.setVisibility(View.INVISIBLE);
			}
			
			int rrDoor = bo.getRrDoorSts();
			if (rrDoor == 1){
				door4View.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					door4View.setImageResource(R.drawable.home_car1_door4_vv5);
				}else{
					door4View.setImageResource(R.drawable.home_car1_door4);
				}
			}else if (rrDoor == -1){
				door4View.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					door4View.setImageResource(R.drawable.home_tpms_failure_door4_vv5);
				}else{
					door4View.setImageResource(R.drawable.home_tpms_failure_door4);
				}
			}else {
				door4View.setVisibility(View.INVISIBLE);
			}
			
			int trunk = bo.getTrunkSts();
			if (trunk == 1){
				trunkView.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					trunkView.setImageResource(R.drawable.home_car1_trunk_vv5);
				}else{
					trunkView.setImageResource(R.drawable.home_car1_trunk);
				}
			}else if (trunk == -1){
				trunkView.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					trunkView.setImageResource(R.drawable.home_tpms_failure_trunk_vv5);
				}else{
					trunkView.setImageResource(R.drawable.home_tpms_failure_trunk);
				}
			} else{
				trunkView.setVisibility(View.INVISIBLE);
			}
			
			// Window codes: 0 and -2 hide the overlay, -1 shows a failure image, and 1 or any
			// unlisted value shows the normal image. The door code at the same position picks the
			// variant: door code 1 swaps in the combined door-and-window image. Example: drvWin 5
			// with drvDoor 1 on a non-P8 car reaches the final else and shows
			// home_car1_doorwindow_1.
			int drvWin = bo.getDrvWinSts();
			if (drvWin == 1) {
				if (bo.getDrvDoorSts() == 1) {
					window1View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window1View.setImageResource(R.drawable.home_car1_doorwindow_1_vv5);
					}else{
						window1View.setImageResource(R.drawable.home_car1_doorwindow_1);
					}
				} else {
					window1View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window1View.setImageResource(R.drawable.home_car1_window_1_vv5);
					}else{
						window1View.setImageResource(R.drawable.home_car1_window_1);
					}
				}
				
			} else if (drvWin == -1) {
				// A door code of -1 does not count as open here; only 1 selects the dooropen
				// failure image.
				if (bo.getDrvDoorSts() == 1) {
					window1View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window1View.setImageResource(R.drawable.home_tpms_failure_dooropen_window1_vv5);
					}else{
						window1View.setImageResource(R.drawable.home_tpms_failure_dooropen_window1);
					}
				} else {
					window1View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window1View.setImageResource(R.drawable.home_tpms_failure_window1_vv5);
					}else{
						window1View.setImageResource(R.drawable.home_tpms_failure_window1);
					}
				}
				
			} else if (drvWin == 0) {
				window1View.setVisibility(View.INVISIBLE);
				
			} else if (drvWin == -2) {
				window1View.setVisibility(View.INVISIBLE);
				
			} else {
				// Unlisted window codes are drawn exactly like code 1.
				if (bo.getDrvDoorSts() == 1) {
					window1View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window1View.setImageResource(R.drawable.home_car1_doorwindow_1_vv5);
					}else{
						window1View.setImageResource(R.drawable.home_car1_doorwindow_1);
					}
				} else {
					window1View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window1View.setImageResource(R.drawable.home_car1_window_1_vv5);
					}else{
						window1View.setImageResource(R.drawable.home_car1_window_1);
					}
				}
				
			}
			
			// Same mapping as the driver window, with the variant chosen by getPassDoorSts().
			int passWin = bo.getPassWinSts();
			if (passWin == 1) {
				if (bo.getPassDoorSts() == 1) {
					window2View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window2View.setImageResource(R.drawable.home_car1_doorwindow_2_vv5);
					}else{
						window2View.setImageResource(R.drawable.home_car1_doorwindow_2);
					}
				} else {
					window2View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window2View.setImageResource(R.drawable.home_car1_window_2_vv5);
					}else{
						window2View.setImageResource(R.drawable.home_car1_window_2);
					}
				}
				
			} else if (passWin == -1) {
				if(bo.getPassDoorSts() == 1){
					window2View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window2View.setImageResource(R.drawable.home_tpms_failure_dooropen_window2_vv5);
					}else{
						window2View.setImageResource(R.drawable.home_tpms_failure_dooropen_window2);
					}
				}else{
					window2View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window2View.setImageResource(R.drawable.home_tpms_failure_window2_vv5);
					}else{
						window2View.setImageResource(R.drawable.home_tpms_failure_window2);
					}
				}
				
			} else if (passWin == 0) {
				
				window2View.setVisibility(View.INVISIBLE);
				
			} else if (passWin == -2) {
				
				window2View.setVisibility(View.INVISIBLE);
				
			} else {
				if (bo.getPassDoorSts() == 1){
					window2View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window2View.setImageResource(R.drawable.home_car1_doorwindow_2_vv5);
					}else{
						window2View.setImageResource(R.drawable.home_car1_doorwindow_2);
					}
				}else{
					window2View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window2View.setImageResource(R.drawable.home_car1_window_2_vv5);
					}else{
						window2View.setImageResource(R.drawable.home_car1_window_2);
					}
				}
				
			}
			
			// Same mapping, with the variant chosen by getRlDoorSts().
			int rlWin = bo.getRlWinSts();
			if (rlWin == 1) {
				if (bo.getRlDoorSts() == 1) {
					window3View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window3View.setImageResource(R.drawable.home_car1_doorwindow_3_vv5);
					}else{
						window3View.setImageResource(R.drawable.home_car1_doorwindow_3);
					}
				} else {
					window3View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window3View.setImageResource(R.drawable.home_car1_window_3_vv5);
					}else{
						window3View.setImageResource(R.drawable.home_car1_window_3);
					}
				}
				
			} else if (rlWin == -1) {
				
				if (bo.getRlDoorSts() == 1) {
					window3View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window3View.setImageResource(R.drawable.home_tpms_failure_dooropen_window3_vv5);
					}else{
						window3View.setImageResource(R.drawable.home_tpms_failure_dooropen_window3);
					}
				} else {
					window3View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window3View.setImageResource(R.drawable.home_tpms_failure_window3_vv5);
					}else{
						window3View.setImageResource(R.drawable.home_tpms_failure_window3);
					}
				}
				
			} else if (rlWin == 0) {
				window3View.setVisibility(View.INVISIBLE);
				
			} else if (rlWin == -2) {
				window3View.setVisibility(View.INVISIBLE);
				
			} else {
				if (bo.getRlDoorSts() == 1) {
					window3View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window3View.setImageResource(R.drawable.home_car1_doorwindow_3_vv5);
					}else{
						window3View.setImageResource(R.drawable.home_car1_doorwindow_3);
					}
				} else {
					window3View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window3View.setImageResource(R.drawable.home_car1_window_3_vv5);
					}else{
						window3View.setImageResource(R.drawable.home_car1_window_3);
					}
				}
				
			}
			
			// Same mapping, with the variant chosen by getRrDoorSts().
			int rrWin = bo.getRrWinSts();
			if (rrWin == 1) {
				if (bo.getRrDoorSts() == 1) {
					window4View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window4View.setImageResource(R.drawable.home_car1_doorwindow_4_vv5);
					}else{
						window4View.setImageResource(R.drawable.home_car1_doorwindow_4);
					}
				} else {
					window4View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window4View.setImageResource(R.drawable.home_car1_window_4_vv5);
					}else{
						window4View.setImageResource(R.drawable.home_car1_window_4);
					}
				}
				
			} else if (rrWin == -1) {
				if (bo.getRrDoorSts() == 1) {
					window4View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window4View.setImageResource(R.drawable.home_tpms_failure_dooropen_window4_vv5);
					}else{
						window4View.setImageResource(R.drawable.home_tpms_failure_dooropen_window4);
					}
				} else {
					window4View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window4View.setImageResource(R.drawable.home_tpms_failure_window4_vv5);
					}else{
						window4View.setImageResource(R.drawable.home_tpms_failure_window4);
					}
				}
				
				} else if (rrWin == 0) {
				window4View.setVisibility(View.INVISIBLE);
				
			} else if (rrWin == -2) {
				window4View.setVisibility(View.INVISIBLE);
				
			} else {
				if (bo.getRrDoorSts() == 1) {
					window4View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window4View.setImageResource(R.drawable.home_car1_doorwindow_4_vv5);
					}else{
						window4View.setImageResource(R.drawable.home_car1_doorwindow_4);
					}
				} else {
					window4View.setVisibility(View.VISIBLE);
					if (isP8Vehicle){
						window4View.setImageResource(R.drawable.home_car1_window_4_vv5);
					}else{
					window4View.setImageResource(R.drawable.home_car1_window_4);
					}
				}
				
			}
			
			// The sunroof follows the window mapping without a door variant: 1 and unlisted values
			// show the normal image, -1 the failure image, and 0 and -2 hide it.
			int skyLight = bo.getSrSts();
			if (skyLight == 1){
				skylightView.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					skylightView.setImageResource(R.drawable.home_car1_window_skylight_p8);
				}else{
					skylightView.setImageResource(R.drawable.home_car1_window_skylight);
				}
			}else if (skyLight == -1){
				skylightView.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
					skylightView.setImageResource(R.drawable.home_tpms_failure_skylight_p8);
				}else{
					skylightView.setImageResource(R.drawable.home_tpms_failure_skylight);
				}
			}else if (skyLight == 0){
				skylightView.setVisibility(View.INVISIBLE);
			}else if (skyLight == -2){
				skylightView.setVisibility(View.INVISIBLE);
			}else{
				skylightView.setVisibility(View.VISIBLE);
				if (isP8Vehicle){
				skylightView.setImageResource(R.drawable.home_car1_window_skylight_p8);
				}else{
					skylightView.setImageResource(R.drawable.home_car1_window_skylight);
				}
			}
			// The marker reads VehicleTableMgr's current vehicle. ssWin 1 hides it; any other
			// value, or a missing vehicle, shows it. skylightView above is still driven by bo
			// either way.
			VehicleBo v = new VehicleTableMgr(getContext()).getCurrentVehicle();
			if (v != null && v.getSsWin() == 1){
				noSunroofView.setVisibility(View.INVISIBLE);
			}else{
				noSunroofView.setVisibility(View.VISIBLE);
			}
		}else{
			// A vehicle type other than "1"/"2", or no current vehicle, hides every status
			// overlay; the lock icon stays as drawn.
			door1View.setVisibility(View.INVISIBLE);
			door2View.setVisibility(View.INVISIBLE);
			door3View.setVisibility(View.INVISIBLE);
			door4View.setVisibility(View.INVISIBLE);
			trunkView.setVisibility(View.INVISIBLE);
			window1View.setVisibility(View.INVISIBLE);
			window2View.setVisibility(View.INVISIBLE);
			window3View.setVisibility(View.INVISIBLE);
			window4View.setVisibility(View.INVISIBLE);
			skylightView.setVisibility(View.INVISIBLE);
			noSunroofView.setVisibility(View.INVISIBLE);
		}
		
	}


	/**
	 * 车窗全闭
	 * @param bo  车辆状态
	 */
	public void clearWindowStatus(VehicleStatusBo bo){
		// A null status does nothing. Otherwise a first pass animates each of the four positions
		// from its door code. A second pass closes every window coded 1 or -1: it sets the code to
		// 0, saves the whole status object, and animates again. bo is changed in place, so the
		// caller's object ends with those codes at 0. Unlike updateStatus, the vehicle type is not
		// checked.
		KernelDataMgr mgr = new KernelDataMgr(context);
		if (bo != null) {
			int drvDoor = bo.getDrvDoorSts(); // 主驾驶门状态
			// First pass: door code 1 animates the combined door-window view, and -1 animates the
			// window-only view. For any other door code, the window-only view animates unless the
			// window code is 1. Example: drvDoor 0 with drvWin 0 animates window1AnimView here.
			if (drvDoor == 1) {
				startWindowAnimation(doorWindow1AnimView);

			} else if (drvDoor == -1) {
				startWindowAnimation(window1AnimView);

			} else {
				int drvWin = bo.getDrvWinSts(); // 主驾驶窗
				if (drvWin != 1) {
					startWindowAnimation(window1AnimView);
				}
			}

			int passDoor = bo.getPassDoorSts(); //副驾驶门状态
			if (passDoor == 1) {
				startWindowAnimation(doorWindow2AnimView);

			} else if (passDoor == -1) {
				startWindowAnimation(window2AnimView);

			} else {
				int passWin = bo.getPassWinSts(); //副驾驶窗
				if (passWin != 1) {
					startWindowAnimation(window2AnimView);

				}
			}

			int rlDoor = bo.getRlDoorSts(); // 后排左窗门状态
			if (rlDoor == 1) {
				startWindowAnimation(doorWindow3AnimView);

			} else if (rlDoor == -1) {
				startWindowAnimation(window3AnimView);

			} else {
				int rlWin = bo.getRlWinSts(); //后排左窗
				if (rlWin != 1) {
					startWindowAnimation(window3AnimView);

				}
			}

			int rrDoor = bo.getRrDoorSts(); // 后排右车门状态
			if (rrDoor == 1) {
				startWindowAnimation(doorWindow4AnimView);

			} else if (rrDoor == -1) {
				startWindowAnimation(window4AnimView);

			} else {
				int rrWin = bo.getRrWinSts(); //后排右窗
				if (rrWin != 1) {
					startWindowAnimation(window4AnimView);

				}
			}

			// Second pass: only codes 1 and -1 are rewritten and saved. Each save passes the same
			// object with every change so far, so the passenger save already carries drvWinSts 0.
			// Example: drvDoor 0 with drvWin 1 is skipped in the first pass; here it hides
			// window1View, saves drvWinSts 0 and animates window1AnimView. With door 1 and window
			// 1, doorWindow1AnimView is started in both passes, and the second call restarts it.
			int drvWin = bo.getDrvWinSts(); //主驾驶窗
			if (drvWin == 1) {
				if (bo.getDrvDoorSts() == 1) {
					bo.setDrvWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(doorWindow1AnimView);
				} else {
					window1View.setVisibility(View.INVISIBLE);
					bo.setDrvWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(window1AnimView);
				}

			} else if (drvWin == -1) {
				// For -1 the static overlay is left as it was; only the code and the animation
				// change.
				if (bo.getDrvDoorSts() == 1) {
					bo.setDrvWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(doorWindow1AnimView);
				} else {
					bo.setDrvWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(window1AnimView);
				}
			}

			// Same handling as the driver window, with the variant chosen by getPassDoorSts().
			int passWin = bo.getPassWinSts();
			if (passWin == 1) {
				if (bo.getPassDoorSts() == 1) {
					bo.setPassWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(doorWindow2AnimView);
				} else {
					window2View.setVisibility(View.INVISIBLE);
					bo.setPassWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(window2AnimView);
				}

			} else if (passWin == -1) {
				if (bo.getPassDoorSts() == 1) {
					bo.setPassWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(doorWindow2AnimView);
				} else {
					bo.setPassWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(window2AnimView);
				}
			}

			// Same handling, with the variant chosen by getRlDoorSts().
			int rlWin = bo.getRlWinSts();
			if (rlWin == 1) {
				if (bo.getRlDoorSts() == 1) {
					bo.setRlWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(doorWindow3AnimView);
				} else {
					window3View.setVisibility(View.INVISIBLE);
					bo.setRlWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(window3AnimView);
				}

			} else if (rlWin == -1) {
				if (bo.getRlDoorSts() == 1) {
					bo.setRlWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(doorWindow3AnimView);
				} else {
					bo.setRlWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(window3AnimView);
				}
			}

			// Same handling, with the variant chosen by getRrDoorSts().
			int rrWin = bo.getRrWinSts();
			if (rrWin == 1) {
				if (bo.getRrDoorSts() == 1) {
					bo.setRrWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(doorWindow4AnimView);
				} else {
					window4View.setVisibility(View.INVISIBLE);
					bo.setRrWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(window4AnimView);
				}

			} else if (rrWin == -1) {
				if (bo.getRrDoorSts() == 1) {
					bo.setRrWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(doorWindow4AnimView);
				} else {
					bo.setRrWinSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(window4AnimView);
				}
			}

			// The sunroof is handled only when VehicleTableMgr's current vehicle has ssWin 1. Code
			// 1 hides the static sunroof image before animating, -1 is reset without touching the
			// image, and any other code only animates. Both 1 and -1 are saved as 0.
			VehicleBo v = new VehicleTableMgr(getContext()).getCurrentVehicle();
			if (v != null && v.getSsWin() == 1){
				int skyLight = bo.getSrSts();
				if (skyLight == 1){
					skylightView.setVisibility(View.INVISIBLE);
					bo.setSrSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(skylightAnimView);
				}else if (skyLight == -1){
					bo.setSrSts(0);
					mgr.saveVehicleStatus(bo);
					startWindowAnimation(skylightAnimView);
				} else{
					startWindowAnimation(skylightAnimView);
				}
			}
			// Same marker rule as in updateStatus, applied after the animations have started.
			if (v != null && v.getSsWin() == 1){
				noSunroofView.setVisibility(View.INVISIBLE);
			}else{
				noSunroofView.setVisibility(View.VISIBLE);
			}
		}
	}

	
	// 播放动画，4秒后隐藏所有动画视图
	private void startWindowAnimation(ImageView image) {
		// The view must be made visible before the fade starts, because hideAnimRunnable leaves
		// the animation views invisible between runs.
		image.setVisibility(View.VISIBLE);
		// The cast needs window_alpha_anim's root element to be a set; a single animation there
		// would throw ClassCastException.
		AnimationSet animalpha = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.window_alpha_anim);
		image.startAnimation(animalpha);
		// The no-argument Handler binds to the calling thread's Looper, so this must run on a
		// thread that has one, and the hide runs on that thread. Earlier posts are not removed, so
		// one clearWindowStatus can queue up to nine hides. The first runs about 4000 ms after the
		// first animation and hides all nine views; later runs repeat it.
		Handler handler = new Handler();
		handler.postDelayed(hideAnimRunnable, 4000);
	}

	/**
	 * Hides and stops all nine animation views at once, whichever one was started. Every delayed
	 * post runs this one instance, which as a field initializer exists before the constructor body
	 * runs.
	 */
	private Runnable hideAnimRunnable = new Runnable() {

		@Override
		public void run() {
			doorWindow1AnimView.setVisibility(View.INVISIBLE);
			doorWindow1AnimView.clearAnimation();
			doorWindow2AnimView.setVisibility(View.INVISIBLE);
			doorWindow2AnimView.clearAnimation();
			doorWindow3AnimView.setVisibility(View.INVISIBLE);
			doorWindow3AnimView.clearAnimation();
			doorWindow4AnimView.setVisibility(View.INVISIBLE);
			doorWindow4AnimView.clearAnimation();
			window1AnimView.setVisibility(View.INVISIBLE);
			window1AnimView.clearAnimation();
			window2AnimView.setVisibility(View.INVISIBLE);
			window2AnimView.clearAnimation();
			window3AnimView.setVisibility(View.INVISIBLE);
			window3AnimView.clearAnimation();
			window4AnimView.setVisibility(View.INVISIBLE);
			window4AnimView.clearAnimation();
			skylightAnimView.setVisibility(View.INVISIBLE);
			skylightAnimView.clearAnimation();
		}
	};
}
