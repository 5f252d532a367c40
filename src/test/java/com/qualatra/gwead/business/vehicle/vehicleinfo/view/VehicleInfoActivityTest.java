/*
 * Runs the vehicle info screen under Robolectric against the backend rule, opened with no intent
 * as the drawer opens it. Each test logs a user in through CarOwner with one or more VINs, builds
 * the activity, clicks its views and checks three places: the text on screen, the calls and car
 * state that backend.state() recorded, and the current vehicle that KernelDataMgr stores. A
 * started screen is not launched by itself, so a test reads the intent with started(page) and
 * builds that activity with open. Answers from the backend arrive asynchronously, so any check
 * that depends on one goes through await with a condition.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.vehicle.changevehicle.CustomChangeVehicleWindow;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.record.CarRecordActivity;
import com.qualatra.gwead.common.dialog.ScyPwdDialog;
import com.qualatra.gwead.common.widget.MaxLengthEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInRule;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.progressText;
import static com.qualatra.gwead.business.vehicle.CarOwner.started;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The car's page as the drawer opens it: the current car, switching cars, the licence plate of the
 * user's own car, the car's service info and its record.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleInfoActivityTest {

    /**
     * The two VINs differ only in their last digit; logIn gets them in this order and the first
     * test expects VIN1 as the current car right after login.
     */
    private static final String VIN1 = "LGWEF6A50JH000001";
    private static final String VIN2 = "LGWEF6A50JH000002";

    /**
     * JUnit makes a new test instance, and so a new rule, for each test method.
     */
    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * Reads a TextView's current text by id; it fails with a ClassCastException if the id is some
     * other kind of view, and with a NullPointerException if the layout lacks the id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views exist and its first requests are under way when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void showsTheCurrentCarAndSwitchesToAnother() {
        // Logging in with both VINs gives the switcher a second row to click.
        CarOwner.logIn(backend, VIN1, VIN2);
        VehicleInfoActivity page = Robolectric.buildActivity(VehicleInfoActivity.class).setup().get();
        assertEquals(VIN1, text(page, R.id.vehicle_vin));
        assertEquals("冀A12340", text(page, R.id.lisence_number));
        assertEquals("已生效", text(page, R.id.tv_vehicle_info_vehicle_num_sevice_enjoy));

        // The switcher is a fragment found by the tag "chaneVehicle", spelled as the page spells
        // it. Its dialog and rows are built later, so the test waits for the second row before
        // clicking it.
        click(page.findViewById(R.id.vehicle_info_change_vehicles));
        CustomChangeVehicleWindow window = (CustomChangeVehicleWindow)
                page.getSupportFragmentManager().findFragmentByTag("chaneVehicle");
        await("the car switcher", () -> window.getDialog() != null
                && window.getDialog().findViewById(R.id.change_vehicle_rll_second) != null);
        click(window.getDialog().findViewById(R.id.change_vehicle_rll_second));

        // The switch must reach both the stored current vehicle and the page's own VIN text. Here
        // KernelDataMgr is built over the application context, while the other tests pass an
        // activity.
        assertEquals(VIN2, new KernelDataMgr(RuntimeEnvironment.getApplication()).getCurrentVehicle().getVin());
        assertEquals(VIN2, text(page, R.id.vehicle_vin));
        // After the choice the window must no longer be added to the page.
        assertFalse(window.isAdded());
        // the car has a safety password: no prompt to set one
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ScyPwdDialog));
    }

    @Test
    public void setsTheLicencePlate() {
        CarOwner.logIn(backend, VIN1);
        VehicleInfoActivity page = Robolectric.buildActivity(VehicleInfoActivity.class).setup().get();
        // the user's own car: the plate row takes a click
        assertTrue(page.findViewById(R.id.vehicle_info_vehicle_num).isEnabled());
        click(page.findViewById(R.id.vehicle_info_vehicle_num));
        // Checking the component before opening it makes a wrong target fail here, not later with
        // a cast or lookup error.
        Intent next = started(page);
        assertEquals(SettingVehicleNumActivity.class.getName(), next.getComponent().getClassName());

        SettingVehicleNumActivity plate = open(SettingVehicleNumActivity.class, next);
        ((MaxLengthEditText) plate.findViewById(R.id.setting_set_vehicle_num_et)).setText("京B54321");
        // The right-hand title button is the save action.
        click(titleRight(plate, R.id.setting_set_vehicle_num_title));

        // The screen finishing marks the end of the save round trip. The three checks then cover
        // the request body, the backend's record of the car and the locally stored vehicle.
        await("the plate saved", plate::isFinishing);
        assertEquals("京B54321", backend.state().lastCall("GW.M.SET_LICNUM").body.getString("licenseNumber"));
        assertEquals("京B54321", backend.state().car(VIN1).plateNo);
        assertEquals("京B54321", new KernelDataMgr(plate).getCurrentVehicle().getLicenseNumber());
    }

    @Test
    public void aPlateTheBackEndRefusesIsNotSaved() {
        CarOwner.logIn(backend, VIN1);
        // The plate screen opens directly with no intent, since only its save path is tested.
        SettingVehicleNumActivity plate = Robolectric.buildActivity(SettingVehicleNumActivity.class).setup().get();
        ((MaxLengthEditText) plate.findViewById(R.id.setting_set_vehicle_num_et)).setText("12345");
        click(titleRight(plate, R.id.setting_set_vehicle_num_title));

        await("the refusal shown", () -> "车牌号格式错误".equals(progressText(plate)));
        // A refused plate must leave the screen open and the stored plate at its value from login.
        assertFalse(plate.isFinishing());
        assertEquals("冀A12340", new KernelDataMgr(plate).getCurrentVehicle().getLicenseNumber());
    }

    @Test
    public void showsTheServiceInfoAndTheCarsRecord() throws Exception {
        CarOwner owner = CarOwner.logIn(backend, VIN1);
        VehicleInfoActivity page = Robolectric.buildActivity(VehicleInfoActivity.class).setup().get();
        // The service row starts CarInfoServiceActivity, which is then built from that intent.
        click(page.findViewById(R.id.rly_vehicle_info_vehicle_num_sevice_enjoy));
        CarInfoServiceActivity service = open(CarInfoServiceActivity.class, started(page));
        assertEquals("已生效", text(service, R.id.tv_vehicle_info_service_surstatus));

        // the car was unlocked from the app: the back end keeps it in the car's record
        com.alibaba.fastjson.JSONObject unlock = new com.alibaba.fastjson.JSONObject();
        // The command body names the car, the command code and the flag, plus the SHA-256 hash of
        // the fixture password as the safety password.
        unlock.put("vin", VIN1);
        unlock.put("cmdCode", "1");
        unlock.put("flag", 0);
        unlock.put("scyPwd", com.qualatra.gwead.business.wey.telecontrol.ControlFixture.sha256(
                com.qualatra.gwead.business.wey.telecontrol.ControlFixture.PASSWORD));
        // The command is posted straight to the backend as the owner, with no UI involved.
        owner.post(backend, "GW.M.SEND_COMMON_COMMAND", unlock);
        // The backend clears pendingTransaction once the car has reported, so the record exists
        // before the record screen asks for it.
        await("the car's report", () -> backend.state().car(VIN1).status.get("pendingTransaction") == null);
        click(page.findViewById(R.id.rly_vehicle_info_vehicle_record));
        CarRecordActivity record = open(CarRecordActivity.class, started(page));
        ListView list = (ListView) record.findViewById(R.id.xlv_car_record_data);
        // The adapter counts header and footer views as well, so a count above their sum means at
        // least one data row has arrived.
        await("the record", () -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(VIN1, backend.state().lastCall("GW.M.GET_RECORD").body.getString("vin"));
        // Position getHeaderViewsCount() is the first data row. A null convertView makes the
        // adapter build a fresh row view.
        TextView content = list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tv_car_record_contents);
        assertNotNull(content);
        assertEquals("解锁成功", content.getText().toString());
    }
}
