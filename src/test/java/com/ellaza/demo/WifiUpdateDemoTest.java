package com.ellaza.demo;

import android.os.Environment;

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
    private HeadUnit car;
    private MainActivity demo;

    @After
    public void tearDown() {
        car.stop();
        WifiUpdate.getInstance().cleanUp();
    }

    private void press(int button) {
        CarOwner.click(demo.findViewById(button));
    }

    /**
     * Prefix match under tag MainActivity, so text after the checked part, like the data sheet
     * itself, is ignored.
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
        car = HeadUnit.start("HU0002").region("cn.liaoning", "辽宁", 2);
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        WifiUpdate sdk = WifiUpdate.getInstance();
        File cache = new File(Environment.getExternalStorageDirectory(), "mapbar/dstmp");

        // Buttons run in order: init makes the cache directory, connect comes before fetching
        // data, download before update and delete.
        press(R.id.wifiupdate_demo_init_btn);
        assertTrue(cache.isDirectory());
        press(R.id.wifiupdate_demo_connect_btn);
        assertTrue(logged("连接车机：true"));
        press(R.id.wifiupdate_demo_getdata_btn);
        CarOwner.await("the data sheets", () -> logged("dataSheet："));

        press(R.id.wifiupdate_demo_download_btn);
        assertTrue(logged("下载辽宁数据：true"));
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

        // The 香港 buttons work on cn.aomen, so progress and version are checked for that region.
        press(R.id.wifiupdate_demo_download_xg_btn);
        assertTrue(logged("下载香港数据：true"));
        CarOwner.await("澳门 downloaded", () -> sdk.getProgress("cn.aomen")[0] == WifiUpdate.OperationState.DOWNLOAD_COMPLETE);
        press(R.id.wifiupdate_demo_getprocess_btn);
        assertTrue(logged("状态：5\n进度：100"));
        press(R.id.wifiupdate_demo_update_xg_btn);
        assertTrue(logged("更新车机香港数据：true"));
        CarOwner.await("澳门 on the car", () -> car.version("cn.aomen") == 2);
        press(R.id.wifiupdate_demo_cancel_xg_btn);
        assertTrue(logged("取消香港下载/更新"));

        press(R.id.wifiupdate_demo_cleanup_btn);
        // After cleanup, the data sheet asked with true lists nothing.
        assertEquals(0, sdk.getDatasheet(true).size());
    }
}
