/*
 * Fills one history row from each RemoteControl entry, through CommonAdapter's fillItem hook. The
 * command code chooses the row's title, time, icon and three status texts. The result code then
 * chooses one of those texts, or a fixed message, and a color for the details line. The stored
 * Context is used to resolve drawables and colors.
 */
package com.qualatra.gwead.business.telecontrol.history;

import android.content.Context;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.telecontrol.history.utils.CommonAdapter;
import com.qualatra.gwead.business.telecontrol.history.utils.CommonViewHolder;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControl;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.List;

public class TelecontrolHistoryAdapter extends CommonAdapter<RemoteControl> {
	private Context context;
	public TelecontrolHistoryAdapter(Context context,  List<RemoteControl> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context=context;
	}

	@Override
	public void fillItem(CommonViewHolder viewHolder, RemoteControl message) {
		int commandName=message.getCmdCode();
		// Formatted once before the switch, and each listed command writes it into the time view.
		String time= TimeUtils.formatTime(message.getSendTime());
		// These are fallback texts for success, failure and "vehicle already in that state". A
		// case that does not override one of them, or a command code with no case, uses these.
		String success="成功";
		String fail="未成功";
		String carIsState="车辆已处于该状态";

		// A command code with no case leaves the title, time and icon unwritten by this method,
		// and only the details line is set.
		switch (commandName) {
		case 7://关空调
			viewHolder.setText(R.id.custom_message_title, "关空调", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
			success="关空调成功";
			fail="关空调失败";
			carIsState="空调已关闭";
			break;
		// This case sets no already-in-state text, so result 3 shows the generic fallback text.
		case 5://鸣笛闪灯
			viewHolder.setText(R.id.custom_message_title, "鸣笛闪灯", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_light));
			success="鸣笛闪灯成功 ";
			fail="鸣笛闪灯失败";
			break;
		case 1://解锁
			viewHolder.setText(R.id.custom_message_title, "解锁", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_unlock));
			success="解锁成功";
			fail="解锁失败";
			carIsState="车辆已解锁";
			break;
		case 2://闭锁
			viewHolder.setText(R.id.custom_message_title, "闭锁", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_lock));
			success="闭锁成功";
			fail="闭锁失败";
			carIsState="车辆已闭锁";
			break;
		case 3://关窗
			viewHolder.setText(R.id.custom_message_title, "关窗", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_windows));
			success="关窗成功";
			fail="关窗失败";
			carIsState="车辆已关窗";
			break;

		// Codes 6, 7, 8, 9, 13 and 14 all use the air-conditioning icon.
		case 6://开空调
			viewHolder.setText(R.id.custom_message_title, "开空调", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
			success="开空调成功";
			fail="开空调失败";
			break;
		case 8://预约空调
			viewHolder.setText(R.id.custom_message_title, "预约空调", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
			success="预约空调成功 ";
			fail="预约空调失败 ";
			break;
		case 9://取消预约空调
			viewHolder.setText(R.id.custom_message_title, "取消预约空调", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
			success="取消预约空调成功";
			fail="取消预约空调失败";
			break;
		// Codes 10, 11 and 12 share the charge icon.
		case 10://充电设置
			viewHolder.setText(R.id.custom_message_title, "充电设置", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_charge));
			success="充电设置成功";
			fail="充电设置失败";
			break;
		case 11://停止充电
			viewHolder.setText(R.id.custom_message_title, "停止充电", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_charge));
			success="停止充电成功";
			fail="停止充电失败";
			break;
		case 12://恢复充电
			viewHolder.setText(R.id.custom_message_title, "恢复充电", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_charge));
			success="恢复充电成功";
			fail="恢复充电失败";
			break;
		case 13://空调设置
			viewHolder.setText(R.id.custom_message_title, "空调设置", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
			success="空调设置成功";
			fail="空调设置失败";
			break;
		case 14://刷新车况
			viewHolder.setText(R.id.custom_message_title, "刷新车况", -1);
			viewHolder.setText(R.id.custom_message_time, time, 0);
			viewHolder.setImage(R.id.custom_message_brief, this.context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
			success="刷新车况";
			fail="刷新车况失败";
			break;
		}

		// Result 0 shows the success text in the normal color, and 3 shows the already-in-state
		// text in the normal color. For example, command 1 with result 3 shows "vehicle already
		// unlocked", while command 6 with result 3 shows the generic text.
		int  reCode=message.getResultCode();
		if(reCode==0) {
			viewHolder.setText(R.id.custom_message_details, success, context.getResources().getColor(R.color.common_text_color));
		} else if (reCode==1) {
			viewHolder.setText(R.id.custom_message_details, fail, context.getResources().getColor(R.color.setting_history_fail));
		}else if(reCode==3){
			viewHolder.setText(R.id.custom_message_details, carIsState,context.getResources().getColor(R.color.common_text_color));
		}else if(reCode==4){
			// This fixed text, "AC off succeeded, engine stop failed", appears for result 4
			// whatever the command code is. For example, command 1 with result 4 shows it too.
			viewHolder.setText(R.id.custom_message_details, "关空调成功，熄火失败",context.getResources().getColor(R.color.setting_history_fail));
		}
		else {
			// Any result other than 0, 1, 3 or 4, such as 2 or -1, is shown like result 1: the
			// failure text in the failure color.
			viewHolder.setText(R.id.custom_message_details, fail, context.getResources().getColor(R.color.setting_history_fail));
		}


	}
}
