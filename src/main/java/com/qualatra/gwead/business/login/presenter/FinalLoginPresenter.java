/*
 * Checks login input, sends phone-code, password and third-party logins through their models, and
 * routes each answer. The account and openAppId fields record which kind of login is in flight, so
 * onLogin can tell an account conflict, which needs account, from an unbound third-party account,
 * which needs openAppId. A success answer caches the session values in AppContext, uploads device
 * info and opens either the home screen or the password screen; guestLogin builds a login answer
 * locally and sends no request.
 */
package com.qualatra.gwead.business.login.presenter;

import android.content.Intent;
import android.os.Handler;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.push.JPushManager;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.login.view.ResetPasswordActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.login.view.ThirdLoginActivity;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.tourist.NanoHttpServer;
import com.qualatra.gwead.common.widget.PasswordViewPupupWindow;
import com.qualatra.gwead.net.beans.user.login.LoginBindThirdRequest;
import com.qualatra.gwead.net.beans.user.login.LoginResponseVehicleInfoBean;
import com.qualatra.gwead.net.beans.user.login.LoginSTRespose;
import com.qualatra.gwead.net.beans.user.login.ThirdLoginRequest;
import com.qualatra.gwead.net.listener.user.login.LoginLinstener;
import com.qualatra.gwead.net.model.message.MessageModel;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeListener;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeModel;
import com.qualatra.gwead.net.model.user.accountgetsmscode.GetCodeResponse;
import com.qualatra.gwead.net.model.user.login.LoginModel;
import com.qualatra.gwead.net.model.user.login.ThirdLoginModel;
import com.qualatra.gwead.net.model.user.login.UpDeviceModel;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面的登录操作：手机号+短信验证码登录、账号+密码登录、第三方登录和免费体验
 */
public class FinalLoginPresenter implements LoginLinstener, GetCodeListener {

    /** 体验用户 */
    private static final String DEMO_USER_ID = "demo01cbadbd5d2e4bf4ab614c1c27d2";
    /**
     * Used as phone, nick and name of the demo user, and as the account name the login is saved
     * under.
     */
    private static final String DEMO_ACCOUNT = "体验用户";

    /** 账号异常（需验证身份后才能继续） */
    private static final int ERR_CONFLICT_ACCOUNT = -201;
    /** 第三方账号尚未绑定手机号 */
    private static final int ERR_OPEN_NOT_BOUND = 40003;

    /**
     * Shows the toasts and dialogs and receives results; each model is built with it as context.
     */
    private SecondLoginActivity activity;
    private LoginModel loginModel;
    private GetCodeModel codeModel;
    private ThirdLoginModel thirdLoginModel;
    /** 正在登录的账号（手机号或账号） */
    private String account;
    /** 正在登录的第三方平台及其授权令牌 */
    private String openAppId;
    /**
     * Kept only to hand on to the binding screen when the platform account has no phone number
     * yet.
     */
    private String openAccessToken;

    public FinalLoginPresenter(SecondLoginActivity activity) {
        this.activity = activity;
        this.loginModel = new LoginModel(activity);
        this.codeModel = new GetCodeModel(activity);
        this.thirdLoginModel = new ThirdLoginModel(activity);
    }

