/*
 * Enters a wrong safety password five times on the lock command and then the right one, checking
 * the refusals shown in floats and the backend's error count. refused scans FloatDataMgr's floats
 * for one of type 2 with the expected status and, for any status other than 6, the expected count
 * of wrong tries. After five wrong tries the backend counts 5 errors. The right password then
 * still goes out hashed but is refused with status 6, the count stays at 5, and the stored driver
 * door stays unlocked.
 */
package com.qualatra.gwead.business.wey.telecontrol.general.view;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.beans.FloatItemBean;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.wey.telecontrol.ControlFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInRule;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.wey.telecontrol.ControlFixture.PASSWORD;
import static org.junit.Assert.assertEquals;

/**
 * A wrong safety password is refused with the count of wrong tries, the fifth locks
 * the commands out, and the lock-out holds even for the right password.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyPasswordLockOutTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void wrongPasswordsAreRefusedAndTheLockOutIsKept() {
        ControlFixture.owner(backend);
        MainActivity main = ControlFixture.main();
        ControlGeneralFragment control = ControlFixture.page(main, ControlGeneralFragment.class);

        for (int tries = 1; tries <= 5; tries++) {
            // Copied into a final local so that the waiting lambda can capture this round's count.
            final int count = tries;
            await("the command free", () -> !AppConfigParam.getInstance().isRemoteControlling());
            click(control.getView().findViewById(R.id.main_telecontrol_general_lock));
            ControlFixture.enterPassword("111111");
            // status 5: the float tells how many tries are left ("安防密码错误，您还可以尝试N次")
            await("wrong try " + count, () -> refused(5, count));
        }
        // Five wrong tries leave scyPwdErrors at 5 on the backend car.
        assertEquals(5, backend.state().car(ControlFixture.VIN).status.get("scyPwdErrors"));

        // locked out: the right password is refused too (status 6), and the car is not locked
        await("the command free", () -> !AppConfigParam.getInstance().isRemoteControlling());
        click(control.getView().findViewById(R.id.main_telecontrol_general_lock));
        ControlFixture.enterPassword(PASSWORD);
        await("the lock-out", () -> refused(6, 5));
        // The right password still leaves the app hashed, so the refusal comes from the backend's
        // lock-out and not from the app holding the request back.
        assertEquals(ControlFixture.sha256(PASSWORD),
                backend.state().lastCall("GW.M.SEND_COMMON_COMMAND").body.getString("scyPwd"));
        assertEquals(5, backend.state().car(ControlFixture.VIN).status.get("scyPwdErrors"));
        // A driver door lock of 1 means unlocked, so the refused lock command left the stored
        // status as it was.
        assertEquals(1, new KernelDataMgr(RuntimeEnvironment.getApplication()).getCurrentVehicleStatus().getDrvDoorLock());
    }

    /**
     * True when any float is of type 2 and has the given status. Status 6 matches whatever the
     * error count is; any other status also needs the count to equal errorCount, so refused(5, 3)
     * needs a float that reports 3 wrong tries.
     */
    private static boolean refused(int status, int errorCount) {
        for (FloatItemBean item : FloatDataMgr.getInstance().getLstData()) {
            if (item.getFloatType() == 2 && item.getFloatStatus() == status
                    && (status == 6 || item.getScyPwdErrorCount() == errorCount)) {
                return true;
            }
        }
        return false;
    }
}
