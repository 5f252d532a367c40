package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.login.view.SecondLoginActivityTest;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.business.wey.telecontrol.ControlFixture;
import com.qualatra.gwead.tools.SecurityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInRule;
import standin.State;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.ShareTest.endShare;
import static com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.ShareTest.firstRow;
import static com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.ShareTest.openShareManager;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one a car is shared with ends the share: from the car's page, after their own
 * safety password, the share manager and the share's detail; the owner's list then shows it ended and
 * the contact's next login lists no car, neither it nor a car shared with them from tomorrow.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRecipientEndTest {

    private static final String VIN = "LGWEF6A50JH000001";
    private static final String LATER_VIN = "LGWEF6A50JH000002";
    private static final String CONTACT = "13900000002";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    @Rule
    public final StandInRule backend = new StandInRule();

    /** The car's page, as the user opens it. */
    private static VehicleInfoActivity carPage() {
        return Robolectric.buildActivity(VehicleInfoActivity.class).setup().get();
    }

    @Test
    public void theContactEndsTheShareTheOwnerSeesItEndedAndTheContactHasTheCarNoMore() throws Exception {
        CarOwner owner = CarOwner.of(backend, VIN, LATER_VIN);
        State.User contact = backend.state().addUser(CONTACT, "12345678");
        long now = System.currentTimeMillis();
        // This share began an hour ago (3,600,000 ms) and ends a day from now, so it is running at
        // the login below. Its keyid is what the end request must carry.
        String keyid = owner.share(backend, VIN, contact, now - 3600000L, now + DAY);
        // This share starts only at now + DAY, so it is not running at either of the contact's
        // logins. The second login shows it gives the contact no car.
        owner.share(backend, LATER_VIN, contact, now + DAY, now + 7 * DAY);
        // the contact's own safety password, with the back end
        backend.state().safetyPassword(backend.state().car(VIN), contact).put("scyPwd", SecurityUtils.encrypt("135790"));

        new CarOwner(contact).logIn();
        VehicleInfoActivity page = carPage();
        // The page must show the car of the running share, not LATER_VIN.
        assertEquals(VIN, ((TextView) page.findViewById(R.id.vehicle_vin)).getText().toString());
        ShareManagerActivity manager = openShareManager(page, "135790");
        View row = firstRow(manager);
        assertEquals("1", backend.state().lastCall("GW.M.GET_SHARE").body.getString("userType"));
        assertEquals("已分享", ((TextView) row.findViewById(R.id.tv_sharelist_sharestatus)).getText().toString());

        ShareCarInfoDetailActivity detail = endShare(manager, row);
        assertEquals(keyid, backend.state().lastCall("GW.M.RELIEVE_SHARE").body.getString("keyid"));
        assertEquals("2", backend.state().lastCall("GW.M.RELIEVE_SHARE").body.getString("type"));

        // the manager leaves for the car list the back end gives now: none
        shadowOf(manager).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        await("the share manager closed", manager::isFinishing);
        await("the car page without the car", () -> page.findViewById(R.id.lly_vehicle_info_nodata).getVisibility() == View.VISIBLE);

        // the contact's next login lists no car: not the one they ended, nor the one shared from tomorrow
        SecondLoginActivityTest.logOff(contact);
        new CarOwner(contact).logIn();
        assertEquals(View.VISIBLE, carPage().findViewById(R.id.lly_vehicle_info_nodata).getVisibility());

        // the owner's share list shows it ended
        SecondLoginActivityTest.logOff(contact);
        owner.logIn();
        View ended = firstRow(openShareManager(carPage(), ControlFixture.PASSWORD));
        assertEquals("已解除", ((TextView) ended.findViewById(R.id.tv_sharelist_sharestatus)).getText().toString());
    }
}
