/*
 * Presses lock, unlock, close window, and honk and flash in turn on the main screen's control
 * page. For each press it checks that the request waits for the password, carries the command code
 * and the hashed password, and that the car's result shows in a float. Each round waits until
 * AppConfigParam no longer reports a remote command running, so the rounds never overlap.
 * Afterwards it opens the history from the vehicle tab's right icon and checks that the four
 * commands are listed newest first.
 */
package com.qualatra.gwead.business.wey.telecontrol.general.view;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.main.widget.CustomTabEnum;
import com.qualatra.gwead.business.wey.WeyFragment;
import com.qualatra.gwead.business.wey.telecontrol.ControlFixture;
import com.qualatra.gwead.business.wey.telecontrol.history.TelecontrolHistoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Call;
import standin.StandInRule;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.wey.telecontrol.ControlFixture.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lock and unlock the doors, close the windows, honk and flash from the control page
 * of the main screen. Each command goes out after the safety password, its result comes back from
 * the car by push and shows, and the history keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlGeneralFragmentTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void commandsGoOutAfterThePasswordAndTheirResultsShowAndAreKept() throws Exception {
        ControlFixture.owner(backend);
        KernelDataMgr data = new KernelDataMgr(RuntimeEnvironment.getApplication());
        MainActivity main = ControlFixture.main();
        ControlGeneralFragment control = ControlFixture.page(main, ControlGeneralFragment.class);
        // the car has window control (hasWinControl, as the login lists it): the close-window button shows
        assertEquals(View.VISIBLE, control.getView().findViewById(R.id.main_telecontrol_general_close_window).getVisibility());

        // Each row pairs a button id with the cmdCode it should send: lock 2, unlock 1, close
        // window 3, and honk and flash 5.
        int[][] commands = {{R.id.main_telecontrol_general_lock, 2}, {R.id.main_telecontrol_general_unlock, 1},
                {R.id.main_telecontrol_general_close_window, 3}, {R.id.main_telecontrol_general_light, 5}};
        for (final int[] command : commands) {
            await("the previous command done", () -> !AppConfigParam.getInstance().isRemoteControlling());
            // Kept as a reference: if the same call is still the last one after the click, the tap
            // recorded no new call.
            Call before = backend.state().lastCall("GW.M.SEND_COMMON_COMMAND");
            click(control.getView().findViewById(command[0]));
            // nothing goes out before the password
            assertEquals(before, backend.state().lastCall("GW.M.SEND_COMMON_COMMAND"));
            ControlFixture.enterPassword(PASSWORD);

            // The result arrives by push after the request, so the test polls for its float rather
            // than checking at once.
            await("the result of command " + command[1], () -> ControlFixture.floatShows(2, 0, command[1]));
            Call sent = backend.state().lastCall("GW.M.SEND_COMMON_COMMAND");
            assertEquals(String.valueOf(command[1]), sent.body.getString("cmdCode"));
            // The password goes out as ControlFixture.sha256 of it, not as the typed digits.
            assertEquals(ControlFixture.sha256(PASSWORD), sent.body.getString("scyPwd"));
            if (command[1] == 2 || command[1] == 1) {
                // the car's lock state follows: 0 locked, 1 unlocked
                assertEquals(command[1] == 2 ? 0 : 1, data.getCurrentVehicleStatus().getDrvDoorLock());
            }
        }

        // the history, from the vehicle tabs' record button
        WeyFragment wey = (WeyFragment) main.getSupportFragmentManager().findFragmentByTag(CustomTabEnum.WEY.toString());
        ((ViewPager) wey.getView().findViewById(R.id.vp)).setCurrentItem(1);
        click(wey.getView().findViewById(R.id.wey_right_iv));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TelecontrolHistoryActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the history screen gets the extras the vehicle tab
        // put in.
        TelecontrolHistoryActivity history = Robolectric.buildActivity(TelecontrolHistoryActivity.class, next).setup().get();
        ListView list = (ListView) history.findViewById(R.id.telecontrol_history_lv);
        // Header and footer views are left out of the count, so 4 means exactly the four commands
        // sent above.
        await("the history", () -> list.getAdapter() != null && list.getAdapter().getCount()
                - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        // Newest first, which is the reverse of the order sent, so honk and flash (5) heads the
        // list and lock (2) ends it.
        String[] titles = {"鸣笛闪灯", "关窗", "解锁", "闭锁"};
        for (int i = 0; i < titles.length; i++) {
            // getView with a null convertView builds a fresh row, read at the offset past the
            // header views.
            TextView title = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)
                    .findViewById(R.id.custom_message_title);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
