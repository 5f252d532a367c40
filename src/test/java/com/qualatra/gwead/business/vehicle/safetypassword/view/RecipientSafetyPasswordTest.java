package com.qualatra.gwead.business.vehicle.safetypassword.view;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.business.login.view.InputSmsActivity;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.wey.telecontrol.ControlFixture;
import com.qualatra.gwead.business.wey.telecontrol.general.view.ControlGeneralFragment;
import com.qualatra.gwead.common.dialog.ScyPwdDialog;
import com.qualatra.gwead.common.widget.MaxLengthEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInRule;
import standin.State;
import standin.answers.DiagnoseAnswers;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.progressText;
import static com.qualatra.gwead.business.vehicle.CarOwner.started;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static com.qualatra.gwead.business.wey.telecontrol.ControlFixture.sha256;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one a car is shared with sets a safety password of their own for it (the ID
 * check takes the last six digits of the owner's purchase ID) and locks the car with it; the owner's
 * password stays the owner's.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipientSafetyPasswordTest {

    private static final String VIN = ControlFixture.VIN;

    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void theContactSetsTheirOwnPasswordAndLocksTheCarWithIt() throws Exception {
        CarOwner owner = CarOwner.of(backend, VIN);
        // The driver door starts at 1, so the final 0 shows that the contact's lock command
        // changed it.
        backend.state().car(VIN).status.put("drvDoorLockSts", 1);
        State.User contact = backend.state().addUser("13800000002", "87654321");
        // an account with an ID card of its own (the app then asks for the ID check) and a nickname
        contact.idCardNo = "130100199202021111";
        contact.nickName = "李四";
        // no campaign runs: its intro screen does not open over the way
        DiagnoseAnswers.current.campaignStage = 0;
        long now = System.currentTimeMillis();
        // The share started a minute ago and lasts a day, so it is running when the contact logs
        // in.
        owner.share(backend, VIN, contact, now - 60000, now + 86400000);
        new CarOwner(contact).logIn();

        // the shared car has no password of the contact's own: the main screen asks to set one
        MainActivity main = ControlFixture.main();
        // get() fails the test if no safety-password prompt is showing.
        ScyPwdDialog prompt = (ScyPwdDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ScyPwdDialog && d.isShowing()).findFirst().get();
        click(prompt.findViewById(R.id.scypwd_dialog_gosetting_rll));
        Intent sms = started(main);
        assertEquals(InputSmsActivity.class.getName(), sms.getComponent().getClassName());
        // The SMS code goes to the contact's phone, not the owner's.
        VehicleAutScyPwdIdCardActivity idCard = SafetyPasswordTest.passSmsStep(backend, sms, contact.account);

        // the ID check asks for the last six digits of the owner's ID, not the contact's own
        assertEquals("请输入车主购车时提供的证件号后6位",
                ((MaxLengthEditText) idCard.findViewById(R.id.vehicle_sutscypwd_iscard_et)).getHint().toString());
        // Refuses the contact's own digits and takes the last six of the owner's ID number.
        VehicleAutScyPwdSetActivity set = SafetyPasswordTest.passIdCheck(idCard, "021111", CarOwner.ID_NO.substring(CarOwner.ID_NO.length() - 6));
        ((MaxLengthEditText) set.findViewById(R.id.vehicle_autscypwd_set_new_et)).setText("135790");
        ((MaxLengthEditText) set.findViewById(R.id.vehicle_autscypwd_set_sure_et)).setText("135790");
        click(titleRight(set, R.id.vehicle_autscypwd_set_title));
        await("the password set", () -> "设置成功".equals(progressText(set)));
        // After showing the result the screen closes on a delay; 2 s of looper time covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(set.isFinishing());

        // the contact locks the car with it
        ControlGeneralFragment control = ControlFixture.page(main, ControlGeneralFragment.class);
        click(control.getView().findViewById(R.id.main_telecontrol_general_lock));
        ControlFixture.enterPassword("135790");
        await("the car locked", () -> ControlFixture.floatShows(2, 0, 2));
        // The lock command carries the SHA-256 of the contact's new password, not the owner's.
        assertEquals(sha256("135790"), backend.state().lastCall("GW.M.SEND_COMMON_COMMAND").body.getString("scyPwd"));
        assertEquals(0, backend.state().car(VIN).status.get("drvDoorLockSts"));

        // the owner's password is unchanged and still takes the owner's command
        assertEquals(sha256(ControlFixture.PASSWORD), backend.state().car(VIN).status.get("scyPwd"));
        JSONObject unlock = new JSONObject();
        unlock.put("vin", VIN);
        unlock.put("cmdCode", "1");
        unlock.put("flag", 0);
        unlock.put("scyPwd", sha256(ControlFixture.PASSWORD));
        // The owner's unlock with the owner's hash still succeeds (header code 0): the contact's
        // password did not replace it.
        assertEquals(0, owner.post(backend, "GW.M.SEND_COMMON_COMMAND", unlock).getJSONObject("header").getIntValue("c"));
    }
}
