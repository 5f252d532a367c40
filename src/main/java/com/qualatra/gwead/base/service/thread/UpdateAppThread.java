/*
 * Downloads an updated APK from the URL in a version-check response, reports progress, then offers
 * or starts installation. startUpdate posts an ongoing progress notification when isForceUpdate is
 * 0, then runs run() on a new thread. run calls downloadApk and sends MSG_UPDATE_AVAILABLE or
 * MSG_UPDATE_FAILED to messageHandler, which does the follow-up work on its own looper. Non-forced
 * updates report through notification id 0. Forced updates (isForceUpdate 1) report progress and
 * results as UpdateAppEvent on the default EventBus. The notification objects and counters are
 * static, so all instances share them.
 */
package com.qualatra.gwead.base.service.thread;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.eventbus.UpdateAppEvent;
import com.qualatra.gwead.base.service.tools.FileUtil;
import com.qualatra.gwead.net.beans.user.base.VersionCheckResponse;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class UpdateAppThread implements Runnable{

    /**
     * These codes are also copied into UpdateAppEvent.setType, so event subscribers see the same
     * numbers.
     */
    public final static int MSG_INIT = 0;
    public final static int MSG_UPDATE_AVAILABLE = 1;
    public final static int MSG_UPDATE_FAILED = 2;
    public final static int MSG_DOWNLOAD_PROGRESS = 3;
    
    private static final int CONNECT_TIMEOUT_MS = 10000;

    /**
     * Static, so every instance shares one manager, notification and progress view. The
     * constructor reassigns the manager, and showDownloadingNotification replaces the view.
     */
    private static NotificationManager notificationManager;
    private static Notification notification;
    private static RemoteViews remoteViews;
    /**
     * downloadApk resets these counters at its start. totalSize is the Content-Length,
     * downloadCount counts the bytes written so far, and updateCount is the next percentage
     * threshold for a progress refresh. They are written on the download thread and read by
     * messageHandler.
     */
    static int totalSize = 0;
    static double downloadCount = 0;
    static double updateCount = 0;
    /**
     * Channel used by every notification built here on Android O and above; the constructor
     * creates it.
     */
    private static String channelId = "1";
    private static String channelName = "Channel1";

    private VersionCheckResponse versionCheckResponse;
    private String apkName;
    private Context context;
    private PendingIntent pendingIntent;


    
    /**
     * Keeps the context for resources, toasts and starting activities. It also creates the channel
     * before any notification is posted, because builders on O and above refer to it by channelId.
     */
    public UpdateAppThread(Context mCcontext) {
        context = mCcontext;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            //关闭振动
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{ 0 });
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The first call creates an owned response object. Every call, including the first, then
     * passes the given response to that object's setData, so later calls reuse the same holder.
     */
    public void setVersionCheckResponse(VersionCheckResponse versionCheckResponse) {
        if(this.versionCheckResponse == null)
        {
            this.versionCheckResponse = new VersionCheckResponse();
        }
        this.versionCheckResponse.setData(versionCheckResponse);
    }

    /**
     * Does nothing until setVersionCheckResponse has run. For a non-forced update, the progress
     * notification is built on the calling thread before the download thread starts. downloadApk
     * depends on this, because it edits remoteViews and notification in place.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void startUpdate()
    {
        if(versionCheckResponse != null)
        {
            if(versionCheckResponse.getIsForceUpdate() == 0){
                showDownloadingNotification();
            }
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        if(versionCheckResponse != null){

            Message msg = new Message();
            try {
                if(downloadApk(versionCheckResponse.getVersionUrl()) > 0){
                    msg.what = MSG_UPDATE_AVAILABLE;
                    messageHandler.sendMessage(msg);
                }else{
                    msg.what = MSG_UPDATE_FAILED;
                    messageHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                msg.what = MSG_UPDATE_FAILED;
                messageHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }

    // Initialize Application update Handler
    @SuppressLint("HandlerLeak")
    private  final Handler messageHandler = new Handler() {

        // The Handler is created in a field initializer with the no-argument constructor, so it
        // runs on the looper of the thread that built this object. Each message becomes an
        // UpdateAppEvent whose type is msg.what; each case below decides whether that event is
        // posted.
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            UpdateAppEvent event = new UpdateAppEvent();
            event.setType(msg.what);
            switch (msg.what) {

                // Only forced downloads send this message. The event copies the static counters at
                // handling time, and the download thread may already have moved them on by then.
                case MSG_DOWNLOAD_PROGRESS:
                    event.setUpdateCount(updateCount);
                    event.setDownloadCount(downloadCount);
                    event.setTotalSize(totalSize);
                    EventBus.getDefault().post(event);
                    break;

                // Non-forced: the completion notification replaces the progress one at id 0.
                // Forced: subscribers get the event instead. In both cases the installer starts
                // only if the update channel has not been blocked.
                case MSG_UPDATE_AVAILABLE:
                    if(versionCheckResponse.getIsForceUpdate() == 0){
                        showInstallNotification();
                    }else{
                        EventBus.getDefault().post(event);
                    }
                    if(checkNotificationEnabled()){
                        installApk();
                    }
                    break;

                // Non-forced: an auto-cancelling failure notification is posted at id 0, which
                // replaces the ongoing progress entry. Forced: the failure goes out as an event.
                case MSG_UPDATE_FAILED:
                    if(versionCheckResponse.getIsForceUpdate() == 0){
                        Notification.Builder mbuBuilder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mbuBuilder = new Notification.Builder(context, channelId);
                        } else {
                            mbuBuilder = new Notification.Builder(context);
                        }
                        mbuBuilder.setContentInfo("");
                        mbuBuilder.setContentText(context.getResources().getString(R.string.setting_version_detection_pormpt_downloadfail_string));
                        mbuBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
                        mbuBuilder.setSmallIcon(R.drawable.notify_white);
                        mbuBuilder.setTicker("新消息");
                        mbuBuilder.setAutoCancel(true);
                        mbuBuilder.setWhen(System.currentTimeMillis());
                        notification = mbuBuilder.build();
                        // 发送该通知
                        notificationManager.notify(0, notification);
                    }else{
                        EventBus.getDefault().post(event);
                    }
                    break;
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.O)
    private void showDownloadingNotification() {
        Notification.Builder mbuBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mbuBuilder = new Notification.Builder(context, channelId);
        } else {
            mbuBuilder = new Notification.Builder(context);
        }
        mbuBuilder.setContentText(context.getResources().getString(R.string.setting_version_detection_pormpt_downloading1_string));
        mbuBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        mbuBuilder.setSmallIcon(R.drawable.notify_white);
        mbuBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.notify_white));
        mbuBuilder.setTicker("新消息");
        mbuBuilder.setOngoing(true);
        mbuBuilder.setWhen(System.currentTimeMillis());
        
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.common_softupdate_progress);
        remoteViews.setTextViewText(R.id.common_softupdate_name_tv,
                                    context.getResources().getString(R.string.app_name) + context.getResources().getString(R.string.setting_version_detection_pormpt_downloading2_string) + " " + "0%");
        remoteViews.setTextViewText(R.id.common_softupdate_time_tv, formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
                                                                + formatTwoDigits(calendar.get(Calendar.MINUTE)));
        remoteViews.setTextViewText(R.id.common_softupdate_progress_tv, "0%");
        remoteViews.setProgressBar(R.id.common_softupdate_progress_progressbar, 100, 0, true);

        mbuBuilder.setContent(remoteViews);

        notification = mbuBuilder.build();
        // 发送该通知
        notificationManager.notify(0, notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    protected void showInstallNotification()
    {
        Uri uri = Uri.fromFile(FileUtil.appFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider创建一个content类型的Uri
            Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", FileUtil.appFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, context.getContentResolver().getType(apkUri));
        } else {
            intent.setDataAndType(uri, getMimeType(FileUtil.appFile));
        }




        Notification.Builder mbuBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mbuBuilder = new Notification.Builder(context, channelId);
        } else {
            mbuBuilder = new Notification.Builder(context);
        }
        mbuBuilder.setContentInfo("");
        mbuBuilder.setContentText(context.getResources().getString(R.string.setting_version_detection_pormpt_downloading3_string));
        mbuBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        mbuBuilder.setSmallIcon(R.drawable.notify_white);
        mbuBuilder.setTicker("新消息");
        mbuBuilder.setAutoCancel(true);
        mbuBuilder.setWhen(System.currentTimeMillis());

        notification = mbuBuilder.build();



        // 发送该通知
        notificationManager.notify(0, notification);
    }


    /**
     * On Android O and above, it looks up the update channel by channelId, so the constructor must
     * have created it. If the user set that channel's importance to NONE, it opens the channel's
     * settings screen, shows a toast and returns false. Otherwise, and on older versions, it
     * returns true, and the caller then starts the installer.
     */
    public boolean checkNotificationEnabled()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
                context.startActivity(intent);
                Toast.makeText( context, "请手动将通知打开", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    
    private void installApk() {
        Uri uri = Uri.fromFile(FileUtil.appFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider创建一个content类型的Uri

            Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", FileUtil.appFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, context.getContentResolver().getType(apkUri));
        } else {
            intent.setDataAndType(uri, getMimeType(FileUtil.appFile));
        }
        context.startActivity(intent);
    }


    /**
     * 获取文件mimetype
     */
    public String getMimeType( File file ) {
        String fName = file.getName();
        // Takes the lower-cased text after the last dot; for example, Wey.apk gives apk. With no
        // dot, lastIndexOf gives -1 and the whole name is used. An extension that MimeTypeMap does
        // not know yields null.
        String end = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    /**
     * 下载apk，返回已下载的字节数
     */
    public double downloadApk( String url ) throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;


        // Resetting the static counters keeps figures from an earlier run out of this one.
        totalSize = 0;
        downloadCount = 0;
        updateCount = 0;
        URL remoteUrl = new URL(url);
        conn = (HttpURLConnection) remoteUrl.openConnection();
        // Asks for an uncompressed body, so that Content-Length matches the bytes actually read.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.connect();
        // getContentLength returns -1 when the length is unknown. Without a total no percentage
        // can be computed, so the method returns 0 and run reports failure.
        totalSize = conn.getContentLength();
        if (totalSize < 0) {
            return downloadCount;
        }
        apkName = "Wey.apk";

        if (conn.getResponseCode() == 404) {
            throw new Exception("fail!");
        }
        FileUtil.createAppFile(apkName);
        if(FileUtil.storageReady){
            is = conn.getInputStream();
            // false means overwrite, so a file left by an earlier download is truncated rather
            // than appended to.
            fos = new FileOutputStream(FileUtil.appFile.toString(), false);
            int readsize;
            byte buffer[] = new byte[1024];
            while ((readsize = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readsize);
                downloadCount += readsize;

                LogUtils.logError("NIJsonSyncTask", "readsize:" + readsize + "   \n downloadCount:" + downloadCount);
                FileUtils.writeLog("updateApp===>readsize:" + readsize + "   \n downloadCount:" + downloadCount);
                // Whole percentage of bytes so far over Content-Length; for example, 1024 of 10000
                // bytes gives 10.
                int persent = new Double((downloadCount * 100) / totalSize).intValue();

                // Refreshes when the percentage reaches the threshold, at most once per read. With
                // 10000 bytes read 1024 at a time, the first read gives 10% and refreshes because
                // updateCount is 0, which becomes 1. The second read gives 20% and refreshes
                // again, making updateCount 2. Small files therefore refresh on every read, and
                // large ones about once per percent.
                if (updateCount == 0 || persent >= updateCount) {
                    updateCount++;
                    // Non-forced: edits the shared RemoteViews, turning the bar determinate, and
                    // re-posts id 0 from this thread. Forced: sends MSG_DOWNLOAD_PROGRESS so the
                    // handler posts the counters as an event.
                    if(versionCheckResponse.getIsForceUpdate() == 0){
                        remoteViews.setTextViewText(R.id.common_softupdate_name_tv,
               context.getResources().getString(R.string.app_name) + context.getResources().getString(R.string.setting_version_detection_pormpt_downloading2_string) + " " + persent + "%");
                        remoteViews.setProgressBar(R.id.common_softupdate_progress_progressbar, 100, persent, false);
                        notification.contentView = remoteViews;
                        // 发送该通知
                        notificationManager.notify(0, notification);
                    }else if(versionCheckResponse.getIsForceUpdate() == 1){
                        Message msg = new Message();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    }
                }
            }
            LogUtils.logError("NIJsonSyncTask1", "readsize:" + readsize + "   \n downloadCount:" + downloadCount);
            FileUtils.writeLog("updateApp===>readsize:" + readsize + "   \n downloadCount:" + downloadCount);
            if (conn != null) {
                conn.disconnect();
            }
            is.close();
            fos.close();
        }else{
            // Nothing is written here and downloadCount stays 0, so run reports failure.
            Toast.makeText(context, context.getResources().getString(R.string.setting_version_detection_pormpt_creatfile_string), Toast.LENGTH_SHORT).show();
        }
        return downloadCount;

    }


    /** 格式化时间（不足两位前面补零） */
    private String formatTwoDigits(int i) {
        // For example, 7 becomes 07 and 12 stays 12; the progress notification uses this for its
        // HH:mm time.
        String result = "" + i;
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * True when the default notification text color is not within the RGB distance threshold of
     * black. If no default layout exists, the color is taken as white, so the result is true.
     */
    public static boolean hasContrastWithBlack(Context context) {
        return !isColorSimilar(Color.BLACK, getNotificationTextColor(context));
    }

    /**
     * Builds an empty notification and inflates its default content layout, without a parent, to
     * read the text color the theme gives it. It uses the color of android:id/title when present,
     * and the child-view walk below otherwise. It returns white when the builder produces no
     * contentView.
     */
    public static int getNotificationTextColor(Context context) {
        NotificationCompat.Builder mbuBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mbuBuilder = new NotificationCompat.Builder(context, channelId);
        } else {
            mbuBuilder = new NotificationCompat.Builder(context);
        }
        Notification noti = mbuBuilder.build();
        int resultColor;
        if (noti.contentView == null) {
            resultColor = Color.WHITE;
        } else {
            int layoutId = noti.contentView.getLayoutId();
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            if (viewGroup.findViewById(android.R.id.title) != null) {
                resultColor = ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
            } else {
                resultColor = findFirstTextColor(viewGroup);
            }
        }
        return resultColor;
    }

    // RGB distance between the two colors, alpha ignored
    private static boolean isColorSimilar(int baseColor, int color) {
        // Setting alpha to 0xff makes both colors opaque, so only RGB differs. The largest
        // distance, black to white, is 255·√3 ≈ 441.7. Gray 0x808080 against black is 128·√3 ≈
        // 221.7, which is not below 180, so the two are not similar.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseR = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseG = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseB = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        double value = Math.sqrt(baseR * baseR + baseG * baseG + baseB * baseB);
        return value < 180.0;
    }

    //Traverse all sub views of viewGroup and return the text color of the last non-white TextView
    private static int findFirstTextColor(ViewGroup viewGroup) {
        // Breadth-first walk with groups as a queue: the head is read, its child groups are
        // appended, and then it is removed. Later non-white TextViews overwrite earlier ones. The
        // result is TRANSPARENT if there are no TextViews or all of them are white.
        int color = Color.TRANSPARENT;
        LinkedList<ViewGroup> groups = new LinkedList<>();
        groups.add(viewGroup);
        while (groups.size() > 0) {
            ViewGroup group = groups.getFirst();
            for (int index = 0; index < group.getChildCount(); index++) {
                if (group.getChildAt(index) instanceof ViewGroup) {
                    groups.add((ViewGroup) group.getChildAt(index));
                    continue;
                }

                if (group.getChildAt(index) instanceof TextView) {
                    if (((TextView) group.getChildAt(index)).getCurrentTextColor() != Color.WHITE) {
                        color = ((TextView) group.getChildAt(index)).getCurrentTextColor();
                    }
                }
            }

            groups.remove(group);
        }

        return color;
    }
}
