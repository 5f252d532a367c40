package com.qualatra.gwead.business.wey.telecontrol.air.view;

import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.telecontrol.air.view.AirConditionActivity;
import com.qualatra.gwead.business.wey.telecontrol.ControlFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.Call;
import standin.StandInRule;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static com.qualatra.gwead.business.wey.telecontrol.ControlFixture.PASSWORD;
import static com.qualatra.gwead.business.wey.telecontrol.ControlFixture.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The air conditioning page of the main screen starts and stops the air
 * conditioning, its settings set the temperature and running time, and the booking screen books it
 * for a time picked in the TimePopupWindow.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlAirFragmentTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void startsStopsSetsAndBooksTheAirConditioning() {
        // The owner is logged in with the door lock status ControlFixture sets, before the main
        // screen opens.
        ControlFixture.owner(backend);
        MainActivity main = ControlFixture.main();
        ControlAirFragment air = ControlFixture.page(main, ControlAirFragment.class);
        // Reads the air status the app stores locally; it is checked after the settings step and
        // after the booking step.
        KernelDataMgr data = new KernelDataMgr(RuntimeEnvironment.getApplication());

        // start (6) and stop (7), each after the password, each confirmed by the car
        int[][] commands = {{R.id.start_btn, 6}, {R.id.close_btn, 7}};
        for (final int[] command : commands) {
            // Each command waits until no remote control is in progress, so the stop click comes
            // only after the start command has finished.
            await("the previous command done", () -> !AppConfigParam.getInstance().isRemoteControlling());
            click(air.getView().findViewById(command[0]));
            ControlFixture.enterPassword(PASSWORD);
            // Waits for a float item of type 2 with status 0 for this command code, which is how
            // the car's answer shows on this page.
            await("the car's answer to " + command[1], () -> ControlFixture.floatShows(2, 0, command[1]));
            assertEquals(String.valueOf(command[1]), backend.state().lastCall("GW.M.SEND_COMMON_COMMAND").body.getString("cmdCode"));
        }

        // the settings: 22 degrees for 20 minutes
        click(air.getView().findViewById(R.id.air_condition_setting_iv));
        // The settings icon starts AirSettingActivity, and the test builds that screen from the
        // started intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AirSettingActivity.class.getName(), next.getComponent().getClassName());
        AirSettingActivity setting = Robolectric.buildActivity(AirSettingActivity.class, next).setup().get();
        // pick selects a wheel entry by the prefix of its shown text, so 22 and 20 need not match
        // the wheel's full labels.
        pick(setting.findViewById(R.id.telecontrol_air_setting_temp), "22");
        pick(setting.findViewById(R.id.telecontrol_air_setting_time), "20");
        // The temperature label shows the picked value followed by the degree sign.
        assertEquals("22℃", ((TextView) setting.findViewById(R.id.telecontrol_air_setting_temp_tv)).getText().toString());
        click(titleRight(setting, R.id.telecontrol_air_setting_title));
        ControlFixture.enterPassword(PASSWORD);
        // The settings screen finishes only once the password step completes, so the wait waits
        // for that finish.
        await("the settings accepted", setting::isFinishing);
        Call set = backend.state().lastCall("GW.M.SET_AIR_PRM");
        // The call carries the temperature and the running time as integers.
        assertEquals(22, set.body.getIntValue("temperature"));
        assertEquals(20, set.body.getIntValue("runTime"));
        // The same two values are kept in the local air status.
        AirStatusBo stored = data.getCurrentAirStatus();
        assertEquals(22, stored.getTemp());
        assertEquals(20, stored.getRunTime());

        // the booking at 07:30, picked once the screen shows the car's booking time (06:45)
        ((Map<String, Object>) backend.state().car(ControlFixture.VIN).status.get("air")).put("apptTime", "06:45");
        // The booking screen opens from the air conditioning row of the page.
        click(air.getView().findViewById(R.id.main_telecontrol_air_condition));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(AirConditionActivity.class.getName(), next.getComponent().getClassName());
        AirConditionActivity booking = Robolectric.buildActivity(AirConditionActivity.class, next).setup().get();
        TextView shown = (TextView) booking.findViewById(R.id.time_condition);
        // Waiting for 06:45 shows the screen has loaded the car's booking before the new time is
        // picked.
        await("the car's booking time", () -> "06:45".equals(shown.getText().toString()));
        click(booking.findViewById(R.id.telecontrol_air_condition_time_pick));
        // The time picker is the latest popup window, and its hour and minute wheels are set
        // directly.
        PopupWindow time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) time.getContentView().findViewById(R.id.time_popup_hour_np)).setValue(7);
        ((NumberPicker) time.getContentView().findViewById(R.id.time_popup_minute_np)).setValue(30);
        click(time.getContentView().findViewById(R.id.time_popup_right_btn));
        // The confirmed time is shown zero-padded, so hour 7 and minute 30 read 07:30.
        assertEquals("07:30", shown.getText().toString());
        // The booking switch is on when the booking is sent.
        assertTrue(((ToggleButton) booking.findViewById(R.id.telecontrol_air_condition_switch)).isChecked());
        click(titleRight(booking, R.id.telecontrol_air_condition_title));
        ControlFixture.enterPassword(PASSWORD);
        // Waits until the local status records a booking before the sent call is checked.
        await("the booking kept", () -> data.getCurrentAirStatus().getHasAppt() == 1);
        Call booked = backend.state().lastCall("GW.M.SEND_COMMON_COMMAND");
        // The booking goes out as common command 8, carrying the picked time as apptTime.
        assertEquals("8", booked.body.getString("cmdCode"));
        assertEquals("07:30", booked.body.getString("apptTime"));
        // The local status keeps the booked time, not the car's earlier 06:45.
        assertEquals("07:30", data.getCurrentAirStatus().getApptTime());
    }
}
