/*
 * Checks the remote-control history screen and the car's record against commands either seeded on
 * the backend with ControlFixture.command or sent through the control page. The first test seeds
 * two commands, opens the history from the vehicle tab's right icon, and waits for two rows, whose
 * title, details and time texts it reads. It then seeds a lock command and calls onRefresh
 * directly to see three rows, with the new one first. The second test sends lock with a wrong
 * password and finds the failure as the only row of the car record. rows, row and text read list
 * rows past any header views.
 */
package com.qualatra.gwead.business.wey.telecontrol.history;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.main.widget.CustomTabEnum;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.record.CarRecordActivity;
import com.qualatra.gwead.business.wey.WeyFragment;
import com.qualatra.gwead.business.wey.telecontrol.ControlFixture;
import com.qualatra.gwead.business.wey.telecontrol.general.view.ControlGeneralFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.StandInRule;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remote-control history lists the car's past commands, newest first, each with
 * its day and time, and a pull down loads the newer ones. The car's record keeps each command's result.
 */
@RunWith(RobolectricTestRunner.class)
public class TelecontrolHistoryActivityTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void listsThePastCommandsByDayAndRefreshes() throws Exception {
        CarOwner owner = ControlFixture.owner(backend);
        // Seeded straight on the backend, so the history fills without pressing any button; codes
        // 1 and 6 come back titled 解锁 and 开空调.
        ControlFixture.command(backend, owner.user, "1");
        ControlFixture.command(backend, owner.user, "6");

        MainActivity main = ControlFixture.main();
        WeyFragment wey = (WeyFragment) main.getSupportFragmentManager().findFragmentByTag(CustomTabEnum.WEY.toString());
        ((ViewPager) wey.getView().findViewById(R.id.vp)).setCurrentItem(2);
        // Opened through the vehicle tab's right icon with the pager on item 2, and the intent
        // that click starts is then built into the history screen.
        click(wey.getView().findViewById(R.id.wey_right_iv));
        Intent next = shadowOf(main).getNextStartedActivity();
        TelecontrolHistoryActivity history = Robolectric.buildActivity(TelecontrolHistoryActivity.class, next).setup().get();
        ListView list = (ListView) history.findViewById(R.id.telecontrol_history_lv);
        await("the history", () -> rows(list) == 2);

        // Locale.CHINA fixes the digits and separators, and each row's time is expected to begin
        // with today's date in yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Row 0 is the later seeded command, 6, with 开空调成功 as its details.
        assertEquals("开空调", text(row(list, 0), R.id.custom_message_title));
        assertEquals("开空调成功", text(row(list, 0), R.id.custom_message_details));
        assertEquals("解锁", text(row(list, 1), R.id.custom_message_title));
        assertTrue(text(row(list, 1), R.id.custom_message_time).startsWith(today));

        ControlFixture.command(backend, owner.user, "2");
        // onRefresh is called directly, in place of the pull-down gesture, and the list grows to 3
        // with the new lock first.
        history.onRefresh();
        await("the refreshed history", () -> rows(list) == 3);
        assertEquals("闭锁", text(row(list, 0), R.id.custom_message_title));
    }

    @Test
    public void aCommandRefusedForAWrongPasswordIsAFailureInTheCarsRecord() {
        ControlFixture.owner(backend);
        MainActivity main = ControlFixture.main();
        click(ControlFixture.page(main, ControlGeneralFragment.class).getView().findViewById(R.id.main_telecontrol_general_lock));
        ControlFixture.enterPassword("111111");
        // Waits for the refusal float before opening the record, so the refused command has
        // completed before the record is read.
        await("the refusal", () -> ControlFixture.floatShows(2, 5, 2));

        // VehicleInfoActivity is built with no intent. Its record row starts CarRecordActivity,
        // which is built from the intent returned by started.
        VehicleInfoActivity page = Robolectric.buildActivity(VehicleInfoActivity.class).setup().get();
        click(page.findViewById(R.id.rly_vehicle_info_vehicle_record));
        CarRecordActivity record = Robolectric.buildActivity(CarRecordActivity.class, started(page)).setup().get();
        ListView list = (ListView) record.findViewById(R.id.xlv_car_record_data);
        // There is exactly one row, the refused lock, shown as 闭锁失败.
        await("the record", () -> rows(list) == 1);
        assertEquals("闭锁失败", text(row(list, 0), R.id.tv_car_record_contents));
    }

    /**
     * Returns zero until the adapter is set, which lets await poll before the list loads; after
     * that, header and footer views are left out of the count.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * i counts data rows from 0, shifted past the header views.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
