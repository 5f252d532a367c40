/*
 * Checks the serve tab's menu. Each service label must be found in the main screen's views, then
 * each button is clicked and the intent it started is compared with the screen expected for it.
 * The buttons and screens arrays pair by index, so a button and its screen must sit at the same
 * position and both arrays must keep the same length. The five service platform buttons all open
 * the same web screen and differ only in their integer type extra.
 */
package com.qualatra.gwead.business.serve;

import android.content.Intent;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.main.view.CommonWebActivity;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.serve.dashboard.view.DashBoardActivity;
import com.qualatra.gwead.business.serve.elecfence.view.ElecFenceListActivity;
import com.qualatra.gwead.business.serve.fittingssearch.FittingsSearchActivity;
import com.qualatra.gwead.business.serve.maintenanceguide.view.NewMaintenanceGuideActivity;
import com.qualatra.gwead.business.serve.map.view.MapMainActivity;
import com.qualatra.gwead.business.serve.mapupdate.view.MapUpdateActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.MaintainRecordMainActivity;
import com.qualatra.gwead.business.serve.vehicledesc.view.VehicleDescActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The serve tab lists the services and opens each of them. */
@RunWith(RobolectricTestRunner.class)
public class ServeTabTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void listsTheServicesAndOpensEachOfThem() {
        Services.owner(backend);
        MainActivity main = Services.serveTab();
        // Each label must appear somewhere in the text under the decor view; assertNotNull names
        // the missing label in its failure message.
        for (String label : new String[] {"地图", "维修保养", "保养指南", "仪表盘解读", "爱车说明", "配件查询", "违章查询"}) {
            assertNotNull(label, CarOwner.findText(main.getWindow().getDecorView(), label));
        }

        int[] buttons = {R.id.main_serve_map_btn, R.id.main_serve_elecfence_btn, R.id.orderarrival,
                R.id.service_menu_btn_maintenance, R.id.service_menu_btn_dashboard, R.id.service_menu_btn_modeldescription,
                R.id.service_menu_btn_mapspike, R.id.service_menu_btn_fittings_search, R.id.service_menu_btn_shop};
        Class<?>[] screens = {MapMainActivity.class, ElecFenceListActivity.class, MaintainRecordMainActivity.class,
                NewMaintenanceGuideActivity.class, DashBoardActivity.class, VehicleDescActivity.class,
                MapUpdateActivity.class, FittingsSearchActivity.class, CommonWebActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            CarOwner.click(main.findViewById(buttons[i]));
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the screen that its own click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // the service platform's pages, by their type: parking 1, restrictions 2, insurance 3, illegal 4, refueling 5
        int[] pages = {R.id.service_menu_btn_parking, R.id.service_menu_btn_restrictions, R.id.service_menu_btn_insurance,
                R.id.service_menu_btn_lllegal, R.id.service_menu_btn_refueling};
        for (int i = 0; i < pages.length; i++) {
            CarOwner.click(main.findViewById(pages[i]));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(WebServerActivity.class.getName(), started.getComponent().getClassName());
            // The type follows the array order, so position i expects i + 1; a missing extra reads
            // as the default 0 and fails.
            assertEquals(i + 1, started.getIntExtra("type", 0));
        }
    }
}
