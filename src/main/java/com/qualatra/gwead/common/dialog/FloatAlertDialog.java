/*
 * Shows a one-button alert whose text is built from a FloatItemBean, and hands that same bean back
 * to an optional listener when the user taps the confirm area. The three-argument constructor
 * stores the bean. onCreate inflates the layout, fills the text view from getMessageText and wires
 * the button to onClick. onClick notifies the listener and then dismisses. getMessageText is a
 * nested if-chain: the float type picks a family of messages, and the status picks success,
 * failure, busy, timeout, password-error or in-progress text. For remote control, the command type
 * supplies the action word placed into those texts.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.beans.FloatItemBean;

public class FloatAlertDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView contentText;
    /**
     * This is the source of every message field. It is read in onCreate through getMessageText, so
     * it must be set before the dialog is shown, and only the three-argument constructor sets it.
     * It is passed unchanged to the listener on confirm.
     */
    private FloatItemBean floatItem;
    private OnFloatDlgListener floatDlgListener;

    public void setOnFloatDlgListener(OnFloatDlgListener floatListener) {
        floatDlgListener = floatListener;
    }

    public FloatAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    public FloatAlertDialog(Context context, int theme,FloatItemBean floatItem) {
        super(context, theme);
        this.context = context;
        this.floatItem = floatItem;
    }

    protected FloatAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_float_alert);

        contentText = findViewById(R.id.tv_content);
        // getMessageText returns null for status -1 and for float types it does not handle.
        // TextView.setText(null) then shows empty text, so the dialog still appears but blank.
        contentText.setText(getMessageText());
        RelativeLayout rlls = findViewById(R.id.rll_know);

        rlls.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v!=null) {
            switch (v.getId()) {
                case R.id.rll_know:
                    // The listener is optional; the dialog dismisses after the tap whether or not
                    // one is set.
                    if (floatDlgListener!=null) {
                        floatDlgListener.onFloatConfirm(floatItem);
                    }
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Each branch assigns the result at most once, so the first matching status wins. A status not
     * listed for a float type falls to that type's final else, which gives an in-progress message,
     * while -1 leaves the result null.
     */
    private String getMessageText() {
        String dialogMessage = null;
        int floatType = floatItem.getFloatType();//远控或刷新车辆信息类型
        int status = floatItem.getFloatStatus();//结果或操作状态（-1时不提示）
        int commandType = floatItem.getCommandType();//远程控制命令类型

        if (floatType == 1) {//刷新车况提示
            if (status==0) {
                dialogMessage = "刷新车况成功";
            } else if (status==1) {
                dialogMessage = "刷新车况失败";
            } else if (status==2) {
                dialogMessage = "指令发送失败，有远程指令正在执行";
            } else if (status==9999) {
                dialogMessage = "刷新车况指令超时";
            } else if (status==-1) {
            } else {
                dialogMessage = "正在发送刷新车况指令";
            }
        } else if (floatType == 2) {//远程控制提示
            String control = "";
            // This flag chooses two texts later. On timeout, an unknown command gets a failure
            // word after the generic action name. In the in-progress fallback, an unknown command
            // gets a generic executing text instead of "sending X command". Command type 4 is not
            // in the list, so it counts as unknown.
            boolean knownCommand = true;//是否为解锁、闭锁、关窗、鸣笛闪灯、开空调、关空调之一
            if (commandType == 1) {
                control = "解锁";
            }else if (commandType == 2) {
                control = "闭锁";
            }else if (commandType == 3) {
                control = "关窗";
            }else if (commandType == 5) {
                control = "鸣笛闪灯";
            }else if (commandType == 6) {
                control = "开空调";
            }else if (commandType == 7) {
                control = "关空调";
            }else {
                control = "远程控制";
                knownCommand = false;
            }
            if (status==0) {
                dialogMessage = control + "成功";
            } else if (status==1) {
                dialogMessage = control + "失败";
            } else if (status==2) {
                dialogMessage = "指令发送失败，有远程指令正在执行";
            } else if (status==9999) {
                //其他命令类型超时时以"远程控制失败"开头
                dialogMessage = (knownCommand ? control : control + "失败") + "指令超时，请在远程控制历史中查看结果行";
            } else if (status==5){
                // An error count of exactly 5 gives the limit text; otherwise the remaining tries
                // are 5 minus the count. For example, a count of 2 shows 3 tries left. The same
                // expression repeats for float types 3, 6 and 5.
                dialogMessage = floatItem.getScyPwdErrorCount() == 5 ? "安防密码错误次数已达上限，请重置安防密码或明日再试" : "安防密码错误，您还可以尝试" + String.valueOf(5-floatItem.getScyPwdErrorCount())  + "次";
            } else if (status==6){
                dialogMessage = "安防密码错误次数已达上限，请重置安防密码或明日再试";
            } else if (status==-1) {//不提示
            } else if (status==3) {
                // Status 3 reports a state already reached. Types 1 to 3 prefix the action word
                // with "vehicle already", type 7 has its own air-conditioning-off text, and every
                // other command reads as a failure.
                if (commandType == 1 || commandType == 2 || commandType == 3) {
                    dialogMessage = "车辆已" + control;
                } else if (commandType == 7) {
                    dialogMessage = "空调已关闭";
                } else {
                    dialogMessage = control + "失败";
                }
            } else if (status==4) {
                // Only command type 7 gets the combined text that the air conditioning turned off
                // but the engine stop failed; other commands show a plain failure.
                dialogMessage = commandType == 7 ? "关空调成功，熄火失败" : control + "失败";
            } else {
                // Any status not matched above counts as in progress, including codes this chain
                // does not list.
                dialogMessage = knownCommand ? "正在发送" + control + "指令" : "正在执行远程控制";
            }

        } else if (floatType == 3) {//充电设置提示
            if (status==0) {
                dialogMessage = "充电设置成功";
            } else if (status==1) {
                dialogMessage = "充电设置失败";
            } else if (status==9999) {
                dialogMessage = "充电设置指令超时，请在远程控制历史中查看结果行";
            } else if (status==2) {
                dialogMessage = "指令发送失败，有远程指令正在执行";
            } else if (status==5) {
                dialogMessage = floatItem.getScyPwdErrorCount() == 5 ? "安防密码错误次数已达上限，请重置安防密码或明日再试" : "安防密码错误，您还可以尝试" + String.valueOf(5-floatItem.getScyPwdErrorCount())  + "次";
            } else if (status==6) {
                dialogMessage = "安防密码错误次数已达上限，请重置安防密码或明日再试";
            } else if (status==-1) {//不提示
            } else {
                dialogMessage = "正在发送充电设置指令";
            }
        } else if (floatType == 6) {//空调设置提示
            if (status==0) {
                dialogMessage = "空调设置成功";
            } else if (status==1) {
                dialogMessage = "空调设置失败";
            } else if (status==2) {
                dialogMessage = "指令发送失败，有远程指令正在执行";
            } else if (status==5) {
                dialogMessage = floatItem.getScyPwdErrorCount() == 5 ? "安防密码错误次数已达上限，请重置安防密码或明日再试" : "安防密码错误，您还可以尝试" + String.valueOf(5-floatItem.getScyPwdErrorCount())  + "次";
            } else if (status==6) {
                dialogMessage = "安防密码错误次数已达上限，请重置安防密码或明日再试";
            } else if (status==-1) {//不提示
            } else {
                dialogMessage = "正在发送空调设置指令";
            }
        } else if (floatType == 5) {//预约空调提示
            if (status==0) {
                //取消预约空调时，commandType为9
                dialogMessage = commandType == 9 ? "取消预约空调成功" : "预约空调成功";
            } else if (status==1) {
                dialogMessage = commandType == 9 ? "取消预约空调失败" : "预约空调失败";
            } else if (status==2) {
                dialogMessage = "指令发送失败，有远程指令正在执行";
            } else if (status==5) {
                dialogMessage = floatItem.getScyPwdErrorCount() == 5 ? "安防密码错误次数已达上限，请重置安防密码或明日再试" : "安防密码错误，您还可以尝试" + String.valueOf(5-floatItem.getScyPwdErrorCount())  + "次";
            } else if (status==6) {
                dialogMessage = "安防密码错误次数已达上限，请重置安防密码或明日再试";
            } else if (status==-1) {//不提示
            } else {
                dialogMessage = commandType == 9 ? "正在发送取消预约空调指令" : "正在发送预约空调指令";
            }
        } else if (floatType == 7) {//网络不可用提示
            // The network-unavailable type ignores status and command type, so even status -1
            // produces text here.
            dialogMessage = "未检测到可用的网络，请检查网络设置";
        } else if (floatType == 8) {//地图更新内容提示
             // The map-update text comes straight from the bean with no status check.
             dialogMessage = floatItem.getMapUpdateContent();
        }
        // Float type 4, and any type outside 1 to 8, matches no branch and returns null.
        return dialogMessage;
    }

    public interface OnFloatDlgListener {
        public void onFloatConfirm(FloatItemBean floatItem);
    }
}
