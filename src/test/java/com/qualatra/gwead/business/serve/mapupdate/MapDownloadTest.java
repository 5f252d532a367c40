/*
 * Checks that the map data download screen downloads a city's data, pauses it and deletes it,
 * reached through MapUpdate's main-screen, map-update and connect steps. Before each test, setUp
 * logs the owner in with the hotspot on, empties the phone's download directory, and starts a head
 * unit. After each test, tearDown stops the head unit and cleans up WifiUpdate, so every test
 * starts with no downloaded files. Results are read from four places: the region list the app
 * saves (id:name:version:status), the names shown in the finished and all-city lists, the last
 * dialog's text, and files under MapUpdateUtils.TEMP_DOWNLOAD_DIR.
 */
package com.qualatra.gwead.business.serve.mapupdate;

import android.widget.TextView;

import com.ellaza.wifiupdate.WifiUpdate;
import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.mapupdate.utils.MapUpdateUtils;
import com.qualatra.gwead.business.serve.mapupdate.view.DownLoadNewMapActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import standin.StandInRule;
import standin.answers.MapUpdateAnswers;
import standin.headunit.HeadUnit;
import standin.headunit.Hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A city's map data is downloaded to the phone with progress, paused and deleted;
 * the finished and unfinished lists stay apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Hotspot.class)
public class MapDownloadTest {

    /**
     * Each list id is paired with its layout id because MapUpdate.names reads a list only while
     * that layout is visible, and returns an empty string otherwise.
     */
    private static final int ALL = R.id.serve_mapupdate_downcarinfo_allcity_lv;
    private static final int ALL_LAYOUT = R.id.serve_mapupdate_downcarinfo_allcity_lly;
    private static final int DONE = R.id.serve_mapupdate_downcarinfo_finish_lv;
    private static final int DONE_LAYOUT = R.id.serve_mapupdate_downcarinfo_finish_lly;

    @Rule
    public final StandInRule backend = new StandInRule();
    /**
     * The same head unit instance is started in setUp and stopped in tearDown.
     */
    private HeadUnit car;

    @Before
    public void setUp() throws Exception {
        // Logging in empties TEMP_DOWNLOAD_DIR, so the file checks below see only this test's
        // downloads.
        MapUpdate.owner(backend);
        car = MapUpdate.car();
    }

    @After
    public void tearDown() {
        MapUpdate.done(car);
    }

    @Test
    public void downloadsPausesAndDeletesACitysMapData() {
        DownLoadNewMapActivity screen = MapUpdate.connect(MapUpdate.mapUpdateScreen());
        // The base data arrives as version 3, as the back end's data store holds it; its length is
        // checked after the download and its absence after the delete.
        File base = new File(MapUpdateUtils.TEMP_DOWNLOAD_DIR, "cn.base/3/base.dat");

        // download: on mobile data the app asks first; the progress is polled until the data is there
        MapUpdate.clickCity(screen, ALL, "全国基础数据");
        assertEquals("您当前处于在非WIFI环境下，下载地图会消耗数据流量，是否继续？", MapUpdate.dialogText());
        MapUpdate.confirm();
        // The download runs off the test thread, so its finish is polled; the base data's entry
        // heads the saved region list.
        CarOwner.await("the base data downloaded", () -> MapUpdate.regions(screen).startsWith("cn.base:全国基础数据:3:3"));
        assertEquals(50000, base.length());
        assertEquals("全国基础数据", MapUpdate.names(screen, DONE, DONE_LAYOUT));
        // The finished base data leaves the all-city list, and 北京 is not offered because the head
        // unit already holds it at the store's version 3.
        assertEquals("辽宁 澳门", MapUpdate.names(screen, ALL, ALL_LAYOUT));

        // pause: the download stops while the server is still answering
        CountDownLatch answering = new CountDownLatch(1);
        // Makes the file answer block on the latch, so the 辽宁 download is still waiting on the
        // server when pause is clicked. Once released, it returns the same file the data store
        // holds for the requested id and name.
        backend.answers().path("datastore/data", (call, state) -> {
            try {
                answering.await();
            } catch (InterruptedException e) {
                // Sets the interrupt flag again, and the answer then goes on as if released.
                Thread.currentThread().interrupt();
            }
            return MapUpdateAnswers.dataStore(state).get(call.params.get("id")).files.get(call.params.get("name"));
        });
        MapUpdate.clickCity(screen, ALL, "辽宁");
        MapUpdate.confirm();
        TextView status = (TextView) screen.findViewById(R.id.serve_mapupdate_downcarinfo_downloding_status_tv);
        assertEquals("下载中", status.getText().toString());
        CarOwner.click(screen.findViewById(R.id.serve_mapupdate_downcarinfo_downloding_pause_ib));
        // The server is released only after pause, so the file answer reaches a paused download,
        // and info.json must not be written.
        answering.countDown();
        CarOwner.await("the download paused", () -> "暂停".equals(status.getText().toString()));
        assertFalse(new File(MapUpdateUtils.TEMP_DOWNLOAD_DIR, "cn.liaoning/3/info.json").exists());
        // The saved status of 辽宁 is now 4, not the 2 it has before any download (see
        // aCityWaitsForTheBaseData).
        assertTrue(MapUpdate.regions(screen).contains("cn.liaoning:辽宁:3:4"));

        // delete: the base data's files go, and it is to be downloaded again
        MapUpdate.clickCity(screen, DONE, "全国基础数据");
        // The finished-list row button opens a dialog, and its 删除 text is found in the dialog's
        // decor view.
        CarOwner.click(CarOwner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        assertFalse(base.exists());
        // After the delete the status goes back to 2, the value a region has before download, and
        // the finished list is empty.
        assertTrue(MapUpdate.regions(screen).startsWith("cn.base:全国基础数据:3:2"));
        assertEquals("", MapUpdate.names(screen, DONE, DONE_LAYOUT));
    }

    @Test
    public void aCityWaitsForTheBaseData() {
        DownLoadNewMapActivity screen = MapUpdate.connect(MapUpdate.mapUpdateScreen());
        MapUpdate.clickCity(screen, ALL, "辽宁");
        MapUpdate.confirm();

        // The base data is not on the phone, so confirming 辽宁 shows this dialog instead of
        // starting a download. WifiUpdate then holds no operation state for the city, and its
        // saved status stays 2.
        assertEquals("请优先下载基础数据", MapUpdate.dialogText());
        assertEquals(WifiUpdate.OperationState.UNKNOWN, WifiUpdate.getInstance().getProgress("cn.liaoning")[0]);
        assertTrue(MapUpdate.regions(screen).contains("cn.liaoning:辽宁:3:2"));
    }
}
