/*
 * Drives car sharing from the owner's side under Robolectric: the share manager opened through the
 * safety-password pad, a share made with the contact picker and the calendar, a share changed,
 * ended and deleted, and a recipient taken from a scanned QR code. The static helpers
 * openShareManager, firstRow and endShare are package-visible and chain in that order: open the
 * manager, wait for its list and take the first data row, then end that row's share in its detail
 * screen. An activity started for a result is read from the starting activity's shadow, built by
 * hand and answered with receiveResult. The checks read the bodies of the GW.M calls that the
 * backend recorded.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.login.view.SecondLoginActivityTest;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.calendar.CalendarActivity;
import com.qualatra.gwead.tools.SecurityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.Call;
import standin.StandInRule;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing the car: after the safety password, a share for a contact over a period
 * picked in the calendar, which the list shows before the period starts; changing, ending and
 * deleting a share; the recipient taken from their QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * FRIEND gets an account only in the tests that call addUser, so
     * offersAnInviteWhenTheContactHasNoAccount finds none for it.
     */
    private static final String VIN = "LGWEF6A50JH000001";
    private static final String FRIEND = "13900000002";

    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * Formats today plus the given days as year-month-day for the calendar's extras. add rolls
     * over month and year ends, Calendar months count from zero (hence the +1), and nothing is
     * zero-padded, so month 3, day 5 ends in "-3-5".
     */
    private static String day(int daysFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromNow);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The share manager, as the car's page opens it once the owner's safety password is right. */
    private ShareManagerActivity openShareManager() {
        // The encrypted password is first put on the car's status in the backend, since the static
        // variant leaves that to its caller.
        backend.state().car(VIN).status.put("scyPwd", SecurityUtils.encrypt("135790"));
        return openShareManager(Robolectric.buildActivity(VehicleInfoActivity.class).setup().get(), "135790");
    }

    /** The share manager, as the car's page opens it once the safety password typed on its pad is right. */
    static ShareManagerActivity openShareManager(VehicleInfoActivity page, String password) {
        click(page.findViewById(R.id.rly_vehicle_info_vehicle_share));
        // The pad is the latest popup the application showed after the share row was clicked.
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The array is ordered so that each index equals its key's digit.
        int[] keys = {R.id.password_popup_key_0, R.id.password_popup_key_1, R.id.password_popup_key_2,
                R.id.password_popup_key_3, R.id.password_popup_key_4, R.id.password_popup_key_5,
                R.id.password_popup_key_6, R.id.password_popup_key_7, R.id.password_popup_key_8, R.id.password_popup_key_9};
        // Each character maps to its key by digit - '0', so '7' gives index 7. A character that is
        // not a digit falls outside the ten keys and throws.
        for (char digit : password.toCharArray()) {
            click(pad.getContentView().findViewById(keys[digit - '0']));
        }
        // The manager is started only after the password is accepted, and awaitStarted waits for
        // that intent.
        return Robolectric.buildActivity(ShareManagerActivity.class,
                SecondLoginActivityTest.awaitStarted(page, ShareManagerActivity.class)).setup().get();
    }

    /** The first share row the manager lists, once the list came. */
    static View firstRow(ShareManagerActivity manager) {
        ListView list = (ListView) manager.findViewById(R.id.xlv_share_data);
        // The count includes header and footer views, so a count above their sum means at least
        // one share row has arrived.
        await("the share list", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Position getHeaderViewsCount() is the first data row. A null convertView makes the
        // adapter build a fresh row.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    /** Ends the share of the row in its detail, as the manager opens it, and returns the detail once it closed. */
    static ShareCarInfoDetailActivity endShare(ShareManagerActivity manager, View row) {
        // Clicking the row starts the detail for a result, and getNext consumes that intent.
        click(row.findViewById(R.id.rll_sharelist_item));
        Intent detailIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        ShareCarInfoDetailActivity detail = Robolectric.buildActivity(ShareCarInfoDetailActivity.class, detailIntent).setup().get();
        click(detail.findViewById(R.id.btn_share_car_relieve));
        // The right-hand button of the confirm dialog ends the share.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.common_custom_dialog_right_rll));
        // The detail finishes once the backend has answered, and the caller reads its result
        // intent after that.
        await("the share ended", detail::isFinishing);
        return detail;
    }

    /** The calendar's answer: the period the user picked. */
    private static void pickPeriod(ShareCarInfoActivity form, int from, int to) {
        // The end-time field starts the calendar, and the test checks it is that screen before
        // answering in its place.
        click(form.findViewById(R.id.tv_share_car_validitedtime_endtime));
        Intent calendar = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // The calendar itself never runs. Its answer arrives with result code 2019 and the two
        // days as startTime and endTime.
        shadowOf(form).receiveResult(calendar, 2019, new Intent().putExtra("startTime", day(from)).putExtra("endTime", day(to)));
    }

    @Test
    public void sharesTheCarWithAContactForAPeriodFromTomorrow() {
        CarOwner.logIn(backend, VIN);
        backend.state().addUser(FRIEND, "12345678");
        ShareManagerActivity manager = openShareManager();
        // Opening the manager first checks the safety password through GW.M.AUT_SCYPWD for this
        // car.
        assertEquals(VIN, backend.state().lastCall("GW.M.AUT_SCYPWD").body.getString("vin"));
        click(titleRight(manager, R.id.custom_title));
        // an earlier screen's start for a result may still be listed: wait for the form's own
        await("the share form", () -> shadowOf(manager).peekNextStartedActivityForResult() != null
                && ShareCarInfoActivity.class.getName().equals(shadowOf(manager).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent formIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        ShareCarInfoActivity form = Robolectric.buildActivity(ShareCarInfoActivity.class, formIntent).setup().get();

        click(form.findViewById(R.id.iv_share_car_sharedphone_arrow));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lly_sharecar_pop_contacts));
        Intent contacts = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ShareContactsActivity.class.getName(), contacts.getComponent().getClassName());
        // The picked phone has spaces, and the create call later carries FRIEND without them: "139
        // 0000 0002" becomes "13900000002".
        shadowOf(form).receiveResult(contacts, 1, new Intent().putExtra("name", "李四").putExtra("phone", "139 0000 0002"));
        // With a contact but no period yet, the share button stays disabled.
        assertTrue(!form.findViewById(R.id.btn_share_car_toshare).isEnabled());
        pickPeriod(form, 1, 7);
        assertTrue(form.findViewById(R.id.btn_share_car_toshare).isEnabled());
        click(form.findViewById(R.id.btn_share_car_toshare));

        await("the share made", form::isFinishing);
        assertEquals(2016, shadowOf(form).getResultCode());
        Call create = backend.state().lastCall("GW.M.CREATE_SHARE");
        assertEquals(FRIEND, create.body.getString("phone"));
        assertEquals("李四", create.body.getString("sharedRemark"));
        // from the first day's start to the last day's end
        assertEquals(7 * 86400000L - 1000, create.body.getLongValue("stoptime") - create.body.getLongValue("starttime"));

        // Handing the form's result to the manager makes it load its list again. The new share
        // starts on day 1, tomorrow, so its row is not yet in effect.
        shadowOf(manager).receiveResult(formIntent, 2016, shadowOf(form).getResultIntent());
        View row = firstRow(manager);
        assertEquals("未生效", ((TextView) row.findViewById(R.id.tv_sharelist_sharestatus)).getText().toString());
    }

    @Test
    public void offersAnInviteWhenTheContactHasNoAccount() {
        CarOwner.logIn(backend, VIN);
        // The form opens directly, with no intent, for a new share.
        ShareCarInfoActivity form = Robolectric.buildActivity(ShareCarInfoActivity.class).setup().get();
        click(form.findViewById(R.id.iv_share_car_sharedphone_arrow));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lly_sharecar_pop_contacts));
        Intent contacts = shadowOf(form).getNextStartedActivityForResult().intent;
        // No addUser was made for FRIEND here, so after sending, the backend's answer leads the
        // form to show the invite dialog.
        shadowOf(form).receiveResult(contacts, 1, new Intent().putExtra("name", "李四").putExtra("phone", FRIEND));
        pickPeriod(form, 1, 7);
        click(form.findViewById(R.id.btn_share_car_toshare));

        await("the invite", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_custom_dialog_content_tv) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_custom_dialog_content_tv))
                        .getText().toString().endsWith("先去邀请他下载并注册吧"));
        // The create call still went out with the phone before the invite was shown.
        assertEquals(FRIEND, backend.state().lastCall("GW.M.CREATE_SHARE").body.getString("phone"));
    }

    @Test
    public void changesEndsAndDeletesAShare() throws Exception {
        CarOwner owner = CarOwner.logIn(backend, VIN);
        // The share is running: it began an hour ago and ends a day from now.
        owner.share(backend, VIN, backend.state().addUser(FRIEND, "12345678"),
                System.currentTimeMillis() - 3600000L, System.currentTimeMillis() + 86400000L);

        ShareManagerActivity manager = openShareManager();
        View row = firstRow(manager);

        click(row.findViewById(R.id.btn_sharelist_modify));
        Intent editIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        ShareCarInfoActivity edit = Robolectric.buildActivity(ShareCarInfoActivity.class, editIntent).setup().get();
        // Day 0 to day 30 puts the stop time at the end of day 30, so it lies more than 29 days
        // ahead.
        pickPeriod(edit, 0, 30);
        click(edit.findViewById(R.id.btn_share_car_toshare));
        await("the share changed", edit::isFinishing);
        // The changed share's keyid is kept for the end and delete calls that follow, which must
        // name the same share.
        String keyid = backend.state().lastCall("GW.M.MODIFY_SHARE").body.getString("keyid");
        assertTrue(backend.state().lastCall("GW.M.MODIFY_SHARE").body.getLongValue("stoptime") > System.currentTimeMillis() + 29 * 86400000L);

        ShareCarInfoDetailActivity detail = endShare(manager, row);
        assertEquals(keyid, backend.state().lastCall("GW.M.RELIEVE_SHARE").body.getString("keyid"));
        // The detail's result carries the ended share as "shareBean". A new detail built from it
        // shows that share as ended, with the delete button visible.
        Intent ended = shadowOf(detail).getResultIntent();
        shadowOf(manager).receiveResult(detail.getIntent(), Activity.RESULT_OK, ended);

        // an ended share can be deleted from its detail
        ShareCarInfoDetailActivity endedDetail = Robolectric.buildActivity(ShareCarInfoDetailActivity.class,
                new Intent().putExtra("shareBean", ended.getSerializableExtra("shareBean"))).setup().get();
        assertEquals(View.VISIBLE, endedDetail.findViewById(R.id.btn_share_car_delete).getVisibility());
        click(endedDetail.findViewById(R.id.btn_share_car_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.common_custom_dialog_right_rll));
        // The test waits on the recorded call rather than on the screen finishing.
        await("the share deleted", () -> backend.state().lastCall("GW.M.DELETE_SHARE") != null);
        assertEquals(keyid, backend.state().lastCall("GW.M.DELETE_SHARE").body.getString("keyid"));
    }

    @Test
    public void takesTheRecipientFromTheirQrCode() {
        CarOwner.logIn(backend, VIN);
        ShareCarInfoActivity form = Robolectric.buildActivity(ShareCarInfoActivity.class).setup().get();
        click(form.findViewById(R.id.iv_share_car_sharedphone_arrow));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lly_sharecar_pop_scan));
        Intent scanIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        ShareScanActivity scan = Robolectric.buildActivity(ShareScanActivity.class, scanIntent).setup().get();

        // what the camera read off the recipient's "my QR code" page
        scan.onScanQRCodeSuccess("account:" + Base64.encodeToString(FRIEND.getBytes(), Base64.NO_WRAP)
                + ";nickName:" + Base64.encodeToString("李四".getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP));
        // A successful scan finishes the scan screen straight away, with no wait needed.
        assertTrue(scan.isFinishing());
        shadowOf(form).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        // The form fills the phone and name fields from the decoded scan result.
        assertEquals(FRIEND, ((EditText) form.findViewById(R.id.tv_share_car_sharedphone)).getText().toString());
        assertEquals("李四", ((EditText) form.findViewById(R.id.et_share_car_sharedname)).getText().toString());
    }
}
