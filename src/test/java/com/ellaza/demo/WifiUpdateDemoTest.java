/*
 * Drives the Wi-Fi update demo screen under Robolectric against a simulated head unit. It presses
 * the buttons in the order the SDK needs: init, connect and fetch the data sheets, then download,
 * update, cancel and delete. Each step is checked through the screen's log lines, files on
 * external storage, the SDK's progress and the head unit's map versions. A second test points the
 * offline downloader at a local port with nothing listening and checks that the package's last
 * reported status is failure. WifiUpdate is a singleton shared between tests, so teardown cleans
 * it up.
 */
package com.ellaza.demo;

import android.os.Environment;

import com.ellaza.mapdal.NaviDataEntity;
import com.ellaza.offline.Constants;
import com.ellaza.offline.OfflineDataManager;
import com.ellaza.wifiupdate.WifiUpdate;
import com.qualatra.gwead.R;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInRule;
import standin.headunit.HeadUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Wi-Fi updater's own screen; each of its buttons runs its WifiUpdate call. */
@RunWith(RobolectricTestRunner.class)
public class WifiUpdateDemoTest {

    @Rule
    public final StandInRule backend = new StandInRule();
    /**
     * Started only by the test that needs it and null otherwise, which teardown checks.
     */
    private HeadUnit car;
    private MainActivity demo;

    @After
    public void tearDown() {
        if (car != null) {
            car.stop();
        }
        // Without this cleanUp, the singleton's state would carry into the next test.
        WifiUpdate.getInstance().cleanUp();
    }

    private void press(int button) {
        CarOwner.click(demo.findViewById(button));
    }

    /**
     * Matches by prefix against every log entry under the MainActivity tag, so a call only has to
     * log text that starts with the message. Returns false when no entry matches.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachButtonRunsItsCall() throws Exception {
        // The head unit starts with region cn.liaoning at version 2, and the update is expected to
        // raise it to 3.
        car = HeadUnit.start("HU0002").region("cn.liaoning", "辽宁", 2);
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        WifiUpdate sdk = WifiUpdate.getInstance();
        // The init button is expected to create this directory, and the delete button to remove
        // the region's data from it.
        File cache = new File(Environment.getExternalStorageDirectory(), "mapbar/dstmp");

        press(R.id.wifiupdate_demo_init_btn);
        assertTrue(cache.isDirectory());
        press(R.id.wifiupdate_demo_connect_btn);
        assertTrue(logged("连接车机：true"));
        press(R.id.wifiupdate_demo_getdata_btn);
        // The data sheets arrive asynchronously, so the test waits for their log line instead of
        // asserting at once.
        CarOwner.await("the data sheets", () -> logged("dataSheet："));

        press(R.id.wifiupdate_demo_download_btn);
        assertTrue(logged("下载辽宁数据：true"));
        // Updating needs the downloaded data, so the test waits for DOWNLOAD_COMPLETE before
        // pressing update.
        CarOwner.await("辽宁 downloaded", () -> sdk.getProgress("cn.liaoning")[0] == WifiUpdate.OperationState.DOWNLOAD_COMPLETE);
        press(R.id.wifiupdate_demo_update_btn);
        assertTrue(logged("更新车机辽宁数据：true"));
        // the head unit takes the version before it answers; the app's send ends with that answer
        CarOwner.await("辽宁 on the car", () -> car.version("cn.liaoning") == 3
                && sdk.getProgress("cn.liaoning")[0] == WifiUpdate.OperationState.APPLY_COMPLETE);
        press(R.id.wifiupdate_demo_cancel_btn);
        assertTrue(logged("取消辽宁下载/更新"));
        press(R.id.wifiupdate_demo_delete_btn);
        assertTrue(logged("删除辽宁数据：true"));
        assertFalse(new File(cache, "cn.liaoning").exists());

        // The 香港 buttons are checked through the state and version of the cn.aomen region.
        press(R.id.wifiupdate_demo_download_xg_btn);
        assertTrue(logged("下载香港数据：true"));
        CarOwner.await("澳门 downloaded", () -> sdk.getProgress("cn.aomen")[0] == WifiUpdate.OperationState.DOWNLOAD_COMPLETE);
        press(R.id.wifiupdate_demo_getprocess_btn);
        // Once the download has completed, the progress button is expected to log state 5 with
        // progress 100.
        assertTrue(logged("状态：5\n进度：100"));
        press(R.id.wifiupdate_demo_update_xg_btn);
        assertTrue(logged("更新车机香港数据：true"));
        CarOwner.await("澳门 on the car", () -> car.version("cn.aomen") == 2);
        press(R.id.wifiupdate_demo_cancel_xg_btn);
        assertTrue(logged("取消香港下载/更新"));

        press(R.id.wifiupdate_demo_cleanup_btn);
        // After cleanUp, the data sheet asked for with true must be empty.
        assertEquals(0, sdk.getDatasheet(true).size());
    }

    /** The offline downloader, with the data server out of reach: the package's download ends as failed. */
    @Test
    public void aPackageWhosePartCannotBeFetchedEndsAsFailed() throws Exception {
        // A temporary app path keeps the downloader's files apart from other tests' storage.
        Constants.APPPATH = Files.createTempDirectory("offline").toString();
        int closedPort;
        // Binding to port 0 lets the system pick a free port. Closing the socket at once leaves
        // nothing listening there, so the part's fetch cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        NaviDataEntity.NaviDataDownload part = new NaviDataEntity.NaviDataDownload();
        part.url = "http://127.0.0.1:" + closedPort + "/cn.liaoning/part1";
        part.tempPath = "/cn.liaoning/part1";
        // The part's size matches the entity's downloadSize, making this a one-part package of
        // 1024 bytes.
        part.size = 1024;
        NaviDataEntity entity = new NaviDataEntity();
        entity.dataId = "cn.liaoning";
        entity.downloadSize = 1024;
        entity.downloads = new NaviDataEntity.NaviDataDownload[] {part};
        OfflineDataManager manager = OfflineDataManager.getInstance();
        List<Integer> statuses = new ArrayList<>();
        // Every status the manager reports is kept in order, and the final one decides the
        // outcome.
        manager.registerDownAsyncTaskInfoCallback(info -> statuses.add(info.status));

        manager.start(entity);
        // The task leaves the manager when its download ends, whatever the result.
        CarOwner.await("the download's end", () -> !manager.containTask("cn.liaoning"));
        assertEquals(OfflineDataManager.Status.FAIL, (int) statuses.get(statuses.size() - 1));
    }
}
