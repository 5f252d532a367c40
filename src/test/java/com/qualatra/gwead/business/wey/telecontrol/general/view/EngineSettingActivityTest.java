/*
 * Sets the remote-start running time in the engine settings screen opened from the control page,
 * then starts and stops the engine remotely. It checks that the start request carries the chosen
 * duration and that the backend car ends with an engineSts of 0. The settings screen is built from
 * the intent the control page starts, and its time row opens a wheel dialog whose picker is set
 * directly. Saving finishes the screen without a password, while the commands then run one at a
 * time, each after the password and each awaiting its result float.
 */
package com.qualatra.gwead.business.wey.telecontrol.general.view;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.wey.telecontrol.ControlFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Call;
import standin.StandInRule;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static com.qualatra.gwead.business.wey.telecontrol.ControlFixture.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine settings keep the running time per car, and the remote start carries it;
 * the remote stop follows.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineSettingActivityTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void theStartCarriesTheSetRunningTimeAndTheStopFollows() {
        ControlFixture.owner(backend);
        MainActivity main = ControlFixture.main();
        ControlGeneralFragment control = ControlFixture.page(main, ControlGeneralFragment.class);

        click(control.getView().findViewById(R.id.main_telecontrol_general_setting_iv));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EngineSettingActivity.class.getName(), next.getComponent().getClassName());
        EngineSettingActivity setting = Robolectric.buildActivity(EngineSettingActivity.class, next).setup().get();
        TextView time = (TextView) setting.findViewById(R.id.telecontrol_engine_set_time_tv);
        // Before any choice is made, the screen shows 15 minutes.
        assertEquals("15分钟", time.getText().toString());
        click(setting.findViewById(R.id.telecontrol_engine_set_time));
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.wheel_dialog_picker)).setValue(19);
        // A picker value of 19 shows as 20分钟, one more than the value.
        click(wheel.findViewById(R.id.wheel_dialog_ok));
        assertEquals("20分钟", time.getText().toString());
        click(titleRight(setting, R.id.telecontrol_engine_setting_title));
        // Saving finishes at once, with no password and no wait, unlike the commands below.
        assertTrue(setting.isFinishing());

        // Start sends cmdCode 15 and stop sends 16.
        int[][] commands = {{R.id.main_telecontrol_general_engine_open, 15}, {R.id.main_telecontrol_general_engine_close, 16}};
        for (final int[] command : commands) {
            await("the previous command done", () -> !AppConfigParam.getInstance().isRemoteControlling());
            click(control.getView().findViewById(command[0]));
            ControlFixture.enterPassword(PASSWORD);
            await("the car's answer to " + command[1], () -> ControlFixture.floatShows(2, 0, command[1]));
            Call sent = backend.state().lastCall("GW.M.SEND_COMMON_COMMAND");
            assertEquals(String.valueOf(command[1]), sent.body.getString("cmdCode"));
            // Only the start carries a duration, and 20 is the number of minutes chosen above,
            // which shows that the setting reached the request.
            if (command[1] == 15) {
                assertEquals(20, sent.body.getIntValue("duration"));
            }
        }
        // The int 0 is boxed to Integer and compared with equals against the value in the backend
        // car's status map.
        assertEquals(0, backend.state().car(ControlFixture.VIN).status.get("engineSts"));
    }
}
