/*
 * Drives the map update screens under Robolectric with the Hotspot shadow. The MapUpdate helpers
 * set up an owner against the backend rule, start a head unit, open screens and read back their
 * region lists. setUp runs before each test so the owner and car exist, and tearDown hands the
 * same car to MapUpdate.done. The tests cover the region list after connecting, the dialog when
 * the hotspot is off, a car that does not answer, and how data version strings are ordered.
 */
package com.qualatra.gwead.business.serve.mapupdate;

import android.provider.Settings;

import com.priratia.cdt.MXUtil;
import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.mapupdate.view.ConnectCarActivity;
import com.qualatra.gwead.business.serve.mapupdate.view.DownLoadNewMapActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInRule;
import standin.headunit.HeadUnit;
import standin.headunit.Hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The map update screen lists the regions with their data
 * versions from the server, the back-end stand-in where the app is pointed, with no server set by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Hotspot.class)
public class MapUpdateListTest {

    @Rule
    public final StandInRule backend = new StandInRule();
    /**
     * Head unit started fresh in setUp for each test; a test may stop it, and tearDown still
     * passes it to MapUpdate.done.
     */
    private HeadUnit car;

    @Before
    public void setUp() throws Exception {
        MapUpdate.owner(backend);
        car = MapUpdate.car();
    }

    @After
    public void tearDown() {
        MapUpdate.done(car);
    }

    @Test
    public void listsTheRegionsTheCarCanUpdateWithTheServersVersions() {
        DownLoadNewMapActivity screen = MapUpdate.connect(MapUpdate.mapUpdateScreen());

        // 北京 is on the car at the server's version already; 澳门 the car lacks; all still to download
        assertEquals("cn.base:全国基础数据:3:2 cn.liaoning:辽宁:3:2 cn.aomen:澳门:2:2", MapUpdate.regions(screen));
        // Every region is in the to-download state, so all three names appear in the all-city list
        // in the same order as the region string, and the finished list checked next is empty.
        assertEquals("全国基础数据 辽宁 澳门", MapUpdate.names(screen, R.id.serve_mapupdate_downcarinfo_allcity_lv,
                R.id.serve_mapupdate_downcarinfo_allcity_lly));
        assertEquals("", MapUpdate.names(screen, R.id.serve_mapupdate_downcarinfo_finish_lv,
                R.id.serve_mapupdate_downcarinfo_finish_lly));
    }

    @Test
    public void withTheHotspotOffTheCarIsNotAskedAndTheUserIsSentToTheSettings() {
        // With the hotspot off before the connect screen opens, the next button shows a dialog
        // instead of asking the car.
        Hotspot.setOn(false);
        ConnectCarActivity connect = MapUpdate.connectScreen(MapUpdate.mapUpdateScreen());
        CarOwner.click(connect.findViewById(R.id.serve_mapupdate_connectcar_next_btn));

        assertEquals("确保手机热点已开启，车已连接到手机", MapUpdate.dialogText());
        // The map update screen is not started. Confirming the dialog leads to the system settings
        // action instead.
        assertNull(MapUpdate.started(connect, DownLoadNewMapActivity.class.getName()));
        MapUpdate.confirm();
        assertNotNull(MapUpdate.started(connect, Settings.ACTION_SETTINGS));
    }

    @Test
    public void aCarThatDoesNotAnswerIsNotConnected() {
        // Stopping the head unit leaves the hotspot on, so the failure shows as a toast rather
        // than the hotspot dialog of the previous test.
        car.stop();
        ConnectCarActivity connect = MapUpdate.connectScreen(MapUpdate.mapUpdateScreen());
        CarOwner.click(connect.findViewById(R.id.serve_mapupdate_connectcar_next_btn));

        assertEquals("连接车机失败，请确认是否连接热点成功", ShadowToast.getTextOfLatestToast());
        assertNull(MapUpdate.started(connect, DownLoadNewMapActivity.class.getName()));
    }

    @Test
    public void aDataVersionWithADateStampedBuildIsOlderWhenItsDottedVersionIsLower() {
        // compareNDSVersion returns true when the first version is older. 1.0.0 against 1.0.1 is
        // older even though its date-stamped part is the larger, and swapping the arguments gives
        // false.
        assertTrue(MXUtil.compareNDSVersion("1.0.0-20150627", "1.0.1-20150101"));
        assertFalse(MXUtil.compareNDSVersion("1.0.1-20150101", "1.0.0-20150627"));
        // With a prefix and suffix around it, the dotted part still decides: 1.2.0 against 1.3.0
        // is older, although its build stamp is the larger.
        assertTrue(MXUtil.compareNDSVersion("KJJ-1.2.0-07151449-global.Atlas", "KJJ-1.3.0-07011000-global.Atlas"));
    }
}
