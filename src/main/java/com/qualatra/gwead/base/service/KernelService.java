/*
 * Runs as a sticky Android service that keeps the signed-in user's data, vehicle state, push link
 * and app settings in step with the server. Screens bind through KenrelBinder and hand typed
 * notifies to handleNotify, which routes them to login, logout, vehicle switch, certificate,
 * version and remote-control handling. A ThreadCalc loop ticks about once a second on its own
 * thread and posts arg1 codes to the main-thread handler, which fires operation timeouts, polls
 * for messages and resyncs the profile every 12 hours. State is shared through KernelDataMgr
 * storage, the AppConfigParam singleton and the AppContext cache, and results go out as EventBus
 * events. onCreate must run before any notify, since it builds the VehicleRemoteMgr that every
 * remote-control path uses.
 */
package com.qualatra.gwead.base.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleCustomBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.push.JPushManager;
import com.qualatra.gwead.base.service.data.UserTableMgr;
import com.qualatra.gwead.base.service.eventbus.AirStartEvent;
import com.qualatra.gwead.base.service.eventbus.AirStartRemoteEvent;
import com.qualatra.gwead.base.service.eventbus.AirStartResultEvent;
import com.qualatra.gwead.base.service.eventbus.BattStatusChangeEvent;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.base.service.eventbus.MaintainAbnormalEvent;
import com.qualatra.gwead.base.service.eventbus.NewNeedShowMessageEvent;
import com.qualatra.gwead.base.service.eventbus.ScypwdOrLicenseChangeEvent;
import com.qualatra.gwead.base.service.eventbus.TServiceChangedEvent;
import com.qualatra.gwead.base.service.eventbus.UploadIconEvent;
import com.qualatra.gwead.base.service.eventbus.VehicleNumChangeEvent;
import com.qualatra.gwead.base.service.eventbus.VehicleQuitEvent;
import com.qualatra.gwead.base.service.eventbus.VehicleStateChangeEvent;
import com.qualatra.gwead.base.service.eventbus.VersionCheckEvent;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.service.notify.ChargingSettingNotify;
import com.qualatra.gwead.base.service.notify.LoginNotify;
import com.qualatra.gwead.base.service.notify.RefreshVehicleNotify;
import com.qualatra.gwead.base.service.notify.RemoteControlNotify;
import com.qualatra.gwead.base.service.notify.SetAirPrmNotify;
import com.qualatra.gwead.base.service.notify.SwitchVehicleNotify;
import com.qualatra.gwead.base.service.notify.UploadIconNotify;
import com.qualatra.gwead.base.service.receiver.ConnectionChangeReceiver;
import com.qualatra.gwead.base.service.thread.UpdateAppThread;
import com.qualatra.gwead.base.service.thread.VehicleThread;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.base.service.tools.MessageNotification;
import com.qualatra.gwead.base.service.tools.VehicleAndBattUtil;
import com.qualatra.gwead.base.service.tools.VehicleRemoteMgr;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.beans.message.GetMessageRequest;
import com.qualatra.gwead.net.beans.message.MessageChargingSettingsBean;
import com.qualatra.gwead.net.beans.message.MessageRefreshVehicleBean;
import com.qualatra.gwead.net.beans.message.MessageRemoteControlBean;
import com.qualatra.gwead.net.beans.message.MessageStopResumeChargingBean;
import com.qualatra.gwead.net.beans.tbox.WakeupTboxRequest;
import com.qualatra.gwead.net.beans.tbox.WakeupTboxResponse;
import com.qualatra.gwead.net.beans.user.base.UpdatePubCertRequest;
import com.qualatra.gwead.net.beans.user.base.UpdatePubCertResponse;
import com.qualatra.gwead.net.beans.user.base.VersionCheckRequest;
import com.qualatra.gwead.net.beans.user.base.VersionCheckResponse;
import com.qualatra.gwead.net.beans.user.headportrait.HeadPortraitRequest;
import com.qualatra.gwead.net.beans.user.headportrait.HeadPortraitResponse;
import com.qualatra.gwead.net.beans.user.login.LoginResponseVehicleInfoBean;
import com.qualatra.gwead.net.beans.vehicle.charging.BattStsBean;
import com.qualatra.gwead.net.beans.vehicle.info.GetVehicleStateRequest;
import com.qualatra.gwead.net.beans.vehicle.info.GetVehicleStatesResponse;
import com.qualatra.gwead.net.beans.vehicle.info.VehicleStatusBean;
import com.qualatra.gwead.net.listener.message.MessageListener;
import com.qualatra.gwead.net.listener.tbox.WakeupTboxListener;
import com.qualatra.gwead.net.listener.user.base.UpdatePubCertListener;
import com.qualatra.gwead.net.listener.user.base.VersionCheckListener;
import com.qualatra.gwead.net.listener.user.headportrait.HeadPortraitListener;
import com.qualatra.gwead.net.listener.vehicle.info.ServiceListener;
import com.qualatra.gwead.net.model.getlogin.GetSSOLoginListener;
import com.qualatra.gwead.net.model.getlogin.GetSSOLoginModel;
import com.qualatra.gwead.net.model.getlogin.GetSSOLoginRequest;
import com.qualatra.gwead.net.model.getlogin.GetSSOLoginResponse;
import com.qualatra.gwead.net.model.message.MessageModel;
import com.qualatra.gwead.net.model.tbox.WakeupTboxModel;
import com.qualatra.gwead.net.model.user.base.UpdatePubCertModel;
import com.qualatra.gwead.net.model.user.base.VersionCheckModel;
import com.qualatra.gwead.net.model.user.headportrait.HeadPortraitModel;
import com.qualatra.gwead.net.model.vehicle.info.ServiceModel;
import com.qualatra.gwead.net.tcp.PushConnectionManager;
import com.qualatra.gwead.net.tcp.TcpNotifyListener;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nitcpsdk.client.TcpConnector;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KernelService extends Service
{
    /**
     * Kept so refreshFloatData can ask the float view to redraw after it changes float items; it
     * stays null until a client calls setFloatViewListener, and until then redraws are skipped.
     */
    private VehicleRemoteMgr.FloatViewListener floatViewListener;
    //handler
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        // The handler is built while the service is constructed, so the no-argument Handler takes
        // that thread's looper, the main thread for a service; every timeout and sync step below
        // therefore runs there, not on the ThreadCalc thread.
        @Override
        public void handleMessage(Message msg)
        {
            // The arg1 codes come only from ThreadCalc: 0, 1 and 2 once a refresh, remote control
            // or charging setting has been pending for the timeout, 11 every five ticks and 12
            // every 43200 ticks; any other code is ignored.
            switch(msg.arg1)
            {
                // Cases 0, 1 and 2 each call a timeout method that, when a current vehicle exists,
                // hands VehicleRemoteMgr a result bean with code 9999 for that vehicle, as if the
                // server had replied.
                case 0: //刷新车况
                    onRefreshVehicleTimeout();
                    break;
                case 1: //远程控制
                    onRemoteControlTimeout();
                    break;
                case 2: //充电设置
                    onChargingTimeout();
                    break;
                case 11:    //消息检查
                    // A fresh KernelDataMgr reads the current user from storage each time this
                    // case runs, so a login or logout takes effect within five ticks without any
                    // listener.
                    KernelDataMgr kernelDataMgr11 = new KernelDataMgr(context);
                    UserBo user = kernelDataMgr11.getCurrentUser();
                    // Polling is skipped when nobody is signed in and for the one fixed user id
                    // that is kept out of all server traffic here.
                    if(user != null && !user.getUserId().equals("demo01cbadbd5d2e4bf4ab614c1c27d2"))
                    {
                        if(CommonUtils.isAppInForeground(context) && AppConfigParam.getInstance().isHasRemoteControlling())//当前界面为APP打开状态，且当前有远程控制执行
                        {
                            // getMessageFromServer also returns at once when no token_id is
                            // cached, so this poll sends nothing after logout even if the flags
                            // were still set.
                            getMessageFromServer(0);
                        }
                    }
                    break;
                case 12:		//隔12小时同步用户信息
                    KernelDataMgr tmpKernelDataMgr12 = new KernelDataMgr(context);
                    UserBo tmpUser = tmpKernelDataMgr12.getCurrentUser();
                    if(tmpUser != null && !tmpUser.getUserId().equals("demo01cbadbd5d2e4bf4ab614c1c27d2")) {
                        // getAppLoginInfo rereads the profile and vehicle list from the server and
                        // rewrites the local vehicle records; the same user checks as in case 11
                        // apply, but there is no foreground test.
                        getAppLoginInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Counts one-second ticks on its own thread and turns them into handler messages. All counters
     * are read and written only by that thread; only running is touched from outside, by stop.
     */
    public class ThreadCalc implements Runnable
    {
        private int refreshCounter;
        private int remoteControlCounter;
        private int chargingCounter;
        /**
         * 420 ticks of one second each is about seven minutes; since each pass sleeps a full
         * second and then does its work, real time runs slightly longer.
         */
        private final int timeoutTicks = 420;	//超时时间值
        /**
         * Every fifth tick case 11 is posted, so the message poll runs about every five seconds.
         */
        private final int userCheckInterval = 5;	//判断用户状态间隔
        private int userCheckCounter = 0;	//用于判断一段时间之后是否需要检查用户状态的计数器
        /**
         * 43200 = 12 × 60 × 60 ticks, the 12-hour resync posted as code 12.
         */
        private final int syncIntervalTicks = 43200;	//隔12小时检查一次
        private int syncCounter = 0;
        /**
         * The service's main-thread handler; each message sent to it hands work from the worker
         * thread to the main thread.
         */
        private Handler handler;
        /**
         * volatile so the write in stop, made on the main thread from onDestroy, is seen by the
         * loop on the worker thread.
         */
        private volatile boolean running = true;

        /**
         * Only clears the flag: the thread is not interrupted, so it ends after its current sleep
         * of up to one second.
         */
        public void stop()
        {
            running = false;
        }

        public ThreadCalc(Handler handler)
        {
            this.handler = handler;
        }

        @Override
        public void run()
        {
            // This loop runs until stop is called from onDestroy, and an interrupt only prints the
            // stack trace.
            while(running)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // Rechecked after the sleep so that once onDestroy has cleared pending messages, a
                // pass that was already asleep posts nothing more.
                if(!running)
                    break;

                // Runs regardless of any flag, so the profile resync fires every 12 hours for the
                // life of the service, the first one 12 hours after start.
                syncCounter++;
                if(syncCounter >= syncIntervalTicks)
                {
                    syncCounter = 0;
                    //定时同步用户信息
                    Message msg = new Message();
                    msg.arg1 = 12;
                    handler.sendMessage(msg);
                }

                // The counter only grows while a refresh is pending and drops to zero whenever the
                // flag is clear, so each new refresh gets the full 420 ticks.
                if(!AppConfigParam.getInstance().isRefreshVehicle())
                    refreshCounter = 0;
                else
                    refreshCounter++;

                // The counter is not reset on reaching the limit, so code 0 is posted again on
                // every tick until the refresh flag goes false. Example: flag set at tick 0 gives
                // the first message at tick 420, and another at 421 if the flag is still set.
                if(refreshCounter >= timeoutTicks)
                {
                    Message msg = new Message();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }

                // Same scheme as the refresh counter, driven by the remote-control flag and
                // posting code 1.
                if(!AppConfigParam.getInstance().isRemoteControlling())
                    remoteControlCounter = 0;
                else
                    remoteControlCounter++;

                if(remoteControlCounter >= timeoutTicks)
                {
                    Message msg = new Message();
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                }

                // Same scheme again for the charging-setting flag, posting code 2.
                if(!AppConfigParam.getInstance().isChargingSetting())
                    chargingCounter = 0;
                else
                    chargingCounter++;
                if(chargingCounter >= timeoutTicks)
                {
                    Message msg = new Message();
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                }

                // Counts every tick without any condition; the user and foreground checks happen
                // later, in the handler.
                userCheckCounter++;
                if(userCheckCounter >= userCheckInterval)
                {
                    userCheckCounter = 0;
                    Message msg = new Message();
                    msg.arg1 = 11;
                    handler.sendMessage(msg);
                }
            }
        }
    }
    /**
     *
     * 成员变量
     */
    private Context context;
    /**
     * Created once per service instance and stopped in onDestroy.
     */
    private ThreadCalc threadCalc;
    /**
     * Started on its own thread in onCreate and stopped in onDestroy.
     */
    private VehicleThread vehicleThread;
    /**
     * Built in onCreate but not started there; checkVersion hands it the version response and
     * checkAppUpdate starts the update.
     */
    private UpdateAppThread updateAppThread;
    /**
     * Assigned only in updatePubCert and then read by onUpdatePubCertResponse, so the latter
     * depends on updatePubCert having run first.
     */
    private PreferenceHelper preferenceHelper;
    /**
     * Created in onCreate; every notify, timeout and message path that handles remote control,
     * refresh or charging results goes through it.
     */
    private VehicleRemoteMgr vehicleRemoteMgr;
    /**
     * Kept so onDestroy can unregister the same receiver instance that was registered.
     */
    private ConnectionChangeReceiver connectionReceiver;

    @Override
    public void onCreate()
    {
        // The service itself serves as the Context passed to every helper and model below.
        context = this;
        //注册网络监听广播
        registerConnectionReceiver();// 注册网络监听广播
        vehicleRemoteMgr = new VehicleRemoteMgr(context);
        // When a remote control fails, the state of the vehicle whose vin AppConfigParam reports
        // is read again from the server, with refresh false.
        vehicleRemoteMgr.setRemoteControlFailListener(new VehicleRemoteMgr.RemoteControlFailListener()
        {
            @Override
            public void onRemoteControlFail()
            {
                String vin = AppConfigParam.getInstance().getVin(context);
                requestVehicleState(vin,false);
            }
        });

        if(vehicleThread==null){
            vehicleThread = new VehicleThread(context);
        }
        // Started at once on its own thread; onDestroy calls its stop.
        new Thread(vehicleThread).start();

        if(updateAppThread==null){
            updateAppThread = new UpdateAppThread(context);
        }
        //启动定时器
        if(threadCalc==null)
        {
            // The timer thread is given the handler field, so its messages run in handleMessage on
            // the main thread.
            threadCalc = new ThreadCalc(handler);
            new Thread(threadCalc).start();
        }

        // The diagnosing flag sits in the AppConfigParam singleton rather than in the service, so
        // it is reset on each start.
        AppConfigParam.getInstance().setDiagnosing(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service after killing it, and then
        // onStartCommand may get a null intent; the intent is not read here.
        return Service.START_STICKY;
    }

    /**
     * Needs onCreate to have run, since vehicleRemoteMgr is created there; the same listener is
     * also stored here for refreshFloatData.
     */
    public void setFloatViewListener(VehicleRemoteMgr.FloatViewListener floatViewListener)
    {
        this.vehicleRemoteMgr.setFloatViewListener(floatViewListener);
        this.floatViewListener = floatViewListener;
    }

    @Override
    public void onDestroy()
    {
        // The receiver registered in onCreate is removed here, and the ThreadCalc loop is stopped.
        unregisterConnectionReceiver();

        if (threadCalc != null)
        {
            threadCalc.stop();
        }
        // Drops messages ThreadCalc already posted, so no timeout or sync handler runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);

        if (vehicleThread != null)
        {
            vehicleThread.stop();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // A new binder is returned for each bind; getService hands out the service object itself,
        // which only works for clients in the same process.
        return new KenrelBinder();
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }

    public class KenrelBinder extends Binder
    {
        public KernelService getService()
        {
            return KernelService.this;
        }
    }

    /**
     * 处理收到的通知
     * @param notify
     */
    public void handleNotify(BaseServiceNotify notify)
    {
        // Each case casts notify to the subclass that matches its code, so a notify whose code and
        // class do not match throws ClassCastException; unknown codes are ignored.
        switch (notify.getNotifyType())
        {
            //处理登录状态变化通知
            case 2561:
                LoginNotify loginNotify = (LoginNotify)notify;
                // handleLoginState reads the current user from storage itself, so the user must
                // already be saved when this notify arrives.
                handleLoginState(loginNotify.isLogin());
                break;
            case 2562:
                //连接TCP 断开
                 logout();
                break;
            case 2563:
                //switch vehicle by vin
                switchVehicle((SwitchVehicleNotify)notify);
                break;
            case 2564:
                // On success updatePubCert also runs checkVersion, so code 2564 covers both the
                // certificate and the version check.
                updatePubCert();
                break;
            //检查APP更新
            case 2565:
                checkAppUpdate();
                break;
            case 2566:
                applyUserSettings();
                break;
            case 2567:
                // The manager handles the notify first, then AirStartRemoteEvent is posted on the
                // default EventBus.
                vehicleRemoteMgr.handleRemoteControlNotify((RemoteControlNotify)notify);
                AirStartRemoteEvent event = new AirStartRemoteEvent();
                EventBus.getDefault().post(event);
                break;
            case 2568:
                vehicleRemoteMgr.handleChargingSettingNotify((ChargingSettingNotify)notify);
                break;
            case 2577:
                vehicleRemoteMgr.handleSetAirPrmNotify((SetAirPrmNotify)notify);
                break;
            case 2576:
                vehicleRemoteMgr.handleRefreshVehicleNotify((RefreshVehicleNotify)notify);
                break;
            case 2578:
                // Fetches pending messages and rereads the current vehicle's state in one step.
                getMessageFromServer(0);
                String vin = AppConfigParam.getInstance().getVin(context);
                requestVehicleState(vin,false);
                break;
            case 2579:
                // Unlike 2564, this runs the version check without a certificate update.
                checkVersion();
                break;
            case 2580:
                //上传头像
                uploadIcon((UploadIconNotify) notify);
                break;
            default:
                break;
        }
    }

    /**
     * 注册网络监听广播
     */
    private void registerConnectionReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is broadcast on network changes; ConnectionChangeReceiver handles
        // them.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络变化
        connectionReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionReceiver, intentFilter);
    }

    /**
     * 注销网络监听广播
     */
    private void unregisterConnectionReceiver()
    {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a null field, meaning registration never ran, is skipped.
        if (connectionReceiver != null)
        {
            unregisterReceiver(connectionReceiver);
        }
    }

    /**
     * 上传头像
     * @param notify
     */
    private void uploadIcon(UploadIconNotify notify)
    {
        // base64编码
        if (notify != null && !StringUtils.isEmpty(notify.getBase64Code())
                && !StringUtils.isEmpty(notify.getPhone()))
        {
            // The upload runs only when both the Base64 string and the phone are non-empty;
            // otherwise no request is sent and no UploadIconEvent is posted.
            HeadPortraitModel headPortraitModel = new HeadPortraitModel(context);
            HeadPortraitRequest request = new HeadPortraitRequest();
            request.setPhone(notify.getPhone());
            request.setBase64Code(notify.getBase64Code());
            // Logs only the length of the Base64 string, not its content.
            LogUtils.logError("NIJsonSyncTask", "len==" + notify.getBase64Code().length());
            // The upload is asynchronous; its result arrives later in onHeadPortrait.
            headPortraitModel.uploadAvatar(notify.getBase64Code(), new HeadPortraitListener()
            {
                @Override
                public void onHeadPortrait(HeadPortraitResponse response)
                {
                    // A null response or error code -101 posts no event at all, so listeners
                    // waiting on UploadIconEvent hear nothing in those cases.
                    if (response != null && response.getErrcode() != -101)
                    {
                        if(response.getErrcode() != 0)
                        {
                            // Any other non-zero code is reported as a failure.
                            UploadIconEvent event = new UploadIconEvent();
                            event.setSuccess(false);
                            EventBus.getDefault().post(event);
                        }
                        else
                        {
                            // On success the returned avatar is written into the stored user
                            // before the success event is posted, so listeners that read the user
                            // then see the new avatar.
                            KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
                            UserBo user = kernelDataMgr.getCurrentUser();
                            user.setAvatar(response.getObject().getAvatar());
                            kernelDataMgr.saveUser(user);
                            UploadIconEvent event = new UploadIconEvent();
                            event.setSuccess(true);
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            });
        }
    }

    /**
     * 刷新悬浮窗数据
     */
    private void refreshFloatData(VehicleBo vehicle)
    {
        // With a null vehicle nothing changes and the listener is not called.
        if(vehicle != null)
        {
            // FloatDataMgr comes from getInstance, so changes made here are the ones the float
            // view reads when it redraws. Only vehicles of type "1" or "2" with a non-empty
            // service status take the first branch; all others have items 9, 10 and 15 removed.
            FloatDataMgr floatDataMgr = FloatDataMgr.getInstance();
            //车辆有T业务, 显示“车辆救援”和“T业务”图标, 蓝牙钥匙图标
            if(("1".equals(vehicle.getType()) || "2".equals(vehicle.getType()))
                    && !StringUtils.isEmpty(vehicle.gettServiceStatus()))
            {
                // The status picks the item: "4" updates item 9, "6" item 10, "2" removes 9, 10
                // and 15, any other value updates item 15; the second argument is 1 when ownership
                // is "1", else 0. Example: type "1", status "6", ownership "0" calls
                // updateFloatItem(10, 0, 0, null, null).
                if("4".equals(vehicle.gettServiceStatus()))
                {
                    if("1".equals(vehicle.getOwnership()))
                    {
                        floatDataMgr.updateFloatItem(9, 1, 0, null, null);
                    }
                    else
                    {
                        floatDataMgr.updateFloatItem(9, 0, 0, null, null);
                    }
                }
                else if("6".equals(vehicle.gettServiceStatus()))
                {
                    if("1".equals(vehicle.getOwnership()))
                    {
                        floatDataMgr.updateFloatItem(10, 1, 0, null, null);
                    }
                    else
                    {
                        floatDataMgr.updateFloatItem(10, 0, 0, null, null);
                    }
                }
                else if("2".equals(vehicle.gettServiceStatus()))
                {
                    floatDataMgr.removeFloatByType(9);
                    floatDataMgr.removeFloatByType(10);
                    floatDataMgr.removeFloatByType(15);
                }
                else
                {
                    if("1".equals(vehicle.getOwnership()))
                    {
                        floatDataMgr.updateFloatItem(15, 1, 0, null, null);
                    }
                    else
                    {
                        floatDataMgr.updateFloatItem(15, 0, 0, null, null);
                    }
                }
                // Called after every branch, including the removal one, so the float view redraws
                // from FloatDataMgr.
                if(floatViewListener != null)
                {
                    floatViewListener.onFloatUpdate();
                }
            }
            else
            {
                //其他情况下都移除所有图标
                floatDataMgr.removeFloatByType(9);
                floatDataMgr.removeFloatByType(10);
                floatDataMgr.removeFloatByType(15);
                if(floatViewListener != null)
                {
                    floatViewListener.onFloatUpdate();
                }
            }
        }
    }

    /**
     * 处理登录状态变化通知
     *
     * @param isLogin
     */
    private void handleLoginState(boolean isLogin)
    {
    	// Nothing below happens when no user is stored.
    	KernelDataMgr dataMgr = new KernelDataMgr(context);
    	UserBo userBo = dataMgr.getCurrentUser();
        if (userBo != null)
        {
            //入缓存
            AppContext.putCache("token_id", userBo.getTokenId());
            // These cache keys feed other calls: getMessageFromServer reads token_id, and logout
            // blanks all of them again.
            AppContext.putCache("user_id", userBo.getUserId());
            AppContext.putCache("suser_id", userBo.getSuserId());
            AppContext.putCache("ptToken_id",userBo.getPtToken());

            String selectedVin = null;
            VehicleBo vehicle = dataMgr.getCurrentVehicle();
            selectedVin = userBo.getSelectedVin();
            // A user without a selected vin adopts the current vehicle's vin, and the user is
            // saved so the choice persists.
            if(StringUtils.isEmpty(selectedVin))
            {
                if(vehicle != null)
                {
                    selectedVin = vehicle.getVin();
                    userBo.setSelectedVin(selectedVin);
                    dataMgr.saveUser(userBo);
                }
            }

            //入缓存
            AppContext.putCache("vin", selectedVin);

            applyUserSettings();
            if(vehicle != null)
            {
                // Overwrites the vin cached above, so when a current vehicle exists the cache
                // holds its vin even if the user's selected vin differs.
                AppContext.putCache("vin", vehicle.getVin());

                //更新浮窗数据
                refreshFloatData(vehicle);
            }
            // The fixed user id gets no push connection, message fetch, profile sync or wake-up
            // request.
            if(userBo != null && !userBo.getUserId().equals("demo01cbadbd5d2e4bf4ab614c1c27d2"))
            {
            	// The push server address is set before connectPush opens the link.
            	TcpConnector.setServer(AppNetEnvironment.getLinkURL(), AppNetEnvironment.getLinkPort());
            	TcpConnector.setServer(AppNetEnvironment.getLinkURL(), AppNetEnvironment.getLinkPort());
            	TcpConnector.setServer(AppNetEnvironment.getLinkURL(), AppNetEnvironment.getLinkPort());

            	// Order: push link, then a message fetch, then a profile sync, then a wake-up
            	// request for the selected vin whose answer is ignored.
            	connectPush(userBo.getTokenId());
            	//上来就发请求
            	getMessageFromServer(0);
                getAppLoginInfo();
                WakeupTboxRequest wakeRequest = new WakeupTboxRequest();
                wakeRequest.setVin(selectedVin);
                WakeupTboxModel wakeupTboxModel = new WakeupTboxModel(context);
                wakeupTboxModel.wakeup(wakeRequest, new WakeupTboxListener() {
                    @Override
                    public void onWakeupTbox(WakeupTboxResponse response) {

                    }
                });
            }


            // Only when no air status is stored is setLicenseNumber called, with the user id and
            // vin as AppConfigParam reports them.
            if (dataMgr.getCurrentAirStatus() == null)
            {
                dataMgr.setLicenseNumber(AppConfigParam.getInstance().getUserId(context),AppConfigParam.getInstance().getVin(context));
            }
        }
    }

    /**
     * 连接PUSH服务器
     */
    public void connectPush(String tokenid)
    {
        PushConnectionManager pushConnectionManager = PushConnectionManager.getInstance(this);
        // The listener is set on every call, even when the push is not started; each notification
        // type from the TCP link leads to getMessageFromServer with that type.
        pushConnectionManager.setTcpNotifyListener(new TcpNotifyListener() {

            @Override
            public void onNotification(int type) {
                getMessageFromServer(type);
            }
        });
        // For isDemoUser the listener is still set, but the push link is not started.
        if (!AppConfigParam.getInstance().isDemoUser(context))
        {
        	pushConnectionManager.startPush(tokenid);
        }
    }

    public void disconnectPush()
    {
        PushConnectionManager pushConnectionManager = PushConnectionManager.getInstance(this);
        pushConnectionManager.stopPush();
    }


    /**
     * 请求消息，并处理
     */
    public void getMessageFromServer(int type)
    {
        // Without a cached token_id nothing is sent: before login, and after logout blanks the
        // cache, this returns at once.
        String token_id = AppContext.getCache("token_id");
        if(!StringUtils.isEmpty(token_id))
        {
            LogUtils.logError("NIJsonSyncTask", "getMessageFromServer type==" + type);
            FileUtils.writeLog("getMessageFromServer---type: "+type);
            // type is only written to the logs; the request is built the same way for every type.
            MessageModel messageModel = new MessageModel(context);
            GetMessageRequest request = new GetMessageRequest();
            messageModel.requestMessages(request, context, new MessageListener() {
                @Override
                public void onRemoteControl(MessageRemoteControlBean mBean) {

                    FileUtils.writeLog("getMessageFromServer---204车辆控制执行结果: "+mBean.toString());

                    // The manager sees the result first; then the vehicle state for the bean's vin
                    // is read again with refresh false.
                    vehicleRemoteMgr.handleRemoteControlResult(mBean);
                    if(mBean!=null){
                        String vin = mBean.getVin();
                        requestVehicleState(vin,false);
                    }

                }

                @Override
                public void onMessageCodeSecond(int type) {
                    // A positive count is forwarded as NewNeedShowMessageEvent; zero or negative
                    // values post nothing.
                    if (type > 0) {
                        NewNeedShowMessageEvent event = new NewNeedShowMessageEvent();
                        event.setCount(type);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onStopResumeCharging(MessageStopResumeChargingBean mBean) {

                    FileUtils.writeLog("getMessageFromServer---203停止/恢复充电结果返回: "+mBean.toString());

                    // The vehicle state is only re-checked when the bean asks for it, and then read
                    // again for the pages, as after a remote control.
                    if(mBean.isNeedGetVehicleStatus()){
                        refreshChargingState(mBean);
                        requestVehicleState(mBean.getVin(),false);
                    }
                }

                @Override
                public void onRefreshVehicle(MessageRefreshVehicleBean mBean) {

                    FileUtils.writeLog("getMessageFromServer---202刷新车况结果返回: "+mBean.toString());

                    vehicleRemoteMgr.handleRefreshVehicleResult(mBean);
                    // Only result code 0 rereads the state, and this is the only call that passes
                    // refresh true to requestVehicleState.
                    if(mBean.getResultCode() == 0) {
                        String vin = mBean.getVin();

                        requestVehicleState(vin,true);
                    }
                }

                @Override
                public void onChargingSettings(MessageChargingSettingsBean mBean) {

                    FileUtils.writeLog("getMessageFromServer---201发送充电设置结果返回: "+mBean.toString());

                    vehicleRemoteMgr.handleChargingSettingResult(mBean);
                }

                @Override
                public void onMessageCode(int type) {

                    FileUtils.writeLog("getMessageFromServer---19或20接收到强制退出事件: ");

                    // The quit type is stored in AppConfigParam before the event goes out, so
                    // handlers of ForceQuitEvent can read it there too.
                    AppConfigParam.getInstance().setQuitType(type);
                    ForceQuitEvent event = new ForceQuitEvent();
                    event.setForceType(type);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onScypwdOrLicenseChange(ScypwdOrLicenseChangeEvent event) {

                    FileUtils.writeLog("getMessageFromServer---103安防密码和车牌号信息变化");

                    // Events built by the message model are posted unchanged.
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onAirStart(AirStartEvent event) {

                    FileUtils.writeLog("getMessageFromServer---102预约空调开启通知");

                    EventBus.getDefault().post(event);
                }

                @Override
                public void onAirStartResult(AirStartResultEvent event) {

                    FileUtils.writeLog("getMessageFromServer---14预约空调开启结果通知");

                    EventBus.getDefault().post(event);
                }

                @Override
                public void onBattStatusChange(BattStatusChangeEvent event) {
                    //当电池状态发送变化的时候，重新请求车辆状态
                    requestVehicleState(event.getVin(),false);
                }

                @Override
                public void onMessage() {
                    // A fresh MaintainAbnormalEvent with no data set is posted for onMessage.
                    MaintainAbnormalEvent mainEvent = new MaintainAbnormalEvent();
                    EventBus.getDefault().post(mainEvent);
                }

                @Override
                public void onMessageCleared() {

                    // A cleared message triggers a full profile and vehicle resync.
                    getAppLoginInfo();
                }

                @Override
                public void onMessageRefreshed() {
                }
            });
        }
    }

    /**
     * 检查充电状态
     * 充电设置完成之后需要根据当前车辆状态确认是否成功
     * @param messageBean
     */
    private void refreshChargingState(final MessageStopResumeChargingBean messageBean)
    {
        // A null bean does nothing. The result is written into the bean passed in: code 0 when the
        // state came back and the battery shows active charging, code 1 on no response, on an
        // error code or when charging is not active.
        if(messageBean != null)
        {
            ServiceModel model = new ServiceModel(context);
            GetVehicleStateRequest request = new GetVehicleStateRequest();
            // JsonBaseRequest.getHeader() is static, so the function name is set on it right
            // before each vehicle-state call.
            JsonBaseRequest.getHeader().setFuncName("GW.M.GET_VEHICLE_STATE");
            request.setVin(messageBean.getVin());

            model.getVehicleState(request, context, new ServiceListener() {
                @Override
                public void onVehicleStatesResponse(GetVehicleStatesResponse response) {

                    if (response == null)
                    {
                        //超时处理
                        messageBean.setResultCode(1);
                    }
                    else if(response.getErrorCode() == 0)
                    {
                        VehicleStatusBean vehicleStatus = response.getVehicleSts();
                        // isBattChargingActive returns false for a null battery status, so missing
                        // battery data counts as a failed setting.
                        if(isBattChargingActive(vehicleStatus.getBattSts()))
                        {
                        	 //充电设置成功
                        	messageBean.setResultCode(0);
                        }
                        else
                        {
                        
                        	//充电设置失败
                        	messageBean.setResultCode(1);
                        }
                    }
                    else
                    {
                        //没取到车况 充电设置失败
                        messageBean.setResultCode(1);
                    }

                }
            });

        }
    }

	/**
	 * Returns false for a null status or an OBC status of 0 or 2, and true for every other value;
	 * example: 1 gives true, 2 gives false.
	 */
	private Boolean isBattChargingActive(BattStsBean battStatus)
	{
		if(battStatus == null)
		{
			return false;
		}
		else 
		{
			if(battStatus.getObcSts() == 0 || battStatus.getObcSts() == 2)
			{
				return false;
			}
			return true;
		}
	}

    /**
     * 更新车辆状态
     */
    private void requestVehicleState(final String vin,final boolean refresh)
    {

        // Reads the vehicle state for vin and stores it locally. A null response changes nothing;
        // every non-null one is first reported to VehicleRemoteMgr with its code and the refresh
        // flag.
        ServiceModel model = new ServiceModel(context);
        GetVehicleStateRequest request = new GetVehicleStateRequest();
        JsonBaseRequest.getHeader().setFuncName("GW.M.GET_VEHICLE_STATE");
        request.setVin(vin);

        model.getVehicleState(request, context, new ServiceListener() {
            @Override
            public void onVehicleStatesResponse(GetVehicleStatesResponse res) {

                if(res!=null){
                    int responsecode = res.getErrorCode();
                    vehicleRemoteMgr.handleAutoRefreshResult(responsecode,refresh);
                    if(responsecode == 0)
                    {
                        VehicleStatusBean vehicleStatus = res.getVehicleSts();
                        // A success without state data changes nothing.
                        if(vehicleStatus == null)
                        {}
                        else
                        {
                            VehicleAndBattUtil util = new VehicleAndBattUtil(context);

                            // Battery status is stored only when both battery status and charge
                            // settings came back; otherwise only the vehicle part is updated.
                            if(vehicleStatus.getBattSts() != null && vehicleStatus.getChargeSettings() != null)
                            {
                                boolean vchange = util.updateVehicleStatus(vehicleStatus, vin);
                                boolean bchange = util.updateBattStatus(vehicleStatus.getBattSts(), vehicleStatus.getChargeSettings(), vin, vehicleStatus.getLastUpdate());
                                // Both updates have already run; one VehicleStateChangeEvent is
                                // posted when either reports a change, e.g. vchange false and
                                // bchange true.
                                if(vchange | bchange)
                                {
                                    VehicleStateChangeEvent event = new VehicleStateChangeEvent();
                                    EventBus.getDefault().post(event);
                                }
                            }
                            else
                            {
                                if(util.updateVehicleStatus(vehicleStatus,vin))
                                {
                                    VehicleStateChangeEvent event = new VehicleStateChangeEvent();
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }
                    }
                    else if (responsecode != -1)
                    {
                        LogUtils.logError("NIJsonSyncTask", "获取车况异常: " + String.valueOf(responsecode));

                        FileUtils.writeLog("requesponse==获取车况异常: " + String.valueOf(responsecode));
                    }
                }

            }
        });
    }

    /**
     * 切换车辆
     *
     * @param notify
     */
    private void switchVehicle(SwitchVehicleNotify notify)
    {
        // Nothing happens when vin equals the one AppConfigParam already reports.
        String vin = notify.getVin();

        if (!vin.equals(AppConfigParam.getInstance().getVin(context)))
        {
        	// The new vin is cached and saved on the user first; the later steps read the vin back
        	// through AppConfigParam instead of using vin directly.
        	AppContext.putCache("vin", vin);
        	KernelDataMgr dataMgr = new KernelDataMgr(context);
        	UserBo userBo = dataMgr.getCurrentUser();
            if(userBo != null)
            {
                userBo.setSelectedVin(vin);
                dataMgr.saveUser(userBo);
            }

            // Runs after the selection is cached and saved, so AppConfigParam is reloaded from the
            // stored records afterwards.
            applyUserSettings();


            // Same license step as in handleLoginState: only when no air status is stored.
            if (dataMgr.getCurrentAirStatus() == null)
            {
                dataMgr.setLicenseNumber(AppConfigParam.getInstance().getUserId(context), AppConfigParam.getInstance().getVin(context));
            }
            // The state read and the wake-up request both target the vin as AppConfigParam now
            // reports it; the wake-up answer is ignored.
            requestVehicleState(AppConfigParam.getInstance().getVin(context),false);
            WakeupTboxRequest wakeRequest = new WakeupTboxRequest();
            wakeRequest.setVin(AppConfigParam.getInstance().getVin(context));
            WakeupTboxModel wakeupTboxModel = new WakeupTboxModel(context);
            wakeupTboxModel.wakeup(wakeRequest, new WakeupTboxListener() {
                @Override
                public void onWakeupTbox(WakeupTboxResponse response) {

                }
            });

            VehicleBo vehicleBo = dataMgr.getCurrentVehicle();
            if(vehicleBo != null)
            {
                // The T-service status is cached in AppConfigParam before TServiceChangedEvent is
                // posted, so listeners can read it there.
                AppConfigParam.getInstance().setCurVehicleTstatus(vehicleBo.gettServiceStatus());
                TServiceChangedEvent event = new TServiceChangedEvent();
                EventBus.getDefault().post(event);
                //更新浮窗数据
                refreshFloatData(vehicleBo);
            }
            onIdle();
        }
    }

    /**
     * 应用用户设置
     */
    private void applyUserSettings()
    {
        // Copies the stored user and the current vehicle-custom record into AppConfigParam and the
        // nickname preference.
        KernelDataMgr dataMgr = new KernelDataMgr(context);
        AppConfigParam param = AppConfigParam.getInstance();
        UserBo userBo = dataMgr.getCurrentUser();
        if (userBo != null)
        {
            // The head-portrait flag is true exactly when the stored avatar is non-empty.
            if(StringUtils.isEmpty(userBo.getAvatar()))
            {
                param.setHasHeadPortrait(false);
            }
            else
            {
                param.setHasHeadPortrait(true);
            }
            // The per-account key "NICKNAME"+account holds "0" (never stored, only the default
            // read below), "1" or "2". The fixed user id and any user with a nickname get "2"; a
            // user without nickname moves from "0" to "1" and otherwise keeps what is stored.
            // Example: an account at "2" whose nickname is later cleared stays "2".
            if(userBo.getUserId().equals("demo01cbadbd5d2e4bf4ab614c1c27d2"))
            {
                PreferenceHelper user_helper = new PreferenceHelper(this,"GWEAD_USER_NICKNAME");
                user_helper.putString("NICKNAME"+userBo.getAccount(),"2");
            }
            else if(StringUtils.isEmpty(userBo.getNickName()))
            {
                PreferenceHelper user_helper = new PreferenceHelper(this,"GWEAD_USER_NICKNAME");

                String sf = user_helper.getStringWithDefault("NICKNAME"+userBo.getAccount(), "0");
                if ("0".equals(sf)) {
                    //如果是第一次登录，直接改为未使用
                    user_helper.putString("NICKNAME"+userBo.getAccount(), "1");
                }
            }
            else
            {
                //已经使用过昵称的不需要提示
                PreferenceHelper user_helper = new PreferenceHelper(this,"GWEAD_USER_NICKNAME");
                user_helper.putString("NICKNAME"+userBo.getAccount(),"2");
            }

        }

        // When no custom record exists, AppConfigParam is left unchanged and saveSettings is not
        // called.
        VehicleCustomBo vehicleCustomBo = dataMgr.getCurrentVehicleCustom();
        if (vehicleCustomBo != null)
        {
            param.setLicenseNumber(vehicleCustomBo.getLicenseNumber());
            param.setHasLicenseNumber(vehicleCustomBo.isHasLicenseNumber());
            // 0 maps to false, any other value to true.
            param.setHasScyPwd(vehicleCustomBo.getHasScyPwd()==0?false:true);
            param.seteType(vehicleCustomBo.geteType());
            param.saveSettings(context);
        }
    }

    /**
     * 退出
     */
    private void logout()
    {
    	//清除消息通知
    	MessageNotification.getInstance(context).cancelMessageNotifications();
		//退出HttpSDK
		HttpSdkConfig.logout();
        //清楚数据
    	KernelDataMgr dataMgr = new KernelDataMgr(context);
        // clearAllData wipes the local store before the in-memory flags below are reset and saved.
        dataMgr.clearAllData();

        AppConfigParam param = AppConfigParam.getInstance();

        // Every in-progress flag is cleared, so ThreadCalc drops each pending timeout count to
        // zero on its next tick.
        param.setIsFirstGotoApp(true);
        param.setLicenseNumber("");
        param.setRemoteControlling(false);
        param.setRefreshVehicle(false);
        param.setAutoRefreshVehicle(false);
        param.setAutoRefreshByChangeToForeground(false);
        param.setChargingSetting(false);
        param.setAirSetting(false);
        param.setOrderAir(false);

        //清除浮窗
        FloatDataMgr.getInstance().clearAll();

        param.saveSettings(context);

        UserTableMgr userMgr = new UserTableMgr(this);
        // The user is read again after clearAllData and may be null then; when present its tokens
        // are blanked and saved.
        UserBo mbo = userMgr.getCurrentUser();
        if(mbo != null)
        {
            mbo.setTokenId("");
            mbo.setPtToken("");
            userMgr.saveUser(mbo);
        }
        //清除缓存数据
        AppContext.putCache("user_id", "");
        // Blanks the same keys handleLoginState fills; getMessageFromServer then returns at once
        // for lack of a token.
        AppContext.putCache("vin", "");
        AppContext.putCache("token_id", "");
        AppContext.putCache("ptToken_id", "");

        AppContext.putCache("suser_id", "");

        //断开推送
        disconnectPush();
        AppConfigParam.getInstance().setDiagnosing(false);
        AppConfigParam.getInstance().setQuitType(0);
    }

    /**
     * 判断给定的vin是否在适合车辆中
     * @param tVin
     * @param vehicles
     * @return
     */
    private boolean containsVehicle(String tVin, List<LoginResponseVehicleInfoBean> vehicles)	//判断给定的vin是否在给定数组中
    {
    	// Returns false for an empty vin or a null list, skips null entries and stops at the first
    	// match; getAppLoginInfo also uses it to drop duplicate vins.
    	boolean ret = false;

    	if(StringUtils.isEmpty(tVin) || vehicles == null)
    	{
    		return ret;
    	}

    	for(int i = 0; i < vehicles.size(); i++)
    	{
    		LoginResponseVehicleInfoBean tmpBean = vehicles.get(i);
    		if(tmpBean != null)
    		{
    			if(tVin.equals(tmpBean.getVin()))
    			{
    				ret = true;
    				break;
    			}
    		}
    	}

    	return ret;
    }

    /**
     * 请求用户信息，并更新本地车辆数据
     */
    public void getAppLoginInfo()
    {

        // The request carries no fields set here.
        GetSSOLoginRequest requestSSOLogin = new GetSSOLoginRequest();

        GetSSOLoginModel getSSOLoginModel = new GetSSOLoginModel(context);
        getSSOLoginModel.requestSSOLogin(requestSSOLogin, new GetSSOLoginListener()
        {

            @Override
            public void onSSOLoginResult(GetSSOLoginResponse response)
            {
                // The response and its getObject/getTSP/getSSO chain are dereferenced without null
                // checks.
                if (response.getErrorCode() == 0)
                {
                    // Any non-zero code leaves local data untouched.
                    AppConfigParam.getInstance().setConflictAccount(false);

                    UserTableMgr userTableMgr = new UserTableMgr(context);
                    // Read through UserTableMgr, the same store logout uses.
                    UserBo currentUser = userTableMgr.getCurrentUser();
                    // logged off (or forced out) while the answer was on its way: no user to update
                    if(currentUser == null)
                    {
                        return;
                    }

                    // A selected vin that the server no longer lists is replaced by the first
                    // listed vehicle's vin. Example: selected "B" with list [A, C] gives "A"; an
                    // empty list or a null first entry leaves it null.
                    if(!containsVehicle(currentUser.getSelectedVin(), response.getObject().getTSP().getVehicleList()))	//当前不在车辆里面了
                    {
                    	currentUser.setSelectedVin(null); //使得selectedVin置空，下面代码会重选一个车

                        if(response.getObject().getTSP().getVehicleList() == null || response.getObject().getTSP().getVehicleList().size() == 0)	//一辆都没有了
                        {

                        }
                        else
                        {

                                LoginResponseVehicleInfoBean mInfoBean = response.getObject().getTSP().getVehicleList().get(0);
                                if(mInfoBean!=null){
                                    currentUser.setSelectedVin(mInfoBean.getVin());	//默认选定第一辆车
                                }
                        }
                    }

                    currentUser.setTokenId(currentUser.getTokenId());
                    currentUser.setNickName(response.getObject().getSSO().getNick());
                    currentUser.setEmergencyName(response.getObject().getTSP().getEmergencyName());
                    currentUser.setEmergencyPhone(response.getObject().getTSP().getEmergencyPhone());
                    currentUser.setName(response.getObject().getTSP().getName());
                    currentUser.setIconId(response.getObject().getTSP().getIconId());
					currentUser.setCardNo(response.getObject().getTSP().getIdCardNo());
					currentUser.setIdNoConflict(response.getObject().getTSP().getIdNoConflict());
					currentUser.setIdNoConflictMsg(response.getObject().getTSP().getIdNoConflictMsg());
                    //用户ID
                	AppConfigParam instance = AppConfigParam.getInstance();
                	String userId = instance.getUserId(context);
                	KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
                	// A null list, and below also a list with no usable entries, deletes the
                	// user's local vehicles and posts TServiceChangedEvent.
                	if (response.getObject().getTSP().getVehicleList() == null)
                	{
                		//在本地删除车辆信息
                		kernelDataMgr.deleteVehicleData(userId);
                		TServiceChangedEvent event = new TServiceChangedEvent();
                		EventBus.getDefault().post(event);
                	}
                	else
                	{
                		//用来判断是否有车辆信息数据
                		List<LoginResponseVehicleInfoBean> checkVehicles = new ArrayList<LoginResponseVehicleInfoBean>();
                		// Drops null entries, empty vins and repeats: [A, null, A, B] becomes [A,
                		// B], so listSize is 2.
                		for (int i = 0; i < response.getObject().getTSP().getVehicleList().size(); i++)
                		{
                			LoginResponseVehicleInfoBean vehicle = response.getObject().getTSP().getVehicleList().get(i);
                			if(vehicle != null && !StringUtils.isEmpty(vehicle.getVin()) && !containsVehicle(vehicle.getVin(), checkVehicles))	//去除重复项
                			{
                				checkVehicles.add(vehicle);
                			}
                		}
                		int listSize = checkVehicles.size();
                		if (listSize == 0)
                		{
                			kernelDataMgr.deleteVehicleData(userId);
                			TServiceChangedEvent event = new TServiceChangedEvent();
                			EventBus.getDefault().post(event);
                		}
                		else
                		{
                			boolean hasChanged = false;

                			// tListSize counts the local vehicles before any save below, so it is
                			// the count before this sync.
                			List<VehicleBo> tVehicles = kernelDataMgr.getVehicles(userId);
                			int tListSize = 0;
                			if(tVehicles != null)
                			{
                				tListSize = tVehicles.size();
                			}
                			
                			//处理本地已不在列表中的车辆
                			if(tListSize > 0)
                			{
	                			// Each local vehicle whose vin is not in the server list is passed
	                			// by vin to updateUserPassword.
	                			for(int i = 0; i < tListSize; i++)
	                			{
	                				VehicleBo tBo = tVehicles.get(i);
	                				if(tBo != null)
	                				{
	                					if(!containsVehicle(tBo.getVin(), checkVehicles))
	                					{
	                						kernelDataMgr.updateUserPassword(userId, tBo.getVin());
	                					}
	                				}
	                			}
                			}
                			
                			// Each server vehicle is copied field by field into a new VehicleBo
                			// tagged with the user id and saved.
                			for (int i = 0; i < listSize; i++)
                			{
                				LoginResponseVehicleInfoBean vehicleInS = checkVehicles.get(i);
                				  
                				String vehicleIdRb = vehicleInS.getVin();
                				String licenseNumber = vehicleInS.getLicenseNumber();
                				String typeR = vehicleInS.getVtype();
                				String vTypeNameR = vehicleInS.getVtypeName();
                				String brandNameR = vehicleInS.getBrandName();
                				String modelNameR = vehicleInS.getModelName();
                				String styleNameR = vehicleInS.getStyleName();
                				String engineNoR = vehicleInS.getEngineNo();
                				double lonR = vehicleInS.getLon();
                				double latR = vehicleInS.getLat();
                				long lastUpdate = vehicleInS.getLastUpdate();
                				int eTypeR = vehicleInS.getEtype();
                				int hasWinControl = vehicleInS.getHasWinControl();
                				int hasSsWin = vehicleInS.getHasSsWin();
                				int hasScyPwdR = vehicleInS.getHasScyPwd();

            				    VehicleBo vehicleBo = new VehicleBo();
                				
                				vehicleBo.setVin(vehicleIdRb);
                				vehicleBo.setLicenseNumber(licenseNumber);
                				vehicleBo.setvType(typeR);
                				vehicleBo.setvTypeName(vTypeNameR);
                				vehicleBo.setBrandName(brandNameR);
                				vehicleBo.setModelName(modelNameR);
                				vehicleBo.setStyleName(styleNameR);
                				vehicleBo.setEngineNo(engineNoR);
                				vehicleBo.setLon(lonR);
                				vehicleBo.setLat(latR);
                				vehicleBo.setLastUpdate(lastUpdate);
                				vehicleBo.seteType(eTypeR);
                				vehicleBo.setWinControl(hasWinControl);
                				vehicleBo.setSsWin(hasSsWin);
                				vehicleBo.setHasScyPwd(hasScyPwdR);
            				
            				    vehicleBo.settServiceStatus(vehicleInS.gettServiceStatus());
            				    vehicleBo.settServiceStart(vehicleInS.gettServiceStartDate());
            				    vehicleBo.settServiceEnd(vehicleInS.gettServiceEndDate());
								vehicleBo.seteCallServiceStatus(vehicleInS.geteCallServiceStatus());
								vehicleBo.seteCallServiceStart(vehicleInS.geteCallServiceStartDate());
								vehicleBo.seteCallServiceEnd(vehicleInS.geteCallServiceEndDate());
            				    vehicleBo.settRemainDays(vehicleInS.gettServiceRemainDays());
								vehicleBo.seteCallRemainDays(vehicleInS.geteCallServiceRemainDays());
								vehicleBo.setType(vehicleInS.getType());
								vehicleBo.setOwnership(vehicleInS.getOwnership());
								vehicleBo.setShareId(vehicleInS.getShareId());
								vehicleBo.setAirConditionModel(vehicleInS.getAirConditionModel());
								vehicleBo.setShareCount(vehicleInS.getShareCount());
            				
            				    vehicleBo.setConflict(vehicleInS.getConflict());
            				    vehicleBo.setConflictMsg(vehicleInS.getConflictMsg());

                				//保存到本地
                				vehicleBo.setUserId(userId);
                				kernelDataMgr.saveVehicle(vehicleBo);
            				
                			}
                			
                			// An empty selected vin here means no vehicle could be chosen above;
                			// the license is verified with an empty vin, the cached vin cleared,
                			// and VehicleQuitEvent posted further down.
                			if(StringUtils.isEmpty(currentUser.getSelectedVin()))
                			{
                				hasChanged = true;
                				kernelDataMgr.verifyLicense(userId, "");
                				//缓存的vin也清空
                				AppContext.putCache("vin", "");
                			}

							// Read after the saves above; an ownership of "1" sets the flag that
							// goes out with VehicleQuitEvent.
							VehicleBo vehicle = kernelDataMgr.getCurrentVehicle();
							boolean ownerShip = false;
							if(vehicle != null) {
								EventBus.getDefault().post(new TServiceChangedEvent());
								refreshFloatData(vehicle);
								if(vehicle != null && "1".equals(vehicle.getOwnership())) {
									ownerShip = true;
								}
							}
                			// Fires only when the server lists more vehicles than were stored:
                			// stored 1 and listed 2 posts the event, stored 2 and listed 1 does
                			// not.
                			if(listSize > tListSize)	//车辆数量改变
                			{
                				AppConfigParam.getInstance().setQuitType(21);
                				VehicleNumChangeEvent event = new VehicleNumChangeEvent();
                				event.setType(0);
                				EventBus.getDefault().post(event);
                			}
                			if (hasChanged)
                			{
                				VehicleQuitEvent event = new VehicleQuitEvent();
                				event.setOwnerShip(ownerShip ? 1 : 0);
                				EventBus.getDefault().post(event);
                			}
                		}
                	}
                }
            }
        });

    }

    private void checkVersion()
    {
        // 0 means the package lookup failed, and then no check is sent.
        int curVersion = getVersionCode();
        if(curVersion!=0){
            VersionCheckRequest request = new VersionCheckRequest();

            request.setSrc(0);
            // The version code is sent as text; src is fixed at 0.
            request.setVersion(String.valueOf(curVersion));

            VersionCheckModel model = new VersionCheckModel(context);
            model.checkVersion(request, context, new VersionCheckListener() {
                @Override
                public void onVersionCheck(VersionCheckResponse response) {

                    if(response.getErrorCode() == 0){
                        int latestVersion = 0;
                        try{
                            // An unparsable version counts as 0 and so never beats the local one.
                            latestVersion = Integer.parseInt(response.getVersion());
                        }catch (NumberFormatException e){
                            latestVersion = 0;
                        }
                        int locaVersion = getVersionCode();//本地版本号
                        if(latestVersion > locaVersion){
                            // Only a newer server version updates the flags, hands the response to
                            // UpdateAppThread and posts VersionCheckEvent.
                            AppConfigParam.getInstance().setNeedUpdate(response.getIsForceUpdate());
                            AppConfigParam.getInstance().setVersionDesc(response.getVersionDesc());

                            if(updateAppThread!=null){
                                updateAppThread.setVersionCheckResponse(response);
                            }
                            VersionCheckEvent event = new VersionCheckEvent();
                            event.setIsForceUpdate(response.getIsForceUpdate());
                            event.setVersionDesc(response.getVersionDesc());
                            event.setVersionSize(response.getVersionSize());
                            EventBus.getDefault().post(event);
                        }

                        //接口返回值 0表示原TSP框架，1表示新TSP框架，
                        //同时更新缓存的值
                        if(AppConfigParam.getInstance().getTspFramework() == null){
                            if(response.getTspFramework() == null){
                                //认为是老TSP框架
                                AppConfigParam.getInstance().setTspFramework("0");
                                switchTspFramework("0");
                            }else{
                                if("0".equals(response.getTspFramework())){
                                    AppConfigParam.getInstance().setTspFramework(response.getTspFramework());
                                    switchTspFramework("0");
                                }else{
                                    AppConfigParam.getInstance().setTspFramework(response.getTspFramework());
                                    switchTspFramework("1");
                                }
                            }
                        }else{
                            //不一样的话才更新缓存的值
                            if(response.getTspFramework() != null && !AppConfigParam.getInstance().getTspFramework().equals(response.getTspFramework())){
                                AppConfigParam.getInstance().setTspFramework(response.getTspFramework());
                                switchTspFramework(response.getTspFramework());
                            }else{
                                switchTspFramework(AppConfigParam.getInstance().getTspFramework());
                            }
                        }
                    }
                }
            });
        }
    }

    private void switchTspFramework(String tspFramework){
        LogUtils.logDebug("ldp", "type = "+tspFramework);
        // "0" reconnects the TCP push and resumes JPush when a stored user has a non-empty token;
        // any other value, including null, stops JPush and the TCP push.
        if("0".equals(tspFramework)){
            //直连方式
            String tokenId = "";
            KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
            UserBo user = kernelDataMgr.getCurrentUser();
            // Nobody is logged in on a first start: then there is no token to connect with.
            if (user != null) {
                tokenId = user.getTokenId();
            }
            if(!StringUtils.isEmpty(tokenId)){
                TcpConnector.setServer(AppNetEnvironment.getLinkURL(), AppNetEnvironment.getLinkPort());
                connectPush(tokenId);
                JPushManager.getInstance(getApplicationContext()).resumePush();
            }
        }else{
            //极光方式
            JPushManager.getInstance(getApplicationContext()).stopPush();
            disconnectPush();
        }
    }


    public void checkAppUpdate(){
        // Does nothing if updateAppThread was never created, that is before onCreate.
        if(updateAppThread!=null){
            updateAppThread.startUpdate();
        }
    }


    /**
     * Returns 0 when the package info is not found, which checkVersion treats as no known version.
     */
    private int getVersionCode(){
        int versionCode = 0;
        PackageInfo pi;
        try {
            pi = AppContext.getPackageInfo(context);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        return versionCode;
    }

    /**
     * 更新证书文件内容
     */
    private void updatePubCert()
    {
        UpdatePubCertModel model = new UpdatePubCertModel(context);
        UpdatePubCertRequest request = new UpdatePubCertRequest();
        // The stored certificate time is sent as lastUpdate, and the helper is kept in the field
        // for onUpdatePubCertResponse.
        preferenceHelper = new PreferenceHelper(getApplicationContext(), "GWEAD_CER_NAME");
        String sTime = preferenceHelper.getString("GWEAD_CER_TIME");
        request.setLastUpdate(sTime);
        model.updatePubCert(request, KernelService.this, false, new UpdatePubCertListener()
        {
            @Override
            public void onUpdatePubCert(UpdatePubCertResponse updatePubCertResponse)
            {
                if (updatePubCertResponse != null)
                {
                    // Only error code 0 goes on: checkVersion runs first, then the certificate is
                    // handled; null or error responses are ignored.
                    if (updatePubCertResponse.getErrorCode() == 0)
                    {
                        checkVersion();
                        onUpdatePubCertResponse(updatePubCertResponse);
                    }
                }
            }
        });
    }

    /**
     * 处理更新证书的响应
     * @param response
     */
    private void onUpdatePubCertResponse(UpdatePubCertResponse response)
    {
        if(response != null)
        {
            int errorCode = response.getErrorCode();
            if(errorCode == 0){
                String lastUpdate = null;
                // A lastUpdate of 0 leaves the string null, and then nothing is stored.
                if(response.getLastUpdate() == 0){
                }else{
                    lastUpdate = String.valueOf(response.getLastUpdate());
                }
                String certStr = response.getCertStr();

                String sTime = preferenceHelper
                        .getString("GWEAD_CER_TIME");
                if(!StringUtils.isEmpty(certStr)){
                    // The certificate arrives Base64 encoded and is decoded into a string before
                    // it is stored.
                    byte[] decode = Base64.decode(certStr, Base64.DEFAULT);
                    certStr = new String(decode);
                    LogUtils.logError("onUpdatePubCertResponse", "certStr=="+certStr);
                    // Stored and applied only when the new time string compares greater than the
                    // stored one with String.compareTo; an equal or smaller one is dropped.
                    if(!StringUtils.isEmpty(lastUpdate) && lastUpdate.compareTo(sTime)>0){
                        preferenceHelper
                                .putString("GWEAD_CER_TIME", lastUpdate);
                        preferenceHelper.putString("GWEAD_CER_STR", certStr);
                        //设置证书
                        HttpSdkConfig.setCertificate(certStr);
                    }
                }
            }

        }
    }

    /**
     * 充电设置超时
     */
    private void onChargingTimeout()
    {
    	//当前车辆
    	KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
    	// Nothing happens without a current vehicle; otherwise a 9999 result with the vehicle's
    	// charging transaction id goes to the manager.
    	VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
    	if(vehicleBo != null)
    	{
    		FileUtils.writeLog("充电相关超时~~");
    		VehicleCustomBo vehicleCustomBo = kernelDataMgr.getCurrentVehicleCustom();

            MessageChargingSettingsBean messageBean = new MessageChargingSettingsBean();
            messageBean.setResultCode(9999);
            messageBean.setVin(vehicleBo.getVin());
            messageBean.setTransactionId(vehicleBo.getbTransactionId());
            vehicleRemoteMgr.handleChargingSettingResult(messageBean);
    	}
    }
    private void onRemoteControlTimeout()
    {
    	//当前车辆
    	KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
    	// Same pattern as the charging timeout, with the vehicle's remote-control transaction id.
    	VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
    	if(vehicleBo != null)
    	{
    		FileUtils.writeLog("远程控制超时~~");
             MessageRemoteControlBean messageBean = new MessageRemoteControlBean();
             messageBean.setResultCode(9999);
             messageBean.setVin(vehicleBo.getVin());
             messageBean.setTransactionId(vehicleBo.getTransactionId());
             vehicleRemoteMgr.handleRemoteControlResult(messageBean);
    	}
    }
    private void onRefreshVehicleTimeout()
    {
    	//当前车辆
    	KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
    	// Same pattern again, with the vehicle's refresh transaction id.
    	VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
    	if(vehicleBo != null)
    	{
    		FileUtils.writeLog("刷新车况超时~~");
             MessageRefreshVehicleBean messageBean = new MessageRefreshVehicleBean();
             messageBean.setResultCode(9999);
             messageBean.setVin(vehicleBo.getVin());
             messageBean.setTransactionId(vehicleBo.getrTransactionId());
             vehicleRemoteMgr.handleRefreshVehicleResult(messageBean);
    	}
    }

    private void onIdle()
    {
    }
}
