/*
 * Checks that map data downloaded on the phone is sent to the head unit over the hotspot. setUp
 * creates the owner and car as the list test does. It then sets up the WifiUpdate singleton in the
 * temp download folder, loads its datasheet, and downloads the base data and 辽宁 before any screen
 * opens. Each test connects, opens SendMapToCarActivity through the connect button and follows the
 * progress dialog's title until it reports the final success count. After that, the car's versions
 * and received files are checked.
 */
package com.qualatra.gwead.business.serve.mapupdate;

import android.app.Dialog;
import android.widget.TextView;

import com.ellaza.wifiupdate.WifiUpdate;
import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.mapupdate.utils.MapUpdateUtils;
import com.qualatra.gwead.business.serve.mapupdate.view.DownLoadNewMapActivity;
import com.qualatra.gwead.business.serve.mapupdate.view.SendMapToCarActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInRule;
import standin.headunit.HeadUnit;
import standin.headunit.Hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Connected to the car over the phone's hotspot, the app reads the car's data
 * versions and sends the downloaded cities to the car with progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Hotspot.class)
public class SendMapToCarTest {

    @Rule
    public final StandInRule backend = new StandInRule();
    private HeadUnit car;

    @Before
    public void setUp() throws Exception {
        MapUpdate.owner(backend);
        car = MapUpdate.car();
        // the phone holds the base data and 辽宁 already
        WifiUpdate phone = WifiUpdate.getInstance();
        // The phone-side singleton is set up in the temp download folder and loads its datasheet
        // before any download is asked for.
        phone.init(MapUpdateUtils.TEMP_DOWNLOAD_DIR);
        phone.getDatasheet(false);
        for (String id : new String[] {"cn.base", "cn.liaoning"}) {
            // Each id is awaited until getProgress reports DOWNLOAD_COMPLETE before the next
            // download begins, so every test starts with both regions on the phone.
            assertTrue(phone.downloadMap(id));
            CarOwner.await(id + " downloaded", () -> phone.getProgress(id)[0] == WifiUpdate.OperationState.DOWNLOAD_COMPLETE);
        }
    }

    @After
    public void tearDown() {
        MapUpdate.done(car);
    }

    @Test
    public void sendsTheDownloadedCitiesToTheCar() {
        DownLoadNewMapActivity screen = MapUpdate.connect(MapUpdate.mapUpdateScreen());
        // the car's versions read: the downloaded cities wait to be sent, 澳门 to be downloaded
        assertEquals("cn.base:全国基础数据:3:3 cn.liaoning:辽宁:3:3 cn.aomen:澳门:2:2", MapUpdate.regions(screen));

        // Opening the send page shows a progress dialog at once. Its title counts sends as
        // current/total, here 1/2 for the two downloaded regions, and it ends with the success and
        // failure counts.
        SendMapToCarActivity send = MapUpdate.open(screen,
                screen.findViewById(R.id.serve_mapupdate_downcarinfo_connectcar_btn), SendMapToCarActivity.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView title = (TextView) progress.findViewById(R.id.serve_mapupdate_sendtocar_dialog_toptitle_tv);
        assertEquals("正在向车机发送地图 1/2", title.getText().toString());
        CarOwner.await("both sent", () -> title.getText().toString().equals("地图已发送完成！（成功2,失败0）"));

        // After sending, the car holds the server's version 3 of each region. The road.dat path
        // shows the received files listed under MapUpdate.HEAD_UNIT by region id and version.
        assertEquals(3, car.version("cn.base"));
        assertEquals(3, car.version("cn.liaoning"));
        assertTrue(car.received().contains(MapUpdate.HEAD_UNIT + "/cn.liaoning/3/road.dat"));
        // Reread from the send page, both sent regions have moved from 3, waiting to be sent, to
        // 5. 澳门 is not checked here.
        String regions = MapUpdate.regions(send);
        assertTrue(regions, regions.contains("cn.base:全国基础数据:3:5") && regions.contains("cn.liaoning:辽宁:3:5"));
    }

    @Test
    public void theConnectButtonOpensTheSendPageOnceTheListIsCheckedUnchanged() {
        DownLoadNewMapActivity screen = MapUpdate.connect(MapUpdate.mapUpdateScreen());
        // A plain click is used here rather than MapUpdate.open, so the test inspects what the
        // click started.
        CarOwner.click(screen.findViewById(R.id.serve_mapupdate_downcarinfo_connectcar_btn));
        // one send page: the list the car's versions gave has not changed since the screen opened
        assertNotNull(MapUpdate.started(screen, SendMapToCarActivity.class.getName()));
        assertNull(MapUpdate.started(screen, SendMapToCarActivity.class.getName()));
    }

    @Test
    public void sendsTheBaseDataAndTwoCitiesOneAfterTheOther() {
        // 澳门 downloaded as well: the base data and two cities wait to be sent
        WifiUpdate phone = WifiUpdate.getInstance();
        // 澳门 is downloaded and awaited before connecting, so the car's versions read on connect
        // already see it waiting to be sent.
        assertTrue(phone.downloadMap("cn.aomen"));
        CarOwner.await("cn.aomen downloaded", () -> phone.getProgress("cn.aomen")[0] == WifiUpdate.OperationState.DOWNLOAD_COMPLETE);
        DownLoadNewMapActivity screen = MapUpdate.connect(MapUpdate.mapUpdateScreen());

        MapUpdate.open(screen, screen.findViewById(R.id.serve_mapupdate_downcarinfo_connectcar_btn), SendMapToCarActivity.class);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.serve_mapupdate_sendtocar_dialog_toptitle_tv);
        // The total in the title follows the number of regions waiting: 1/3 here, against 1/2 in
        // the two-region test.
        assertEquals("正在向车机发送地图 1/3", title.getText().toString());
        CarOwner.await("all three sent", () -> title.getText().toString().equals("地图已发送完成！（成功3,失败0）"));

        assertEquals(3, car.version("cn.base"));
        assertEquals(3, car.version("cn.liaoning"));
        // Each region ends at its server version from the list: 3 for the base data and 辽宁, and 2
        // for 澳门.
        assertEquals(2, car.version("cn.aomen"));
    }
}
