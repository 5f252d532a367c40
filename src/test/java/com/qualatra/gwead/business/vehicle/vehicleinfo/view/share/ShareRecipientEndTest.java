package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.login.view.SecondLoginActivityTest;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.business.wey.telecontrol.ControlFixture;
import com.qualatra.gwead.tools.SecurityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInRule;
import standin.State;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one a car is shared with ends the share (issue 21, job 3): from the car's page, after their own
 * safety password, the share manager and the share's detail; the owner's list then shows it ended and
 * the contact's next login lists no car, neither it nor a car shared with them from tomorrow.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRecipientEndTest {

    private static final String VIN = "LGWEF6A50JH000001";
    private static final String LATER_VIN = "LGWEF6A50JH000002";
    private static final String CONTACT = "13900000002";
    private static final long DAY = 86400000L;

    @Rule
    public final StandInRule backend = new StandInRule();

    /** The car's page, as the user opens it. */
    private static VehicleInfoActivity carPage() {
        return Robolectric.buildActivity(VehicleInfoActivity.class).setup().get();
    }

    /** The share manager, as the car's page opens it once the safety password typed on its pad is right. */
    private static ShareManagerActivity openShareManager(VehicleInfoActivity page, String password) {
        click(page.findViewById(R.id.rly_vehicle_info_vehicle_share));
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int[] keys = {R.id.password_popup_key_0, R.id.password_popup_key_1, R.id.password_popup_key_2,
                R.id.password_popup_key_3, R.id.password_popup_key_4, R.id.password_popup_key_5,
                R.id.password_popup_key_6, R.id.password_popup_key_7, R.id.password_popup_key_8, R.id.password_popup_key_9};
        for (char digit : password.toCharArray()) {
            click(pad.getContentView().findViewById(keys[digit - '0']));
        }
        return Robolectric.buildActivity(ShareManagerActivity.class,
                SecondLoginActivityTest.awaitStarted(page, ShareManagerActivity.class)).setup().get();
    }

    /** The first share row the manager lists, once the list came. */
    private static View firstRow(ShareManagerActivity manager) {
        ListView list = (ListView) manager.findViewById(R.id.xlv_share_data);
        await("the share list", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void theContactEndsTheShareTheOwnerSeesItEndedAndTheContactHasTheCarNoMore() throws Exception {
        CarOwner owner = CarOwner.of(backend, VIN, LATER_VIN);
        State.User contact = backend.state().addUser(CONTACT, "12345678");
        long now = System.currentTimeMillis();
        String keyid = owner.share(backend, VIN, contact, now - 3600000L, now + DAY);
        owner.share(backend, LATER_VIN, contact, now + DAY, now + 7 * DAY);
        // the contact's own safety password, with the back end
        backend.state().safetyPassword(backend.state().car(VIN), contact).put("scyPwd", SecurityUtils.encrypt("135790"));

        new CarOwner(contact).logIn();
        VehicleInfoActivity page = carPage();
        assertEquals(VIN, ((TextView) page.findViewById(R.id.vehicle_vin)).getText().toString());
        ShareManagerActivity manager = openShareManager(page, "135790");
        View row = firstRow(manager);
        assertEquals("1", backend.state().lastCall("GW.M.GET_SHARE").body.getString("userType"));
        assertEquals("已分享", ((TextView) row.findViewById(R.id.tv_sharelist_sharestatus)).getText().toString());

        click(row.findViewById(R.id.rll_sharelist_item));
        Intent detailIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        ShareCarInfoDetailActivity detail = Robolectric.buildActivity(ShareCarInfoDetailActivity.class, detailIntent).setup().get();
        click(detail.findViewById(R.id.btn_share_car_relieve));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.common_custom_dialog_right_rll));
        await("the share ended", detail::isFinishing);
        assertEquals(keyid, backend.state().lastCall("GW.M.RELIEVE_SHARE").body.getString("keyid"));
        assertEquals("2", backend.state().lastCall("GW.M.RELIEVE_SHARE").body.getString("type"));

        // the manager leaves for the car list the back end gives now: none
        shadowOf(manager).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        await("the share manager closed", manager::isFinishing);
        await("the car page without the car", () -> page.findViewById(R.id.lly_vehicle_info_nodata).getVisibility() == View.VISIBLE);

        // the contact's next login lists no car: not the one they ended, nor the one shared from tomorrow
        SecondLoginActivityTest.logOff(contact);
        new CarOwner(contact).logIn();
        assertEquals(View.VISIBLE, carPage().findViewById(R.id.lly_vehicle_info_nodata).getVisibility());

        // the owner's share list shows it ended
        SecondLoginActivityTest.logOff(contact);
        owner.logIn();
        View ended = firstRow(openShareManager(carPage(), ControlFixture.PASSWORD));
        assertEquals("已解除", ((TextView) ended.findViewById(R.id.tv_sharelist_sharestatus)).getText().toString());
    }
}
