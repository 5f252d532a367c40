package com.qualatra.gwead.business.serve.elecfence;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ellaza.map.CircleOverlay;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Overlay;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.serve.elecfence.view.ElecFenceAlarmDetailActivity;
import com.qualatra.gwead.business.serve.elecfence.view.ElecFenceAlarmListActivity;
import com.qualatra.gwead.business.serve.elecfence.view.ElecFenceEditorActivity;
import com.qualatra.gwead.business.serve.elecfence.view.ElecFenceListActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.nimapsdk.view.MainMapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.StandInRule;
import standin.State;
import standin.answers.MapAnswers;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.started;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car's geo-fences as the service page opens them: the list, editing one on
 * the map, deleting it, and its alarms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ellaza.poiquery")
public class ElecFenceTest {

    /**
     * The car the tests log in with; the fences and alarms are attached to its state.
     */
    private static final String VIN = "LGWEF6A50JH000010";

    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * Joins each data row's title with a trailing ';', skipping header and footer views. Alarm
     * rows have no title view, so their message text is used instead, and an empty list yields the
     * empty string.
     */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.elecfence_list_item_title_tv);
            sb.append(title != null ? title.getText() : ((TextView) row.findViewById(R.id.custom_message_details)).getText())
                    .append(';');
        }
        return sb.toString();
    }

    private static void clickRow(ListView list, int dataIndex, boolean longPress) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // dataIndex counts data rows only, so the header count is added to reach the adapter
        // position, which is passed as the id as well.
        int position = list.getHeaderViewsCount() + dataIndex;
        View row = list.getAdapter().getView(position, null, list);
        if (longPress) {
            // The long press is delivered straight to the list's long-click listener.
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        } else {
            list.performItemClick(row, position, position);
        }
        await("the click", () -> true);
    }

    /**
     * Builds and fully sets up a screen from the given intent; the list screen is given null.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void editsAFenceOnTheMapDeletesItAndShowsItsAlarms() {
        CarOwner.logIn(backend, VIN);
        State.Car car = backend.state().car(VIN);
        car.status.put("lon", 116.39748);
        car.status.put("lat", 39.90872);
        JSONObject fence = new JSONObject();
        fence.put("id", "F1");
        fence.put("name", "公司");
        fence.put("address", "北京市朝阳区建国路");
        fence.put("lon", 116.4600);
        fence.put("lat", 39.9090);
        fence.put("radius", 15);
        fence.put("valid", "1");
        MapAnswers.fences(car).add(fence);
        // One alarm for this fence, at the 北京市通州区 place that the alarm detail screen shows later.
        MapAnswers.addAlarm(car, fence, true, 116.6000, 39.9500, "北京市通州区", 1700000000000L);

        ElecFenceListActivity fences = open(ElecFenceListActivity.class, null);
        ListView list = (ListView) fences.findViewById(R.id.elecfence_list_record_layout);
        // Polls until the adapter exists and lists the single fence.
        await("the fence", () -> list.getAdapter() != null && rows(list).equals("公司;"));

        // its editor shows it on the map: its centre, its circle
        clickRow(list, 0, false);
        Intent editing = started(fences);
        ElecFenceEditorActivity editor = open(ElecFenceEditorActivity.class, editing);
        MainMapView mapView = (MainMapView) editor.findViewById(R.id.elecfence_editor_map_layout);
        // The renderer and the circle appear asynchronously, so both are polled; circle returns
        // null until the overlay exists.
        await("the fence on the map", () -> mapView.getMapView().getMapRenderer() != null && circle(mapView) != null);
        // The fence's radius is 15, and the overlay radius scaled by 1.11 must be within 1 of
        // 15000.
        assertEquals(15000, circle(mapView).getRadius() * 1.11, 1);

        // an empty name is refused without asking the back end
        TextView name = (TextView) editor.findViewById(R.id.elecfence_editor_name_et);
        name.setText("");
        click(titleRight(editor, R.id.elecfence_editor_custom_title_layout));
        assertEquals("围栏名称不能为空", ShadowToast.getTextOfLatestToast());
        // No update call reached the back end, so the empty name stopped the save before any
        // request was made.
        assertNull(backend.state().lastCall("GW.M.UPDATE_ELEC_FENCE"));

        // a new name and a radius of 50 km are saved at the back end and listed
        name.setText("学校");
        click(editor.findViewById(R.id.elecfence_editor_radius_tv));
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.wheel_dialog_picker)).setValue(2);
        // Picker index 2 must give 50, as both the circle check and the saved radius below
        // require.
        click(wheel.findViewById(R.id.wheel_dialog_ok));
        // The circle changes before saving, and the new radius 50 is checked the same way as the
        // 15 above.
        assertEquals(50000, circle(mapView).getRadius() * 1.11, 1);
        click(titleRight(editor, R.id.elecfence_editor_custom_title_layout));
        await("the saved fence", () -> MapAnswers.fences(car).get(0).getIntValue("radius") == 50);
        assertEquals("学校", MapAnswers.fences(car).get(0).getString("name"));
        await("the editor closing", editor::isFinishing);
        // The finished editor's result is handed to the list by hand, with result code 4097,
        // before the renamed row is read.
        shadowOf(fences).receiveResult(editing, 4097, null);
        assertEquals("学校;", rows(list));

        // its alarms, and one alarm's place and time on the map
        click(titleRight(fences, R.id.elecfence_list_custom_title_layout));
        ElecFenceAlarmListActivity alarms = open(ElecFenceAlarmListActivity.class, started(fences));
        ListView alarmList = (ListView) alarms.findViewById(R.id.ele_fence_alarm_list);
        await("the alarm", () -> alarmList.getAdapter() != null && rows(alarmList).equals("离开公司;"));
        clickRow(alarmList, 0, false);
        ElecFenceAlarmDetailActivity detail = open(ElecFenceAlarmDetailActivity.class, started(alarms));
        assertEquals("北京市通州区", ((TextView) detail.findViewById(R.id.elecfence_alarm_detail_alarm_position_tv)).getText().toString());
        assertEquals("冀A12340", ((TextView) detail.findViewById(R.id.elecfence_alarm_detail_vechile_name_tv)).getText().toString());

        // deleted after the confirmation
        clickRow(list, 0, true);
        // The long press shows a confirmation dialog, and only its OK button deletes the fence.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.del_dialog_ok_tv));
        await("the deletion", () -> MapAnswers.fences(car).isEmpty());
        await("the empty list", () -> rows(list).isEmpty());
        // The local store read through KernelDataMgr is emptied as well as the back end and the
        // list.
        assertTrue(new KernelDataMgr(fences).getElecfences(VIN).isEmpty());
    }

    @Test
    public void aCarHasAtMostThreeFences() {
        CarOwner.logIn(backend, VIN);
        State.Car car = backend.state().car(VIN);
        // Three fences, as many as the limit allows.
        for (int i = 1; i <= 3; i++) {
            JSONObject fence = new JSONObject();
            fence.put("id", "F" + i);
            fence.put("name", "围栏" + i);
            fence.put("radius", 1);
            fence.put("valid", "0");
            MapAnswers.fences(car).add(fence);
        }
        ElecFenceListActivity fences = open(ElecFenceListActivity.class, null);
        ListView list = (ListView) fences.findViewById(R.id.elecfence_list_record_layout);
        await("the fences", () -> list.getAdapter() != null && rows(list).equals("围栏1;围栏2;围栏3;"));
        // With three fences stored, the remaining count shows 0.
        assertEquals("还可创建0个", ((TextView) fences.findViewById(R.id.more_create_tv)).getText().toString());

        click(fences.findViewById(R.id.elecfence_list_add_lnl));
        assertEquals("每辆车最多可创建3个电子围栏", ShadowToast.getTextOfLatestToast());
        // started gives null here, so the add click opened no editor.
        assertNull(started(fences));
    }

    private static CircleOverlay circle(MainMapView mapView) {
        MapRenderer renderer = mapView.getMapView().getMapRenderer();
        List<Overlay> overlays = renderer.getOverlays();
        // Scans from the last overlay backwards, so the most recently added circle is returned;
        // null when the renderer holds none.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof CircleOverlay) {
                return (CircleOverlay) overlays.get(i);
            }
        }
        return null;
    }
}
