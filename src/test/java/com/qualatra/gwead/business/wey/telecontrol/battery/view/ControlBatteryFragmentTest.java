/*
 * Drives the charging page of an electric car on Robolectric against the backend rule, which
 * records each call by its method name and holds a status map per car. Each test first seeds the
 * car through electricCarCharging, then starts the main screen, finds the page, and opens the
 * charging settings through openSettings, which checks the started intent before building the
 * activity from it. The first test stops and then resumes charging, each time waiting for the
 * car's pendingTransaction to clear and for the page text to change, and then sends a Monday
 * schedule. The second test switches the mode. Both check the sent body and the battery status
 * stored by KernelDataMgr.
 */
package com.qualatra.gwead.business.wey.telecontrol.battery.view;

import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.wey.telecontrol.ControlFixture;
import com.qualatra.gwead.business.wey.telecontrol.battery.widget.CustomBatterySubscribeItem;
import com.qualatra.gwead.common.widget.CustomLayoutItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Call;
import standin.StandInRule;
import standin.State;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static com.qualatra.gwead.business.wey.telecontrol.ControlFixture.PASSWORD;
import static com.qualatra.gwead.business.wey.telecontrol.ControlFixture.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charging page of an electric car shows the charge state, stops and resumes the
 * charging after the password (the page shows the car's result), and its settings send the
 * charging schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlBatteryFragmentTest {

    /**
     * An instance field, so JUnit builds a new rule for each test method.
     */
    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void showsTheChargeStopsAndResumesAndSendsTheSchedule() {
        // Seeding comes before ControlFixture.main(), so the screen built afterwards finds an
        // electric car charging at 80%.
        electricCarCharging(backend);
        KernelDataMgr data = new KernelDataMgr(RuntimeEnvironment.getApplication());
        // Kept final so the waiting lambdas below can read this car's status map as the backend
        // changes it.
        final State.Car standInCar = backend.state().car(ControlFixture.VIN);

        MainActivity main = ControlFixture.main();
        ControlBatteryFragment battery = ControlFixture.page(main, ControlBatteryFragment.class);
        TextView state = (TextView) battery.getView().findViewById(R.id.control_battery_state_tv);
        // The state text fills in after the page loads, so the test polls with await rather than
        // asserting at once.
        await("the charge shown", () -> "充电中".equals(state.getText().toString()));
        assertEquals("80%", text(battery.getView().findViewById(R.id.control_battery_soc_tv)));

        // the car's result (message 203) changes the page, with no refresh by hand
        String[] actions = {"1", "2"};
        // Paired by index with actions and buttons: stop sends action 1 and should leave 未充电, and
        // resume sends action 2 and should leave 充电中.
        String[] shown = {"未充电", "充电中"};
        int[] buttons = {R.id.control_battery_stop_btn, R.id.control_battery_resume_btn};
        for (int i = 0; i < buttons.length; i++) {
            // A round starts only once the car holds no pendingTransaction, so the previous
            // command has finished at the backend before the next tap.
            await("the car free", () -> standInCar.status.get("pendingTransaction") == null);
            // Clears earlier toasts, so the wait below can only be met by this round's toast.
            ShadowToast.reset();
            click(battery.getView().findViewById(buttons[i]));
            // The tap only opens the password pad, and the request goes out once the password is
            // entered.
            ControlFixture.enterPassword(PASSWORD);
            // The 指令已发送 toast shows that the request went out, but the page changes only later, on
            // the car's push, hence the second wait.
            await("the answer to " + actions[i], () -> "指令已发送".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(actions[i], backend.state().lastCall("GW.M.STOP_RESUME_CHARGING").body.getString("action"));
            // Copied into an effectively final local so that the lambda can capture it.
            String result = shown[i];
            await(result + " on the page", () -> result.equals(state.getText().toString()));
        }

        // the result floats closed before the settings open: closing a float closes that screen
        await("the floats closed", () -> FloatDataMgr.getInstance().getLstData().isEmpty());

        // the schedule: Monday at 22:00
        BatterySettingActivity setting = openSettings(main, battery);
        // The row for Monday's time. Tapping it opens a time popup, whose hour and minute pickers
        // are set directly.
        CustomBatterySubscribeItem monday = (CustomBatterySubscribeItem) setting.findViewById(R.id.monday_use_time);
        click(monday);
        // Robolectric tracks the latest popup window on the application's shadow, which here is
        // the time picker just opened.
        PopupWindow time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) time.getContentView().findViewById(R.id.time_popup_hour_np)).setValue(22);
        ((NumberPicker) time.getContentView().findViewById(R.id.time_popup_minute_np)).setValue(0);
        // The right button confirms the picker, and the row then shows the chosen time as HH:mm,
        // so 22 and 0 give 22:00.
        click(time.getContentView().findViewById(R.id.time_popup_right_btn));
        assertEquals("22:00", monday.getDescription());
        // The title's right action saves, and like the commands it goes out only after the
        // password.
        click(titleRight(setting, R.id.battery_setting_title_layout));
        ControlFixture.enterPassword(PASSWORD);

        // The settings screen finishes only after the car confirms, so waiting for isFinishing
        // orders the checks below after the send and the store.
        await("the schedule confirmed by the car", setting::isFinishing);
        Call sent = backend.state().lastCall("GW.M.SEND_CHARGE_SETTINGS");
        JSONObject schedule = sent.body.getJSONObject("chargeSetting");
        assertEquals("22:00", schedule.getString("mondayUseTime"));
        // Mode 0 is sent when the mode shown is kept, whereas choosing 立即充电 in the next test sends
        // 1.
        assertEquals("0", schedule.getString("mode"));
        BattStatusBo stored = data.getCurrentBattStatus();
        assertEquals("22:00", stored.getMonTime());
        // Setting a Monday time also turns Monday on in the stored status, with MonFlag set to 1.
        assertEquals(1, stored.getMonFlag());
    }

    @Test
    public void picksChargingAtOnceAfterConfirmingTheModeShown() {
        electricCarCharging(backend);
        KernelDataMgr data = new KernelDataMgr(RuntimeEnvironment.getApplication());
        MainActivity main = ControlFixture.main();
        ControlBatteryFragment battery = ControlFixture.page(main, ControlBatteryFragment.class);
        // Opened without waiting for the charge state, since this test checks only the settings.
        BatterySettingActivity setting = openSettings(main, battery);

        // the mode shown (booked charging) confirmed once more, then charging at once
        CustomLayoutItem mode = (CustomLayoutItem) setting.findViewById(R.id.battery_mode);
        // The mode already shown is picked first, and the content stays 预约充电; only the later
        // switch to 立即充电 decides what is sent.
        pick(mode, "预约充电");
        assertEquals("预约充电", mode.getContent());
        pick(mode, "立即充电");
        click(titleRight(setting, R.id.battery_setting_title_layout));
        ControlFixture.enterPassword(PASSWORD);

        await("the settings confirmed by the car", setting::isFinishing);
        // The sent chargeSetting mode is 1 for 立即充电, and the stored status keeps the same choice
        // as model 1.
        assertEquals("1", backend.state().lastCall("GW.M.SEND_CHARGE_SETTINGS").body.getJSONObject("chargeSetting").getString("mode"));
        BattStatusBo stored = data.getCurrentBattStatus();
        assertEquals(1, stored.getModel());
    }

    /** An electric car (the main screen shows its charging tab), charging at 80%. */
    private static void electricCarCharging(StandInRule backend) {
        // Edits the seeded car before the backend serves it: etype is set to 1, and battSts gives
        // a battSoc of 80, which the page shows as 80%.
        ControlFixture.owner(backend, car -> {
            car.etype = 1;
            car.status.put("battSts", new JSONObject().fluentPut("battSoc", "80").fluentPut("obcSts", 1)
                    .fluentPut("canUpdateChargeSetting", 1));
            car.status.put("chargeSettings", new JSONObject());
        });
    }

    /** Taps the page's settings button and opens the charging settings that it starts. */
    private static BatterySettingActivity openSettings(MainActivity main, ControlBatteryFragment battery) {
        click(battery.getView().findViewById(R.id.control_battery_setting_iv));
        // The click only queues the start on the main activity's shadow, so the test builds the
        // activity itself from that intent, with the extras the page put in.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BatterySettingActivity.class.getName(), next.getComponent().getClassName());
        BatterySettingActivity setting = Robolectric.buildActivity(BatterySettingActivity.class, next).setup().get();
        return setting;
    }

    /**
     * Casts to TextView, so it throws ClassCastException if the id names some other kind of view.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
