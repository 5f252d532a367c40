/*
 * Shows system notifications for incoming messages and for a forced logout through a singleton
 * holding the NotificationManager and one reused Notification.Builder. On Android O and newer the
 * constructor creates channel "1", and builders created later post to it. A message notification
 * uses the message type both as notification id and to pick its title, so a new message replaces
 * the previous one of the same type, and tapping it opens the message screen.
 * cancelMessageNotifications clears a fixed list of type ids, while the force-quit notification
 * always uses id 2 and opens the login screen.
 */
package com.qualatra.gwead.base.service.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.MessageInfoBo;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.message.view.MessageActivity;
import com.qualatra.gwead.tools.TimeUtils;

/**
 * 功能    显示消息通知 MessageNotification
 */
public class MessageNotification {
    private NotificationManager notificationManager;
    private Context context;
    /**
     * Built from the context of the first getInstance call; later contexts are ignored.
     */
    private static MessageNotification instance;
    /**
     * Shared by both show methods and created once, so settings from one call carry into the next
     * unless overwritten.
     */
    private Notification.Builder builder;
    private static String channelId = "1";
    private static String channelName = "Channel1";
    public static MessageNotification getInstance(Context context){
        if(instance == null){
            instance = new MessageNotification(context);
        }
        return instance;
    }

    private MessageNotification(Context context){
        this.context = context;
        notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels only exist from Android O; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 
     *    cancelMessageNotifications
     *  取消各种消息通知
     */
    public void cancelMessageNotifications(){
        // These ids match message types posted by showMessageNotification; types outside this
        // list, such as 22 or 37, are not cleared here.
        notificationManager.cancel(11);
        notificationManager.cancel(13);
        notificationManager.cancel(14);
        notificationManager.cancel(15);
        notificationManager.cancel(16);
        notificationManager.cancel(17);
        notificationManager.cancel(18);
        notificationManager.cancel(36);
    }

    /**
     * 
     *   showMessageNotification 显示各类消息通知的相关内容
     * @param messageInfo
     */
    public void showMessageNotification(MessageInfoBo messageInfo){
        if(messageInfo != null){
            // Created on first use, with the channel id on Android O and newer.
            if(builder == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    builder = new Notification.Builder(context, channelId);
                }else {
                    builder = new Notification.Builder(context);
                }

            }
            builder.setContentTitle(getTitleForType(messageInfo.getType()));
            builder.setSmallIcon(R.drawable.notify_white);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
            builder.setContentText(messageInfo.getContent());
            builder.setWhen(System.currentTimeMillis());
            builder.setDefaults(Notification.DEFAULT_SOUND
                    | Notification.DEFAULT_VIBRATE );
            builder.setAutoCancel(true);
            /** 自定义通知布局 */
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
            view.setImageViewResource(R.id.icon, R.drawable.icon);
            view.setTextViewText(R.id.notify_title, getTitleForType(messageInfo.getType()));
            view.setTextViewText(R.id.notify_content, messageInfo.getContent());
            view.setTextViewText(R.id.notify_time, TimeUtils.formatTime(System.currentTimeMillis()));
            builder.setContent(view);
            Intent resultIntent = new Intent(context, MessageActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // addParentStack adds the declared parent activities so back navigation from the
            // opened screen follows that chain.
            stackBuilder.addParentStack(MessageActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
            // updates its extras instead of creating a new one.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            builder.setContentIntent(resultPendingIntent);
            builder.build().flags=Notification.FLAG_AUTO_CANCEL;
            // The message type is the notification id, e.g. two type-13 messages in a row leave
            // one notification showing the later content.
            notificationManager.notify(messageInfo.getType(), builder.build());
        }
    }

    public void showForceQuitNotification(){
        if(builder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                builder = new Notification.Builder(context, channelId);
            }else {
                builder = new Notification.Builder(context);
            }
        }
        // Clears the custom view left by showMessageNotification so the standard title and text
        // are shown.
        builder.setContent(null);
        builder.setContentTitle("强制退出");
        builder.setSmallIcon(R.drawable.notify_white);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.icon));
        builder.setContentText("强制退出");
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker("强制退出");
        builder.setAutoCancel(true);
        /** 强制退出时，点击通知栏后进入首页登陆页面，不再显示通知界面 */
        Intent resultIntent = new Intent(context,SecondLoginActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SecondLoginActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        builder.setContentIntent(resultPendingIntent);
        // Fixed id 2, so repeated force quits replace a single notification.
        notificationManager.notify(2, builder.build());
    }
    private String getTitleForType(int type){
        String title = "";
        // Types without a case here, such as 17, fall back to the app name.
        switch(type){
            case 11:
                title = "电子围栏报警";
                break;
            case 13:
                title = "充电通知";
                break;
            case 14:
                title = "预约空调通知";
                break;
            case 15:
                title = "车辆异常报警";
                break;
            case 16:
                title = "发送到车通知";
                break;
            case 18:
                title =  "预约保养提醒";
                break;
            case 22:
            case 26:
                title = "服务评价";
                break;
            case 23:
            case 25:
                title = "服务提醒";
                break;
            case 24:
                title = "基础服务进度提醒";
                break;
            case 36:
            case 37:
                title = "账号异常提醒";
                break;
            default:
            	title = context.getResources().getString(R.string.app_name);
                break;
        }
        return title;
    }
}
