/*
 * Tests the login screen on Robolectric against the rule's back end. setUp resets the statics a
 * test can inherit, binds the kernel service and then builds the screen, which each test drives by
 * typing into fields and tapping buttons. Screens started on the way are built from the intents
 * awaitStarted takes off the start queue. Results are read from KernelDataMgr, AppContext and the
 * back end's recorded state. The static helpers await, awaitStarted and logOff are also used by
 * other test classes, so their waiting rules hold there too.
 */
package com.qualatra.gwead.business.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.HostActivity;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.settings.view.user.CurrentUserActivity;
import com.qualatra.gwead.business.settings.view.user.SettingLoginPwdActivity;
import com.qualatra.gwead.business.tourist.NanoHttpServer;
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResponse;
import com.qualatra.gwead.net.beans.vehicle.control.GetAirStsResquest;
import com.qualatra.gwead.net.listener.vehicle.control.GetAirStsListener;
import com.qualatra.gwead.net.model.vehicle.control.GetAirStsModel;
import com.qualatra.gwead.tools.ClickUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.State;
import standin.StandInRule;
import standin.answers.LoginAnswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen the program opens when nobody is logged in: password and SMS-code
 * login, third-party login with binding a phone, the forgotten password, the terms page, trying the
 * app as a demo user and logging off.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondLoginActivityTest {

    /**
     * Each test's users, cars, codes and recorded calls live in backend.state(), which the
     * screens' requests are answered from.
     */
    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * Built last in setUp; the third-party test builds a new one after granting a platform,
     * because the screen reads the platforms when it is created.
     */
    private SecondLoginActivity screen;

    /**
     * Order matters here: the statics and the service must be ready before the screen is built in
     * the last step.
     */
    @Before
    public void setUp() throws Exception {
        // ClickUtil keeps its last click time in a static field, which outlasts a test; setting it
        // to 0 starts each test with no recent tap on record.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // the session lives in statics, which outlast a test
        AppContext.clearUserInfo();
        // The conflict flag is kept on a singleton, so a flag left by another test would change
        // how a login is handled.
        AppConfigParam.getInstance().setConflictAccount(false);
        // Binds before the screen is built, so the screen's bindService finds the kernel service.
        HostActivity.bindableKernelService();
        screen = Robolectric.buildActivity(SecondLoginActivity.class).setup().get();
    }

    /**
     * Runs after every test, pass or fail.
     */
    @After
    public void tearDown() {
        // Clears the Weibo grant the third-party test makes, with null for no account, so later
        // tests see no Weibo login.
        UMShareAPI.grant(SHARE_MEDIA.SINA, null);
    }

    @Test
    public void logsInWithPasswordStoresUserAndCarsAndOpensMain() {
        State.User user = backend.state().addUser("13800000001", "abc12345");
        // The car belongs to the user and is returned with the login, which lets the stored
        // vehicles be checked below.
        backend.state().addCar("LGWVIN00000000001", user).plateNo = "冀A12345";

        screen.findViewById(R.id.login_ui_new_user_accountpwd).performClick();
        type(R.id.user_name_et, "13800000001");
        type(R.id.second_user_password_et, "abc12345");
        screen.findViewById(R.id.second_login_btn).performClick();

        // The main screen starts only after the login's answers are stored, so the reads below see
        // the stored user.
        awaitStarted(screen, MainActivity.class);
        UserBo stored = new KernelDataMgr(screen).getCurrentUser();
        assertEquals(user.userId, stored.getUserId());
        assertEquals(user.tokenId, stored.getTokenId());
        assertEquals("LGWVIN00000000001", new KernelDataMgr(screen).getVehicles(user.userId).get(0).getVin());
        // The ptToken is also cached in AppContext under "ptToken_id", apart from the stored user.
        assertEquals(user.ptToken, AppContext.getCache("ptToken_id"));
    }

    @Test
    public void refusesEmptyPasswordAndBadPhoneBeforeAnyRequest() {
        // Switches the form to account and password; the password is left empty on purpose.
        screen.findViewById(R.id.login_ui_new_user_accountpwd).performClick();
        type(R.id.user_name_et, "13800000001");
        screen.findViewById(R.id.second_login_btn).performClick();
        // The empty password is caught on the screen, and the toast text says why.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // Switches to SMS login; the 7-digit phone must be refused even with a code typed in.
        screen.findViewById(R.id.login_ui_new_user_accountsms).performClick();
        type(R.id.user_name_et, "1380000");
        type(R.id.second_user_sms_et, "123456");
        screen.findViewById(R.id.second_login_btn).performClick();
        assertEquals("请输入11位有效手机号", ShadowToast.getTextOfLatestToast());

        // Asking for a code with the same bad phone must also send nothing.
        screen.findViewById(R.id.second_user_sms_btn).performClick();
        // Runs anything the taps posted, so a request they sent would be on record before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // None of the password, SMS-code or code-request routes was called by any of the taps
        // above.
        assertNull(backend.state().lastCall("sso/account-login"));
        assertNull(backend.state().lastCall("sso/phone-login"));
        assertNull(backend.state().lastCall("sso/captcha"));
    }

    @Test
    public void logsInWithSmsCodeWhileTheResendButtonCountsDown() {
        // Without a mode switch the form is in SMS-code mode, so the phone and code fields are the
        // ones the login reads.
        Button send = screen.findViewById(R.id.second_user_sms_btn);
        type(R.id.user_name_et, "13900000002");
        send.performClick();
        await("the code", () -> LoginAnswers.of(backend.state()).lastCode("13900000002") != null);
        // The countdown starts after the code is sent, and the label ends with the seconds-left
        // text while it runs.
        await("the countdown", () -> send.getText().toString().endsWith("秒后重新获取"));
        // The button cannot be tapped during the countdown, so no second code can be requested.
        assertFalse(send.isClickable());

        type(R.id.second_user_sms_et, LoginAnswers.of(backend.state()).lastCode("13900000002"));
        screen.findViewById(R.id.second_login_btn).performClick();
        // a new phone has no password yet: it is asked for one before the main screen
        Intent next = awaitStarted(screen, ResetPasswordActivity.class);
        // The default passed here is true, so false proves the screen set the flag to false rather
        // than leaving it out.
        assertFalse(next.getBooleanExtra(ResetPasswordActivity.FLAG_IS_USER_KEY, true));
        // The phone is stored as the current user before the password is set.
        assertEquals("13900000002", new KernelDataMgr(screen).getCurrentUser().getAccount());

        // Moves the main looper's clock 61 seconds on, past the end of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // When the countdown ends the label goes back to its resend text and the button can be
        // tapped again.
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void thirdPartyAccountIsBoundToAPhoneThenLogsIn() {
        State.User user = backend.state().addUser("13700000003", "abc12345");
        // The profile the Weibo login hands back: its uid, its access token, the user's name and
        // gender.
        Map<String, String> weibo = new HashMap<String, String>();
        weibo.put("uid", "weibo-uid-1");
        weibo.put("accessToken", "weibo-token-1");
        weibo.put("name", "微博用户");
        weibo.put("gender", "男");
        UMShareAPI.grant(SHARE_MEDIA.SINA, weibo);
        // Rebuilt after the grant, because the screen reads the available platforms when it is
        // created.
        screen = Robolectric.buildActivity(SecondLoginActivity.class).setup().get();

        // the only platform on the phone takes the single icon slot
        screen.findViewById(R.id.iv_qq).performClick();
        Intent bind = awaitStarted(screen, ThirdLoginActivity.class);
        // The binding screen is told which platform logged in ("sina") and gets the platform's
        // access token.
        assertEquals("sina", bind.getStringExtra(ThirdLoginActivity.APP_ID_EXTRA));
        assertEquals("weibo-token-1", bind.getStringExtra(ThirdLoginActivity.ACCESS_TOKEN_EXTRA));

        // Binding asks for a phone and an SMS code; the phone is that of a user the back end
        // already knows.
        ThirdLoginActivity third = Robolectric.buildActivity(ThirdLoginActivity.class, bind).setup().get();
        ((EditText) third.findViewById(R.id.user_name_et)).setText("13700000003");
        third.findViewById(R.id.third_user_sms_btn).performClick();
        await("the code", () -> LoginAnswers.of(backend.state()).lastCode("13700000003") != null);
        ((EditText) third.findViewById(R.id.user_sms_et)).setText(LoginAnswers.of(backend.state()).lastCode("13700000003"));
        third.findViewById(R.id.third_login_btn).performClick();

        // After binding, the user is logged in as the owner of that phone.
        awaitStarted(third, MainActivity.class);
        assertEquals(user.userId, new KernelDataMgr(third).getCurrentUser().getUserId());

        // bound now: once logged off, the next third-party login goes straight in
        SecondLoginActivity again = logOff(user);
        again.findViewById(R.id.iv_qq).performClick();
        // The second Weibo login needs no binding screen and goes straight to the main screen.
        awaitStarted(again, MainActivity.class);
    }

    @Test
    public void termsPageTicksTheAgreementOnAgree() {
        CheckBox agree = screen.findViewById(R.id.second_login_deal_cb);
        // Unchecked first, so the box being checked at the end proves the result ticked it.
        agree.setChecked(false);
        screen.findViewById(R.id.second_login_deal_aoa).performClick();
        // The terms page is started for a result; the same intent is later passed back with that
        // result.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AOAActivity.class.getName(), open.getComponent().getClassName());

        AOAActivity page = Robolectric.buildActivity(AOAActivity.class, open).setup().get();
        WebView terms = page.findViewById(R.id.webview_aoa);
        // The terms page loads the agreement page into its WebView.
        assertTrue(shadowOf(terms).getLastLoadedUrl().endsWith("tsp/pages/tsp/agreement_wey.html"));
        page.findViewById(R.id.aoa_agree).performClick();
        assertTrue(page.isFinishing());
        // Agreeing closes the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Delivers that result to the login screen as the system would, which ticks the box.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertTrue(agree.isChecked());
    }

    @Test
    public void demoUserRunsOnTheAppsOwnDemoServer() throws Exception {
        screen.findViewById(R.id.experience).performClick();
        // The demo login asks to confirm in a dialog before going on.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_guest_dialog_roger_rll).performClick();

        awaitStarted(screen, MainActivity.class);
        // The login screen closes once the demo user is in.
        assertTrue(screen.isFinishing());
        assertTrue(AppConfigParam.getInstance().isDemoUser(screen));
        // The demo user's only vehicle is the demo VIN of the app's built-in demo server.
        assertEquals(NanoHttpServer.demoVin, new KernelDataMgr(screen).getVehicles(
                new KernelDataMgr(screen).getCurrentUser().getUserId()).get(0).getVin());

        // A one-element array, so the anonymous listener can hand the answer out of the callback.
        final GetAirStsResponse[] answer = new GetAirStsResponse[1];
        new GetAirStsModel(screen).requestAirStatus(new GetAirStsResquest(), screen, new GetAirStsListener() {
            @Override
            public void onGetAirStsResponse(GetAirStsResponse response) {
                answer[0] = response;
            }
        });
        // The answer comes back on the looper, so the test waits for it.
        await("the demo server", () -> answer[0] != null);
        assertEquals(0, answer[0].getErrorCode());
        // The request was answered by the demo server and never reached the test back end.
        assertNull(backend.state().lastCall("GW.M.GET_AIR_STS"));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        State.User user = backend.state().addUser("13600000004", "old12345");
        screen.findViewById(R.id.login_ui_new_user_accountpwd).performClick();
        // The forgotten-password link shows only in password mode, so that mode is chosen first.
        screen.findViewById(R.id.second_login_ui_forget_pwd).performClick();
        Intent forgot = awaitStarted(screen, InputSmsActivity.class);

        InputSmsActivity sms = Robolectric.buildActivity(InputSmsActivity.class, forgot).setup().get();
        ((EditText) sms.findViewById(R.id.input_sms_phone_number)).setText("13600000004");
        sms.findViewById(R.id.input_sms_send_sms_btn).performClick();
        await("the code", () -> LoginAnswers.of(backend.state()).lastCode("13600000004") != null);
        // The countdown has started once the button cannot be tapped, so the code was sent.
        await("the countdown", () -> !sms.findViewById(R.id.input_sms_send_sms_btn).isClickable());
        ((EditText) sms.findViewById(R.id.input_sms_sms_et)).setText(LoginAnswers.of(backend.state()).lastCode("13600000004"));
        // Moves the main looper's clock one second on, so the confirm tap is not dropped as a
        // repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap within 500 ms is ignored
        sms.findViewById(R.id.input_sms_title).findViewById(R.id.right_tv).performClick();

        Intent setPwd = awaitStarted(sms, SettingLoginPwdActivity.class);
        SettingLoginPwdActivity pwd = Robolectric.buildActivity(SettingLoginPwdActivity.class, setPwd).setup().get();
        ((EditText) pwd.findViewById(R.id.setting_login_pwd_et)).setText("new12345");
        ((EditText) pwd.findViewById(R.id.setting_login_pwd_et_sure)).setText("new12345");
        pwd.findViewById(R.id.setting_login_pwd_title).findViewById(R.id.right_tv).performClick();
        // The back end's record of the user now holds the new password.
        await("the new password", () -> "new12345".equals(user.password));
    }

    @Test
    public void logsOffClearsTheStoredUserAndShowsLogin() {
        // Logs in with a password first, so there is a session to end.
        State.User user = backend.state().addUser("13500000005", "abc12345");
        screen.findViewById(R.id.login_ui_new_user_accountpwd).performClick();
        type(R.id.user_name_et, "13500000005");
        type(R.id.second_user_password_et, "abc12345");
        screen.findViewById(R.id.second_login_btn).performClick();
        awaitStarted(screen, MainActivity.class);

        SecondLoginActivity login = logOff(user);
        UserBo stored = new KernelDataMgr(login).getCurrentUser();
        // The stored user may be gone altogether, or kept with an empty ptToken; either passes.
        assertTrue(stored == null || stored.getPtToken().isEmpty());
        // The cached user id is cleared too.
        assertTrue(AppContext.getCache("user_id").isEmpty());
    }

    /**
     * Logs off on the account screen as a user does (the app's own sync may still be on its way),
     * waits until the back end has ended the session, and returns the login screen it opened.
     */
    public static SecondLoginActivity logOff(State.User user) {
        // The account screen is built fresh, so it can be used after any login path.
        CurrentUserActivity account = Robolectric.buildActivity(CurrentUserActivity.class).setup().get();
        // Runs the account screen's posted work before the tap, so the tap finds the screen ready.
        shadowOf(Looper.getMainLooper()).idle();
        account.findViewById(R.id.setting_current_user_logoff).performClick();
        // Logging off asks to confirm in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_logoff).performClick();
        Intent login = awaitStarted(account, SecondLoginActivity.class);
        // The back end clears the user's ptToken when it ends the session; waiting for that keeps
        // a later login from running into the old one.
        await("the log-off", () -> user.ptToken == null);
        // The login screen is built from the intent the account screen started, so it gets any
        // extras the log-off passed.
        return Robolectric.buildActivity(SecondLoginActivity.class, login).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Polls done for up to 15 seconds of wall-clock time, idling the main looper and sleeping 20
     * ms between polls. If done holds at once, it returns with no idling. On time-out it fails
     * with a message naming what, such as "no the code in time".
     */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what + " in time");
            }
            // Idling runs the main looper's posted work, including callbacks from requests
            // finished on other threads, so done can change between polls.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen starts the given one (any screens started before it are skipped). */
    public static Intent awaitStarted(Activity from, Class<? extends Activity> screen) {
        // A one-element array, so the lambda can hand the found intent out.
        final Intent[] started = new Intent[1];
        await(screen.getSimpleName(), () -> {
            Intent next;
            // Each call takes one intent off the screen's start queue, so the screens it skips
            // can't be read later. If the screen started AOAActivity and then MainActivity,
            // waiting for MainActivity drops the first and returns the second.
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                // An intent with no component is skipped; only the class name is compared, not the
                // extras.
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Should not fail once the wait has passed, since the wait ends only when the intent is
        // found.
        assertNotNull(started[0]);
        return started[0];
    }
}
