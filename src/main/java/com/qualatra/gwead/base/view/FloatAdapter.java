/*
 * Backs a list view of floating status notices whose rows are read live from the FloatDataMgr
 * singleton's list, so the count and the items always follow whatever that list holds at the
 * moment of each call. getView inflates or reuses a row and sets its text from
 * getFloatDescription. It then calls updateViews, which picks the background, the icon and its
 * animation, and whether the button and the bottom layout are visible, from the item's float type
 * and status. Taps on that button or on the bottom layout forward the item's float type and
 * transaction id to the registered OnFailClickListener.
 */
package com.qualatra.gwead.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.beans.FloatItemBean;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

public class FloatAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Loaded once and shared: every row in the waiting state starts this same RotateAnimation
	 * instance.
	 */
	private RotateAnimation loadingAnimation;
	/**
	 * The cast throws ClassCastException at construction if the auto_refresh_anim resource is not
	 * an animation-list drawable.
	 */
	private AnimationDrawable refreshAnimation;
	/**
	 * Null until setOnFailClickListener is called; both click handlers check for null, so rows
	 * work without a listener.
	 */
	private OnFailClickListener failClickListener;
	
	/**
	 * Receives the float type and transaction id of the row whose button or bottom layout was
	 * tapped.
	 */
	public static interface OnFailClickListener{
		void onFailClick(int floatType,String transactionId);
	}

	/**
	 * The click handlers read this field when a tap happens, so a listener set later also receives
	 * taps on rows that were bound earlier.
	 */
	public void setOnFailClickListener(OnFailClickListener failClickListener) {
		this.failClickListener = failClickListener;
	}

	/**
	 * The context's resources must hold the float_loading_anim rotate animation and the
	 * auto_refresh_anim drawable; the casts below throw ClassCastException otherwise.
	 */
	public FloatAdapter(Context context) {
		this.context = context;
		inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		loadingAnimation=(RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.float_loading_anim);
		refreshAnimation=(AnimationDrawable)context.getResources().getDrawable(R.drawable.auto_refresh_anim);
		
	}
	
	@Override
	public int getCount() {
		// No copy of the list is kept, so the size is whatever the singleton holds right now.
		return FloatDataMgr.getInstance().getLstData().size();
	}

	@Override
	public Object getItem(int position) {	
		return getFloatItem(position);
	}

	/**
	 * A position at or past the end yields null instead of an exception; a negative position still
	 * reaches List.get and throws.
	 */
	public FloatItemBean getFloatItem(int position) {
		List<FloatItemBean> lst=FloatDataMgr.getInstance().getLstData();
		return position<lst.size() ? lst.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if(v==null){
			// A new row is inflated only when no recycled view is passed in; it is inflated
			// without a parent.
			v=inflater.inflate(R.layout.float_item, null);
		}
		
		// Final so the click handlers below can capture it; when it is null the row's fields are
		// left as they were.
		final FloatItemBean item =getFloatItem(position);
		   if(item!=null){
			 //数据
			   TextView tv=(TextView)v.findViewById(R.id.common_control_content_tv);		 
			   tv.setText(getFloatDescription(item));			   
			   
			//失败布局
			RelativeLayout fail_rll = (RelativeLayout)v.findViewById(R.id.common_control_fail_rll);
			final Button btn_fail = (Button)v.findViewById(R.id.common_control_fail_btn);
			//悬浮图标
			ImageView iv = (ImageView)v.findViewById(R.id.common_control_content_iv);
			RelativeLayout rll_bg=(RelativeLayout)v.findViewById(R.id.rll_float_bg);

			   // Must run after the text is set; it sets the row's background, icon and
			   // visibility, and returns nothing.
			   updateViews(item,btn_fail,iv,rll_bg,fail_rll);
			   
				// The handler is replaced on every bind, so a recycled row reports the item it now
				// shows, not the one it showed before.
				btn_fail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (failClickListener != null) {
							failClickListener.onFailClick(item.getFloatType(),
									item.getTransactionId());
						}
					}
				});
				// The whole bottom layout is clickable as well and reports the same type and
				// transaction id as the button.
				fail_rll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (failClickListener != null) {
							failClickListener.onFailClick(item.getFloatType(),
									item.getTransactionId());
						}
					}
				});
			   
		   }
		
		return v;
	}	
 	
	/**
	 * Statuses 1, 2, 4, 5, 6 and 9999 count as failures here; updateViews handles 0 and 3 before
	 * calling this, and any other status, such as -1, falls through to the waiting branch.
	 */
	private boolean isFailureStatus(int status){
		return (status==1 || status==2 || status==4 || status==5 || status==9999 || status==6);
	}

	/**
	 * Float type is checked first, and only types outside 7 to 15 (for example 1, 2, 3, 5 and 6)
	 * reach the status checks. For example, type 2 with status 4 gets the red background, the warn
	 * icon and a visible bottom layout, while type 2 with status 0 gets the ok icon and hides both
	 * controls.
	 */
	private void updateViews(FloatItemBean bean,Button button,ImageView icon,RelativeLayout background,RelativeLayout bottomBtnLayout){
		int floatType=bean.getFloatType();
		int floatStatus=bean.getFloatStatus();
		  
		// The button text and the green background are reset first because a recycled row may
		// still carry values from another item.
		button.setText("知道了");
		background.setBackground(ContextCompat.getDrawable(
				context, R.drawable.toust_bg_green_and));
		//无网络提示
		if (floatType == 7) {
			icon.setImageDrawable(ContextCompat.getDrawable(
					context, R.drawable.icon_nonet));
			// A recycled row may still be running the shared loading animation, so each branch
			// that shows a static icon clears it.
			icon.clearAnimation();
			icon.setVisibility(View.VISIBLE);
			bottomBtnLayout.setVisibility(View.GONE);
			button.setVisibility(View.GONE);

		} else if(floatType ==11){			
		      icon.setImageDrawable(ContextCompat.getDrawable(
						context, R.drawable.icon_warn));
				icon.clearAnimation();
				icon.setVisibility(View.VISIBLE);
	            button.setVisibility(View.GONE);
	            button.setText("立即登录");
	            bottomBtnLayout.setVisibility(View.GONE);
			
		}else if(floatType ==12){			
		      icon.setImageDrawable(ContextCompat.getDrawable(
						context, R.drawable.icon_warn));
				icon.clearAnimation();
				icon.setVisibility(View.VISIBLE);
	          button.setVisibility(View.GONE);
	          button.setText("立即添加");
	          bottomBtnLayout.setVisibility(View.GONE);
			
		
			//续费提示
		}else if(floatType ==9){
			icon.setImageDrawable(ContextCompat.getDrawable(
							context, R.drawable.icon_warn));
					icon.clearAnimation();
					icon.setVisibility(View.VISIBLE);
					button.setVisibility(View.VISIBLE);
					// For type 9, status 1 hides the button, and every other status shows it with
					// renew text; in both cases the bottom layout stays hidden.
					if (floatStatus == 1) {// 状态为1去续费按钮不可见
						button.setVisibility(View.GONE);
						button.setText("知道了");
						bottomBtnLayout.setVisibility(View.GONE);
					} else {
						button.setVisibility(View.VISIBLE);
						button.setText("去续费");
						bottomBtnLayout.setVisibility(View.GONE);
					}
		
		}else if(floatType ==13
				||floatType ==14){
			// Types 13 and 14 are the only types whose button is always visible, so their taps
			// reach the fail listener through the button.
			icon.setImageDrawable(ContextCompat.getDrawable(
					context, R.drawable.icon_warn));
			icon.clearAnimation();
			icon.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			button.setText("立即处理");
			bottomBtnLayout.setVisibility(View.GONE);
			
		} else if(floatType ==10
				||floatType ==15){	
			icon.setImageDrawable(ContextCompat.getDrawable(
							context, R.drawable.icon_warn));
					icon.clearAnimation();
					icon.setVisibility(View.VISIBLE);
					button.setVisibility(View.GONE);
					bottomBtnLayout.setVisibility(View.GONE);
					
		}else if(floatType ==8){	
			// Type 8 hides the icon entirely, so the row shows only its text.
			icon.clearAnimation();
			icon.setVisibility(View.GONE);
			button.setVisibility(View.GONE);
			bottomBtnLayout.setVisibility(View.GONE);
	
		} else {
			//成功状态    
			if(floatStatus == 0 || floatStatus == 3) {
				// Statuses 0 and 3 are treated as success: ok icon, no button and no bottom
				// layout.
				icon.setImageDrawable(ContextCompat.getDrawable(
				           context, R.drawable.icon_ok));
				icon.clearAnimation();
				icon.setVisibility(View.VISIBLE);
				button.setVisibility(View.GONE);
				bottomBtnLayout.setVisibility(View.GONE);	
				//失败状态
			}else if( isFailureStatus(floatStatus)){
				// This is the only branch that makes the bottom layout visible, so the layout's
				// tap handler can fire only for failure statuses of the types that reach the
				// status checks.
				background.setBackground(ContextCompat.getDrawable(
                         context, R.drawable.toust_bg_red_and));
		          
		          icon.setImageDrawable(ContextCompat.getDrawable(
                          context, R.drawable.icon_warn));
                icon.clearAnimation();
                icon.setVisibility(View.VISIBLE);
				button.setVisibility(View.GONE);
				bottomBtnLayout.setVisibility(View.VISIBLE);

				//等待状态
			} else {
				// Any status that is neither success nor failure, for example 7, shows the loading
				// icon spinning with the shared rotate animation.
				background.setBackground(ContextCompat.getDrawable(
                         context, R.drawable.toust_bg_green_and));
	          if(AppConfigParam.getInstance().isAutoRefreshVehicle() ){
		          icon.setImageDrawable(ContextCompat.getDrawable(
			                  context, R.drawable.toust_i_loading_and));
		          icon.startAnimation(loadingAnimation);
	          } else{
	           icon.setImageDrawable(ContextCompat.getDrawable(
			                  context, R.drawable.toust_i_loading_and));
	           icon.startAnimation(loadingAnimation);  
	          }
                icon.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                bottomBtnLayout.setVisibility(View.GONE);
			}

		}

	}	
	
	
	
	/**
	 * 根据指令类型和指令状态，设置提示语句
	 */
	private String  getFloatDescription(FloatItemBean bean) {
		int floatType = bean.getFloatType();
		int floatStatus = bean.getFloatStatus();
		int commandType = bean.getCommandType();
		// Stays null when no branch matches, for example an unknown float type, or status -1 in
		// types 1, 2, 3, 5 and 6; TextView.setText(null) then shows empty text.
		String description = null;
		if (floatType == 13) {
			// Types 13 and 14 prefer the server's fail result and use fixed text only when that
			// result is empty.
			description = StringUtils.isEmpty(bean.getFailResult()) ? "车辆冲突"
					: bean.getFailResult();

		} else if (floatType == 14) {
			description = StringUtils.isEmpty(bean.getFailResult()) ? "其他人已注册过该帐号"
					: bean.getFailResult();

		} else if (floatType == 1) {
			if (floatStatus == 0) {
				description = "刷新车况成功";
			} else if (floatStatus == 1) {
				description = StringUtils.isEmpty(bean.getFailResult()) ? "刷新车况失败"
						: bean.getFailResult();
			} else if (floatStatus == 2) {
				description = "指令发送失败，有远程指令正在执行";
			} else if (floatStatus == 9999) {
				description = "刷新车况指令执行超时";
			} else if (floatStatus != -1) {
				// Status -1 leaves the description null; any other unmatched status shows
				// in-progress text whose wording follows the app's auto-refresh setting.
				description = AppConfigParam.getInstance()
						.isAutoRefreshVehicle() ? "正在为您获取最新车况" : "正在发送刷新车况指令";
			}

		} else if (floatType == 2) {
			if (floatStatus == 0) {
				// For type 2, a non-empty fail result replaces the per-command text for statuses
				// 0, 1, 3 and 4, even for status 0, which counts as success.
				if (!StringUtils.isEmpty(bean.getFailResult())) {
					description = bean.getFailResult();
					
				} else {
					// Command codes not listed here, such as 4 or 8, get the generic
					// remote-control wording.
					switch (commandType){
						case 1 :
							description = "解锁成功";
							break;
						case 2 :
							description = "闭锁成功";
							break;
						case 3 :
							description = "关窗成功";
							break;
						case 5 :
							description = "鸣笛闪灯成功";
							break;
						case 6 :
							description = "开空调成功";
							break;
						case 7 :
							description = "关空调成功";
							break;
						case 15 :
							description = "开启引擎成功";
							break;
						case 16 :
							description = "关闭引擎成功";
							break;
						default:
							description = "远程控制成功";
							break;
					}
				}
			} else if (floatStatus == 1) {
				if (!StringUtils.isEmpty(bean.getFailResult())) {
					description = bean.getFailResult();
				}else {
					switch (commandType){
						case 1 :
							description = "解锁失败";
							break;
						case 2 :
							description = "闭锁失败";
							break;
						case 3 :
							description = "关窗失败";
							break;
						case 5 :
							description = "鸣笛闪灯失败";
							break;
						case 6 :
							description = "开空调失败";
							break;
						case 7 :
							description = "关空调失败";
							break;
						case 15 :
							description = "开启引擎失败";
							break;
						case 16 :
							description = "关闭引擎失败";
							break;
						default:
							description = "远程控制失败";
							break;
					}
				}
		
			} else if (floatStatus == 2) {
				description = "指令发送失败，有远程指令正在执行";
				
			} else if (floatStatus == 9999) {
				String cmdTypeDescription;
				switch (commandType){
				case 1 :
					cmdTypeDescription = "解锁";
					break;
				case 2 :
					cmdTypeDescription = "闭锁";
					break;
				case 3 :
					cmdTypeDescription = "关窗";
					break;
				case 5 :
					cmdTypeDescription = "鸣笛闪灯";
					break;
				case 6 :
					cmdTypeDescription = "开空调";
					break;
				case 7 :
					cmdTypeDescription = "关空调";
					break;
				case 15 :
					cmdTypeDescription = "开启引擎";
					break;
				case 16 :
					cmdTypeDescription = "关闭引擎";
					break;
				default:
					cmdTypeDescription = "远程控制失败";
					break;
				}
				// The timeout text is the command label plus a fixed suffix; for example, command
				// type 1 gives the unlock label followed by the timeout notice.
				description = cmdTypeDescription + "指令超时，请在远程控制历史中查看结果";
				
			} else if (floatStatus == 5) {
				// The remaining tries are 5 minus the stored error count; a count of 2 gives "3
				// tries left", and a count of exactly 5 gives the limit-reached text.
				description = bean.getScyPwdErrorCount() == 5 ? "安防密码错误次数已达上限，请重置安防密码或明日再试"
						: ("安防密码错误，您还可以尝试" + (5 - bean.getScyPwdErrorCount()) + "次");
				
			} else if (floatStatus == 6) {
				// Status 6 always gives the limit-reached text, whatever the error count is.
				description = "安防密码错误次数已达上限，请重置安防密码或明日再试";
				
			} else if (floatStatus == 3) {
				if (!StringUtils.isEmpty(bean.getFailResult())) {
					description = bean.getFailResult();
				}else{
					switch (commandType){
					case 1 :
						description = "车辆已解锁";
						break;
					case 2 :
						description = "车辆已闭锁";
						break;
					case 3 :
						description = "车辆已关窗";
						break;
					case 5 :
						description = "鸣笛闪灯失败";
						break;
					case 6 :
						description = "开空调失败";
						break;
					case 7 :
						description = "空调已关闭";
						break;
					case 15 :
						description = "引擎已开启";
						break;
					case 16 :
						description = "引擎已关闭";
						break;
					default:
						description = "远程控制失败";
						break;
					}
				}
				
			} else if (floatStatus == 4) {
				if (!StringUtils.isEmpty(bean.getFailResult())) {
					description = bean.getFailResult();
				} else {
					switch (commandType){
					case 1 :
						description = "解锁失败";
						break;
					case 2 :
						description = "闭锁失败";
						break;
					case 3 :
						description = "关窗失败";
						break;
					case 5 :
						description = "鸣笛闪灯失败";
						break;
					case 6 :
						description = "开空调失败";
						break;
					case 7 :
						description = "关空调成功，关引擎失败";
						break;
					case 15 :
						description = "开启引擎失败";
						break;
					case 16 :
						description = "关闭引擎失败";
						break;
					default:
						description = "远程控制失败";
						break;
					}
				}
			} else if (floatStatus != -1) {
				// Any status not matched above except -1 is shown as a command still being sent,
				// worded by command type.
				switch (commandType) {
					case 1 :
						description = "正在发送解锁指令";
						break;
					case 2 :
						description = "正在发送闭锁指令";
						break;
					case 3 :
						description = "正在发送关窗指令";
						break;
					case 5 :
						description = "正在发送鸣笛闪灯指令";
						break;
					case 6 :
						description = "正在发送开空调指令";
						break;
					case 7 :
						description = "正在发送关空调指令";
						break;
					case 15 :
						description = "正在发送开启引擎指令";
						break;
					case 16 :
						description = "正在发送关闭引擎指令";
						break;
					default:
						description = "正在执行远程控制";
						break;
				}
			}
			
		} else if(floatType==3) {
			// 充电设置
			if (floatStatus == 0) {
				description = "充电设置成功";
			}else if (floatStatus == 1) {
				// Type 3 prefers the fail result on status 1, while type 6 below always uses its
				// fixed failure text.
				description = StringUtils.isEmpty(bean.getFailResult()) ? "充电设置失败"
						: bean.getFailResult();
			}else if (floatStatus == 9999) {
				description = "充电设置指令超时，请在远程控制历史中查看结果行";	
			}else if (floatStatus == 2) {
				description = "指令发送失败，有远程指令正在执行";
			}else if (floatStatus==5){
				description=bean.getScyPwdErrorCount() == 5 ?"安防密码错误次数已达上限，请重置安防密码或明日再试"
						:"安防密码错误，您还可以尝试"+(5-bean.getScyPwdErrorCount())+"次";
			}else if (floatStatus==6){
				description="安防密码错误次数已达上限，请重置安防密码或明日再试";
			}else if (floatStatus != -1) {
				description = "正在发送充电设置指令";
			}
		} else if(floatType==6) {
			// 空调设置
			if (floatStatus == 0) {
				description = "空调设置成功";
			}else if (floatStatus == 1) {
				description =  "空调设置失败" ;
			}else if (floatStatus == 2) {
				description = "指令发送失败，有远程指令正在执行";
			}else if (floatStatus==5){
				description=bean.getScyPwdErrorCount() == 5 ? "安防密码错误次数已达上限，请重置安防密码或明日再试"
						:"安防密码错误，您还可以尝试"+(5-bean.getScyPwdErrorCount())+"次";
			}else if (floatStatus==6){
				description="安防密码错误次数已达上限，请重置安防密码或明日再试";
			}else if (floatStatus != -1) {
				description = "正在发送空调设置指令";
			}
		} else if(floatType==5) {
			// 预约空调
			if (floatStatus == 0) {		
				// Within type 5, command type 9 picks the cancel wording for success, failure and
				// in-progress alike.
				description = commandType == 9 ? "取消预约空调成功" : "预约空调成功";
			}else if (floatStatus == 1) {
				description = commandType == 9 ? "取消预约空调失败" : "预约空调失败";
			}else if (floatStatus == 2) {
				description = "指令发送失败，有远程指令正在执行";
			}else if (floatStatus==5){
				description=bean.getScyPwdErrorCount() == 5 ? "安防密码错误次数已达上限，请重置安防密码或明日再试"
						:"安防密码错误，您还可以尝试"+(5-bean.getScyPwdErrorCount())+"次";
			}else if (floatStatus==6){
				description="安防密码错误次数已达上限，请重置安防密码或明日再试";
			}else if (floatStatus != -1) {
				description = commandType == 9 ? "正在发送取消预约空调指令" : "正在发送预约空调指令";
			}
		
		} else if(floatType==7) {
			// 无网络
			description = "未检测到可用的网络，请检查网络设置";		
		} else if(floatType==9) {
			// 续费提示
			description = bean.getFloatStatus() == 1 ? "车辆尊享服务已过期，车主续费后才可继续使用" : "车辆尊享服务已过期，请到Acme商城续费";		
		} else if(floatType==10) {
			// 续费中
			description = bean.getFloatStatus() == 1 ? "车辆尊享服务续费中，请耐心等待" : "车辆尊享服务续费中，请耐心等待";	
		} else if(floatType==15) {
			// 尊享服务暂不可用
			description = bean.getFloatStatus() == 1 ? "车辆尊享服务暂不可用，请耐心等待" : "车辆尊享服务暂不可用，请耐心等待";		
		} else if(floatType==8) {
			// 地图更新
			description = bean.getMapUpdateContent();	
		} else if(floatType==11) {
			// 未登录
			description = "登录Acme App，立享更多优质服务";
		} else if(floatType==12) {
			// 无车
			description = "您的帐号下尚无车辆，请先到车辆管理中添加车辆";
		}
		// May be null, as noted above; getView passes it to the TextView unchanged.
		return description;
	}
	
}
