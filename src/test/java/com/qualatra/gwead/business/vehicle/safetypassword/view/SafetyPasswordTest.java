package com.qualatra.gwead.business.vehicle.safetypassword.view;

import android.content.Intent;
import android.os.Looper;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.login.view.InputSmsActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.SafetyPasswordManageActivity;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.SecurityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInRule;
import standin.answers.LoginAnswers;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.progressText;
import static com.qualatra.gwead.business.vehicle.CarOwner.started;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car's safety password: set (and so changed or reset) from the
 * safety-password page, after the SMS step, with the ID-card check of the owner whose ID card the
 * login gave.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyPasswordTest {

    private static final String VIN = "LGWEF6A50JH000001";

    @Rule
    public final StandInRule backend = new StandInRule();

    /** Types the code sent to the phone on the SMS screen and returns the ID check that it opens. */
    static VehicleAutScyPwdIdCardActivity passSmsStep(StandInRule backend, Intent sms, String phone) {
        // Building the screen from the previous screen's intent carries its extras, such as the
        // type, into the SMS screen.
        InputSmsActivity code = Robolectric.buildActivity(InputSmsActivity.class, sms).setup().get();
        await("the code sent", () -> LoginAnswers.of(backend.state()).lastCode(phone) != null);
        ((MaxLengthEditText) code.findViewById(R.id.input_sms_sms_et)).setText(LoginAnswers.of(backend.state()).lastCode(phone));
        click(titleRight(code, R.id.input_sms_title));
        // The SMS screen finishing is the sign that it accepted the code; started then returns the
        // intent it opened next.
        await("the ID-card check", code::isFinishing);
        Intent idIntent = started(code);
        assertEquals(VehicleAutScyPwdIdCardActivity.class.getName(), idIntent.getComponent().getClassName());
        return Robolectric.buildActivity(VehicleAutScyPwdIdCardActivity.class, idIntent).setup().get();
    }

    /** The ID check refuses the wrong number, takes the right one and opens the password screen, returned. */
    static VehicleAutScyPwdSetActivity passIdCheck(VehicleAutScyPwdIdCardActivity idCard, String wrong, String right) {
        MaxLengthEditText idEdit = (MaxLengthEditText) idCard.findViewById(R.id.vehicle_sutscypwd_iscard_et);
        idEdit.setText(wrong);
        click(titleRight(idCard, R.id.vehicle_sutscypwd_iscard_title));
        // A wrong number is reported in the progress dialog, and the check stays on its screen, so
        // no activity is started.
        await("the wrong ID refused", () -> "证件号输入有误".equals(progressText(idCard)));
        assertNull(started(idCard));

        idEdit.setText(right);
        click(titleRight(idCard, R.id.vehicle_sutscypwd_iscard_title));
        // Once the right number is accepted, the ID screen closes and the set screen is built from
        // the intent it started.
        await("the password screen", idCard::isFinishing);
        return Robolectric.buildActivity(VehicleAutScyPwdSetActivity.class, started(idCard)).setup().get();
    }

    @Test
    public void setsThePasswordAfterTheIdCardCheck() {
        CarOwner.logIn(backend, VIN);
        SafetyPasswordManageActivity manage = Robolectric.buildActivity(SafetyPasswordManageActivity.class).setup().get();
        click(manage.findViewById(R.id.safety_password_manage_set_pwd));
        Intent sms = started(manage);
        assertEquals(InputSmsActivity.class.getName(), sms.getComponent().getClassName());
        // The test checks that this flow passes type "4" to the SMS screen.
        assertEquals("4", sms.getStringExtra("type"));

        // the code sent to the owner's phone, then the ID-card check: the login gave the user's ID card
        VehicleAutScyPwdIdCardActivity idCard = passSmsStep(backend, sms, CarOwner.ACCOUNT);
        // The wrong ID matches ID_NO except for its last four digits, so the check must compare
        // the whole number.
        VehicleAutScyPwdSetActivity set = passIdCheck(idCard, "130100199001019999", CarOwner.ID_NO);
        MaxLengthEditText pwd = (MaxLengthEditText) set.findViewById(R.id.vehicle_autscypwd_set_new_et);
        MaxLengthEditText sure = (MaxLengthEditText) set.findViewById(R.id.vehicle_autscypwd_set_sure_et);

        // Mismatched entries must be rejected on the device: a toast is shown, the confirmation
        // field is cleared, and no SET_SCYPWD request is sent.
        pwd.setText("246810");
        sure.setText("246811");
        click(titleRight(set, R.id.vehicle_autscypwd_set_title));
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("", sure.getText().toString());
        assertNull(backend.state().lastCall("GW.M.SET_SCYPWD"));

        sure.setText("246810");
        click(titleRight(set, R.id.vehicle_autscypwd_set_title));
        await("the password set", () -> "设置成功".equals(progressText(set)));
        // Idling two seconds lets the app's delayed close run after it shows the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(set.isFinishing());
        assertEquals(SecurityUtils.encrypt("246810"), backend.state().car(VIN).status.get("scyPwd"));
        // The local copy of the current vehicle is updated to record that it now has a password.
        assertEquals(1, new KernelDataMgr(set).getCurrentVehicle().getHasScyPwd());
    }
}
