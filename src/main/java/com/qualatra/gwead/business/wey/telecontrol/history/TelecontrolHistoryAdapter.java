/*
 * Fills one history row per RemoteControl: a title and icon chosen by command code, the formatted
 * send time, and a detail line whose text and colour depend on the result code. For each known
 * code, the switch sets the texts for success, failure and already-in-that-state. A non-empty push
 * message then replaces the success and already-in-state texts and also becomes the failure text.
 * Codes outside 1 to 16 get no title or icon call and keep the generic texts.
 */
package com.qualatra.gwead.business.wey.telecontrol.history;

import android.content.Context;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.wey.telecontrol.history.utils.CommonAdapter;
import com.qualatra.gwead.business.wey.telecontrol.history.utils.CommonViewHolder;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControl;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.List;

/**
 * 远程控制历史Activity Adapter
 */
public class TelecontrolHistoryAdapter extends CommonAdapter<RemoteControl> {

    /**
     * Used in convert to load drawables and colours.
     */
    private Context context;

    public TelecontrolHistoryAdapter(Context context, List<RemoteControl> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(CommonViewHolder viewHelper, RemoteControl item, int position) {

        int type = item.getCmdCode();

        // Shows the send time, while TelecontrolHistoryActivity pages by createTime.
        String creatTime = TimeUtils.formatTime(item.getSendTime());
        String success = "成功";
        String failedRight = "未成功";
        // These are the generic defaults, kept for codes without a case and for any text a case
        // doesn't set. For example, code 6 keeps finishText "车辆已处于该状态".
        String finishText = "车辆已处于该状态";

        // Each case passes -1 as the title's colour argument, while the time below passes 0.
        switch (type) {

            // Cases 1 to 4, 7, 15 and 16 set all three texts. The others set only the success and
            // failure texts, so result code 3 shows the generic finishText for them.
            case 1:
                viewHelper.setText(R.id.custom_message_title, "解锁", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_unlock));
                failedRight = "解锁失败";
                success = "解锁成功";
                finishText = "车辆已解锁";
                break;
            case 2:
                viewHelper.setText(R.id.custom_message_title, "闭锁", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_lock));
                failedRight = "闭锁失败";
                success = "闭锁成功";
                finishText = "车辆已闭锁";
                break;

            case 3:
                viewHelper.setText(R.id.custom_message_title, "关窗", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_windows));
                success = "关窗成功";
                failedRight = "关窗失败";
                finishText = "车辆已关窗";
                break;
            case 4:
                viewHelper.setText(R.id.custom_message_title, "开窗", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_windows));
                success = "开窗成功";
                failedRight = "开窗失败";
                finishText = "车辆已开窗";
                break;
            case 5:
                viewHelper.setText(R.id.custom_message_title, "鸣笛闪灯", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_light));
                success = "鸣笛闪灯成功 ";
                failedRight = "鸣笛闪灯失败";
                break;
            case 6:
                viewHelper.setText(R.id.custom_message_title, "开空调", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
                success = "开空调成功";
                failedRight = "开空调失败";
                break;
            case 7:
                viewHelper.setText(R.id.custom_message_title, "关空调", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
                success = "关空调成功";
                failedRight = "关空调失败";
                finishText = "空调已关闭";
                break;
            case 8:
                viewHelper.setText(R.id.custom_message_title, "预约空调", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
                success = "预约空调成功 ";
                failedRight = "预约空调失败 ";
                break;
            case 9:
                viewHelper.setText(R.id.custom_message_title, "取消预约空调", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
                success = "取消预约空调成功";
                failedRight = "取消预约空调失败";
                break;
            case 10:
                viewHelper.setText(R.id.custom_message_title, "充电设置", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_charge));
                success = "充电设置成功";
                failedRight = "充电设置失败";
                break;
            case 11:
                viewHelper.setText(R.id.custom_message_title, "停止充电", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_charge));
                success = "停止充电成功";
                failedRight = "停止充电失败";
                break;
            case 12:
                viewHelper.setText(R.id.custom_message_title, "恢复充电", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_charge));
                success = "恢复充电成功";
                failedRight = "恢复充电失败";
                break;
            case 13:
                viewHelper.setText(R.id.custom_message_title, "空调设置", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
                success = "空调设置成功";
                failedRight = "空调设置失败";
                break;
            case 14:
                viewHelper.setText(R.id.custom_message_title, "刷新车况", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.list_icon_airconditioning));
                success = "刷新车况成功";
                failedRight = "刷新车况失败";
                break;
            case 15:
                viewHelper.setText(R.id.custom_message_title, "开引擎", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.control_history_ic_engine));
                success = "开引擎成功";
                failedRight = "开引擎失败";
                finishText = "引擎已开启";
                break;
            case 16:
                viewHelper.setText(R.id.custom_message_title, "关引擎", -1);
                viewHelper.setImage(R.id.custom_message_brief, context.getResources().getDrawable(R.drawable.control_history_ic_engine_close));
                success = "关引擎成功";
                failedRight = "关引擎失败";
                finishText = "引擎已关闭";
                break;
        }

        // The time text is set for every row, whatever the command code.
        viewHelper.setText(R.id.custom_message_time, creatTime, 0);
        String pushMsgContent = item.getPushMsgContent();
        // 有推送内容时优先显示推送内容
        if(!StringUtils.isEmpty(pushMsgContent)){
            // From here on, success, finishText and pushMsgContent all hold the push text, so
            // every result code except 4 shows it.
            success = pushMsgContent;
            finishText = pushMsgContent;
        }else {
            // Without a push message, pushMsgContent carries the per-command failure text. For
            // example, code 2 gives "闭锁失败", and an unknown code gives the generic "未成功".
            pushMsgContent = failedRight;
        }
        // Result 0 shows the success text in the normal colour, e.g. code 1 with no push message
        // gives "解锁成功".
        if (item.getResultCode() == 0) {
            viewHelper.setText(R.id.custom_message_details, success, context.getResources().getColor(R.color.common_text_color));
        } else if(item.getResultCode() == 1){
            // Result 1 uses the failure colour with pushMsgContent, which holds either the push
            // text or failedRight.
            viewHelper.setText(R.id.custom_message_details, pushMsgContent, context.getResources().getColor(
                    R.color.setting_history_fail));
        } else if(item.getResultCode() == 3){
            // Result 3 shows the already-in-state text in the normal colour: code 7 gives "空调已关闭",
            // and code 6 gives the generic default.
            viewHelper.setText(R.id.custom_message_details, finishText, context.getResources().getColor(R.color.common_text_color));
        } else if (item.getResultCode() == 4) {
            // Result 4 shows this fixed text for any command code and ignores the push message.
            viewHelper.setText(R.id.custom_message_details, "关空调成功，熄火失败", context.getResources().getColor(
                    R.color.setting_history_fail));
        } else {
            // Every other result code, e.g. 2 or -1, is shown the same way as result 1.
            viewHelper.setText(R.id.custom_message_details, pushMsgContent, context.getResources().getColor(
                    R.color.setting_history_fail));
        }
    }
}
