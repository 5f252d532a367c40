/*
 * Drives an account-conflict login end to end on Robolectric. The back end marks the user as
 * conflicting, so a password login raises the conflict flag and a dialog. The test then walks the
 * SMS-code screen and the ID-card screen, building each from the intent the screen before it
 * started. setUp resets the statics a test can inherit and binds the kernel service before any
 * screen exists. Waits use SecondLoginActivityTest.await, which idles the main looper until a
 * condition holds, so each step reads the result of the one before.
 */
package com.qualatra.gwead.business.conflict.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.view.HostActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.tools.ClickUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.State;
import standin.StandInRule;
import standin.answers.LoginAnswers;

import static com.qualatra.gwead.business.login.view.SecondLoginActivityTest.await;
import static com.qualatra.gwead.business.login.view.SecondLoginActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account conflict: when the server refuses a login because the account is in conflict,
 * the user proves it by an SMS code and then the ID card number, and can log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ConflictAccountTest {

    /**
     * Gives each test its own back end state; users, codes and conflict marks set through
     * backend.state() are what the screens' requests are answered from.
     */
    @Rule
    public final StandInRule backend = new StandInRule();

    @Before
    public void setUp() throws Exception {
        // ClickUtil keeps its last click time in a static field, which outlasts a test; setting it
        // to 0 by reflection starts each test with no recent tap on record.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // the session lives in statics, which outlast a test
        AppContext.clearUserInfo();
        // The conflict flag sits on the AppConfigParam singleton, so a flag raised by an earlier
        // test would otherwise make the first await below pass at once.
        AppConfigParam.getInstance().setConflictAccount(false);
        // Must run before any screen is built, so the screens' bindService finds the kernel
        // service.
        HostActivity.bindableKernelService();
    }

    @Test
    public void conflictIsClearedBySmsCodeAndIdCard() {
        // The account and password typed below must match these, or the login fails before any
        // conflict is reported.
        State.User user = backend.state().addUser("13400000006", "abc12345");
        // The ID number given here is the one typed on the ID screen later; any other number would
        // leave the account conflicting.
        LoginAnswers.of(backend.state()).markConflict(user, "110101199001011234");

        SecondLoginActivity login = Robolectric.buildActivity(SecondLoginActivity.class).setup().get();
        // Switches the form to account and password, so the password field typed next is the one
        // the login reads.
        login.findViewById(R.id.login_ui_new_user_accountpwd).performClick();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13400000006");
        ((EditText) login.findViewById(R.id.second_user_password_et)).setText("abc12345");
        login.findViewById(R.id.second_login_btn).performClick();
        // The flag is set only once the server's refusal comes back, and the dialog is shown with
        // it, so the dialog is read only after this wait.
        await("the conflict", () -> AppConfigParam.getInstance().isConflictAccount());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_custom_dialog_right_rll).performClick();

        // The SMS screen must carry the conflicting account in its "account" extra; its code
        // request depends on it.
        Intent smsIntent = awaitStarted(login, ConflictAccountSmsCodeActivity.class);
        assertEquals("13400000006", smsIntent.getStringExtra("account"));
        ConflictAccountSmsCodeActivity sms = Robolectric.buildActivity(ConflictAccountSmsCodeActivity.class, smsIntent)
                .setup().get();
        // The code is read from the back end's record for this phone, so the screen's own send has
        // to have arrived first.
        await("the code", () -> LoginAnswers.of(backend.state()).lastCode("13400000006") != null);
        ((EditText) sms.findViewById(R.id.setting_change_phone_num_sure_et))
                .setText(LoginAnswers.of(backend.state()).lastCode("13400000006"));
        // Moves the main looper's clock one second forward so the confirm tap is not dropped as a
        // repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap within 500 ms is ignored
        sms.findViewById(R.id.setting_change_phone_sure_title).findViewById(R.id.right_tv).performClick();
        // the login's start of this screen is listed too: wait for the ID screen's own start, which
        // the screen makes 1.1 s after the code's check (the main looper's clock runs on meanwhile)
        CarOwner.await("the code check", () -> shadowOf(sms).peekNextStartedActivityForResult() != null
                && ConflictAccountIdcardActivity.class.getName().equals(shadowOf(sms).peekNextStartedActivityForResult().intent.getComponent().getClassName()));

        // The wait above has just checked that the next for-result start is the ID screen, so this
        // call takes exactly that intent off the queue.
        Intent idIntent = shadowOf(sms).getNextStartedActivityForResult().intent;
        ConflictAccountIdcardActivity idcard = Robolectric.buildActivity(ConflictAccountIdcardActivity.class, idIntent)
                .setup().get();
        ((EditText) idcard.findViewById(R.id.vehicle_setting_safety_password_id_et)).setText("110101199001011234");
        idcard.findViewById(R.id.vehicle_setting_safety_password_title).findViewById(R.id.right_tv).performClick();
        // The earlier conflict dialog has the same button id, so the back end clearing the
        // conflict is what shows that the dialog now showing belongs to the ID check.
        await("the ID check", () -> !LoginAnswers.of(backend.state()).isConflicting(user)
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_custom_dialog_right_rll) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_custom_dialog_right_rll).performClick();

        // Confirming the dialog clears the conflict flag and closes the ID screen with RESULT_OK,
        // which is how the screens before it learn the check passed.
        assertFalse(AppConfigParam.getInstance().isConflictAccount());
        assertTrue(idcard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(idcard).getResultCode());

        // The login form still holds the account and password typed at the start, so the same
        // button now logs in and reaches the main screen.
        login.findViewById(R.id.second_login_btn).performClick();
        awaitStarted(login, MainActivity.class);
    }
}
