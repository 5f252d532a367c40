/*
 * Checks what KernelDataMgr keeps in the database, using the back end from StandInRule. In the
 * first test, a login stores the user, two cars and a car's state. The service and in-memory user
 * are then dropped, leaving only the file, and a new service given a login notify makes all of it
 * readable again. In the second test, saving another user makes that user current and clears the
 * first user's token, and the logout notify then leaves no current user or vehicle.
 */
package com.qualatra.gwead.base.service;

import android.app.Application;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.service.notify.LoginNotify;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A logged-in user with their cars and a car's state, stored through
 * KernelDataMgr as the login answered them, is read back by a new KernelService after the old one
 * and the app's memory are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class KernelDataMgrTest
{
    /**
     * Two VINs, so the restored vehicle count of 2 shows both cars came back, not just the
     * selected one.
     */
    private static final String VIN1 = "LGWEF6A50JH000011";
    private static final String VIN2 = "LGWEF6A50JH000012";

    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void userCarsAndStateSurviveAServiceRestart()
    {
        Application app = RuntimeEnvironment.getApplication();
        // the database handle is static: drop the one an earlier test in this JVM opened
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).close();
        CarOwner owner = CarOwner.of(backend, VIN1, VIN2);
        // Seeded before login so the login stores these values. Fuel is a string and the lock an
        // int, matching how the getters return them below.
        backend.state().car(VIN1).status.put("remainFuel", "35");
        backend.state().car(VIN1).status.put("drvDoorLockSts", 1);
        owner.logIn();

        // the service and the app's memory go; the database file stays
        owner.service.onDestroy();
        DatabaseManager.getInstance(app).close();
        // Clearing the in-memory user makes the following null check show that no status is
        // available until the service is restarted.
        AppContext.clearUserInfo();
        assertNull(new KernelDataMgr(app).getCurrentVehicleStatus());

        ServiceController<KernelService> restarted = Robolectric.buildService(KernelService.class).create();
        // After the restarted service handles notify 2561 with login set, the values stored by the
        // first login are readable again.
        LoginNotify login = new LoginNotify(2561);
        login.setLogin(true);
        restarted.get().handleNotify(login);

        KernelDataMgr after = new KernelDataMgr(app);
        // The user id, token, vehicle count, selected VIN, plate and both status values must all
        // match what the first login stored.
        assertEquals(owner.user.userId, AppConfigParam.getInstance().getUserId(app));
        assertEquals(owner.user.tokenId, after.getCurrentUser().getTokenId());
        assertEquals(2, after.getVehicles(owner.user.userId).size());
        assertEquals(VIN1, AppConfigParam.getInstance().getVin(app));
        assertEquals("冀A12340", after.getCurrentVehicle().getLicenseNumber());
        assertEquals("35", after.getCurrentVehicleStatus().getRemainFuel());
        assertEquals(1, after.getCurrentVehicleStatus().getDrvDoorLock());
        restarted.destroy();
    }

    @Test
    public void aNewLoginTakesOverAndLogoutLeavesNoCurrentUser()
    {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseManager.getInstance(app).close();
        CarOwner first = CarOwner.logIn(backend, VIN1);
        KernelDataMgr mgr = new KernelDataMgr(app);
        UserBo other = new UserBo();
        other.setUserId("u-other");
        other.setAccount("13900000009");
        other.setTokenId("token-other");
        // Saving a second user makes it the current one; the first user's row stays, but its token
        // is now null.
        mgr.saveUser(other);

        assertEquals("u-other", mgr.getCurrentUser().getUserId());
        // getUser still finds the first user by id, which shows the row was kept and only the
        // token cleared.
        assertNull(mgr.getUser(first.user.userId).getTokenId());

        // After notify 2562, there is no current user, the stored user id is the empty string, and
        // there is no current vehicle.
        first.service.handleNotify(new BaseServiceNotify(2562));
        assertNull(mgr.getCurrentUser());
        assertEquals("", AppConfigParam.getInstance().getUserId(app));
        assertNull(mgr.getCurrentVehicle());
        // The first login's service is destroyed here so that it ends with the test.
        first.service.onDestroy();
    }
}
