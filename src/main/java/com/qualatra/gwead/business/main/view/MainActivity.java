/*
 * Runs the app's main screen: a bottom tab bar that swaps five tab fragments inside one container,
 * plus a chain of first-run dialogs, update prompts and page analytics. onCreate builds the views
 * and the default WEY tab, then queues a vehicle refresh one second later. onResume binds
 * KernelService, re-runs the dialog checks, reloads vehicle and battery data and refreshes the
 * visible fragments; onPause ends the analytics page and unbinds. The service reference,
 * fragmentTransaction and currentPageName are shared state, and a transaction can be committed
 * only once, so a fresh one is begun before each tab switch. Integer event types arriving on
 * onEventMainThread are routed to the tab fragments and dialogs.
 */
package com.qualatra.gwead.business.main.view;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.EvaluateCccBo;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.push.JPushManager;
import com.qualatra.gwead.base.push.OnJPushReceivedListener;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.gwead.base.service.data.AirStatusTableMgr;
import com.qualatra.gwead.base.service.data.EvaluateCccTableMgr;
import com.qualatra.gwead.base.service.data.UserSubTableMgr;
import com.qualatra.gwead.base.service.data.UserTableMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.UpdateAppEvent;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.service.notify.RefreshVehicleNotify;
import com.qualatra.gwead.base.service.tools.MessageNotification;
import com.qualatra.gwead.base.service.tools.VehicleRemoteMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.BaseImp;
import com.qualatra.gwead.business.find.FindFragment;
import com.qualatra.gwead.business.login.view.InputSmsActivity;
import com.qualatra.gwead.business.main.drawer.SmartNavigationDrawerFragment;
import com.qualatra.gwead.business.main.listener.OnBottomSwitchListener;
import com.qualatra.gwead.business.main.widget.CustomBottomBarView;
import com.qualatra.gwead.business.main.widget.CustomTabEnum;
import com.qualatra.gwead.business.message.evaluate.EvaluateInfoActivity;
import com.qualatra.gwead.business.mine.MineFragment;
import com.qualatra.gwead.business.serve.ServeFragment;
import com.qualatra.gwead.business.settings.view.user.CurrentUserActivity;
import com.qualatra.gwead.business.settings.view.user.SettingUserNickNameActivity;
import com.qualatra.gwead.business.shop.ShopFragment;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.SettingVehicleNumActivity;
import com.qualatra.gwead.business.wey.WeyFragment;
import com.qualatra.gwead.business.wey.telecontrol.air.view.ControlAirFragment;
import com.qualatra.gwead.business.wey.telecontrol.battery.view.ControlBatteryFragment;
import com.qualatra.gwead.business.wey.telecontrol.general.view.ControlGeneralFragment;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.dialog.EvaluateHintDialog;
import com.qualatra.gwead.common.dialog.ForceUpdateDialog;
import com.qualatra.gwead.common.dialog.HeadPortraitDialog;
import com.qualatra.gwead.common.dialog.LicenseNumberDialog;
import com.qualatra.gwead.common.dialog.ScyPwdDialog;
import com.qualatra.gwead.common.dialog.VersionUpdateDialog;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.net.beans.VinRequest;
import com.qualatra.gwead.tools.ObjectSaveUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;
import com.qualatra.nimapsdk.env.NativeEnvManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements BaseImp,
    SmartNavigationDrawerFragment.NavigationDrawerCallbacks {
  /**
   * 当前主界面实例
   */
  public static MainActivity instance;
  /**
   * 首次resume时才显示评价提示
   */
  public static boolean firstResumeDone = false;

  /**
   * 服务页fragment
   */
  private ServeFragment serveFragment;
  /**
   * 控制页-总控制fragment
   */
  private ControlGeneralFragment controlGeneralFragment;
  /**
   * 控制页-电池控制fragment
   */
  private ControlBatteryFragment controlBatteryFragment;
  /**
   * 控制页-空调控制fragment
   */
  private ControlAirFragment controlAirFragment;
  /**
   * 查找页-fragment
   */
  private FindFragment findFragment;
  /**
   * 个人中心-fragment
   */
  private MineFragment mineFragment;
  /**
   * 商城页fragment
   */
  private ShopFragment shopFragment;
  /**
   * Vehicle status snapshot for the stored user and VIN, replaced on every loadVehicleStatus call.
   */
  private VehicleStatusBo vehicleStatus;
  /**
   * Battery snapshot filled by loadBattStatus; event types 261 and 265 pass it to the battery
   * views when the vehicle type is non-zero.
   */
  private BattStatusBo battStatus;

  /**
   * VIN read in onCreate; refreshVehicleType replaces it only when the stored value is non-null
   * and different.
   */
  private String vin;
  /**
   * Analytics page that is currently started; each switch or pause ends this name before starting
   * another, so start and end calls pair up.
   */
  private String currentPageName;
  /**
   * 是否已按过一次返回键，再按一次退出
   */
  private Boolean exitPending = false;
  /**
   * True from onCreate until the end of the first onResume; while it is true, switching to WEY
   * records no analytics because onResume starts the page itself.
   */
  private Boolean firstVisit = true;
  /**
   * Download progress is copied from event type 260 into these fields so the posted runnable can
   * read it later on the main looper.
   */
  private double downloadTotalSize = 0.0;
  private double downloadedSize = 0.0;
  private int updateType=0;

  /**
   * 底部TABBAR布局View
   */
  private CustomBottomBarView bottomBarView;
  /**
   * Fragment事务
   */
  private FragmentTransaction fragmentTransaction;
  /**
   * Data manager created in onCreate and used for the current user, the current vehicle and the
   * dialog checks.
   */
  private KernelDataMgr kernelDataMgr;
  /**
   * Home tab fragment, set in initViews either by showDefaultTab or from the restored fragment
   * manager; most event branches call it directly.
   */
  private WeyFragment weyFragment;
  /**
   * 首次诊断提示层
   */
  private RelativeLayout firstDiagnoseLayout;
  /**
   * Reminder overlay whose visibility follows the "isFirst_reminder" preference: shown while it
   * reads "TRUE", hidden otherwise.
   */
  private RelativeLayout reminderLayout;

  /**
   * User read once in onCreate; showNicknameDialog builds its preference key from this user's
   * account.
   */
  private UserBo currentUser;

  /**
   * Binding callback used by bindService in onResume and unbindService in onPause. On connect it
   * stores the service and, when the home fragment exists, wires the floating-view listener
   * through checkAppVersion. Disconnect does nothing, so kernelService keeps its last value.
   */
  ServiceConnection serviceConnection = new ServiceConnection() {
    @Override public void onServiceDisconnected(ComponentName name) {

    }

    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      kernelService = ((KernelService.KenrelBinder) service).getService();
      if (kernelService != null && weyFragment != null) {
        checkAppVersion();
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    firstVisit = true;
    bindKernelService = false;
    // requestWindowFeature must run before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.main_alayout);
    kernelDataMgr = new KernelDataMgr(context);
    currentUser = kernelDataMgr.getCurrentUser();

    // Publishes this instance through the static field; each new instance overwrites it.
    instance = this;

    // initViews adds or restores the tab fragments and commits the first WEY switch before the
    // bottom bar listener is attached.
    initViews(savedInstanceState);
    setupBottomBarListener();
    handleForceQuit();

    // Runs only when the enabled flag is set. It applies dark status-bar text, sizes the padding
    // view to the status bar height (white when active), then hides that view and resets the bar
    // to transparent.
    if (enabled) {
      immersionBar = ImmersionBar.with(this);
      immersionBar.statusBarDarkFont(true, 0.2f).init();
      View paddingView = findViewById(R.id.paddingView);
      if (paddingView != null) {
        paddingView.getLayoutParams().height = getStatusBarHeight();
        if (active) {
          paddingView.setBackgroundColor(0xffffffff);
        }
      }
      paddingView.setVisibility(View.GONE);
      if (immersionBar != null) {
        immersionBar.transparentStatusBar().reset().init();
      }
    }

    handleForceQuit();
    vin = AppConfigParam.getInstance().getVin(context);
    // Both prompts are checked in turn; the nickname check leads on to the security password,
    // licence number and update prompts.
    showHeadPortraitDialog();
    showNicknameDialog();
    // Copied into a final local so the delayed runnable uses the VIN as it was during onCreate.
    final String currentVin = vin;
    Handler handler = new Handler();
    // Runs one second later, after onResume has requested the service binding; if kernelService is
    // still null by then, no refresh is sent.
    handler.postDelayed(new Runnable() {
      public void run() {
        UserTableMgr userTableMgr=new UserTableMgr(context);
        //没有登录不会自动后台刷新车辆数据
        if(userTableMgr.getCurrentUser() == null){
          return;
        }
        //已经获取过车辆数据，不需要自动刷新不会主动刷新
        if (AppConfigParam.getInstance().isRefreshVehicle()) {
          return;
        }
        //演示用户不会自动刷新
        if (AppConfigParam.getInstance().isDemoUser(MainActivity.this.context)) {
          return;
        }
        // An empty VIN or a missing current vehicle also ends the check.
        if (StringUtils.isEmpty(currentVin)) {
          return;
        }
        KernelDataMgr kernelDataMgr1 = new KernelDataMgr(context);
        VehicleBo vehicleBo = kernelDataMgr1.getCurrentVehicle();
        if (vehicleBo == null) {
          return;
        }
        // Auto refresh applies only when the type is "1" or "2" and tServiceStatus is "2"; for
        // example, type "1" with status "1" sends nothing.
        String eType = vehicleBo.getType();
        Boolean isEType = false;
        if (("1".equals(eType) || "2".equals(eType)) &&
            !StringUtils.isEmpty(vehicleBo.gettServiceStatus()) &&
            "2".equals(vehicleBo.gettServiceStatus())) {
          isEType = true;
        }
        if (isEType) {
          VinRequest vinRequest = new VinRequest();
          vinRequest.setVin(currentVin);
          RefreshVehicleNotify isNotify =
              new RefreshVehicleNotify(2576);
          isNotify.setVinRequest(vinRequest);
          if (kernelService != null) {
            //标志为主动自动刷新
            AppConfigParam.getInstance().setAutoRefreshVehicle(true);
            kernelService.handleNotify(isNotify);
          }
        }
      }
    }, 1000);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT) private void trackActivityPage(boolean on) {
    // Sets or clears FLAG_TRANSLUCENT_STATUS: the attributes are read, the bit is ORed in or
    // masked out, and they are written back with setAttributes so the window applies the change.
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      winParams.flags |= bits;
    } else {
      winParams.flags &= ~bits;
    }
    win.setAttributes(winParams);
  }

  /**
   * 初始化视图
   */
  private void initViews(Bundle savedInstanceState) {
    reminderLayout=(RelativeLayout)findViewById(R.id.reminder_hint_rll);
    // This transaction is shared with showDefaultTab and switchTab, which add, hide, show and
    // commit on it in one go.
    fragmentTransaction = getSupportFragmentManager().beginTransaction();
    bottomBarView = (CustomBottomBarView) findViewById(R.id.main_bottom_layout);

    // A fresh start creates the WEY fragment. A restore looks up the fragments the manager
    // recreated, by their enum-name tags, so none are added twice; tabs never opened stay null and
    // are added on first use.
    if (savedInstanceState == null) {
      showDefaultTab();
    } else {
      weyFragment = (WeyFragment) getSupportFragmentManager().findFragmentByTag(CustomTabEnum.WEY.toString());
      serveFragment = (ServeFragment) getSupportFragmentManager().findFragmentByTag(CustomTabEnum.SERVE.toString());
      findFragment = (FindFragment) getSupportFragmentManager().findFragmentByTag(CustomTabEnum.FIND.toString());
      mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(CustomTabEnum.MINE.toString());
      shopFragment = (ShopFragment) getSupportFragmentManager().findFragmentByTag(CustomTabEnum.SHOP.toString());
    }
    // Always ends initialisation with WEY selected, whether the activity is new or restored.
    switchTab(CustomTabEnum.WEY);

    // Tapping the reminder writes "FALSE" and hides it; once the value is "FALSE", taps do
    // nothing.
    reminderLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PreferenceHelper sharedPreferencesUtils = new PreferenceHelper(context, "isFirst_reminder_KEY");
        String isFirstReminder = sharedPreferencesUtils
            .getStringWithDefault("isFirst_reminder", "TRUE");
        if("TRUE".equals(isFirstReminder)){
          sharedPreferencesUtils.putString("isFirst_reminder","FALSE");
          reminderLayout.setVisibility(View.GONE);
        }

      }
    });
  }

  /**
   * 初始化首次诊断提示层
   */
  private void logoutAndGoToLogin(boolean isLogin) {
    firstDiagnoseLayout = (RelativeLayout) findViewById(R.id.rll_first_bg);
    // Both branches hide the layer; isLogin true also raises it above its siblings.
    if (isLogin) {
      firstDiagnoseLayout.setVisibility(View.GONE);
      firstDiagnoseLayout.bringToFront();
    } else {
      firstDiagnoseLayout.setVisibility(View.GONE);
    }
    // Tapping the layer writes "FALSE" to "isFirst_diagnose" and hides it, but only while the
    // value is still "TRUE".
    firstDiagnoseLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PreferenceHelper sharedPreferencesUtils = new PreferenceHelper(context, "isFirst_diagnose_KEY");
        String isFirstDiagnose = sharedPreferencesUtils
            .getStringWithDefault("isFirst_diagnose", "TRUE");
        if("TRUE".equals(isFirstDiagnose)){
          sharedPreferencesUtils.putString("isFirst_diagnose","FALSE");
          firstDiagnoseLayout.setVisibility(View.GONE);
        }

      }
    });
  }

  private void handleForceQuit() {
    // Only the message callback does work: it asks the bound service to fetch server messages. If
    // the service is not bound at that moment, the push is ignored here; the other callbacks are
    // empty.
    OnJPushReceivedListener onJPushReceivedListener = new OnJPushReceivedListener() {
      @Override public void onMessageReceived(String title, String msgId, String extras,
          String content) {
        if (kernelService != null) {
          kernelService.getMessageFromServer(0);
        }
      }

      @Override public void onNotificationReceived(int notificationId, String title,
          String msgId, String content) {

      }

      @Override public void onNotificationOpened(int notificationId, String title, String msgId,
          String content) {

      }

      @Override public void onRichPushCallback(String content) {

      }

      @Override public void onConnectionChanged(boolean isConnected) {

      }
    };
    JPushManager.getInstance(MainActivity.this).setListener(onJPushReceivedListener);
  }

  /**
   * 添加底部BottomBar的TAB切换事件的监听器
   */
  private void setupBottomBarListener() {
    OnBottomSwitchListener onBottomSwitchListener = new OnBottomSwitchListener() {
      @Override public void onTabSwitched(CustomTabEnum checkedTabItem) {
        // Each tap begins a new transaction, because switchTab committed the previous one.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (checkedTabItem) {
          case WEY:
            switchTab(CustomTabEnum.WEY);
            break;
          case FIND:
            switchTab(CustomTabEnum.FIND);
            break;
          case MINE:
            switchTab(CustomTabEnum.MINE);
            break;
          case SERVE:
            switchTab(CustomTabEnum.SERVE);
            break;
          case SHOP:
            switchTab(CustomTabEnum.SHOP);
            break;
          default:
            break;
        }
      }
    };
    bottomBarView.setOnBottomSwitchListener(onBottomSwitchListener);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only request code 0 with result code 1, and only while isQueryAir holds, asks whether to
    // start the air conditioner now. "不再询问" stores "1" through setQueryAir; the other button
    // starts it through controlAirFragment when that fragment exists.
    if (resultCode == 1 && requestCode == 0) {
      UserSubTableMgr userSubTableMgr = new UserSubTableMgr(context);
      if (userSubTableMgr.isQueryAir()) {
        // The dialog is shown before its texts and size are set, and it cannot be dismissed by
        // touching outside or by Back.
        final CommonCustomDialog commonCustomDialog1 =
            new CommonCustomDialog(MainActivity.this, R.style.ActionSheetDialogStyle);
        commonCustomDialog1.setCanceledOnTouchOutside(false);
        commonCustomDialog1.setCancelable(false);
        commonCustomDialog1.show();
        commonCustomDialog1.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
          @Override public void onLeftClick() {
            UserSubTableMgr userSubTableMgr = new UserSubTableMgr(context);
            userSubTableMgr.setQueryAir("1");
          }

          @Override public void onRightClick() {
            if (controlAirFragment != null) {
              controlAirFragment.startAirCondition();
            }
          }
        });
        commonCustomDialog1.setContentTv("空调设置成功，将在下次远程开启空调时生效。\n是否立即开启空调？");
        commonCustomDialog1.setLeftBtnTv("不再询问");
        commonCustomDialog1.setRightBtnTv("立即开启");
        commonCustomDialog1.setDialogSize(R.dimen.dimen_common_300, R.dimen.dimen_common_168);
      }
    }
  }

  /**
   * 默认添加首页Fragment
   */
  private void showDefaultTab() {
    addTabFragment(CustomTabEnum.WEY);
  }

  private void addTabFragment(CustomTabEnum fragmentFlag) {
    // Creates a tab fragment and adds it to the shared transaction, tagged with its enum name (the
    // tag initViews uses on restore); nothing is committed here, since the caller commits.
    switch (fragmentFlag) {
      case WEY:
        weyFragment = new WeyFragment();
        fragmentTransaction.add(R.id.content_layout, weyFragment,
            CustomTabEnum.WEY.toString());
        break;
      case FIND:
        findFragment = new FindFragment();
        fragmentTransaction.add(R.id.content_layout, findFragment,
            CustomTabEnum.FIND.toString());
        break;
      case MINE:
        mineFragment = new MineFragment();
        fragmentTransaction.add(R.id.content_layout, mineFragment,
            CustomTabEnum.MINE.toString());
        break;
      case SERVE:
        serveFragment = new ServeFragment();
        fragmentTransaction.add(R.id.content_layout, serveFragment,
            CustomTabEnum.SERVE.toString());
        break;
      case SHOP:
        shopFragment = new ShopFragment();
        fragmentTransaction.add(R.id.content_layout, shopFragment,
            CustomTabEnum.SHOP.toString());
        break;
      default:
        break;
    }
  }

  /**
   * 切换Tab
   */
  private void switchTab(CustomTabEnum fragmentFlag) {
    // Hides every existing fragment in the same transaction first, so only the requested one is
    // visible after commit.
    hideAllFragments();
    updateAnalyticsPage(fragmentFlag);
    switch (fragmentFlag) {
      case WEY:
        // Tabs are built on first use and kept afterwards; for example, the first SHOP tap adds
        // ShopFragment, and later taps only show it.
        if (null == weyFragment) {
          addTabFragment(CustomTabEnum.WEY);
        }
        // The commit ends this transaction; any further change needs a new beginTransaction.
        fragmentTransaction.show(weyFragment).commit();
        if (weyFragment != null) {
          weyFragment.refreshCondition();
        }
        break;
      case FIND:
        if (null == findFragment) {
          addTabFragment(CustomTabEnum.FIND);
        }
        fragmentTransaction.show(findFragment).commit();
        break;
      case MINE:
        if (null == mineFragment) {
          addTabFragment(CustomTabEnum.MINE);
        }
        fragmentTransaction.show(mineFragment).commit();
        break;
      case SERVE:
        if (null == serveFragment) {
          addTabFragment(CustomTabEnum.SERVE);
        }
        fragmentTransaction.show(serveFragment).commit();
        break;
      case SHOP:
        if (null == shopFragment) {
          addTabFragment(CustomTabEnum.SHOP);
        }
        fragmentTransaction.show(shopFragment).commit();
        break;
    }
  }

  private void updateAnalyticsPage(CustomTabEnum fragmentFlag) {
    // Ends the previous page and starts the tab's page name. WEY is skipped while firstVisit is
    // true, because onResume starts the page right after, so the WEY switch during onCreate
    // records nothing.
    switch (fragmentFlag) {
      case WEY:
        if (!firstVisit) {
          // Only the WEY branch checks for an empty name before ending it; the other tabs end
          // whatever name is stored.
          if (!StringUtils.isEmpty(currentPageName)) {
            trackPage(false, currentPageName);
          }
          currentPageName = "首页页面";
          trackPage(true, "首页页面");
        }
        break;
      case FIND:
        trackPage(false, currentPageName);
        currentPageName = "控制页面";
        trackPage(true, currentPageName);
        break;
      case MINE:
        trackPage(false, currentPageName);
        currentPageName = "空调页面";
        trackPage(true, currentPageName);
        break;
      case SERVE:
        trackPage(false, currentPageName);
        currentPageName = "服务页面";
        trackPage(true, currentPageName);
        break;
      case SHOP:
        trackPage(false, currentPageName);
        currentPageName = "商城";
        trackPage(true, currentPageName);
        break;
    }
  }

  public String getVisibleFragmentUm() {
    // Maps the first visible fragment's class simple name to a page name, skipping classes with no
    // mapping and falling back to the home page name. For example, if only FindFragment is
    // visible, no branch matches and "首页页面" is returned.
    List<Fragment> allFragments = getSupportFragmentManager().getFragments();
    for (Fragment fragment : allFragments) {
      if ((fragment != null) && (fragment.isVisible())) {
        String fragmentTag = fragment.getClass().getSimpleName();
        if ("WeyFragment".equals(fragmentTag)) {
          return "首页页面";
        } else if ("ServeFragment".equals(fragmentTag)) {
          return "服务页面";
        } else if ("ControlGeneralFragment".equals(fragmentTag)) {
          return "控制页面";
        } else if ("ControlAirFragment".equals(fragmentTag)) {
          return "空调页面";
        } else if ("SmartNavigationDrawerFragment".equals(fragmentTag)) {
          return "个人中心页面";
        } else if ("ControlBatteryFragment".equals(fragmentTag)) {
          return "充电页面";
        }
      }
    }
    return "首页页面";
  }

  /**
   * 隐藏所有Fragment
   */
  private void hideAllFragments() {
    // Only queues hide operations; the caller must commit the same transaction.
    if (weyFragment != null) {
      fragmentTransaction.hide(weyFragment);
    }
    if (findFragment != null) {
      fragmentTransaction.hide(findFragment);
    }
    if (mineFragment != null) {
      fragmentTransaction.hide(mineFragment);
    }
    if (controlAirFragment != null) {
      fragmentTransaction.hide(controlAirFragment);
    }
    if (serveFragment != null) {
      fragmentTransaction.hide(serveFragment);
    }
    if (shopFragment != null) {
      fragmentTransaction.hide(shopFragment);
    }
  }

  public void updateNetworkState(boolean showMinePage) {
    // Ends the current page, then starts either the personal centre page or the page derived from
    // the visible fragment.
    trackPage(false, currentPageName);
    if (showMinePage) {
      currentPageName = "个人中心页面";
    } else {
      currentPageName = getVisibleFragmentUm();
    }
    trackPage(true, currentPageName);
  }

  /**
   * 设置悬浮窗监听
   */
  public void checkAppVersion() {
    // Registers only when bound; both float callbacks forward to weyFragment.
    if (kernelService != null) {
      kernelService.setFloatViewListener(new VehicleRemoteMgr.FloatViewListener() {
        @Override public void onFloatReset(int type) {
          weyFragment.closeFloat(type);
        }

        @Override public void onFloatUpdate() {
          weyFragment.resetFloat();
        }
      });
    }
  }

  @Override public void onResume() {
    super.onResume();
    //绑定服务
    Intent intent = new Intent(MainActivity.this, KernelService.class);
    // Pairs with unbindService in onPause. onServiceConnected arrives later, so kernelService may
    // still be null for the rest of this method.
    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    // Replaces the transaction with a fresh one whenever one exists, since the earlier one was
    // committed.
    if(fragmentTransaction!=null) {
      fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }

    // The licence and update prompts are re-checked on every resume; both skip while the security
    // password dialog is showing.
    showLicenseNumberDialog();
    showUpdateDialog();
    refreshVehicleType();
    reloadVehicleData();
    // Starts analytics for the visible fragment, then clears firstVisit so later WEY switches are
    // tracked by updateAnalyticsPage.
    currentPageName = getVisibleFragmentUm();
    trackPage(true, currentPageName);
    firstVisit = false;
    // The shared enabled flag is consumed once: it is cleared, then the air fragment fetches its
    // newest state if it exists.
    if (AppConfigParam.getInstance().enabled) {
      AppConfigParam.getInstance().enabled = false;
      if (controlAirFragment != null) {
        controlAirFragment.getNewestAir();
      }
    }
    if (controlGeneralFragment != null) {
      controlGeneralFragment.refreshVehicleState();
    }
    if (controlAirFragment != null) {
      controlAirFragment.updateButtonsState();
    }
    if (serveFragment != null) {
      serveFragment.refreshServeState();
      serveFragment.refreshMaintenanceIcon();
    }

    // Static flag, so the evaluation hint is checked on the first resume in the process only, not
    // once per activity instance.
    if (!firstResumeDone) {
      firstResumeDone = true;
      showEvaluateHint();
    }

    if(bottomBarView != null) {
      bottomBarView.refreshMineIcon();
    }
    if(mineFragment != null){
      mineFragment.refresh();
    }
  }

  private void refreshVehicleType() {
    // A null or unchanged stored VIN leaves the field as it was.
    bottomBarView.setVehicleType(AppConfigParam.getInstance().getVehicleEType(this));
    String newVin = AppConfigParam.getInstance().getVin(context);
    if (newVin != null) {
      if (!newVin.equals(vin)) {
        vin = newVin;
      }
    }
  }

  private void showHeadPortraitDialog() {
    UserBo userBo = kernelDataMgr.getCurrentUser();
    // Returns early when there is no user, the user has a fixed id, a head portrait already
    // exists, or a marker is already stored under the user id.
    if (userBo == null || userBo.getUserId().equals("demo01cbadbd5d2e4bf4ab614c1c27d2") || AppConfigParam
        .getInstance().isHasHeadPortrait() ||
        ObjectSaveUtils.getObject(context, userBo.getUserId()) != null) {
      return;
    }
    // The marker is written before showing, so later calls for the same user id return early even
    // if the dialog is cancelled; cancel does nothing, and the settings button opens
    // CurrentUserActivity.
    ObjectSaveUtils.saveObject(context, userBo.getUserId(), "1");
    if (headPortraitDialog == null) {
      headPortraitDialog = new HeadPortraitDialog(this, R.style.ActionSheetDialogStyle);
    }
    headPortraitDialog.setCanceledOnTouchOutside(false);
    headPortraitDialog.setCancelable(false);
    headPortraitDialog.setOnLicenseNumberClickListener(new HeadPortraitDialog.OnHeadPortraitClickListener() {
      @Override public void onGoSettingClick() {
        Intent intent = new Intent(MainActivity.this, CurrentUserActivity.class);
        startActivity(intent);
      }

      @Override public void onCancelClick() {

      }
    });
    headPortraitDialog.show();
  }

  private void showScyPwdDialog() {
    // Middle link of the prompt chain. With no current vehicle nothing happens; with
    // tServiceStatus other than "2" it moves on to the licence prompt. With "2" and no security
    // password it shows the password dialog, whose quit button dismisses it and continues to the
    // licence prompt; with "2" and a password already set, the chain stops here.
    VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
    if (vehicleBo != null) {
      String tServiceStatus = vehicleBo.gettServiceStatus();
      if (!StringUtils.isEmpty(tServiceStatus) && "2".equals(tServiceStatus)) {
        if (!AppConfigParam.getInstance().isHasScyPwd()) {
          if (scyPwdDialog == null) {
            scyPwdDialog = new ScyPwdDialog(MainActivity.this, R.style.ActionSheetDialogStyle);
          }
          scyPwdDialog.setCanceledOnTouchOutside(false);
          scyPwdDialog.setCancelable(false);
          scyPwdDialog.setOnScyPwdClickListener(new ScyPwdDialog.OnScyPwdClickListener() {
            @Override public void onGoSetting() {
              Intent intent = new Intent(MainActivity.this, InputSmsActivity.class);
              intent.putExtra("type", "4");
              intent.putExtra("title", "安防密码设置");
              startActivity(intent);
            }

            @Override public void onQuit() {
              scyPwdDialog.dismiss();
              showLicenseNumberDialog();
            }
          });
          scyPwdDialog.show();
        }
      } else {
        showLicenseNumberDialog();
      }
    }
  }

  private void showUnsupportedDialog(){
    // 当前车辆不支持该功能
    final CommonCustomDialog commonCustomDialog =
        new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
    commonCustomDialog.setCanceledOnTouchOutside(false);
    commonCustomDialog.setCancelable(false);
    commonCustomDialog.show();
    commonCustomDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
      @Override public void onLeftClick() {

      }

      @Override public void onRightClick() {

      }
    });
    commonCustomDialog.setLeftBtnVisible(false);
    commonCustomDialog.setContentTv("温馨提示：\n当前车辆不支持该功能。");
    commonCustomDialog.setRightBtnTv("知道了");
    commonCustomDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
  }

  private void showNicknameDialog() {
    if (currentUser != null) {

      PreferenceHelper helper =
          new PreferenceHelper(this, "GWEAD_USER_NICKNAME");
      // The preference value is per account: it defaults to "0", "1" requests the prompt, and "2"
      // is written before showing so the prompt appears once. Any value other than "1" goes
      // straight to the password check.
      final String isFirstLogin = helper.getStringWithDefault("NICKNAME" + currentUser.getAccount(), "0");

      if ("1".equals(isFirstLogin)) {

        if (commonCustomDialog == null) {
          commonCustomDialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        }

        //标记昵称提示已显示
        helper.putString("NICKNAME" + currentUser.getAccount(), "2");

        commonCustomDialog.setCanceledOnTouchOutside(false);
        commonCustomDialog.setCancelable(false);
        commonCustomDialog.show();
        // Skip continues to the security password check; "去设置" opens nickname settings without
        // continuing the chain.
        commonCustomDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
          @Override public void onLeftClick() {
            showScyPwdDialog();
          }

          @Override public void onRightClick() {
            MainActivity.this.startActivity(new Intent(MainActivity.this, SettingUserNickNameActivity.class));
          }
        });
        commonCustomDialog.setContentTv("请设置用户昵称");
        commonCustomDialog.setRightBtnTv("去设置");
        commonCustomDialog.setLeftBtnTv("跳过");
        commonCustomDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
      } else {
        showScyPwdDialog();
      }
    }
  }

  private void showLicenseNumberDialog() {
    // Counts the current user's vehicles and goes straight to the update prompt when there are
    // none. Otherwise the licence dialog appears only if no licence number is set, this is the
    // first entry into the app and the password dialog is not showing. Both buttons clear the
    // first-entry flag and save settings; cancel also continues to the update prompt.
    int vehicleCount = 0;
    List<VehicleBo> vehicleBos = new KernelDataMgr(context).getVehicles(AppConfigParam.getInstance().getUserId(context));
      if (vehicleBos != null) {
        vehicleCount = vehicleBos.size();
      }
      if (vehicleCount > 0) {

    if (!AppConfigParam.getInstance().isHasLicenseNumber() && AppConfigParam.getInstance().isFirstGotoApp()
        && (scyPwdDialog == null || !scyPwdDialog.isShowing())) {
      if (licenseNumberDialog == null) {
        licenseNumberDialog = new LicenseNumberDialog(this, R.style.ActionSheetDialogStyle);
      }
      licenseNumberDialog.setCanceledOnTouchOutside(false);
      licenseNumberDialog.setCancelable(false);
      licenseNumberDialog.setOnLicenseNumberClickListener(new LicenseNumberDialog.OnLicenseNumberClickListener() {
        @Override public void onGoSettingClick() {
          Intent intent = new Intent(MainActivity.this, SettingVehicleNumActivity.class);
          startActivity(intent);
          AppConfigParam.getInstance().setIsFirstGotoApp(false);
          AppConfigParam.getInstance().saveSettings(MainActivity.this);
        }

        @Override public void onCancelClick() {
          showUpdateDialog();
          AppConfigParam.getInstance().setIsFirstGotoApp(false);
          AppConfigParam.getInstance().saveSettings(MainActivity.this);
        }
      });
      licenseNumberDialog.show();
    } } else {
        showUpdateDialog();
      }
  }

  /**
   * 检查更新对话框
   */
  private void showUpdateDialog() {
    // The whole check is skipped while the password or licence dialog is showing, which keeps the
    // prompts in chain order.
    if ((scyPwdDialog == null || !scyPwdDialog.isShowing()) && (licenseNumberDialog == null
        || !licenseNumberDialog.isShowing())) {
      int versionType = AppConfigParam.getInstance().getNeedUpdate();
      String versionDesc = AppConfigParam.getInstance().getVersionDesc();
      if (versionType == 0) {//可选升级
        if (versionUpdateDialog == null) {
          versionUpdateDialog = new VersionUpdateDialog(MainActivity.this,
              R.style.ActionSheetDialogStyle,
              versionDesc);
        }
        versionUpdateDialog.setCanceledOnTouchOutside(false);
        versionUpdateDialog.setCancelable(false);
        // Download hands a BaseServiceNotify to the service when bound; cancel does nothing.
        versionUpdateDialog.setOnVersionUpdateClickListener(new VersionUpdateDialog.OnVersionUpdateClickListener() {

          @Override
          public void onCancel() {

          }

          @Override
          public void onDownload() {
            if(kernelService != null) {
                kernelService.handleNotify(new BaseServiceNotify(2565));
              }
          }
        });
        versionUpdateDialog.show();
        // Type 0 is shown once: storing -1 makes later resumes fall through both branches. Any
        // other value apart from 1 shows nothing.
        AppConfigParam.getInstance().setNeedUpdate(-1);
      } else if (versionType == 1) {//强制升级
        if (forceUpdateDialog == null) {
          forceUpdateDialog = new ForceUpdateDialog(MainActivity.this,
              R.style.ActionSheetDialogStyle,
              versionDesc);
        }
        forceUpdateDialog.setCanceledOnTouchOutside(false);
        forceUpdateDialog.setCancelable(false);
        forceUpdateDialog.setOnVersionForceClickListener(
            new ForceUpdateDialog.OnForceUpdateClickListener() {
              @Override public void onUpdateClick() {
                if (kernelService != null) {
                  kernelService.checkAppUpdate();
                }
              }
            });
        forceUpdateDialog.show();
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override protected void onRestart() {
    super.onRestart();
  }

  @Override public void onPause() {
    super.onPause();
    // Recomputed from the visible fragment so the end call names the page that was showing.
    currentPageName = getVisibleFragmentUm();
    trackPage(false, currentPageName);
    // Pairs with bindService in onResume.
    unbindService(serviceConnection);
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    SafetyPasswordUtil.getInstance(this).release();
  }

  private void loadVehicleStatus() {
    if (vehicleStatus == null) {
      vehicleStatus = new VehicleStatusBo();
    }
    // The pre-created object is replaced by the lookup result for the stored user id and VIN, so
    // the field holds whatever getVehicleStatus returns.
    KernelDataMgr kernelDataMgr1 = new KernelDataMgr(this);
    String vin = AppConfigParam.getInstance().getVin(context);
    vehicleStatus = kernelDataMgr1.getVehicleStatus(AppConfigParam.getInstance().getUserId(context), vin);
  }

  private void loadBattStatus() {
    if (battStatus == null) {
      battStatus = new BattStatusBo();
    }
    // Same pattern as loadVehicleStatus: the field ends up holding whatever getBattStatus returns.
    KernelDataMgr kernelDataMgr1 = new KernelDataMgr(this);
    String vin = AppConfigParam.getInstance().getVin(context);
    battStatus = kernelDataMgr1.getBattStatus(AppConfigParam.getInstance().getUserId(context), vin);
  }

  @Override @Subscribe public void onEventMainThread(BaseEvent event) {
    super.onEventMainThread(event);
    // Routes by numeric event type. weyFragment is called directly in most branches, while the
    // other fragments are null-checked; types 259 and 260 post their UI work to the main looper.
    switch (event.getEventType()) {
      case 258:
        // Refreshes the home fragment, then reloads stored vehicle and battery data.
        weyFragment.refreshData();
        reloadVehicleData();
        break;
      case 259:
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override public void run() {
            showUpdateDialog();
          }
        });
        break;
      case 260:
        // Only type 260 carries an UpdateAppEvent; its sizes and type are copied into fields for
        // the posted runnable, which updates the forced-update dialog if it exists.
        UpdateAppEvent updateAppEvent = (UpdateAppEvent)event;
        downloadTotalSize = updateAppEvent.getTotalSize();
        downloadedSize = updateAppEvent.getDownloadCount();
        updateType = updateAppEvent.getType();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override public void run() {
            if(forceUpdateDialog != null) {
              forceUpdateDialog.onDownloadProgress(updateType,downloadTotalSize,downloadedSize);
            }
          }
        });
        break;
      case 261:
      case 265:
        // Types 261 and 265 share this branch: battery state is reloaded, and for a non-zero
        // vehicle type it is passed to both battery views.
        loadBattStatus();
        weyFragment.loadBatteryStatus();
        //新能源车
        if (AppConfigParam.getInstance().getVehicleEType(this) != 0) {
          if (controlBatteryFragment != null) {
            controlBatteryFragment.updateBattStatus(battStatus);
          }
          weyFragment.setBatteryStatus(battStatus);
        }
        break;
      case 263:
        dismissPendingDialogs();
        break;
      case 264:
        weyFragment.refreshAirStatus();
        break;
      case 272:
        if(bottomBarView != null) {
          bottomBarView.refreshMineIcon();
        }
        if (mineFragment != null) {
          mineFragment.refresh();
        }
        break;
      case 273:
        //结束远程操作
        weyFragment.refreshAirControl();
        // Clears the remote-controlling flag and persists it right away.
        AppConfigParam.getInstance().setRemoteControlling(false);
        AppConfigParam.getInstance().saveSettings(this);
        break;
      case 274:
        weyFragment.refreshBattery();
        weyFragment.refreshGeneralControls();
        if (AppConfigParam.getInstance().isDemoUser(this)) {
          // Demo users also get the combined general and air refresh.
          weyFragment.refreshGeneralAndAir();
        }
        break;
      case 279:
        weyFragment.handleEvent(event);
        break;
      case 288:
        if(weyFragment != null){
          // Reads the current air status from its table and passes it to the home fragment, only
          // when that fragment exists.
          AirStatusTableMgr airStatusTableMgr = new AirStatusTableMgr(this);
          weyFragment.setAirStatus(airStatusTableMgr.getCurrentAirStatus());
        }
        break;
      case 290:
        weyFragment.refreshControls();
        if(serveFragment != null){
          serveFragment.refreshServeState();
        }
        break;
      case 293:
        if(serveFragment != null){
          serveFragment.refreshMaintenanceIcon();
        }
        break;
      default:
        break;
    }
  }

  private void reloadVehicleData() {
    // Loads nothing unless a user id is stored.
    if (!StringUtils.isEmpty(AppConfigParam.getInstance().getUserId(context))) {
      loadVehicleStatus();
      loadBattStatus();
    }
  }
  private void dismissPendingDialogs() {
    // Handles event type 263. A password dialog still open after a password was set is dismissed
    // and the chain resumes; a licence dialog still open after a licence number was set is
    // dismissed, followed by the update prompt. showUpdateDialog skips itself if a licence dialog
    // was just shown.
    if (AppConfigParam.getInstance().isHasScyPwd() && scyPwdDialog != null &&
        scyPwdDialog.isShowing()) {
      scyPwdDialog.dismiss();
      showLicenseNumberDialog();
      showUpdateDialog();
    }
    if (AppConfigParam.getInstance().isHasLicenseNumber() && licenseNumberDialog != null &&
        licenseNumberDialog.isShowing()) {
      licenseNumberDialog.dismiss();
      showUpdateDialog();
    }
  }

  /**
   * 返回键或Home键时按两次退出程序
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back and Home both go to the double-press exit; super.onKeyDown is skipped for them and
    // false is returned.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME) {
      exitApp();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override protected int getLayoutId() {
    // Returns 0; onCreate sets the layout directly with setContentView.
    return 0;
  }

  public void exitApp() {
    // The first press sets exitPending, shows a toast and clears the flag 2000 ms later. A second
    // press inside that window clears notifications, runs native cleanup, reports the kill to
    // analytics, brings the home screen forward and ends the process with System.exit(0). For
    // example, presses 1.5 s apart exit, while presses 2.5 s apart only toast twice.
    if (!exitPending) {
      exitPending = true;
      ToastUtil.showToast(getApplicationContext(), "再按一次退出程序");
      new Handler().postDelayed(new Runnable() {
        public void run() {
          exitPending = false;
        }
      }, 2000);
    } else {
      /*
       * 清除通知栏消息
       */
      MessageNotification.getInstance(context).cancelMessageNotifications();
      NativeEnvManager.getInstance().cleanup();
      MobclickAgent.onKillProcess(this);
      Intent home = new Intent(Intent.ACTION_MAIN);
      home.addCategory(Intent.CATEGORY_HOME);
      startActivity(home);
      System.exit(0);
    }
  }

  @Override public void applyTspFramework(String flag) {

  }

  @Override public void onNavigationDrawerItemSelected(int position) {

  }

  private void showEvaluateHint() {

    //判断是否存在评论
    List<EvaluateCccBo> evaluateCccBoList = new EvaluateCccTableMgr(context).getEvaluateCccList();
    // A null or empty list shows nothing; only the first entry is checked, and a value of "0"
    // shows the hint.
    if(evaluateCccBoList == null || evaluateCccBoList.size() == 0 ){
      return;
    }
    if("0".equals(evaluateCccBoList.get(0).getEvaluate())){
      EvaluateHintDialog evaluateHintDialog = new EvaluateHintDialog(MainActivity.this,R.style.ActionSheetDialogStyle);
      evaluateHintDialog.setCanceledOnTouchOutside(false);
      evaluateHintDialog.setCancelable(false);
      evaluateHintDialog.setOnEvaluateHintClickListener(new EvaluateHintDialog.OnEvaluateHintClickListener() {
        // Cancel re-reads the list and saves the first entry as "100", which no longer matches
        // "0", so later checks stay quiet. OK opens EvaluateInfoActivity with that entry's message
        // id and leaves the value unchanged.
        @Override public void onCancel() {
          EvaluateCccTableMgr evaluateCccTableMgr = new EvaluateCccTableMgr(context);
          List<EvaluateCccBo> evaluateCccBoList = evaluateCccTableMgr.getEvaluateCccList();
          if(evaluateCccBoList == null || evaluateCccBoList.size() == 0 ){
            return;
          }
          EvaluateCccBo evaluateCccBo = evaluateCccBoList.get(0);
          evaluateCccBo.setEvaluate("100");
          evaluateCccTableMgr.save(evaluateCccBo);
        }

        @Override public void onOk() {
          EvaluateCccTableMgr evaluateCccTableMgr = new EvaluateCccTableMgr(context);
          List<EvaluateCccBo> evaluateCccBoList = evaluateCccTableMgr.getEvaluateCccList();
          if(evaluateCccBoList == null || evaluateCccBoList.size() == 0 ){
            return;
          }
          EvaluateCccBo evaluateCccBo = evaluateCccBoList.get(0);
          Intent intent = new Intent(MainActivity.this,EvaluateInfoActivity.class);
          intent.putExtra("messageId",evaluateCccBo.getMessageId());
          startActivity(intent);

        }
      });
      evaluateHintDialog.show();
    }
  }

  private void refreshReminderVisibility(){

    // Same preference as the reminder tap handler: "TRUE" (the default) shows the layer and raises
    // it above its siblings, and any other value hides it.
    PreferenceHelper sharedPreferencesUtils = new PreferenceHelper(context, "isFirst_reminder_KEY");
    String isFirstReminder = sharedPreferencesUtils
        .getStringWithDefault("isFirst_reminder", "TRUE");
    if("TRUE".equals(isFirstReminder)){
      reminderLayout.setVisibility(View.VISIBLE);
      reminderLayout.bringToFront();
    }else{
      reminderLayout.setVisibility(View.GONE);
    }
  }
}
