/*
 * Exercises the user's page and the screens it opens, with each test logging the owner in against
 * the StandInRule back end first. Robolectric records started activities but does not launch them,
 * so each test takes the recorded Intent (through shadowOf or CarOwner.started) and builds the
 * next screen from it. For screens started for a result, the test passes that screen's result
 * intent back with receiveResult. Each outcome is checked on both sides: what shows on screen, in
 * toasts or in dialogs, and the back end's stored user and last recorded call per endpoint. await
 * polls for work that finishes off the test thread.
 */
package com.qualatra.gwead.business.settings.view.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.login.view.InputSmsActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.settings.view.AboutActivity;
import com.qualatra.gwead.business.settings.view.FeedbackActivity;
import com.qualatra.gwead.business.settings.view.ModifyEmergencyActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInRule;
import standin.answers.LoginAnswers;

import static com.qualatra.gwead.business.vehicle.CarOwner.ACCOUNT;
import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.findText;
import static com.qualatra.gwead.business.vehicle.CarOwner.started;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's page as the main screen and the drawer open it: nickname, head
 * portrait, login password, the phone number, the emergency contact, feedback, about and the
 * version check.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentUserActivityTest {

    /**
     * The car whose owner each test logs in through CarOwner.logIn.
     */
    private static final String VIN = "LGWEF6A50JH000001";

    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events; the screens read the fields when the title's
     * right button is clicked.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changesTheNicknameAndTheHeadPortrait() throws Exception {
        CarOwner.logIn(backend, VIN);
        CurrentUserActivity page = Robolectric.buildActivity(CurrentUserActivity.class).setup().get();

        click(page.findViewById(R.id.setting_current_user_activity_nickname));
        // The nickname screen is started for a result, so its intent comes from the for-result
        // queue, and that same intent is handed back in receiveResult below.
        Intent nickIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        SettingUserNickNameActivity nick = Robolectric.buildActivity(SettingUserNickNameActivity.class, nickIntent).setup().get();
        type(nick, R.id.setting_user_nickname_et, "老王");
        click(titleRight(nick, R.id.setting_user_nickname_title));
        // Finishing marks the end of the save, and only then is the back end's stored nickname
        // compared.
        await("the nickname saved", nick::isFinishing);
        assertEquals("老王", backend.state().userByAccount(ACCOUNT).nickName);
        // Passes the nickname screen's result intent to the page as the system would, and the
        // page's nickname text is read after it.
        shadowOf(page).receiveResult(nickIntent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("老王", text(page, R.id.setting_current_user_nickname));

        pickAndCropAvatar(page);
        // The upload counts as done once the locally kept user has a non-null avatar, and the
        // recorded call must carry a non-empty avatar field.
        await("the head portrait uploaded", () -> new KernelDataMgr(page).getCurrentUser().getAvatar() != null);
        assertTrue(backend.state().lastCall("sso/change-avatar").jsonBody().getString("avatar").length() > 0);
    }

    @Test
    public void changesTheLoginPassword() {
        CarOwner.logIn(backend, VIN);
        // The controller is kept so the page can be paused and resumed later, and the password
        // state is read again after that.
        ActivityController<CurrentUserActivity> controller = Robolectric.buildActivity(CurrentUserActivity.class).setup();
        CurrentUserActivity page = controller.get();
        // This starting text is what the later 已设置 is compared against.
        assertEquals("未设置", text(page, R.id.setting_current_user_activity_haspwd));
        click(page.findViewById(R.id.setting_current_user_activity_change_num));
        // started(page) gives the next activity the page started; here that is the SMS screen,
        // told type 3 for the password change.
        Intent sms = started(page);
        assertEquals(InputSmsActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("3", sms.getStringExtra("type"));

        // after the SMS step the SMS screen opens the password screen with what it verified
        Intent pwdIntent = new Intent().putExtra("title", sms.getStringExtra("title")).putExtra("account", ACCOUNT)
                .putExtra("type", "3").putExtra("smscode", "123456");
        // The SMS step is skipped: the intent carries the extras the SMS screen would pass (title,
        // account, type 3 and a code), so the password screen opens as if the code had been
        // verified.
        SettingLoginPwdActivity pwd = Robolectric.buildActivity(SettingLoginPwdActivity.class, pwdIntent).setup().get();
        type(pwd, R.id.setting_login_pwd_et, "abcd12345");
        type(pwd, R.id.setting_login_pwd_et_sure, "abcd12346");
        click(titleRight(pwd, R.id.setting_login_pwd_title));
        // A mismatched confirmation (abcd12345 against abcd12346) is refused on the phone with a
        // toast, and no password-change call reaches the back end.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().lastCall("sso/password-change"));

        type(pwd, R.id.setting_login_pwd_et_sure, "abcd12345");
        click(titleRight(pwd, R.id.setting_login_pwd_title));
        // Once the confirmation matches, the back end stores the new password, and a dialog with a
        // 知道了 button appears.
        await("the password set", () -> "abcd12345".equals(backend.state().userByAccount(ACCOUNT).password));
        await("the result shown", () -> ShadowDialog.getLatestDialog() != null && findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了") != null);
        // The page's password state is read only after this pause and resume.
        controller.pause().resume();
        assertEquals("已设置", text(page, R.id.setting_current_user_activity_haspwd));
    }

    /** Picks a photo from the album for the avatar and hands back the cropped picture. */
    private static void pickAndCropAvatar(CurrentUserActivity page) throws Exception {
        click(page.findViewById(R.id.lly_setting_current_user_activity_avatar));
        // Chooses the album entry in the picker dialog, and the page then starts the album for a
        // result.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择"));
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        // Answers the album with a media content URI, and the page next starts the crop step for a
        // result.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        // The crop intent names its output file in MediaStore.EXTRA_OUTPUT. No cropping app runs,
        // so the test writes a 100×100 JPEG at quality 90 there itself, then reports success with
        // an empty result intent.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void anAvatarUploadAnsweredByAnErrorPageSaysItFailed() throws Exception {
        CarOwner.logIn(backend, VIN);
        // Every avatar upload gets an HTML page with a 502 text instead of the usual JSON reply.
        backend.answers().path("sso/change-avatar", (call, state) -> "<html><body>502 Bad Gateway</body></html>");
        CurrentUserActivity page = Robolectric.buildActivity(CurrentUserActivity.class).setup().get();

        pickAndCropAvatar(page);
        await("the failure shown", () -> "上传头像失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the locally kept user still has a null avatar.
        assertNull(new KernelDataMgr(page).getCurrentUser().getAvatar());
    }

    @Test
    public void aPasswordChangeAnsweredWithAnEmptyBodySaysItFailed() {
        CarOwner.logIn(backend, VIN);
        // Every password change gets an empty body.
        backend.answers().path("sso/password-change", (call, state) -> "");
        // Unlike in changesTheLoginPassword, the intent has no title extra.
        Intent pwdIntent = new Intent().putExtra("account", ACCOUNT).putExtra("type", "3").putExtra("smscode", "123456");
        SettingLoginPwdActivity pwd = Robolectric.buildActivity(SettingLoginPwdActivity.class, pwdIntent).setup().get();
        type(pwd, R.id.setting_login_pwd_et, "abcd12345");
        type(pwd, R.id.setting_login_pwd_et_sure, "abcd12345");
        click(titleRight(pwd, R.id.setting_login_pwd_title));

        // The failure text is read from the progress display, and the back end still holds the
        // owner's original password.
        await("the failure shown", () -> "设置登录密码失败".equals(CarOwner.progressText(pwd)));
        assertEquals(CarOwner.PASSWORD, backend.state().userByAccount(ACCOUNT).password);
    }

    @Test
    public void changesThePhoneNumberInThreeSteps() {
        CarOwner.logIn(backend, VIN);
        CurrentUserActivity page = Robolectric.buildActivity(CurrentUserActivity.class).setup().get();
        click(page.findViewById(R.id.setting_current_user_activity_num));
        Intent smsIntent = started(page);
        // Type 1 starts the SMS screen on the phone-number change.
        assertEquals("1", smsIntent.getStringExtra("type"));

        // 1: the code sent to the current phone
        InputSmsActivity sms = Robolectric.buildActivity(InputSmsActivity.class, smsIntent).setup().get();
        // The code is read back from the back end's login answers once it has been sent, then
        // typed in as the user would.
        await("the code sent", () -> LoginAnswers.of(backend.state()).lastCode(ACCOUNT) != null);
        type(sms, R.id.input_sms_sms_et, LoginAnswers.of(backend.state()).lastCode(ACCOUNT));
        click(titleRight(sms, R.id.input_sms_title));
        // A correct first code shows the new-number fields on the same SMS screen; no other screen
        // is opened.
        await("the new number asked for", () -> sms.findViewById(R.id.input_sms_input_phone_ll).getVisibility() == View.VISIBLE);

        // 2: the new number and the code sent to it
        String newPhone = "13700000003";
        type(sms, R.id.input_sms_phone_number, newPhone);
        click(sms.findViewById(R.id.input_sms_send_sms_btn));
        await("the code sent", () -> LoginAnswers.of(backend.state()).lastCode(newPhone) != null);
        type(sms, R.id.input_sms_sms_et, LoginAnswers.of(backend.state()).lastCode(newPhone));
        click(titleRight(sms, R.id.input_sms_title));

        // 3: logged out, to log in again with the new number
        await("the login screen", sms::isFinishing);
        // The change ends the session: the SMS screen finishes and starts the second login with
        // isChangePhone true. The change-phone call carried the new number, and the back end now
        // has a user under it.
        Intent login = started(sms);
        assertEquals(SecondLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isChangePhone", false));
        assertEquals(newPhone, backend.state().lastCall("sso/change-phone").params.get("phone"));
        assertNotNull(backend.state().userByAccount(newPhone));
    }

    @Test
    public void setsTheEmergencyContact() {
        CarOwner.logIn(backend, VIN);
        CurrentUserActivity page = Robolectric.buildActivity(CurrentUserActivity.class).setup().get();
        click(page.findViewById(R.id.rly_setting_current_user_activity_emergency_contact));
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ModifyEmergencyActivity.class.getName(), intent.getComponent().getClassName());
        ModifyEmergencyActivity contact = Robolectric.buildActivity(ModifyEmergencyActivity.class, intent).setup().get();

        type(contact, R.id.et_setting_current_user_emergency_name, "张三");
        type(contact, R.id.et_setting_current_user_emergency_phone, ACCOUNT);
        click(titleRight(contact, R.id.setting_current_user_emergency_contact_title));
        // Using the owner's own account number is refused on the phone, before any call is made.
        assertEquals("紧急联系人手机号必须与当前账号不同", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().lastCall("GW.M.SET_EMERGENCY"));

        type(contact, R.id.et_setting_current_user_emergency_phone, "13600000004");
        click(titleRight(contact, R.id.setting_current_user_emergency_contact_title));
        await("the contact saved", contact::isFinishing);
        assertEquals("张三", backend.state().lastCall("GW.M.SET_EMERGENCY").body.getString("name"));
        // Result code 1 is passed to the page's result handling as given, not RESULT_OK.
        shadowOf(page).receiveResult(intent, 1, shadowOf(contact).getResultIntent());
        assertEquals("张三", text(page, R.id.tv_setting_current_user_activity_emergency_contact));
    }

    @Test
    public void sendsFeedbackAndChecksTheVersionFromAbout() {
        CarOwner.logIn(backend, VIN);
        // The back end offers version code 999 with a description, and the about page's check is
        // expected to report 发现新版本.
        backend.state().latestVersionCode = 999;
        backend.state().latestVersionDesc = "修复已知问题";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about.findViewById(R.id.setting_about_version_check));
        await("the version check", () -> "发现新版本".equals(text(about, R.id.setting_about_version_check_state)));

        click(about.findViewById(R.id.setting_about_feedback));
        // The feedback screen is built from the intent the about page recorded when its feedback
        // entry was clicked.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started(about)).setup().get();
        type(feedback, R.id.setting_feedback_content_et, "希望增加夜间模式");
        click(titleRight(feedback, R.id.setting_feedback_title));
        await("the feedback sent", feedback::isFinishing);
        assertEquals("希望增加夜间模式", backend.state().lastCall("GW.M.FEEDBACK.CREATE").body.getString("content"));
    }
}
