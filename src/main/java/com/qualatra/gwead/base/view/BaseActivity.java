/*
 * Shared base for the app's screens: it fixes portrait orientation with no title bar, keeps a
 * close-all broadcast receiver registered for the whole activity lifetime, and, only while
 * resumed, binds KernelService and subscribes to EventBus. onResume and onPause must stay paired,
 * because each bind and register in onResume is undone by an unbind and unregister in onPause. On
 * a return from background, onResume refreshes the network flag, checks the app version, may
 * switch the push transport and may ask the service to refresh the current vehicle. State is
 * shared through the AppConfigParam singleton and AppContext's key-value store. Bus events open
 * dialogs, and forced logout ends on SecondLoginActivity.
 */
package com.qualatra.gwead.base.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.gyf.barlibrary.ImmersionBar;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.push.JPushManager;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.gwead.base.service.beans.FloatItemBean;
import com.qualatra.gwead.base.service.data.UserSubTableMgr;
import com.qualatra.gwead.base.service.data.UserTableMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.ChangeFloatUiEvent;
import com.qualatra.gwead.base.service.eventbus.ConflictAccountEvent;
import com.qualatra.gwead.base.service.eventbus.NetworkStateEvent;
import com.qualatra.gwead.base.service.eventbus.UnVehicleUserOverdueEvent;
import com.qualatra.gwead.base.service.eventbus.UploadIconEvent;
import com.qualatra.gwead.base.service.eventbus.VehicleNumChangeEvent;
import com.qualatra.gwead.base.service.eventbus.VehicleQuitEvent;
import com.qualatra.gwead.base.service.eventbus.VersionCheckEvent;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.service.notify.RefreshVehicleNotify;
import com.qualatra.gwead.base.service.notify.SwitchVehicleNotify;
import com.qualatra.gwead.base.service.thread.UpdateAppThread;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.base.service.tools.MessageNotification;
import com.qualatra.gwead.business.conflict.view.ConflictAccountSmsCodeActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.dialog.ConflictAccountDialog;
import com.qualatra.gwead.common.dialog.FloatAlertDialog;
import com.qualatra.gwead.common.dialog.ForceQuitDialog;
import com.qualatra.gwead.common.dialog.ForceUpdateDialog;
import com.qualatra.gwead.common.dialog.HeadPortraitDialog;
import com.qualatra.gwead.common.dialog.LicenseNumberDialog;
import com.qualatra.gwead.common.dialog.NetStopDialog;
import com.qualatra.gwead.common.dialog.RefreshVehicleDialog;
import com.qualatra.gwead.common.dialog.ScyPwdDialog;
import com.qualatra.gwead.common.dialog.VersionUpdateDialog;
import com.qualatra.gwead.net.beans.VinRequest;
import com.qualatra.gwead.net.beans.user.base.VersionCheckRequest;
import com.qualatra.gwead.net.beans.user.base.VersionCheckResponse;
import com.qualatra.gwead.net.listener.user.base.VersionCheckListener;
import com.qualatra.gwead.net.model.user.base.VersionCheckModel;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nitcpsdk.client.TcpConnector;
import com.qualatra.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述: 所有Activity的base类，放置公用代码
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * 当前Activity的上下文
     */
    protected Context context;

    protected boolean enabled = true;
    protected boolean active = true;
    /**
     * Starts true, so the first onResume of a new instance skips the return-from-background work.
     * onStop sets it false only when the whole app has left the foreground, and the next onResume
     * sets it back to true and runs that work once.
     */
    private boolean inForeground = true;

    /**
     * 是否需要浮窗，默认需要
     */
    protected boolean needSupportFloat = true;
    /**
     * When true, onResume binds the service and onPause unbinds it. A subclass that changes it
     * must do so before onResume and leave it unchanged until onPause, so that every unbind
     * matches a bind.
     */
    protected boolean bindKernelService = true;

    /**
     * Subclasses create and hold these dialogs. handleForceQuit checks six of them in a fixed
     * order and dismisses only the first one it finds showing.
     */
    protected RefreshVehicleDialog refreshVehicleDialog;
    protected ScyPwdDialog scyPwdDialog;
    protected CommonCustomDialog commonCustomDialog;
    protected LicenseNumberDialog licenseNumberDialog;
    protected HeadPortraitDialog headPortraitDialog;
    protected ForceUpdateDialog forceUpdateDialog;
    protected VersionUpdateDialog versionUpdateDialog;
    protected ForceQuitDialog forceQuitDialog;
    /**
     * Built on first use and reused, so repeated vehicle-change events update one dialog instead
     * of stacking new ones.
     */
    protected CommonCustomDialog vehicleNumChangeDialog;
    /**
     * Reused across calls. onResume dismisses it once AppConfigParam no longer reports an account
     * conflict.
     */
    protected ConflictAccountDialog conflictAccountDialog;

    /**
     * Created once in onCreate. checkAppVersion hands it the server response when a newer version
     * is reported.
     */
    private UpdateAppThread updateAppThread;
    private NetStopDialog netStopDialog;
    private NetProgressDialog netProgressDialog;

    /**
     * 用于接收退出广播
     */
    private MyBaseActiviy_Broad broadReceiver;


    /**
     * Built by the first showLoadingDialog call and shown again by later calls.
     */
    private ProgressDialog progressDialog = null;
    public ImmersionBar immersionBar;

    /**
     * Set only when a binding connects, and bindService returns before that happens. Most callers
     * here therefore check it for null and skip their notify when it is missing.
     */
    protected KernelService kernelService;
    ServiceConnection kernelServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {}

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service must hand back a KernelService.KenrelBinder; any other binder type would
            // fail this cast.
            kernelService = ((KernelService.KenrelBinder) service).getService();
            if (kernelService != null) {
            }
        }
    };

    /**
     * Android生命周期方法
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass adds content, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置当前layout为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The field every other method here uses as its Context.
        context = this;

        broadReceiver = new MyBaseActiviy_Broad();
        // The action is this class's full name. Every live instance has registered for it, so one
        // broadcast carrying closeAll=1 finishes all of them.
        IntentFilter filter = new IntentFilter("com.qualatra.gwead.base.view.BaseActivity");
        registerReceiver(broadReceiver, filter);

        if (updateAppThread == null) {
            // One thread object per activity instance, kept so that later version-check responses
            // can be handed to it.
            updateAppThread = new UpdateAppThread(context);
        }
    }
    
    /**
     * 获得状态栏的高度
     *
     */
    public int getStatusBarHeight() {

        int result = 0;
        // Looks up the platform's own status_bar_height dimension. Identifier 0 means it was not
        // found, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Android生命周期方法
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Android生命周期方法
     */
    @Override
    protected void onStop() {
        // Moving between the app's own screens keeps the flag true, so the background-return logic
        // fires only after the whole app has been in the background.
        if (!CommonUtils.isAppOnForeground(context)) {
            inForeground = false;
        }
        super.onStop();
    }

    /**
     * Android生命周期方法
     */
    @Override
    protected void onResume() {
        // Only an active, connected mobile or Wi-Fi network counts as online. Any other network
        // type, a network that is not connected, or no active network at all stores false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo != null) {
            if (networkinfo.isConnected()) {
                if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE || networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    updateNetworkState(true);
                } else {
                    updateNetworkState(false);
                }
            } else {
                updateNetworkState(false);
            }
        } else {
            updateNetworkState(false);
        }
        
        // Runs once per return from background, and the flag is cleared first so the work is not
        // repeated.
        if (!inForeground) {
            inForeground = true;
            checkAppVersion();
            String userId = AppConfigParam.getInstance().getUserId(context);
            // Skipped when there is no logged-in user id, and also for the one fixed id compared
            // literally here.
            if (!StringUtils.isEmpty(userId) && !userId.equals("demo01cbadbd5d2e4bf4ab614c1c27d2")) {
                // The bind for this resume happens further down, so this uses the service
                // reference left from an earlier connection. When there is none, the notify is
                // skipped.
                if (kernelService != null) {
                    // 回到前台通知
                    BaseServiceNotify mWifiNotify = new BaseServiceNotify(2578);
                    kernelService.handleNotify(mWifiNotify);
                }
                
                // 刷新车辆状态
                String vin = AppConfigParam.getInstance().getVin(context);
                if (!StringUtils.isEmpty(vin)) {
                    KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
                    VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
                    if (vehicleBo != null) {
                        String type = vehicleBo.getType();
                        // Refreshes only when no refresh is already running, the user is not a
                        // demo user, the vehicle type is "1" or "2" and the service status is "2".
                        // For example, type "2" with status "2" and no refresh in progress sends
                        // RefreshVehicleNotify 2576 carrying the stored VIN.
                        if (!AppConfigParam.getInstance().isRefreshVehicle() && !AppConfigParam.getInstance().isDemoUser(context)
                                && (("1".equals(type) || "2".equals(type))
                                && !StringUtils.isEmpty(vehicleBo.gettServiceStatus()) && "2".equals(vehicleBo.gettServiceStatus()))) {
                            // Both flags mark this refresh as automatic and triggered by the
                            // return to foreground. logoutAndGoToLogin's local cleanup resets
                            // them.
                            AppConfigParam.getInstance().setAutoRefreshVehicle(true);
                            AppConfigParam.getInstance().setAutoRefreshByChangeToForeground(true);
                            VinRequest vinRequest = new VinRequest();
                            vinRequest.setVin(vin);
                            RefreshVehicleNotify notify = new RefreshVehicleNotify(2576);
                            notify.setVinRequest(vinRequest);
                            if (kernelService != null) {
                                kernelService.handleNotify(notify);
                            }
                        }
                    }
                }
            }
        }
        super.onResume();

        // Closes a conflict dialog left over from an earlier event once the conflict flag has been
        // cleared elsewhere.
        if (!AppConfigParam.getInstance().isConflictAccount()) {
            dismissConflictAccountDialog();
        }

        if (bindKernelService) {
            Intent intent = new Intent(this, KernelService.class);
            bindService(intent, kernelServiceConnection, Context.BIND_AUTO_CREATE);
        }
        // greenrobot EventBus rejects registering the same subscriber twice, so this relies on
        // onPause unregistering before the next onResume.
        EventBus.getDefault().register(this);

        // 页面跟踪
        trackActivityPage(true);

        // 是否被迫退出
        handleForceQuit();
    }

    /**
     * 检测app版本号
     */
    private void checkAppVersion() {
        int intVersionCode = getVersionCode();
        // A version code of 0 means the package info could not be read, and then no request is
        // sent.
        if (intVersionCode != 0) {
            // 联网获取版本号
            VersionCheckRequest versionCheckRequest = new VersionCheckRequest();
            versionCheckRequest.setSrc(0);
            versionCheckRequest.setVersion(String.valueOf(intVersionCode));

            VersionCheckModel versionCheckModel = new VersionCheckModel(context);

            versionCheckModel.checkVersion(versionCheckRequest, context, new VersionCheckListener() {
                @Override
                public void onVersionCheck(VersionCheckResponse versionCheckResponse) {

                    // Only a response with error code 0 is acted on. Any other code leaves both
                    // the update flags and the push settings unchanged.
                    if (versionCheckResponse.getErrorCode() == 0) {

                        int newVersionCode = 0;

                        try {
                            // A version that is not numeric leaves 0, which is never newer. For
                            // example, installed 35 with server "36" posts a VersionCheckEvent,
                            // while server "abc" posts nothing.
                            newVersionCode = Integer.parseInt(versionCheckResponse.getVersion());
                        } catch (NumberFormatException ne) {
                        }

                        if (newVersionCode > getVersionCode()) {
                            AppConfigParam.getInstance().setNeedUpdate(versionCheckResponse.getIsForceUpdate());
                            AppConfigParam.getInstance().setVersionDesc(versionCheckResponse.getVersionDesc());
                            if (updateAppThread != null) {
                                updateAppThread.setVersionCheckResponse(versionCheckResponse);
                            }
                            VersionCheckEvent versionCheckEvent = new VersionCheckEvent();
                            versionCheckEvent.setIsForceUpdate(versionCheckResponse.getIsForceUpdate());
                            versionCheckEvent.setVersionDesc(versionCheckResponse.getVersionDesc());
                            versionCheckEvent.setVersionSize(versionCheckResponse.getVersionSize());
                            EventBus.getDefault().post(versionCheckEvent);
                        }

                        // 判断消息推送
                        if (AppConfigParam.getInstance().getTspFramework() == null) {
                            if (versionCheckResponse.getTspFramework() == null) {
                                AppConfigParam.getInstance().setTspFramework("0");
                                applyTspFramework("0");
                            } else {
                                if ("0".equals(versionCheckResponse.getTspFramework())) {
                                    AppConfigParam.getInstance().setTspFramework(versionCheckResponse.getTspFramework());
                                    applyTspFramework("0");
                                } else {
                                    AppConfigParam.getInstance().setTspFramework(versionCheckResponse.getTspFramework());
                                    applyTspFramework("1");
                                }
                            }
                        } else {
                            if (versionCheckResponse.getTspFramework() != null
                                    && !AppConfigParam.getInstance().getTspFramework().equals(versionCheckResponse.getTspFramework())) {
                                AppConfigParam.getInstance().setTspFramework(versionCheckResponse.getTspFramework());
                                // The raw value can be passed here because applyTspFramework
                                // treats every value other than "0" the same way.
                                applyTspFramework(versionCheckResponse.getTspFramework());
                            }
                        }

                    }
                }
            });
        }
    }


    /**
     * app使用推送框架，0：TCP；其他:JPush
     * 
     * @param tspFramework app使用推送框架
     */
    private void applyTspFramework(String tspFramework) {
        // "0" selects the TCP push connection through the service and stops JPush. Any other value
        // resumes JPush and disconnects TCP.
        if ("0".equals(tspFramework)) {
            String tokenId = new KernelDataMgr(context).getCurrentUser().getTokenId();
            // With an empty token nothing changes: neither the TCP connection nor the JPush state
            // is touched.
            if (!StringUtils.isEmpty(tokenId)) {
                // 初始化TCP连接配置
                TcpConnector.setServer(AppNetEnvironment.getLinkURL(), AppNetEnvironment.getLinkPort());
                kernelService.connectPush(tokenId);
                JPushManager.getInstance(getApplicationContext()).stopPush();
            }
        } else {
            JPushManager.getInstance(getApplicationContext()).resumePush();
            kernelService.disconnectPush();
        }
    }

    /**
     * 获取app版本号
     * 
     * @return 版本号，获取失败时返回0
     */
    private int getVersionCode() {
        int versionNo = 0;
        try {
            // The package info comes from AppContext. A NameNotFoundException yields 0, which
            // callers treat as unknown.
            PackageInfo pinfo = AppContext.getPackageInfo(context);
            versionNo = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionNo = 0;
        }
        return versionNo;
    }

    private void updateNetworkState(boolean isNetworkConnected) {
        AppConfigParam tempAppConfigParam = AppConfigParam.getInstance();
        // The flag is both stored and persisted, then broadcast. This runs on every onResume even
        // when nothing changed, and this instance only registers with EventBus later in onResume.
        tempAppConfigParam.setHasNetwork(isNetworkConnected);
        tempAppConfigParam.saveSettings(context);
        NetworkStateEvent networkStateEvent = new NetworkStateEvent();
        networkStateEvent.setIsNetworkConnected(isNetworkConnected);
        EventBus.getDefault().post(networkStateEvent);
    }

    public void setNeedSupportFloat(boolean flag) {
        // Despite the field's name, event 289 opens a FloatAlertDialog only when this flag is
        // false.
        needSupportFloat = flag;
    }

    /**
     * 页面跟踪
     * @param isEnter 进入退出
     */
    private void trackActivityPage(boolean isEnter) {
        // Matches the subclass's simple name, so only the names listed here are tracked. A renamed
        // or new subclass is tracked only after a case is added for it.
        switch (getClassName()) {
            case "SecondLoginActivity":
                trackPage(isEnter, "登录页");
                break;
            case "MessageActivity":
                trackPage(isEnter, "消息列表页");
                break;
            case "TelecontrolHistoryActivity":
                trackPage(isEnter, "远程控制历史");
                break;
            case "AirSettingActivity":
                trackPage(isEnter, "空调设置页面");
                break;
            case "MapMainActivity":
                trackPage(isEnter, "地图页面");
                break;
            case "ElecFenceListActivity":
                trackPage(isEnter, "电子围栏列表页");
                break;
            case "ElecFenceAlarmListActivity":
                trackPage(isEnter, "围栏报警记录");
                break;
            case "VehicleInfoActivity":
                trackPage(isEnter, "车辆信息页面");
                break;
            case "SafetyPasswordManageActivity":
                trackPage(isEnter, "安防密码管理页面");
                break;
            case "CurrentUserActivity":
                trackPage(isEnter, "当前账号页面");
                break;
            case "ChangeLoginPwdActivity":
                trackPage(isEnter, "修改登录密码页面");
                break;
            case "OnlineServiceActivity":
                trackPage(isEnter, "在线客服");
                break;
            case "AboutActivity":
                trackPage(isEnter, "关于页面");
                break;
            case "InputPhoneNumActivity":
                trackPage(isEnter, "注册输入手机号页面");
                break;
            case "VerifyPhoneActivity":
                trackPage(isEnter, "设置密码页面");
                break;
            case "DiagnoseMainActivity":
                trackPage(isEnter, "深度检测页面");
                break;
            case "BesPeakMainActivity":
                trackPage(isEnter, "预约进站页面");
                break;
            case "BesPeakRecordActivity":
                trackPage(isEnter, "预约记录页面");
                break;
            case "MaintenanceGuideActivity":
                trackPage(isEnter, "保养指南页面");
                break;
            case "DashBoardActivity":
                trackPage(isEnter, "仪表盘列表页面");
                break;
            case "VehicleDescActivity":
                trackPage(isEnter, "车型说明页面");
                break;
            case "FittingsSearchActivity":
                trackPage(isEnter, "配件查询页面");
                break;
            case "EvaluateInfoActivity":
                trackPage(isEnter, "评价页面");
                break;
            case "EvaluateListActivity":
                trackPage(isEnter, "评价列表页面");
                break;
            case "ModifyEmergencyActivity":
                trackPage(isEnter, "紧急联系人页面");
                break;
            case "ActiveActivity":
                trackPage(isEnter, "活动推广页面");
                break;
            case "MaintainRecordMainActivity":
                trackPage(isEnter, "维修保养页");
                break;
            case "MaintainRecordDetailActivity":
                trackPage(isEnter, "维保详情页");
                break;
            case "ServerStationDetailActivity":
                trackPage(isEnter, "服务站详情页");
                break;
            case "DetectionReportActivity":
                trackPage(isEnter, "检测报告页");
                break;
            case "BatterySettingActivity":
                trackPage(isEnter, "充电设置页面");
                break;
            default:
                break;
        }
    }

    /**
     * 页面跟踪
     * @param isEnter 进入退出
     * @param activityTitle 页面标题
     */
    public void trackPage(boolean isEnter, String activityTitle) {
        if (AppConfigParam.getInstance().isDemoUser(context)) {
            // Demo-user titles get a suffix, so their pages are counted apart from those of real
            // users.
            activityTitle += "(游客)";
        }
        // An enter call with an empty title falls into the else branch. For example, isEnter true
        // with title "" for a non-demo user records a page end and a pause.
        if (isEnter && !StringUtils.isEmpty(activityTitle)) {
            MobclickAgent.onPageStart(activityTitle);
            MobclickAgent.onResume(context);
        } else {
            MobclickAgent.onPageEnd(activityTitle);
            MobclickAgent.onPause(context);
        }
    }

    /**
     * 事件跟踪
     * @param event 事件名称
     */
    public void trackEvent(String event) {
        if (AppConfigParam.getInstance().isDemoUser(context)) {
            // For example, event "login" for a demo user is sent as "demo_login".
            event = "demo_" + event;
        }
        MobclickAgent.onEvent(context, event);
    }

    /**
     * Android生命周期方法
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (bindKernelService) {
            // Matches the bind in onResume, and it must stay guarded by the same flag.
            unbindService(kernelServiceConnection);
        }
        // Pairs with the register in onResume, so the activity gets no bus events while it is
        // paused.
        EventBus.getDefault().unregister(this);
        // 页面跟踪
        trackActivityPage(false);
    }

    /**
     * 获取Activity类名
     *
     * @return Activity类名
     */
    public String getClassName() {
        // The simple name is the key that trackActivityPage switches on.
        return this.getClass().getSimpleName();
    }

    /**
     * Android生命周期方法
     * 
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        FileUtils.writeLog("baseactivity==onSaveInstanceState");
        // User id and VIN are always saved. The two tokens are saved only when token_id is present
        // in AppContext, and otherwise only a log line is written.
        outState.putString("user_id", AppConfigParam.getInstance().getUserId(context));
        outState.putString("vin", AppConfigParam.getInstance().getVin(context));
        if (StringUtils.isEmpty(AppContext.getValue("token_id"))) {
            FileUtils.writeLog("baseactivity==onSaveInstanceState TOKEN_ID==null");
        } else {
            outState.putString("token_id", AppContext.getValue("token_id"));
            outState.putString("ptToken_id", AppContext.getValue("ptToken_id"));
        }
    }

    /**
     * Android生命周期方法
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        FileUtils.writeLog("baseactivity==onRestoreInstanceState");
        // When the bundle has no token, it falls back to the current user in the local database,
        // provided context has been set. The user's token and ptToken are then put back into
        // AppContext.
        if (StringUtils.isEmpty(savedInstanceState.getString("token_id"))) {
            FileUtils.writeLog("baseactivity==onRestoreInstanceState TOKEN_ID==null");
            if (context == null) {
                FileUtils.writeLog("baseactivity==onRestoreInstanceState mContext==null");
            } else {
                KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
                UserBo userBo = kernelDataMgr.getCurrentUser();
                if (userBo != null) {
                    AppContext.putValue("token_id", userBo.getTokenId());
                    AppContext.putValue("ptToken_id", userBo.getPtToken());
                }
            }
        } else {
            FileUtils.writeLog("baseactivity==onRestoreInstanceState TOKEN_ID!=null");
            AppContext.putValue("token_id", savedInstanceState.getString("token_id"));
            AppContext.putValue("ptToken_id", savedInstanceState.getString("ptToken_id"));
        }

        // Written back without a check, so a value missing from the bundle is stored as null.
        AppContext.putValue("user_id", savedInstanceState.getString("user_id"));
        AppContext.putValue("vin", savedInstanceState.getString("vin"));
    }

    /**
     * 快速重复按返回键时忽略
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is checked. A fast repeat press is consumed here,
        // while the auto-repeat events of a held key pass through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (ClickUtil.isFastDoubleClick()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Android生命周期方法
     */
    @Override
    protected void onDestroy() {

        // Dismissed before the window goes away. The receiver registered in onCreate is removed
        // after super.onDestroy.
        if (null != netProgressDialog && netProgressDialog.isShowing()) {
            netProgressDialog.dismiss();
        }
        super.onDestroy();
        unregisterReceiver(broadReceiver);
    }


    /**
     * 避免字体大小根据用户设置改变
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Forced to 1 on every call, so text sized in sp ignores the system font setting; a user
        // setting of 1.3, for example, becomes 1. This also applies to every getResources call in
        // this class.
        config.fontScale = 1; // 1 设置正常字体大小的倍数
        // Writes the changed configuration back into the shared Resources object on every call.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onClick(View v) {
        // The result is not passed back, so an override that calls super still runs its own code
        // after a fast repeat click.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
    }

    protected abstract int getLayoutId();

    /**
     * 显示网络断开弹窗
     */
    public void showNetStopDialog() {
        // Created once and shown again on later calls.
        if (null == netStopDialog) {
            netStopDialog = new NetStopDialog(this, R.style.DialogTheme);
        }
        netStopDialog.show();
    }


    /**
     * No thread mode is given, so EventBus delivers on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        // Each case casts the event to the class that belongs to its type number. A poster that
        // pairs a type with another class would cause a ClassCastException here.
        switch (event.getEventType()) {

            case 278:
                showNetStopDialog();
                break;

            // Re-reads the quit type from AppConfigParam. Nothing happens unless that type is 19,
            // 20, 21 or -101.
            case 262:
                handleForceQuit();
                break;
            case 289: {
                // 显示浮窗推送消息
                if (!needSupportFloat) {
                    ChangeFloatUiEvent changeFloatUiEvent = (ChangeFloatUiEvent) event;
                    FloatItemBean floatItemBean = changeFloatUiEvent.getFloatItemBean();
                    // Only float statuses 1, 2, 4, 5, 6 and 9999 open an alert; other statuses are
                    // ignored.
                    if (floatItemBean.getFloatStatus() == 1 || floatItemBean.getFloatStatus() == 2
                            || floatItemBean.getFloatStatus() == 4 || floatItemBean.getFloatStatus() == 5
                            || floatItemBean.getFloatStatus() == 9999 || floatItemBean.getFloatStatus() == 6) {
                        FloatAlertDialog floatAlertDialog = new FloatAlertDialog(context, R.style.ActionSheetDialogStyle, floatItemBean);
                        floatAlertDialog.setOnFloatDlgListener(new FloatAlertDialog.OnFloatDlgListener() {
                            @Override
                            public void onFloatConfirm(FloatItemBean floatItemBean) {
                                if (floatItemBean != null) {
                                    // Confirming removes the shown entry from FloatDataMgr by its
                                    // type and transaction id.
                                    FloatDataMgr.getInstance().removeFloatByTransaction(floatItemBean.getFloatType(), floatItemBean.getTransactionId());
                                }
                            }
                        });
                        // Neither touching outside nor pressing back can close it, so the user has
                        // to confirm.
                        floatAlertDialog.setCanceledOnTouchOutside(false);
                        floatAlertDialog.setCancelable(false);
                        floatAlertDialog.show();
                    }

                }
                break;
            }
            case 291: {
                // 上传头像成功失败通知
                UploadIconEvent uploadIconEvent = (UploadIconEvent) event;
                // Only a failure is reported; a successful upload shows nothing.
                if (!uploadIconEvent.isSuccess()) {
                    ToastUtil.showToast(context, "上传头像失败");
                }
                break;
            }

            case 294: {
                // 车辆更换通知
                VehicleNumChangeEvent vehicleNumChangeEvent = (VehicleNumChangeEvent) event;
                // Type 0 shows nothing.
                if (vehicleNumChangeEvent.getType() != 0) {
                    showVehicleNumChangeDialog(vehicleNumChangeEvent);
                } 
                break;
            }
            case 295:
                // 车辆分享失效或退车通知
                VehicleQuitEvent vehicleQuitEvent = (VehicleQuitEvent) event;
                // Ownership 1 shows the share-expired text. Any other value shows the
                // vehicle-returned text.
                showVehicleShareDialog(vehicleQuitEvent.getOwnerShip());
                break;
            case 296:
                // 非车主
                UnVehicleUserOverdueEvent unVehicleUserOverdueEvent = (UnVehicleUserOverdueEvent) event;
                String type = unVehicleUserOverdueEvent.getType();
                // Only type "1" or "0" shows the content; other types, including an empty one, are
                // ignored.
                if (!StringUtils.isEmpty(type) && ("1".equals(type) || "0".equals(type))) {
                    showNoticeDialog(unVehicleUserOverdueEvent.getContent());
                }
                break;
            case 297:
                // 账号异常通知
                ConflictAccountEvent conflictAccountEvent = (ConflictAccountEvent) event;
                // Passes false, so pressing cancel on this dialog logs the user out.
                showConflictAccountDialog(conflictAccountEvent.getContent(), conflictAccountEvent.getAccount(), false);
                break;
            default:
                break;
        }
    }

    /**
     * 显示账号异常通知弹窗
     * @param message 弹窗信息
     * @param account 用户登录账号
     * @param keepLoginOnCancel 点击取消后是否保持登录，为false时退出账号
     */
    protected void showConflictAccountDialog(String message, String account, boolean keepLoginOnCancel) {
        // One instance is reused. The listener is replaced on every call, so the latest account
        // and the latest keep-login choice are the ones used.
        if (conflictAccountDialog == null) {
            conflictAccountDialog = new ConflictAccountDialog(BaseActivity.this, R.style.ActionSheetDialogStyle);
        }
        conflictAccountDialog.setCanceledOnTouchOutside(false);
        conflictAccountDialog.setCancelable(false);
        conflictAccountDialog.show();
        conflictAccountDialog.setOnDialogClickListener(new ConflictAccountDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                // Cancel always closes the dialog and logs out unless keepLoginOnCancel is true.
                conflictAccountDialog.dismiss();
                if (!keepLoginOnCancel) {
                    logoutAndGoToLogin(false);
                }
            }

            @Override
            public void onRightClick() {
                // Verify leaves the dialog open while the verification screen runs. onResume later
                // closes it once the conflict flag is cleared.
                Intent intent = new Intent(BaseActivity.this.context, ConflictAccountSmsCodeActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);
            }
        });

        String errorContent = message;
        // An empty message falls back to a default prompt.
        if (StringUtils.isEmpty(errorContent)) {
            errorContent = "检测到账号异常，请您完成验证后继续";
        }

        conflictAccountDialog.setContentTv(errorContent);
        conflictAccountDialog.setLeftBtnVisible(true);
        conflictAccountDialog.setLeftBtnTv("取消");
        conflictAccountDialog.setRightBtnTv("验证");
        conflictAccountDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    /**
     * 关闭账号异常弹窗
     */
    public void dismissConflictAccountDialog() {
        if (conflictAccountDialog != null) {
            conflictAccountDialog.dismiss();
        }
    }

    /**
     * 显示普通通知弹窗
     * @param message 弹窗信息
     */
    protected void showNoticeDialog(String message) {
        // A new dialog is built on every call, so repeated notices stack on screen.
        CommonCustomDialog noticeDialog = new CommonCustomDialog(context, R.style.ActionSheetDialogStyle);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setCancelable(false);
        noticeDialog.show();
        noticeDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }
            @Override
            public void onRightClick() {
            }
        });
        noticeDialog.setContentTv(message);
        // Only the right button, labelled "知道了", is shown.
        noticeDialog.setLeftBtnVisible(false);
        noticeDialog.setRightBtnTv("知道了");
        noticeDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    /**
     * 显示车辆分享失效弹窗
     * @param type 车辆分享失效类型
     */
    private void showVehicleShareDialog(final int type) {
        // A new dialog is built per event. The right button opens the vehicle info screen.
        CommonCustomDialog vehicleDeleteDialog = new CommonCustomDialog(BaseActivity.this, R.style.ActionSheetDialogStyle);
        vehicleDeleteDialog.setCanceledOnTouchOutside(false);
        vehicleDeleteDialog.setCancelable(false);
        vehicleDeleteDialog.show();
        vehicleDeleteDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                UserSubTableMgr userSubTableMgr = new UserSubTableMgr(BaseActivity.this.context);
                userSubTableMgr.setQueryAir("1");
            }
            @Override
            public void onRightClick() {
                Intent intent = new Intent(BaseActivity.this.context, VehicleInfoActivity.class);
                startActivity(intent);
            }
        });
        // type 1 selects the share-expired message; any other value selects the vehicle-returned
        // message.
        if (type == 1) {
            vehicleDeleteDialog.setContentTv("温馨提示：\n当前车辆分享已失效!");
        } else {
            vehicleDeleteDialog.setContentTv("温馨提示：\n当前车辆已完成退车操作!");
        }

        vehicleDeleteDialog.setLeftBtnVisible(false);
        vehicleDeleteDialog.setRightBtnTv("知道了");
    }

    /**
     * 显示车辆更换弹窗
     */
    private void showVehicleNumChangeDialog(VehicleNumChangeEvent vehicleNumChangeEvent) {
        if (vehicleNumChangeDialog == null) {
            vehicleNumChangeDialog = new CommonCustomDialog(BaseActivity.this, R.style.ActionSheetDialogStyle);
        }
        vehicleNumChangeDialog.setCanceledOnTouchOutside(false);
        vehicleNumChangeDialog.setCancelable(false);
        vehicleNumChangeDialog.show();
        vehicleNumChangeDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                UserSubTableMgr userSubTableMgr = new UserSubTableMgr(BaseActivity.this.context);
                userSubTableMgr.setQueryAir("1");
            }
            @Override
            public void onRightClick() {
                Intent intent = new Intent(BaseActivity.this.context, VehicleInfoActivity.class);
                startActivity(intent);
            }
        });
        // The text comes straight from the event, with no default when it is empty.
        vehicleNumChangeDialog.setContentTv(vehicleNumChangeEvent.getContent());
        vehicleNumChangeDialog.setLeftBtnVisible(false);
        vehicleNumChangeDialog.setRightBtnTv("知道了");
    }

    /**
     * 处理被迫退出
     */
    private void handleForceQuit() {
        // Nothing is done while the force-quit dialog is on screen.
        if (forceQuitDialog == null || !forceQuitDialog.isShowing()) {
            int forceQuitType = AppConfigParam.getInstance().getQuitType();
            String quitReason = "";

            // 19, 20 and 21 store a reason text, and -101, which forceQuit sets, stores none. Any
            // other value, including 0, returns at once without changing anything.
            switch (forceQuitType) {
                case 19:
                    quitReason = "您的帐号正在其他设备登录，若非本人操作，您的密码已泄漏，请进入帐号管理-修改登录密码，以保证帐号安全。";
                    AppConfigParam.getInstance().setQuitReason(quitReason);
                    break;
                case 20:
                case 21:
                    quitReason = "您的车辆信息发生变化，需要您重新登录，以获取车辆数据";
                    AppConfigParam.getInstance().setQuitReason(quitReason);
                    break;
                case -101:
                    break;
                default:
                    return;
            }
            // 退出之前关闭已经显示的dialog
            if (scyPwdDialog != null && scyPwdDialog.isShowing()) {
                scyPwdDialog.dismiss();
            } else if (licenseNumberDialog != null && licenseNumberDialog.isShowing()) {
                licenseNumberDialog.dismiss();
            } else if (headPortraitDialog != null && headPortraitDialog.isShowing()) {
                headPortraitDialog.dismiss();
            } else if (versionUpdateDialog != null && versionUpdateDialog.isShowing()) {
                versionUpdateDialog.dismiss();
            } else if (refreshVehicleDialog != null && refreshVehicleDialog.isShowing()) {
                refreshVehicleDialog.dismiss();
            } else if (commonCustomDialog != null && commonCustomDialog.isShowing()) {
                commonCustomDialog.dismiss();
            }

            // Type 21 keeps the session: the reason is stored and the quit type is reset, but
            // there is no logout. For example, type 19 logs out with isForceQuit true, while type
            // 21 only resets the type and sends the notify.
            if (forceQuitType != 21) {
                FileUtils.writeLog("forceQuit type==" + forceQuitType);
                logoutAndGoToLogin(true);
            }
            // Reset so the next onResume or event 262 does not handle the same quit again.
            AppConfigParam.getInstance().setQuitType(0);

            // Sent only when a service reference is present, and it is sent whether or not a
            // logout happened.
            BaseServiceNotify mWifiNotify = new BaseServiceNotify(2579);
            if (kernelService != null) {
                kernelService.handleNotify(mWifiNotify);
            }
        }
    }

    /**
     * 强制退出
     */
    public void forceQuit() {
        // With a bound service, logoutAndGoToLogin leaves -101 in place. Without one, its local
        // branch resets the quit type to 0.
        AppConfigParam.getInstance().setQuitType(-101);
        logoutAndGoToLogin(true);
    }

    /**
     * 退出登录
     * @param isForceQuit 是否被迫退出
     */
    private void logoutAndGoToLogin(boolean isForceQuit) {
        // With a service reference, only notify 2562 is sent from here. The local cleanup below
        // runs only when there is none.
        if (kernelService != null) {
            BaseServiceNotify mWifiNotify = new BaseServiceNotify(2562);
            kernelService.handleNotify(mWifiNotify);
        } else {
            // Local cleanup clears message notifications, the HTTP SDK config and the cached data,
            // then resets the shared flags.
            MessageNotification.getInstance(context).cancelMessageNotifications();

            HttpSdkConfig.reset();
            KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
            kernelDataMgr.clearCache();

            // 需要将通用标志置位
            AppConfigParam tempAppConfigParam = AppConfigParam.getInstance();

            tempAppConfigParam.setIsFirstGotoApp(true);
            tempAppConfigParam.setLicenseNumber("");
            tempAppConfigParam.setRemoteControlling(false);
            tempAppConfigParam.setRefreshVehicle(false);
            tempAppConfigParam.setAutoRefreshVehicle(false);
            tempAppConfigParam.setAutoRefreshByChangeToForeground(false);
            tempAppConfigParam.setChargingSetting(false);
            tempAppConfigParam.setAirSetting(false);
            tempAppConfigParam.setOrderAir(false);
            FloatDataMgr.getInstance().clearAll();
            // Persists the flags reset above before the user record is touched.
            tempAppConfigParam.saveSettings(context);

            UserTableMgr userTableMgr = new UserTableMgr(BaseActivity.this);
            UserBo userBo = userTableMgr.getCurrentUser();
            // The user record is kept, and only its token is emptied.
            userBo.setTokenId("");
            userTableMgr.saveUser(userBo);

            // 重置AppContext中的变量
            AppContext.putValue("user_id", "");
            AppContext.putValue("vin", "");
            AppContext.putValue("token_id", "");

            AppConfigParam.getInstance().setDiagnosing(false);
            AppConfigParam.getInstance().setQuitType(0);
            
        }
        // 去登录界面
        Intent intent = new Intent(BaseActivity.this, SecondLoginActivity.class);
        intent.putExtra("isForceQuit", isForceQuit);
        startActivity(intent);
        finish();
    }

    /**
     * 向服务发送切换车辆通知
     * 
     * @param notify
     */
    public void sendSwitchVehicleNotify(SwitchVehicleNotify notify) {
        // The notify is dropped silently when no service is connected.
        if (kernelService != null) {
            kernelService.handleNotify(notify);
        }
    }

    public class MyBaseActiviy_Broad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and is ignored. Only closeAll=1 finishes the activity.
            int status = intent.getIntExtra("closeAll", 0);
            if (status == 1) {
                BaseActivity.this.finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so a tap on empty
        // space hides the soft keyboard of whichever view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击空白位置 隐藏软键盘
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示加载对话框
     */
    public void showNetProgress() {
        // Built once. It is not shown once the activity is finishing, and showLoading still runs,
        // so a dialog already on screen switches back to its loading state.
        if (netProgressDialog == null) {
            netProgressDialog = new NetProgressDialog(this, R.style.NetProgressDialogStyle);
        }
        if (!isFinishing() && !netProgressDialog.isShowing()) {
            netProgressDialog.show();
        }
        netProgressDialog.showLoading();
    }

    /**
     * 设置内容提示信息
     */
    public void setNetProgressContext(String message) {
        // Does nothing until showNetProgress has created the dialog.
        if (netProgressDialog != null) {
            netProgressDialog.setWaitingTv(message);
        }
    }

    /**
     * 延时关闭加载提示
     */
    public void dismissNetProgressDelayed() {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The 1000 ms delay keeps the result text visible, and the check is repeated
        // because the dialog may already be closed by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != netProgressDialog && netProgressDialog.isShowing()) {
                    netProgressDialog.dismiss();
                }
            }
        }, 1000);

    }

    /**
     * 显示加载结果
     * 
     * @param str
     * @param isSuccess
     */
    public void showNetProgressResult(String str, Boolean isSuccess) {
        // Requires an earlier showNetProgress so that the dialog exists. isSuccess must not be
        // null, because it is unboxed here.
        if (isSuccess) {
            netProgressDialog.setSuccessInfo(str);
        } else {
            netProgressDialog.setErrorInfo(str);
        }
        dismissNetProgressDelayed();
    }

    /**
     * 获取网络加载对话框
     */
    public NetProgressDialog getNetProgressDialog() {
        // Returns null until showNetProgress has been called once.
        return netProgressDialog;
    }

    /**
     * 显示加载对话框
     */
    protected void showLoadingDialog() {
        if (progressDialog == null) {
            // ProgressDialog.show builds the dialog and also shows it, indeterminate and
            // cancelable. Later calls only show the same dialog again when it is hidden.
            progressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.prompt_refresh_loading_string), context
                    .getResources().getString(R.string.prompt_common_wait_string), true, true);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    protected void dismissLoadingDialog() {
        // Safe to call before any loading dialog exists or after it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
