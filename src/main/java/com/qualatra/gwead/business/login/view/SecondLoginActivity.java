/*
 * Runs a login screen that switches between a phone-plus-SMS-code form and an
 * account-plus-password form, and also offers third-party login through the Umeng UMShareAPI and a
 * guest login dialog. Text changes and the agreement checkbox decide whether the login button is
 * clickable, and clicks hand the entered values to FinalLoginPresenter. The active form is
 * recorded only in the SMS layout's visibility, which the login click reads back to choose the
 * mode. Extras read in onCreate can request one automatic password login, which onResume performs.
 * onResume and EventBus events also drive the optional and forced update dialogs, and public
 * methods such as onLoginSuccess, loginWithAccount and checkAppVersion are entry points for other
 * code.
 */
package com.qualatra.gwead.business.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.UpdateAppEvent;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.service.notify.LoginNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.login.presenter.FinalLoginPresenter;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.dialog.ForceQuitDialog;
import com.qualatra.gwead.common.dialog.ForceUpdateDialog;
import com.qualatra.gwead.common.dialog.LoginGuestDialog;
import com.qualatra.gwead.common.dialog.SwitchNetDialog;
import com.qualatra.gwead.common.dialog.VersionUpdateDialog;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.common.widget.CountDownTimerUtils;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.beans.user.login.LoginSTRespose;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 第二版登录界面(手机号+短信验证码登录、手机号+密码登录、微信登录、微博登录、qq登录)
 */
public class SecondLoginActivity extends BaseActivity implements UMAuthListener{
    private Button loginButton;// 登录
    private Button experienceButton;// 体验
    private Button netSwitchButton;// 网络选择登陆
    private Button newUserSmsButton;
    private Button newUserPwdButton;
    private Button smsButton;
    private TextView forgetPwdText;
    private FinalLoginPresenter presenter;
    private MaxLengthEditText userNameEdit;// 用户名
    private MaxLengthEditText passwordEdit;// 密码
    private MaxLengthEditText smsEdit;
    private CheckBox dealCheckBox;
    private TextView dealText;
    private LinearLayout thirdLoginLayout;// 第三方登录
    private LinearLayout pwdLayout;
    private LinearLayout forgetPwdLayout;
    private LinearLayout dealLayout;
    private RelativeLayout smsLayout;
    private LinearLayout imgsLayout;// 图片控件
    private ImageView weixinImage;// 微信登录
    private ImageView weiboImage;// 微博登录
    private ImageView qqImage;// qq登录
    private VersionUpdateDialog versionUpdateDialog2;
    private LoginGuestDialog loginGuestDialog;// 免费体验弹出框
    private Boolean backPressed = false;// 是否双击返回键
    /**
     * Static reference set in onCreate so other code can reach the current login screen; it is
     * overwritten by each new instance and never cleared here.
     */
    public static SecondLoginActivity instance;
    private Intent intent;
    /**
     * Copied from the last UpdateAppEvent so the Runnable posted in onEventMainThread can read
     * them later; a newer event that arrives before the post runs overwrites them, so the dialog
     * gets the latest values.
     */
    private double totalSize = 0;
    private double downloadCount = 0;
    private int updateType = 0;
    /**
     * When true, onResume performs one password login with phoneNum and userPwd and then resets
     * this flag, so the auto login is not repeated on later resumes.
     */
    private boolean isFinalLogin = false;
    private String phoneNum;
    private String userPwd;
    /**
     * Only filled into the password field for display; the login request itself sends userPwd.
     */
    private String pwdStr1;
    private boolean isForceQuit = false;// 是否强制退出对话框
    private boolean isChangePhone = false;// 强制退出原因是否是换绑手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_second_login_alayout);
        instance = this;
        // The extras are read before initViews, but the auto login waits until onResume because
        // the views and presenter must exist first.
        isFinalLogin = getIntent().getBooleanExtra("isFinalLog", false);
        if (isFinalLogin) {
            phoneNum = getIntent().getStringExtra("phoneNum");
            userPwd = getIntent().getStringExtra("userPwd");
            pwdStr1 = getIntent().getStringExtra("pwdStr1");
        }
        // The presenter must be created before initViews, because initViews registers listeners
        // whose handlers call it.
        presenter = new FinalLoginPresenter(SecondLoginActivity.this);
        initViews();// 初始化UI
        intent = getIntent();
        isForceQuit = intent.getBooleanExtra("isForceQuit", false);
        isChangePhone = intent.getBooleanExtra("isChangePhone",false);
        if (isForceQuit) {// 如果是强制退出,弹出对话框
            handleForceQuit();
            
        }
        // ssoShareApi must be assigned before getVersionCode, which queries it for installed apps
        // and attaches click handlers that use it.
        ssoShareApi = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        // 指定需要强制刷新授权
        config.isNeedAuthOnGetUserInfo(true);
        ssoShareApi.setShareConfig(config);

