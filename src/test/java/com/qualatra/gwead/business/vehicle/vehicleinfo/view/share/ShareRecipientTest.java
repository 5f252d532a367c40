/*
 * Logs in as the recipient of a running share and checks what they see under Robolectric: the
 * condition values on the main screen's car tab, the vehicle info screen opened from the mine
 * tab's menu, and the service screen opened from there. MainScreens.fresh runs before each test
 * and MainScreens.done after it, around the shared setup that MainScreens' helpers use. Each
 * started screen is found with awaitStarted and built by hand from that intent.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.main.view.MainScreens;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.CarInfoServiceActivity;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInRule;

import static com.qualatra.gwead.business.main.view.MainScreens.VIN;
import static com.qualatra.gwead.business.main.view.MainScreens.await;
import static com.qualatra.gwead.business.main.view.MainScreens.awaitStarted;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The one a car is shared with: once the share has begun they log in and have
 * the car, its condition on the car tab, and its page as a user of the car, not its owner.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRecipientTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    @Before
    public void setUp() {
        MainScreens.fresh();
    }

    @After
    public void tearDown() {
        MainScreens.done();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theContactSeesTheSharedCarWithThePlateLockedAndNoEngineNumber() throws Exception {
        CarOwner owner = CarOwner.of(backend, VIN);
        // the car's basic service has expired: its owner could renew it, not the contact
        backend.state().car(VIN).eCallServiceStatus = "2";
        // contactOfRunningShare sets up the share and returns its contact, and signIn logs in as
        // that contact, not the owner.
        MainScreens.signIn(backend, owner.contactOfRunningShare(backend, VIN));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting on the distance shows the condition answer has arrived; the tyre pressure is
        // then checked without a wait of its own.
        await("the condition", () -> "12,345".equals(text(main, R.id.wey_veh_tot_distance_tv)));
        assertEquals("2.4", text(main, R.id.wey_drv_tire_press_tv));

        // The mine tab switches fragments, and executePendingTransactions commits that at once so
        // the menu item exists when it is clicked.
        main.findViewById(R.id.main_bottom_mine_lnl).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.menu_item_quests).performClick();
        VehicleInfoActivity page = Robolectric.buildActivity(VehicleInfoActivity.class,
                awaitStarted(main, VehicleInfoActivity.class)).setup().get();
        assertEquals(VIN, text(page, R.id.vehicle_vin));
        assertEquals("冀A12340", text(page, R.id.lisence_number));
        // As a user of the car rather than its owner, the contact cannot click the plate row and
        // sees no engine number row.
        assertFalse(page.findViewById(R.id.vehicle_info_vehicle_num).isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.vehicle_enginenum_ll).getVisibility());

        click(page.findViewById(R.id.rly_vehicle_info_sevice_base));
        CarInfoServiceActivity service = Robolectric.buildActivity(CarInfoServiceActivity.class,
                awaitStarted(page, CarInfoServiceActivity.class)).setup().get();
        assertEquals("已过期", text(service, R.id.tv_vehicle_info_service_surstatus));
        // The expired service is not offered for renewal through the store row to the contact.
        assertEquals(View.GONE, service.findViewById(R.id.lly_vehicle_info_service_weystore).getVisibility());
    }
}
