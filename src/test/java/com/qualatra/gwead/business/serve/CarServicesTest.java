package com.qualatra.gwead.business.serve;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.serve.dashboard.view.DashBoardActivity;
import com.qualatra.gwead.business.serve.dashboard.view.DashBoardDetailActivity;
import com.qualatra.gwead.business.serve.fittingssearch.FittingsSearchActivity;
import com.qualatra.gwead.business.serve.maintenanceguide.view.MaintainAbnorDetailActivity;
import com.qualatra.gwead.business.serve.maintenanceguide.view.NewMaintenanceGuideActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.DetectionReportActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.MaintainRecordDetailActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.MaintainRecordMainActivity;
import com.qualatra.gwead.business.serve.orderarrival.widget.DetectionReportRecyclerViewAdapter;
import com.qualatra.gwead.business.serve.orderarrival.widget.MaintainRecordDetailRecyclerViewAdapter;
import com.qualatra.gwead.business.serve.orderarrival.widget.MaintainRecordRecyclerViewAdapter;
import com.qualatra.gwead.business.serve.vehicledesc.view.VehicleDescActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import standin.StandInRule;
import standin.State;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car services, each from the serve tab: the maintenance records with their details and
 * detection reports, the maintenance guide, the dashboard lights, the car's manual and the parts.
 * The guide, lights and manual are those of the car's brand and the parts those of
 * its type, as the login lists the car (the back end holds none for another or no type).
 */
@RunWith(RobolectricTestRunner.class)
public class CarServicesTest {