        getVersionCode();
    }

    // 根据已安装的第三方应用排列登录按钮
    private void getVersionCode() {

        // Weibo is always added first, and WeChat and QQ follow only if installed, so the list
        // holds one to three entries in that order and the slot mapping below depends on it.
        shareMediaList.add(SHARE_MEDIA.SINA);
        if (ssoShareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            shareMediaList.add(SHARE_MEDIA.WEIXIN);
        }

        if (ssoShareApi.isInstall(this, SHARE_MEDIA.QQ)) {
            shareMediaList.add(SHARE_MEDIA.QQ);
        }

        if (shareMediaList.size() == 0) {
            thirdLoginLayout.setVisibility(View.GONE);
            imgsLayout.setVisibility(View.GONE);
        } else if (shareMediaList.size() == 1) {
            weixinImage.setVisibility(View.INVISIBLE);
            weiboImage.setVisibility(View.INVISIBLE);
            bindShareButton(shareMediaList.get(0), qqImage);

        } else if (shareMediaList.size() == 2) {
            qqImage.setVisibility(View.INVISIBLE);
            bindShareButton(shareMediaList.get(0), weixinImage);
            bindShareButton(shareMediaList.get(1), weiboImage);

        } else {
            bindShareButton(shareMediaList.get(0), weixinImage);
            bindShareButton(shareMediaList.get(1), qqImage);
            bindShareButton(shareMediaList.get(2), weiboImage);

        }
    }

    /**
     * Icon and click target come from media, not from the view; any platform other than WeChat or
     * Weibo gets the QQ icon. This listener replaces the one set in initViews, which is why
     * initViews has to run first.
     */
    public void bindShareButton(final SHARE_MEDIA media, ImageView shareButton) {
        if (media == SHARE_MEDIA.WEIXIN) {
            shareButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.weixin));
        } else if (media == SHARE_MEDIA.SINA) {
            shareButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.weibo));
        } else {
            shareButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.qq));
        }

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asking for platform info triggers authorization; the results return through this
                // activity's UMAuthListener callbacks, with onComplete forwarding the data to the
                // presenter.
                ssoShareApi.getPlatformInfo(SecondLoginActivity.this, media,
                        SecondLoginActivity.this);
            }
        });
    }

    /**
     * forceQuitDialog is not declared in this class; it is created on first use and reset when
     * reused, so a second force quit does not build a new dialog.
     */
    private void handleForceQuit() {
        if (forceQuitDialog == null) {
            forceQuitDialog = new ForceQuitDialog(SecondLoginActivity.this,
                    R.style.ActionSheetDialogStyle);
        } else {
            forceQuitDialog.resetView();
        }

        // The dialog cannot be dismissed by touching outside or by back; only the confirm button
        // closes it, after recording the tracking event.
        forceQuitDialog.setCanceledOnTouchOutside(false);
        forceQuitDialog.setCancelable(false);
        forceQuitDialog
                .setOnForceQuitClickListener(new ForceQuitDialog.OnForceQuitClickListener() {
                    @Override
                    public void onConfirmClick() {
                        trackEvent("confirmForceLogout");
                        forceQuitDialog.dismiss();
                    }
                });
        forceQuitDialog.show();
        // The change-phone text is applied after show(), so it replaces whatever content the
        // dialog set up when it was shown.
        if ( isChangePhone) {
            forceQuitDialog.setChangePhoneContent();
        }
        
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        userNameEdit = (MaxLengthEditText) findViewById(R.id.user_name_et);
        smsLayout = (RelativeLayout) findViewById(R.id.login_second_login_sms_rl);
        smsEdit = (MaxLengthEditText) findViewById(R.id.second_user_sms_et);
        smsButton = (Button) findViewById(R.id.second_user_sms_btn);
        dealLayout = (LinearLayout) findViewById(R.id.second_login_deal_lly);
        dealCheckBox = (CheckBox) findViewById(R.id.second_login_deal_cb);
        dealText = (TextView) findViewById(R.id.second_login_deal_aoa);
        newUserSmsButton = (Button) findViewById(R.id.login_ui_new_user_accountsms);
        pwdLayout = (LinearLayout) findViewById(R.id.login_second_login_pwd_ll);
        passwordEdit = (MaxLengthEditText) findViewById(R.id.second_user_password_et);
        forgetPwdLayout = (LinearLayout) findViewById(R.id.second_login_forget_pwd_lly);
        forgetPwdText = (TextView) findViewById(R.id.second_login_ui_forget_pwd);
        newUserPwdButton = (Button) findViewById(R.id.login_ui_new_user_accountpwd);
        thirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_text);
        imgsLayout = (LinearLayout) findViewById(R.id.ll_imgs);
        loginButton = (Button) findViewById(R.id.second_login_btn);
        experienceButton = (Button) findViewById(R.id.experience);
        netSwitchButton = (Button) findViewById(R.id.login_ui_net_switch);
        // The network switch button is hidden, but its listener is still attached below; onClick
        // would show the switch dialog if it were made visible.
        netSwitchButton.setVisibility(View.GONE);
        weixinImage = (ImageView) findViewById(R.id.iv_weixin);
        weiboImage = (ImageView) findViewById(R.id.iv_weibo);
        qqImage = (ImageView) findViewById(R.id.iv_qq);
        weixinImage.setOnClickListener(this);
        weiboImage.setOnClickListener(this);
        qqImage.setOnClickListener(this);
        // Runs before the text watchers are attached, so clearing the fields here does not trigger
        // updateLoginButtonState; the button is made non-clickable directly instead.
        updateNetworkState(true);
        smsButton.setOnClickListener(this);
        dealText.setOnClickListener(this);
        newUserSmsButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        newUserPwdButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        experienceButton.setOnClickListener(this);
        netSwitchButton.setOnClickListener(this);
        userNameEdit.addTextChangedListener(textWatcher);
        smsEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        // The agreement checkbox starts checked, so the SMS path is blocked only by empty fields
        // until the user unchecks it.
        dealCheckBox.setChecked(true);
        dealCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        updateLoginButtonState();
                    }
                });
        // Closes any running MainActivity through its static instance so that it does not remain
        // behind the login screen.
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
    }

    /**
     * Despite its name, this switches between the forms: true shows the SMS form with the
     * agreement row, false shows the password form with the forgot-password row. Both input fields
     * are cleared, so after the switch only the active form's field can hold text.
     */
    public void updateNetworkState(boolean isPhone) {
        smsEdit.setText("");
        passwordEdit.setText("");
        loginButton.setClickable(false);
        // The login click later reads smsLayout's visibility to pick the login mode, so these
        // visibility settings must stay paired with the mode.
        if (isPhone) {
            userNameEdit.setHint("请输入手机号");
            smsLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.INVISIBLE);
            dealLayout.setVisibility(View.VISIBLE);
            forgetPwdLayout.setVisibility(View.INVISIBLE);
            newUserSmsButton.setVisibility(View.GONE);
            newUserPwdButton.setVisibility(View.VISIBLE);
        } else {
            userNameEdit.setHint("请输入账号");
            smsLayout.setVisibility(View.INVISIBLE);
            pwdLayout.setVisibility(View.VISIBLE);
            dealLayout.setVisibility(View.INVISIBLE);
            forgetPwdLayout.setVisibility(View.VISIBLE);
            newUserSmsButton.setVisibility(View.VISIBLE);
            newUserPwdButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the name, SMS and password fields; only afterTextChanged acts, re-evaluating the
     * login button after every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButtonState();
        }
    };

    /**
     * Enables login when the name is non-empty and either a password is entered, or an SMS code is
     * entered with the agreement checked. Example: name "13800000000", empty password, code
     * "1234", box unchecked gives a disabled button; checking the box enables it. The checkbox
     * matters only when the password is empty.
     */
    private void updateLoginButtonState() {
        String nameStr = userNameEdit.getText().toString();
        String smsStr = smsEdit.getText().toString();
        String pwdStr = passwordEdit.getText().toString();
        boolean enable = true;
        if (StringUtils.isEmpty(nameStr)) {
            enable = false;
        }
        if (StringUtils.isEmpty(pwdStr)) {
            if (StringUtils.isEmpty(smsStr)) {
                enable = false;
            } else if (!dealCheckBox.isChecked()) {
                enable = false;
            }
        }
        // Only clickability changes, not enabled state or appearance.
        if (enable) {
            loginButton.setClickable(true);
        } else {
            loginButton.setClickable(false);
        }
    }

    /**
     * 监听事件处理
     */
    @Override
    public void onClick(View view) {
        // BaseActivity's handling runs first, before the switch below dispatches on the view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.second_user_sms_btn:
                // Sends whatever is typed in the name field, even if empty; no validation happens
                // in this class.
                presenter.requestSmsCode(userNameEdit.getText().toString());
                break;

            case R.id.experience:
                showGuestLoginDialog();
                break;

            case R.id.login_ui_new_user_accountsms:
                updateNetworkState(true);
                break;

            case R.id.login_ui_new_user_accountpwd:
                updateNetworkState(false);
                break;

            case R.id.login_ui_net_switch:// 网络选择
                showSwitchNetDialog();
                break;

            case R.id.second_login_ui_forget_pwd:// 忘记密码
                Intent forgetPwdIntent = new Intent(SecondLoginActivity.this,
                        InputSmsActivity.class);
                // The "type" extra and title tell InputSmsActivity which flow to run; the phone
                // editor is shown because no account is passed along.
                forgetPwdIntent.putExtra("type", "5");
                forgetPwdIntent.putExtra("title", "忘记登录密码");
                forgetPwdIntent.putExtra("isShowPhoneEditor", true);
                startActivity(forgetPwdIntent);
                break;

            case R.id.second_login_deal_aoa:
                Intent intent = new Intent(SecondLoginActivity.this,
                        AOAActivity.class);
                // Request code 1 identifies the agreement screen; onActivityResult copies its
                // "agree" result into the checkbox.
                startActivityForResult(intent, 1);
                break;

            case R.id.second_login_btn:// 登录
                if (AppConfigParam.getInstance().isHasNetwork()) {
                    // 获取用户信息
                    String userNameStr = userNameEdit.getText().toString();
                    String pwdStr = passwordEdit.getText().toString();
                    String smsStr = smsEdit.getText().toString();
                    // Visibility of the SMS layout decides whether the presenter does an SMS or a
                    // password login; both field values are sent either way.
                    boolean isPhone = smsLayout.getVisibility() == View.VISIBLE;
                    presenter.login(isPhone, userNameStr, pwdStr, smsStr);
                } else {
                    // Without a network connection no login request is made; a dialog is shown
                    // instead.
                    showNetStopDialog();
                }
                break;

            default:
                break;
        }
    }

    private ArrayList<SHARE_MEDIA> shareMediaList = new ArrayList<SHARE_MEDIA>();
    /**
     * Declared but not read or written in the shown code.
     */
    private Map<SHARE_MEDIA, Boolean> shareLoginMap = new HashMap<>();
    private UMShareAPI ssoShareApi;

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action,
                           Map<String, String> data) {
        // The platform name, not the enum value, is passed to the presenter along with the raw
        // user-info map returned by the SDK.
        presenter.thirdPartyLogin(data, platform.getName());
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 but not RESULT_OK falls into the else branch and is passed
        // to the SDK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Reads from data without a null check, so the agreement activity must return an
            // Intent when it sets RESULT_OK.
            boolean isCheck = data.getBooleanExtra("agree", false);
            dealCheckBox.setChecked(isCheck);
            updateLoginButtonState();
        } else {
            // Every other result is forwarded to UMShareAPI so the SDK can complete authorizations
            // that returned from the third-party app.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 如果第三方APP未安装，弹出对话框提示用户使用其他方式登录
     */
    public void applyTspFramework(final String appName) {
        // A new dialog is built on each call; both click handlers are empty, so the dialog relies
        // on its own default dismiss behavior.
        CommonCustomDialog dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
        // Content, buttons and size are set after show(), so they are applied to a dialog that is
        // already on screen.
        dialog.setImageview(getResources().getDrawable(R.drawable.plaint));
        dialog.setContentTv("检测到您尚未安装" + appName + "APP，请您选择其他方式登录或者自行下载安装");
        dialog.setLeftBtnVisible(false);
        dialog.setRightBtnTv("知道了");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_180);
    }

    private void showSwitchNetDialog() {
        SwitchNetDialog switchNetDialog = new SwitchNetDialog(
                SecondLoginActivity.this, R.style.ActionSheetDialogStyle);
        switchNetDialog.show();
    }

    // 体验弹出框
    private void showGuestLoginDialog() {
        // The dialog is created once and reused, but its listener is reassigned on every call, so
        // only the latest one is active.
        if (loginGuestDialog == null) {
            loginGuestDialog = new LoginGuestDialog(SecondLoginActivity.this,
                    R.style.DialogTheme);
        }

        loginGuestDialog
                .setOnRogerClickListener(new LoginGuestDialog.OnRogerClickListener() {
                    @Override
                    public void onRogerClick() {

                        // Runs in this order on confirm: removes two fixed favorite entries,
                        // starts the presenter's guest login, verifies a fixed license, notifies
                        // the kernel service if bound, then finishes this activity.
                        KernelDataMgr dataMgr = new KernelDataMgr(
                                SecondLoginActivity.this);
                        dataMgr.removePoiFavorites("DEMOVIN0666661234");
                        dataMgr.removePoiFavorites("WEY888888");

                        presenter.guestLogin();

                        dataMgr.verifyLicense(
                                "demo01cbadbd5d2e4bf4ab614c1c27d2", "");

                        // kernelService is not declared here and may be null; in that case the
                        // notification is skipped but the activity still finishes.
                        if (kernelService != null) {
                            LoginNotify loginNotify = new LoginNotify(2561);
                            loginNotify.setLogin(true);
                            kernelService.handleNotify(loginNotify);
                        }

                        finish();
                    }
                });
        loginGuestDialog.show();
    }

    @Override
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        // Event types other than 259 and 260 are ignored.
        switch (event.getEventType()) {

            // 通知升级消息
            case 259:
                // Posting to the main looper makes sure the dialogs are created and shown on the
                // UI thread, whichever thread delivered the event.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        checkVersionUpdate();
                    }
                });
                break;

            case 260:
                // The cast assumes every type 260 event is an UpdateAppEvent; any other subclass
                // with that type would throw ClassCastException.
                UpdateAppEvent e = (UpdateAppEvent) event;
                totalSize = e.getTotalSize();
                downloadCount = e.getDownloadCount();
                updateType = e.getType();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is dropped if the force-update dialog was never created, which
                        // happens only when checkVersionUpdate took the forced branch.
                        if (forceUpdateDialog != null) {
                            forceUpdateDialog.onDownloadProgress(updateType,
                                    totalSize, downloadCount);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkVersionUpdate() {
        // The description is passed only when a dialog is first built; reused dialogs keep the
        // text they were created with.
        String desc = AppConfigParam.getInstance().getVersionDesc();
        // A needUpdate value of 0 shows the optional dialog, 1 shows the forced one, and any other
        // value shows nothing.
        if (AppConfigParam.getInstance().getNeedUpdate() == 0) {
            if (versionUpdateDialog2 == null) {
                versionUpdateDialog2 = new VersionUpdateDialog(
                        SecondLoginActivity.this, R.style.DialogTheme, desc);
            }

            versionUpdateDialog2.setCanceledOnTouchOutside(false);
            versionUpdateDialog2.setCancelable(false);
            versionUpdateDialog2
                    .setOnVersionUpdateClickListener(new VersionUpdateDialog.OnVersionUpdateClickListener() {
                        @Override
                        public void onCancel() {
                            versionUpdateDialog2.dismiss();
                        }

                        @Override
                        public void onDownload() {
                            // 通知服务
                            // 处理升级
                            if (kernelService != null) {
                                kernelService
                                        .handleNotify(new BaseServiceNotify(2565));
                            }
                        }
                    });
            versionUpdateDialog2.show();

            // Setting the value to -1 after showing stops the optional dialog from appearing again
            // on the next onResume or event 259.
            AppConfigParam.getInstance().setNeedUpdate(-1);

        } else if (AppConfigParam.getInstance().getNeedUpdate() == 1) {
            // The forced branch does not reset needUpdate, so the forced dialog is shown again on
            // every onResume until the value changes.
            if (forceUpdateDialog == null) {
                forceUpdateDialog = new ForceUpdateDialog(
                        SecondLoginActivity.this, R.style.ActionSheetDialogStyle,
                        desc);
            }

            forceUpdateDialog.setCanceledOnTouchOutside(false);
            forceUpdateDialog.setCancelable(false);
            forceUpdateDialog
                    .setOnVersionForceClickListener(new ForceUpdateDialog.OnForceUpdateClickListener() {
                        @Override
                        public void onUpdateClick() {
                            // 通知服务
                            // 处理升级
                            if (kernelService != null) {
                                kernelService.checkAppUpdate();
                            }
                        }
                    });
            forceUpdateDialog.show();
        }
    }

    // 登录成功后保存用户信息并通知服务
    public void onLoginSuccess(LoginSTRespose logRespose) {
        KernelDataMgr dataMgr = new KernelDataMgr(this);
        dataMgr.saveLoginResponse(logRespose, logRespose.getObject().getSSO()
                .getPhone());

        if (!StringUtils.isEmpty(logRespose.getObject().getTSP()
                .getYearReport())) {
            // The key combines the user id with a fixed suffix, e.g. user id "u42" gives
            // "u42YearReport" in the "GWEAD_YEAR_REPORT" preferences, so each user's report is
            // stored separately.
            String key = logRespose.getObject().getTSP().getUserId()
                    + "YearReport";
            // context is not declared in this class.
            PreferenceHelper preference = new PreferenceHelper(context,
                    "GWEAD_YEAR_REPORT");
            preference.putString(key, logRespose.getObject().getTSP()
                    .getYearReport());
        }

        // The login notification goes out only after the response and year report are stored.
        if (kernelService != null) {
            LoginNotify loginNotify = new LoginNotify(2561);
            loginNotify.setLogin(true);
            kernelService.handleNotify(loginNotify);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a pending forced update shows again each time the screen comes
        // back.
        checkVersionUpdate();
        if (isFinalLogin) {
            // Switching to the password form clears both fields first, so the text set next is not
            // erased.
            updateNetworkState(false);
            userNameEdit.setText(phoneNum);
            passwordEdit.setText(pwdStr1);
            // An empty SMS code is passed because this is a password login; the flag is reset
            // right after so the login runs once.
            presenter.login(false, phoneNum, userPwd, "");
            isFinalLogin = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns the current text of the name field, which may be empty.
     */
    public String getAccount() {
        return userNameEdit.getText().toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back and Home both go through the double-press exit logic, and the key is not passed
            // on to the default handling.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                handleBackPress();
                return false;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void handleBackPress() {
        // The first press only sets the flag and shows a toast; any later press closes
        // MainActivity, reports the process kill to Umeng analytics and broadcasts closeAll to
        // BaseActivity receivers.
        if (!backPressed) {// 点击返回键
            backPressed = true;// 改为true
            ToastUtil.showToast(getApplicationContext(), "再按一次退出程序");
        } else {
            if (MainActivity.instance != null)
                MainActivity.instance.finish();
            MobclickAgent.onKillProcess(this);
            Intent intent = new Intent(
                    "com.qualatra.gwead.base.view.BaseActivity");
            intent.putExtra("closeAll", 1);
            sendBroadcast(intent);
        }
    }

    public boolean isFinal() {
        return isFinalLogin;
    }

    /**
     * Setting this to true before the next onResume repeats the auto login with the phoneNum and
     * userPwd read in onCreate.
     */
    public void setFinal(boolean aFinal) {
        isFinalLogin = aFinal;
    }

    public void loginWithAccount(String mobile, String pwdStr) {
        // Passes the account and password on to showConflictAccountDialog with a true flag,
        // without checking either value.
        showConflictAccountDialog(mobile, pwdStr, true);
    }

    // 开始短信验证码按钮倒计时
    public void checkAppVersion() {
        // Starts a new countdown on the SMS button on each call, passing 60000 and 1000 to
        // CountDownTimerUtils.
        new CountDownTimerUtils(smsButton, 60000, 1000).start();
    }
}
