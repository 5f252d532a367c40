package com.qualatra.gwead.business.serve;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakDetailActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakMainActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakTimeActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.MaintainRecordMainActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.OrderServiceUserActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.ServerStationActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.ServerStationCityActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.ServerStationDetailActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.SettingVehicleMileageActivity;
import com.qualatra.gwead.business.serve.orderarrival.widget.OrderHistoryRecyclerViewAdapter;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.common.widget.CustomLayoutItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Call;
import standin.StandInRule;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Booking a service from the serve tab's maintenance page: the city and the dealer
 * (list and detail), the day and time, the contact and the mileage; the booking then stands in the
 * booking records with its detail. A booking without a time (or a dealer) is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ellaza.poiquery")
public class BookingTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * Reads a CustomLayoutItem's content, where the form shows the chosen dealer and time.
     */
    private static String content(BesPeakMainActivity form, int item) {
        return ((CustomLayoutItem) form.findViewById(item)).getContent();
    }

    @Test
    public void booksAServiceAndShowsItInTheBookingRecords() {
        Services.owner(backend);
        MainActivity main = Services.serveTab();
        MaintainRecordMainActivity records = Services.open(main, main.findViewById(R.id.orderarrival), MaintainRecordMainActivity.class);
        BesPeakMainActivity form = Services.open(records, records.findViewById(R.id.btn_maintain_record_main_record), BesPeakMainActivity.class);
        // the form comes filled in: the car, its mileage, the phone, and the dealer the car last went to
        await("the best dealer", () -> "保定朝阳店".equals(content(form, R.id.bespeak_service)));
        // The plate and the mileage (with its unit) come prefilled from the signed-in owner's car.
        assertEquals("冀A12340", ((TextView) form.findViewById(R.id.bespeak_vehiclenum)).getText().toString());
        assertEquals("12000 km", ((TextView) form.findViewById(R.id.bespeak_mileage)).getText().toString());

        // the contact
        OrderServiceUserActivity user = Services.open(form, form.findViewById(R.id.bespeak_user), OrderServiceUserActivity.class);
        ((EditText) user.findViewById(R.id.orderservice_user_name_et)).setText("张三");
        // The title's right-hand button saves the contact name before the test returns to the
        // form.
        click(CarOwner.titleRight(user, R.id.orderservice_user_title));
        Services.back(user, form);
        // without a time the booking is refused
        click(form.findViewById(R.id.bespeak_commit));
        // The dealer is already filled in at this point, so the refusal names the missing time,
        // and no booking call is recorded.
        assertEquals("请选择到店时间", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().lastCall("GW.M.APPOINT_SERVICE"));

        // the dealer: another city, a dealer's detail, then the choice
        ServerStationActivity stations = Services.open(form, form.findViewById(R.id.bespeak_service), ServerStationActivity.class);
        ListView list = stations.findViewById(R.id.serverstation_list);
        // The first dealer list, for the default city, holds a single dealer.
        await("the dealers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ServerStationCityActivity cities = Services.open(stations, CarOwner.titleRight(stations, R.id.serverstation_title), ServerStationCityActivity.class);
        ListView cityList = cities.findViewById(R.id.serverstation_city_list);
        await("the cities", () -> cityList.getAdapter() != null && cityList.getCount() == 2);
        cityList.performItemClick(cityList.getAdapter().getView(1, null, cityList), 1, 1); // 保定, 北京 by pinyin
        Services.back(cities, stations);
        // Two conditions: the last dealer-list request named "北京", and the refreshed first row
        // shows the new dealer; the row label carries a "1." prefix that the detail and the form
        // leave out.
        await("the dealers of 北京", () -> "北京".equals(backend.state().lastCall("GW.M.GET_WUYOUDEALER_LIST").body.getString("city"))
                && "1.北京亦庄4S店".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.serverstation_name_tv)).getText().toString()));
        // A click on the row body opens the dealer's detail, while the row's single-selection
        // control, clicked after it, chooses the dealer.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.serverstation_root_lly));
        ServerStationDetailActivity detail = Services.start(stations, ServerStationDetailActivity.class);
        assertEquals("北京亦庄4S店", ((TextView) detail.findViewById(R.id.serverstation_detail_stationshortname_tv)).getText().toString());
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.rll_serverstation_singleselection));
        // The title's OK confirms the choice, and after returning, the form shows the new dealer.
        click(stations.findViewById(R.id.serverstation_ok_tv));
        Services.back(stations, form);
        assertEquals("北京亦庄4S店", content(form, R.id.bespeak_service));

        // the day and the time
        BesPeakTimeActivity times = Services.open(form, form.findViewById(R.id.bespeak_time), BesPeakTimeActivity.class);
        RecyclerView slots = times.findViewById(R.id.rcy_reservation_timetoshop_time);
        await("the times", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 7); // 2 titles, 4 times, footer
        click(Services.row(slots, 2)); // 10:30
        // The title's right-hand button confirms the chosen slot, and the form then shows the date
        // followed by the time.
        click(CarOwner.titleRight(times, R.id.bespeak_time_title));
        Services.back(times, form);

        // the mileage
        SettingVehicleMileageActivity mileage = Services.open(form, form.findViewById(R.id.bespeak_cur_mileage_rll), SettingVehicleMileageActivity.class);
        ((EditText) mileage.findViewById(R.id.setting_set_vehicle_mileage_et)).setText("12500");
        // Saving 12500 replaces the prefilled 12000, which is the value the booking then sends as
        // "mile".
        click(CarOwner.titleRight(mileage, R.id.setting_set_vehicle_mileage_title));
        Services.back(mileage, form);

        click(form.findViewById(R.id.bespeak_commit));
        await("the booking", form::isFinishing);
        Call sent = backend.state().lastCall("GW.M.APPOINT_SERVICE");
        // The sent body carries the chosen dealer's id, the slot label, the contact and the edited
        // mileage; the form's time text is the sent date plus " 10:30".
        assertEquals("D2", sent.body.getString("dealerId"));
        assertEquals("10:30", sent.body.getString("time"));
        assertEquals("张三", sent.body.getString("customerName"));
        assertEquals("12500", sent.body.getString("mile"));
        assertEquals(sent.body.getString("date") + " 10:30", content(form, R.id.bespeak_time));

        // the booking records, then its detail
        Services.back(form, records);
        RecyclerView[] history = new RecyclerView[1];
        // The records list is found by its adapter type and may not exist yet, so it is looked up
        // on each poll and kept in the one-element array for use after the wait.
        await("the booking records", () -> (history[0] = Services.list(records, OrderHistoryRecyclerViewAdapter.class)) != null
                && history[0].getAdapter().getItemCount() == 1);
        click(Services.row(history[0], 0));
        // The detail shows the new booking with the chosen dealer and the edited mileage.
        BesPeakDetailActivity booking = Services.start(records, BesPeakDetailActivity.class);
        assertEquals("已提交", ((TextView) booking.findViewById(R.id.tv_bespeak_detail_status)).getText().toString());
        assertEquals("北京亦庄4S店", ((TextView) booking.findViewById(R.id.tv_bespeak_servicesstation)).getText().toString());
        assertEquals("12500", ((TextView) booking.findViewById(R.id.tv_bespeak_vehiclemile)).getText().toString());
    }

    @Test
    public void aBookingWithoutADealerIsRefused() {
        Services.owner(backend);
        // Every GET_BEST_DEALER call now throws a Refusal, so the form opens with no dealer.
        backend.answers().function("GW.M.GET_BEST_DEALER", (call, state) -> {
            throw new standin.Refusal(-500, "没有匹配的服务商");
        });
        MainActivity main = Services.serveTab();
        MaintainRecordMainActivity records = Services.open(main, main.findViewById(R.id.orderarrival), MaintainRecordMainActivity.class);
        BesPeakMainActivity form = Services.open(records, records.findViewById(R.id.btn_maintain_record_main_record), BesPeakMainActivity.class);
        // Waits until the refused call has been made before filling anything in.
        await("the best dealer's answer", () -> backend.state().lastCall("GW.M.GET_BEST_DEALER") != null);
        ((CustomLayoutItem) form.findViewById(R.id.bespeak_user)).setContent("张三");
        OrderServiceUserActivity user = Services.open(form, form.findViewById(R.id.bespeak_user), OrderServiceUserActivity.class);
        // The name was set on the item directly, and the contact page is confirmed without typing,
        // so only the dealer is still missing.
        click(CarOwner.titleRight(user, R.id.orderservice_user_title));
        Services.back(user, form);
        click(form.findViewById(R.id.bespeak_commit));
        // With the contact set and neither dealer nor time chosen, the commit is refused for the
        // dealer.
        assertEquals("请选择服务商", ShadowToast.getTextOfLatestToast());
        // and a time can't be picked before a dealer
        click(form.findViewById(R.id.bespeak_time));
        // The time page needs a dealer first, so this click only shows a toast.
        assertEquals("请先选择服务商", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().lastCall("GW.M.APPOINT_SERVICE"));
        assertNull(backend.state().lastCall("GW.M.GET_SERVICE_DATE"));
    }
}
