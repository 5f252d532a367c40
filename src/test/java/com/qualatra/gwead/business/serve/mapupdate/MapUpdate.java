package com.qualatra.gwead.business.serve.mapupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.wifiupdate.WifiUpdate;
import com.qualatra.gwead.R;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.serve.mapupdate.bean.MapBarRegionDetailInfo;
import com.qualatra.gwead.business.serve.mapupdate.utils.MapUpdateUtils;
import com.qualatra.gwead.business.serve.mapupdate.view.ConnectCarActivity;
import com.qualatra.gwead.business.serve.mapupdate.view.DownLoadNewMapActivity;
import com.qualatra.gwead.business.serve.mapupdate.view.MapUpdateActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.tools.ObjectSaveUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInRule;
import standin.headunit.HeadUnit;
import standin.headunit.Hotspot;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture for the map data update: an owner whose phone's hotspot is on, the map data store of the
 * back-end stand-in (the base data 3, 北京 3, 辽宁 3, 澳门 2), and a car whose head unit holds the
 * base data 2, 北京 3 and 辽宁 2 and answers on the phone's hotspot.
 */
final class MapUpdate {

    /**
     * HEAD_UNIT is the head unit's id. Paths the car receives start with it, as
     * HEAD_UNIT/id/version/file.
     */
    static final String VIN = "LGWEF6A50JH000011";
    static final String HEAD_UNIT = "HU0001";

    private MapUpdate() {
    }

    static CarOwner owner(StandInRule backend) {
        CarOwner owner = CarOwner.logIn(backend, VIN);
        // The connect step checks the hotspot. MapUpdateListTest turns it off again to get the
        // settings dialog.
        Hotspot.setOn(true);
        // the phone's map data is kept for the process: none left from other tests
        delete(new File(MapUpdateUtils.TEMP_DOWNLOAD_DIR));
        return owner;
    }

    static HeadUnit car() throws IOException {
        // 北京 is at 3 on the car as on the server, so it is not listed. Base data 2 and 辽宁 2 are
        // below the server's 3.
        return HeadUnit.start(HEAD_UNIT).region("cn.base", "全国基础数据", 2).region("cn.beijing", "北京", 3)
                .region("cn.liaoning", "辽宁", 2);
    }

    static void done(HeadUnit car) {
        // The car is stopped before the shared WifiUpdate instance is cleaned up.
        car.stop();
        WifiUpdate.getInstance().cleanUp();
    }

    /**
     * Children go first, because File.delete fails on a non-empty directory. listFiles is null for
     * a plain file or a missing path, so a missing directory is fine.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The main screen's serve tab, and its map update button. */
    static MapUpdateActivity mapUpdateScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_bottom_serve_lnl).performClick();
        // Runs the serve tab's fragment transaction now. Until then its map update button isn't in
        // the view tree and findViewById returns null.
        main.getSupportFragmentManager().executePendingTransactions();
        return open(main, main.findViewById(R.id.service_menu_btn_mapspike), MapUpdateActivity.class);
    }

    /** The map update screen's connect button, then next on the connect screen. */
    static ConnectCarActivity connectScreen(MapUpdateActivity screen) {
        return open(screen, screen.findViewById(R.id.serve_mapupdate_connectcar_btn), ConnectCarActivity.class);
    }

    static DownLoadNewMapActivity connect(MapUpdateActivity screen) {
        ConnectCarActivity connect = connectScreen(screen);
        return open(connect, connect.findViewById(R.id.serve_mapupdate_connectcar_next_btn), DownLoadNewMapActivity.class);
    }

    /** Clicks a view and starts the first screen of this class that it opened. */
    static <T extends Activity> T open(Activity from, View view, Class<T> screen) {
        CarOwner.click(view);
        // Robolectric only records the start, so the screen is built here from the recorded
        // intent.
        Intent intent = started(from, screen.getName());
        assertNotNull(screen.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The first screen started since the last look whose class or action is this one, or null. */
    static Intent started(Activity from, String classOrAction) {
        // getNextStartedActivity consumes each intent. Intents that don't match are dropped too,
        // so a later call won't see them.
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null;
                intent = shadowOf(from).getNextStartedActivity()) {
            // Matches either an action, such as Settings.ACTION_SETTINGS, or an explicit
            // component's class name.
            if (classOrAction.equals(intent.getAction())
                    || (intent.getComponent() != null && classOrAction.equals(intent.getComponent().getClassName()))) {
                return intent;
            }
        }
        return null;
    }

    /** The regions the app keeps, as id:name:version:status. */
    @SuppressWarnings("unchecked")
    static String regions(Context context) {
        List<MapBarRegionDetailInfo> list = (List<MapBarRegionDetailInfo>) ObjectSaveUtils.getObject(context,
                MapUpdateUtils.REGION_LIST_KEY);
        List<String> out = new ArrayList<>();
        // Example output: "cn.base:全国基础数据:3:2 cn.liaoning:辽宁:3:2", in the stored list's order.
        for (MapBarRegionDetailInfo r : list) {
            out.add(r.getCityId() + ":" + r.getCityName() + ":" + r.getCityVersion() + ":" + r.getCityStatus());
        }
        return String.join(" ", out);
    }

    /** The city names a list shows (empty when the list is hidden). */
    static String names(Activity screen, int listId, int layoutId) {
        ListView list = (ListView) screen.findViewById(listId);
        List<String> out = new ArrayList<>();
        // A hidden layout yields "" even if its adapter still holds rows.
        if (screen.findViewById(layoutId).getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.add(((TextView) row(list, i).findViewById(R.id.serve_mapupdate_common_city_childitem_cityname_tv))
                        .getText().toString());
            }
        }
        return String.join(" ", out);
    }

    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Rows are built from the adapter with no convertView, so this doesn't depend on the
        // ListView having laid out children.
        return adapter.getView(position, null, list);
    }

    /** Clicks the button of a city's row (download, or delete in the finished list). */
    static void clickCity(Activity screen, int listId, String name) {
        ListView list = (ListView) screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.serve_mapupdate_common_city_childitem_cityname_tv)).getText().toString())) {
                // The same button id serves download in the list of all cities and delete in the
                // finished list.
                ImageButton button = (ImageButton) row.findViewById(R.id.serve_mapupdate_common_city_childitem_right_loadfinish_ib);
                CarOwner.click(button);
                return;
            }
        }
        // Fails the test rather than clicking nothing when the name isn't shown.
        throw new AssertionError(name + " not listed");
    }

    /** The message of the dialog shown last (a WifiSpikeDialog). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "" when there is no dialog or it was dismissed, so callers can assert that none is open.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.wifi_spike_dialog_content_tv)).getText().toString() : "";
    }

    /** Presses the right button of the dialog shown last. */
    static void confirm() {
        // Continues on mobile data in MapDownloadTest; opens the settings in MapUpdateListTest.
        CarOwner.click(ShadowDialog.getLatestDialog().findViewById(R.id.wifi_spike_dialog_right_rll));
    }
}