    /**
     * A fresh back-end state for each test; Services.owner writes the fixture into it, and the
     * guide test reads the car status back from it.
     */
    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * Both overloads read a TextView's text as a String by id, one from a whole screen and one
     * from a single bound row; a wrong id fails with a NullPointerException, and a view that is
     * not a TextView fails with a ClassCastException.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMaintenanceRecordsTheirDetailsAndDetectionReports() {
        Services.owner(backend);
        MainActivity main = Services.serveTab();
        MaintainRecordMainActivity records = Services.open(main, main.findViewById(R.id.orderarrival), MaintainRecordMainActivity.class);
        // A one-element array lets the await lambda store the list it finds; await repeats until
        // the list with the matching adapter exists and holds the single fixture record.
        RecyclerView[] list = new RecyclerView[1];
        await("the records", () -> (list[0] = Services.list(records, MaintainRecordRecyclerViewAdapter.class)) != null
                && list[0].getAdapter().getItemCount() == 1);
        // The station is the record's 保定朝阳店 and the mileage its 5000, shown with a km suffix; the
        // report button is visible for a record that has a report.
        View row = Services.row(list[0], 0);
        assertEquals("保定朝阳店", text(row, R.id.tv_maintain_record_station));
        assertEquals("5000 km", text(row, R.id.tv_maintain_record_mile));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_maintain_record_view_reports).getVisibility());

        // Clicking the row itself opens the detail, where the fixture's 首保 and 380 appear, the
        // price shown as ¥ 380.
        MaintainRecordDetailActivity detail = Services.open(records, row, MaintainRecordDetailActivity.class);
        assertEquals("首保", text(detail, R.id.tv_maintain_record_detail_servicecontent));
        assertEquals("¥ 380", text(detail, R.id.tv_maintain_record_detail_price));
        RecyclerView parts = Services.list(detail, MaintainRecordDetailRecyclerViewAdapter.class);
        // The parts list fills asynchronously; its one row is the fixture's 4 L of oil, with
        // quantity and unit joined as 4L.
        await("the parts", () -> parts.getAdapter().getItemCount() == 1);
        assertEquals("4L", text(Services.row(parts, 0), R.id.tv_maintain_record_detail_part_item_num));

        // the record's detection report
        DetectionReportActivity report = Services.open(records, Services.row(list[0], 0).findViewById(R.id.btn_maintain_record_view_reports),
                DetectionReportActivity.class);
        // Same holder trick as for the records, since the report's list is looked up inside the
        // lambda.
        RecyclerView[] items = new RecyclerView[1];
        await("the report", () -> (items[0] = Services.list(report, DetectionReportRecyclerViewAdapter.class)) != null);
        assertEquals(4, items[0].getAdapter().getItemCount()); // header, two items, bottom
        // Row 0 is the header, whose prompt counts one problem among the two fixture items, 轮胎 and
        // 刹车片.
        assertTrue(text(Services.row(items[0], 0), R.id.maintain_record_detection_report_prompt_tv).contains("发现1项存在问题"));
        // Index 2 is the second item, 刹车片, because the header takes row 0 and 轮胎 takes row 1.
        assertEquals("磨损较多", text(Services.row(items[0], 2), R.id.tv_maintain_record_detection_report_item_content));
        // The bottom row joins a fixed label with the fixture's advice text.
        assertEquals("维修建议：下次保养更换刹车片", text(Services.row(items[0], 3), R.id.maintain_record_detection_report_maintenance_advice_tv));
    }

    @Test
    public void guidesTheNextMaintenanceShowsAbnormalItemsAndCorrectsTheMileage() {
        Services.owner(backend);
        // An abnormal item written into the car's status before the guide opens; its addingMode
        // reappears as the id in the detail page's URL that is checked below.
        JSONObject item = new JSONObject();
        item.put("itemN", "刹车片");
        item.put("status", "磨损");
        item.put("isError", "1");
        item.put("addingMode", "BRAKE01");
        backend.state().car(Services.VIN).status.put("abnormalItems", new JSONArray(java.util.Collections.singletonList(item)));
        MainActivity main = Services.serveTab();
        NewMaintenanceGuideActivity guide = Services.open(main, main.findViewById(R.id.service_menu_btn_maintenance),
                NewMaintenanceGuideActivity.class);
        // The result layout turns visible once the guide has loaded. With the last maintenance at
        // 5000 km and the car at 12000, the next fixture entry is at 15000 km, which leaves 3000
        // km, and its items are 机油、机油滤清器.
        await("the guide", () -> guide.findViewById(R.id.rll_maintenance_result).getVisibility() == View.VISIBLE);
        assertEquals("5000", text(guide, R.id.tv_maintenance_mileage_older));
        assertEquals("3000", text(guide, R.id.tv_maintenance_maintain_next));
        assertEquals("机油、机油滤清器", text(guide, R.id.tv_maintenance_changeitem_content));

        ListView abnormal = guide.findViewById(R.id.lv_maintenance_maintain_abnormal);
        // getView with a null convertView builds the row directly from the adapter, without a
        // layout pass.
        View row = abnormal.getAdapter().getView(0, null, abnormal);
        assertEquals("刹车片", text(row, R.id.tv_serve_maintenain_guide_abnormal_item_name));
        MaintainAbnorDetailActivity about = Services.open(guide, row.findViewById(R.id.rll_serve_maintenain_guide_abnormal_content),
                MaintainAbnorDetailActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) about.findViewById(R.id.iv_maintenance_guide_abnor_detail_))
                .getLastLoadedUrl().endsWith("explorePage.xhtml?id=BRAKE01"));

        // the last maintenance was in fact at 11000 km: the next one is due at 15000 km, in 3000 km still
        click(guide.findViewById(R.id.rll_maintenance_mileage_older_update));
        // getLatestDialog returns the mileage dialog that the click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_update_maintain_mileage)).setText("11000");
        click(dialog.findViewById(R.id.rll_maintain_mileage_okbtn));
        await("the corrected guide", () -> "11000".equals(text(guide, R.id.tv_maintenance_mileage_older)));
        // The back end stores the corrected mileage as a string in the car status.
        assertEquals("11000", backend.state().car(Services.VIN).status.get("mileageOlder"));

        // a mileage beyond the car's is refused and the guide shows its failure view
        click(guide.findViewById(R.id.rll_maintenance_mileage_older_update));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_update_maintain_mileage)).setText("20000");
        click(dialog.findViewById(R.id.rll_maintain_mileage_okbtn));
        await("the failure view", () -> guide.findViewById(R.id.rl_maintenance_fail).getVisibility() == View.VISIBLE);
        // The refused 20000 is above the car's 12000 km, so the stored value stays at the earlier
        // 11000.
        assertEquals("11000", backend.state().car(Services.VIN).status.get("mileageOlder"));
    }

    @Test
    public void listsTheDashboardLightsAndExplainsOne() {
        Services.owner(backend);
        MainActivity main = Services.serveTab();
        DashBoardActivity lights = Services.open(main, main.findViewById(R.id.service_menu_btn_dashboard), DashBoardActivity.class);
        RecyclerView list = lights.findViewById(R.id.dashboard_recyclerview);
        // The two lights come in the order the fixture adds them, so row 1 is the oil pressure
        // light; clicking its icon opens its detail.
        await("the lights", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        DashBoardDetailActivity light = Services.open(lights, Services.row(list, 1).findViewById(R.id.iv_dashboard_item),
                DashBoardDetailActivity.class);
        assertEquals("机油压力警告灯", text(light, R.id.dashboard_detail_name_tv));
        assertEquals("机油压力过低", text(light, R.id.dashboard_detail_introl_tv));
    }

    @Test
    public void downloadsTheManualWithProgressThenOpensIt() {
        Services.owner(backend);
        // The manual is saved under the external storage directory, so storage must read as
        // mounted before the screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Services.serveTab();
        VehicleDescActivity manual = Services.open(main, main.findViewById(R.id.service_menu_btn_modeldescription), VehicleDescActivity.class);
        Button button = manual.findViewById(R.id.vehicledesc_info_pdfdownload_btn);
        // The screen shows the manual's name once it has loaded, and the button still reads 下载
        // because no download has started.
        await("the manual", () -> "S6用户手册".equals(text(manual, R.id.vehicledesc_info_cartype_tv)));
        assertEquals("下载", button.getText().toString());

        // the button shows 0% as the download starts, before the main looper hears of any progress
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button.performClick();
        assertEquals("下载中 0%", button.getText().toString());
        // The label turns to 查看 once the file is complete.
        await("the download", () -> "查看".equals(button.getText().toString()));
        // 10000 is the top of a Drawable's level range, so the progress background is drawn full.
        assertEquals(10000, button.getBackground().getLevel());
        // The saved name is the manual's name twice, followed by .pdf; the size check shows that
        // content was written rather than an empty file.
        File pdf = new File(Environment.getExternalStorageDirectory(), "S6用户手册S6用户手册.pdf");
        assertTrue(pdf.length() > 40000);

        // A second click on the finished button opens the file instead of downloading it again.
        click(button);
        Intent read = shadowOf(manual).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, read.getAction());
        assertEquals("application/pdf", read.getType());
        assertEquals(pdf.getPath(), read.getData().getPath());
    }

    @Test
    public void searchesPartsByNameAndShowsTheirPrices() {
        Services.owner(backend);
        MainActivity main = Services.serveTab();
        FittingsSearchActivity search = Services.open(main, main.findViewById(R.id.service_menu_btn_fittings_search), FittingsSearchActivity.class);
        EditText key = search.findViewById(R.id.serve_fitting_search_key_et);
        key.setText("滤清器");
        // The search runs from the keyboard's search action. Both fixture parts contain 滤清器, so
        // two rows come back.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.serve_fitting_search_result_xlv);
        await("the parts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 is the second fixture part; its price and unit are joined as 68.00/个.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("空气滤清器", text(row, R.id.tv_fittings_searchresult_list_name));
        assertEquals("68.00/个", text(row, R.id.tv_fittings_searchresult_list_price));

        // nothing found
        key.setText("雨刮");
        // 雨刮 matches neither fixture part, so the no-data layout is shown in place of results.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("no parts", () -> search.findViewById(R.id.serve_fitting_search_nodata_lly).getVisibility() == View.VISIBLE);
    }
}