    /**
     * 登录：手机号登录要 11 位手机号和 6 位短信验证码，账号登录要账号和不少于 6 位的密码；不合格时只提示，不发请求
     */
    public void login(boolean isPhone, String userName, String pwd, String smsCode) {
        // Checked first so the length checks below never see null.
        if (StringUtils.isEmpty(userName)) {
            ToastUtil.showToast(activity, "帐号不能为空！");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (isPhone) {
            // Only the length is checked, so any 11 characters pass.
            if (userName.length() != 11) {
                ToastUtil.showToast(activity, "请输入11位有效手机号");
                return;
            }
            if (StringUtils.isEmpty(smsCode) || smsCode.length() != 6) {
                ToastUtil.showToast(activity, "请输入6位有效短信验证码");
                return;
            }
            params.put("phone", userName);
            params.put("captcha", smsCode);
        } else {
            if (StringUtils.isEmpty(pwd)) {
                ToastUtil.showToast(activity, "密码不能为空");
                return;
            }
            // Six or more characters pass: "12345" is rejected, "123456" accepted.
            if (pwd.length() < 6) {
                ToastUtil.showToast(activity, "密码不能少于6位");
                return;
            }
            params.put("account", userName);
            params.put("password", pwd);
        }
        // Recorded before sending so onLogin can pass it to the conflict prompt; openAppId is
        // cleared so a third-party login from before cannot route this answer to the binding
        // screen.
        account = userName;
        openAppId = null;
        // The version name can be null when the package info cannot be read, and goes into the
        // request as it is.
        params.put("cVer", AppContext.getVersionName());
        params.put("appType", "0");
        params.put("pushId", JPushManager.getInstance(activity).getRegistrationID());
        params.put("pushKey", "YOUR_JPUSH_APP_KEY");
        // isPhone picks the model's phone or password login; the answer comes back through
        // onLogin.
        loginModel.login(isPhone, params, this);
    }

    /**
     * 请求登录短信验证码
     */
    public void requestSmsCode(String phone) {
        if (StringUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.showToast(activity, "请输入11位有效手机号");
            return;
        }
        // Without a network the activity shows its no-network dialog and nothing is sent.
        if (!AppConfigParam.getInstance().isHasNetwork()) {
            activity.showNetStopDialog();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("flag", "login");
        // The signature covers the phone number, the flag and a fixed suffix, joined in that order
        // and passed to SecurityUtils.sign.
        params.put("sign", SecurityUtils.sign(phone + "login" + "YOUR_SIGN_SALT"));
        codeModel.requestCode(params, this);
    }

    /**
     * 第三方登录：data 为授权得到的用户资料（uid、accessToken、name、iconurl、gender），platform 为平台名
     */
    public void thirdPartyLogin(Map<String, String> data, String platform) {
        LoginBindThirdRequest.OpenLoginBean openBean = new LoginBindThirdRequest.OpenLoginBean();
        openBean.setAppId(platform);
        openBean.setAccessToken(data.get("accessToken"));
        openBean.setOpenId(data.get("uid"));
        // The uid goes in as both open id and union id.
        openBean.setUnionId(data.get("uid"));
        openBean.setNick(data.get("name"));
        openBean.setAvatar(data.get("iconurl"));
        // Gender arrives as the Chinese words for male or female; anything else, including a
        // missing value, maps to NONE.
        if ("男".equals(data.get("gender"))) {
            openBean.setGender("MALE");
        } else if ("女".equals(data.get("gender"))) {
            openBean.setGender("FEMALE");
        } else {
            openBean.setGender("NONE");
        }
        ThirdLoginRequest request = new ThirdLoginRequest();
        request.setOpenLogin(openBean);
        // account is cleared so an account-conflict answer to this login skips the conflict
        // branch; openAppId enables the unbound-account branch.
        account = null;
        openAppId = platform;
        openAccessToken = data.get("accessToken");
        thirdLoginModel.login(request, this);
    }

    /**
     * 免费体验：以体验用户和演示车辆登录，之后的请求都由应用自带的演示服务器应答
     */
    public void guestLogin() {
        // Builds the same answer shape a real login receives, so saveLoginResponse stores the demo
        // user and its vehicle like a real one.
        LoginSTRespose.ObjectBean.SSOBean sso = new LoginSTRespose.ObjectBean.SSOBean();
        sso.setSuserId(DEMO_USER_ID);
        sso.setPtToken(NanoHttpServer.demoAccessToken);
        sso.setPhone(DEMO_ACCOUNT);
        sso.setNick(DEMO_ACCOUNT);
        sso.setIsExists(true);
        sso.setIsHavPwd(true);

        LoginResponseVehicleInfoBean vehicle = new LoginResponseVehicleInfoBean();
        vehicle.setVin(NanoHttpServer.demoVin);
        vehicle.setLicenseNumber(NanoHttpServer.demoPlateNo);
        vehicle.setType("1");
        vehicle.setOwnership("1");
        vehicle.settServiceStatus("2");
        vehicle.setLastUpdate(System.currentTimeMillis());
        List<LoginResponseVehicleInfoBean> vehicles = new ArrayList<LoginResponseVehicleInfoBean>();
        vehicles.add(vehicle);

        LoginSTRespose.ObjectBean.TSPBean tsp = new LoginSTRespose.ObjectBean.TSPBean();
        tsp.setUserId(DEMO_USER_ID);
        tsp.setTokenId(NanoHttpServer.demoTokenId);
        tsp.setName(DEMO_ACCOUNT);
        tsp.setNickName(DEMO_ACCOUNT);
        tsp.setVehicleList(vehicles);

        LoginSTRespose.ObjectBean object = new LoginSTRespose.ObjectBean();
        object.setSSO(sso);
        object.setTSP(tsp);
        LoginSTRespose demo = new LoginSTRespose();
        demo.setObject(object);

        new KernelDataMgr(activity).saveLoginResponse(demo, DEMO_ACCOUNT);
        // The same cache keys a real login fills, plus vin, which onLoginSucceeded does not set.
        AppContext.putCache("token_id", NanoHttpServer.demoTokenId);
        AppContext.putCache("ptToken_id", NanoHttpServer.demoAccessToken);
        AppContext.putCache("user_id", DEMO_USER_ID);
        AppContext.putCache("suser_id", DEMO_USER_ID);
        AppContext.putCache("vin", NanoHttpServer.demoVin);
        // Resets the same two flags that onLoginSucceeded resets.
        MessageModel.firstSync = true;
        MainActivity.firstResumeDone = false;
        // Unlike a real login, the login screen is not finished here.
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    public void onCodeResult(GetCodeResponse response, NetProgressDialog dialog) {
        // errcode 0 means the code went out; the activity then runs its version check and the
        // dialog shows success.
        if (response != null && response.getErrcode() == 0) {
            // 验证码已发出，发送按钮开始倒计时
            activity.checkAppVersion();
            showDialogStatus(dialog, true, "验证码已发送");
        } else if (response != null && response.getErrcode() == -500) {
            // -500 always gets this fixed message instead of the server's.
            showDialogStatus(dialog, false, "验证码发送失败");
        } else {
            // Any other code shows the server's message, or a default when the answer is null or
            // its message is empty.
            String msg = (response == null || StringUtils.isEmpty(response.getErrmsg())) ? "验证码发送失败"
                    : response.getErrmsg();
            showDialogStatus(dialog, false, msg);
        }
    }

    @Override
    public void onLogin(LoginSTRespose respose, NetProgressDialog dialog) {
        // A null answer shows a generic failure on the dialog.
        if (respose == null) {
            showDialogStatus(dialog, false, "登录失败");
            return;
        }
        int errcode = respose.getErrcode();
        if (errcode == 0) {
            onLoginSucceeded(respose, dialog);
        } else if (errcode == ERR_CONFLICT_ACCOUNT && account != null) {
            // 账号异常：关闭进度框，提示用户验证身份
            if (dialog != null) {
                dialog.dismiss();
            }
            // The conflict flag is set before the activity gets the message and account.
            AppConfigParam.getInstance().setConflictAccount(true);
            activity.loginWithAccount(respose.getErrmsg(), account);
        } else if (errcode == ERR_OPEN_NOT_BOUND && openAppId != null) {
            // 第三方账号尚未绑定手机号：去绑定手机号并登录
            if (dialog != null) {
                dialog.dismiss();
            }
            // The binding screen gets the platform code, its display name and the access token.
            Intent intent = new Intent(activity, ThirdLoginActivity.class);
            intent.putExtra(ThirdLoginActivity.APP_ID_EXTRA, openAppId);
            intent.putExtra(ThirdLoginActivity.APP_NAME_EXTRA, getPlatformName(openAppId));
            intent.putExtra(ThirdLoginActivity.ACCESS_TOKEN_EXTRA, openAccessToken);
            activity.startActivity(intent);
        } else {
            // An empty server message falls back to a generic failure text.
            String msg = StringUtils.isEmpty(respose.getErrmsg()) ? "登录失败" : respose.getErrmsg();
            showDialogStatus(dialog, false, msg);
        }
    }

    /**
     * 登录成功：保存用户与车辆、缓存令牌、上传设备信息，已设密码的用户进首页，否则先设置登录密码
     */
    private void onLoginSucceeded(LoginSTRespose respose, NetProgressDialog dialog) {
        // The message sync flag is reset and the password popup instance is cleared before the new
        // session starts.
        MessageModel.firstSync = true;
        PasswordViewPupupWindow.getInstance(activity).clearInstance();
        showDialogStatus(dialog, true, "登录成功");
        activity.onLoginSuccess(respose);
        // A success answer has to carry an object with both TSP and SSO parts, because these lines
        // read them without null checks.
        AppContext.putCache("token_id", respose.getObject().getTSP().getTokenId());
        AppContext.putCache("ptToken_id", respose.getObject().getSSO().getPtToken());
        AppContext.putCache("user_id", respose.getObject().getTSP().getUserId());
        AppContext.putCache("suser_id", respose.getObject().getSSO().getSuserId());
        new UpDeviceModel(activity).uploadDeviceInfo();
        MainActivity.firstResumeDone = false;
        Intent intent;
        // A user without a password goes to set one, and that screen is told whether the account
        // already existed.
        if (respose.getObject().getSSO().isIsHavPwd()) {
            intent = new Intent(activity, MainActivity.class);
        } else {
            intent = new Intent(activity, ResetPasswordActivity.class);
            intent.putExtra(ResetPasswordActivity.FLAG_IS_USER_KEY, respose.getObject().getSSO().isIsExists());
        }
        activity.startActivity(intent);
        // The login screen closes 1010 ms after the next screen starts, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 1010);
    }

    /**
     * 平台名对应的应用名
     */
    private String getPlatformName(String platform) {
        // Two platform codes map to their own name resources; any other code, null included, gets
        // the third name resource.
        if ("wxsession".equals(platform)) {
            return activity.getString(R.string.login_platform_weixin);
        } else if ("sina".equals(platform)) {
            return activity.getString(R.string.login_platform_weibo);
        }
        return activity.getString(R.string.login_platform_qq);
    }

    private void showDialogStatus(NetProgressDialog dialog, boolean status, String message) {
        // With a null dialog nothing is shown, whatever the status.
        if (dialog != null && status) {
            dialog.setSuccessInfo(message);
        } else if (dialog != null && !status) {
            dialog.setErrorInfo(message);
        }
    }
}
