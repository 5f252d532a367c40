package com.qualatra.gwead.business.wey.diagnose.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.DiagnoseReportTableMgr;
import com.qualatra.gwead.base.view.HostActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.tourist.NanoHttpServer;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.vehicle.changevehicle.CustomChangeVehicleWindow;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInRule;
import standin.answers.DiagnoseAnswers;

import static com.qualatra.gwead.business.login.view.SecondLoginActivityTest.awaitStarted;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car tab's deep diagnosis runs through the systems one by one, lists
 * the faults found and shows a fault's detail; the demo user's diagnosis comes from the app's demo
 * server; the diagnosis history lists the reports, newest first, and opens one.
 * The one a car is shared with, while the share runs, diagnoses it too.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseTest {

    /**
     * The first car; lowTyre always records its fault on this VIN, whichever user is passed to it.
     */
    private static final String VIN = "LGWEF6A50JH000112";
    /**
     * A second car with no recorded fault, used only by the two-car test, where its diagnosis
     * scores 100.
     */
    private static final String VIN2 = "LGWEF6A50JH000113";

    @Rule
    public final StandInRule backend = new StandInRule();

    @After
    public void tearDown() {
        // Both the flag and the cached response live in singletons that outlive the activities, so
        // they are reset here to keep them out of the next test in the same process.
        AppConfigParam.getInstance().setDiagnosing(false);
        ServeCache.getInstance().setManualDiagnoseResponse(null);
    }

    /** The owner of a car whose tyre pressure is low, with two systems to check. */
    private CarOwner owner() {
        // Logs in as the owner of VIN first and shapes the answers after, so both are in place
        // before any screen opens.
        return lowTyre(CarOwner.logIn(backend, VIN));
    }

    /** The logged-in user, once the back end checks two systems and the car's tyre pressure is low. */
    private CarOwner lowTyre(CarOwner user) {
        // Clearing the shared list first drops any systems an earlier setup added, so the
        // diagnosis scans exactly these two.
        DiagnoseAnswers answers = DiagnoseAnswers.current;
        answers.systems.clear();
        answers.systems.add("轮胎管理系统");
        answers.systems.add("灯光控制系统");
        // Adds one fault in the tyre system: current 1.6 bar against a normal 2.3 bar. With it,
        // the two-system diagnosis scores 90 in the tests below; without it, 100.
        DiagnoseAnswers.fault(backend.state().car(VIN), "轮胎管理系统", "右后轮胎压", "胎压过低", "1.6", "2.3", "bar", "请检查右后轮");
        return user;
    }

    /** The diagnosis screen, opened from the car tab of the main screen. */
    private static DiagnoseMainActivity openDiagnosis() {
        // A new main screen each time; the diagnose button sits on its car tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.iv_diagnose));
        return open(main, DiagnoseMainActivity.class);
    }

    /** The screen the tap opened; the car tab's campaign intro opens whenever its status answers, maybe after it. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Builds the target screen from the intent awaitStarted returns for it, so the screen gets
        // the extras the tap supplied.
        return Robolectric.buildActivity(type, awaitStarted(from, type)).setup().get();
    }

    /** The reveal sleeps on its own threads, so this waits in real time as well. */
    private static void await(String what, BooleanSupplier done) {
        // Polls until done holds and fails after 90 seconds of wall-clock time. Each round
        // advances the main looper by 50 ms of virtual time so posted UI work runs, then sleeps 20
        // ms of real time so the background threads make progress.
        for (long end = System.currentTimeMillis() + 90000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what + " in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure rather than going on looping without the
                // pause.
                throw new AssertionError(e);
            }
        }
    }

    private static String text(View root, int id) {
        // Assumes the view with this id is a TextView; an id missing from root gives a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Creates and binds a holder straight from the adapter instead of reading laid-out
        // children, so a row can be read even when the RecyclerView has not laid it out; the
        // result is a new view, not the one on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aDiagnosisRevealsTheSystemsListsTheFaultAndShowsItsDetail() {
        owner();
        DiagnoseMainActivity diagnose = openDiagnosis();
        // Before any diagnosis, the start button shows.
        assertEquals(View.VISIBLE, diagnose.findViewById(R.id.iv_start_diagnose).getVisibility());

        click(diagnose.findViewById(R.id.iv_start_diagnose));
        RecyclerView systems = diagnose.findViewById(R.id.recyclerView_anim);
        // The systems appear one at a time, in the order the answers list them: the count reaches
        // 1 and then 2. The adapter stays null until the reveal begins, hence the null check.
        await("the first system", () -> systems.getAdapter() != null && systems.getAdapter().getItemCount() == 1);
        assertEquals("轮胎管理系统", text(row(systems, 0), R.id.tv_item));
        await("the second system", () -> systems.getAdapter().getItemCount() == 2);
        assertEquals("灯光控制系统", text(row(systems, 1), R.id.tv_item));

        View result = diagnose.findViewById(R.id.drv_result);
        await("the result", () -> result.getVisibility() == View.VISIBLE);
        // The score text ends in a space, as the view shows it; the 90 comes from the one fault
        // across the two scanned systems.
        assertEquals("90 ", text(diagnose.findViewById(R.id.rll_diagnose_score), R.id.tv_score));
        // The summary counts the two scanned systems and the single fault found.
        assertEquals("共扫描了2项，发现1项需优化", text(result, R.id.tv_diagnose_count));
        RecyclerView faults = result.findViewById(R.id.recyclerView_diagnose);
        assertEquals(1, faults.getAdapter().getItemCount());
        assertEquals("右后轮胎压", text(row(faults, 0), R.id.tv_item_name));
        // The current and normal values each carry the unit, here 1.6 and 2.3 followed by bar.
        assertEquals("当前值1.6bar，正常值2.3bar", text(row(faults, 0), R.id.tv_item_value));
        // The report is also saved in the local report table, where the score is stored without
        // the trailing space.
        assertEquals("90", new DiagnoseReportTableMgr(diagnose).getLastReport().getScore());

        click(result.findViewById(R.id.tv_detail));
        // The detail lists one group per system, both collapsed at first, so the count is 2.
        DiagnoseDetailActivity detail = open(diagnose, DiagnoseDetailActivity.class);
        RecyclerView groups = detail.findViewById(R.id.recyclerView_diagnose);
        assertEquals(2, groups.getAdapter().getItemCount());
        View tyres = row(groups, 0);
        assertEquals("轮胎管理系统", text(tyres, R.id.tv_item));
        // Tapping the tyre group expands it, inserting its fault row at position 1 and raising the
        // count from 2 to 3.
        tyres.performClick();
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals("胎压过低", text(row(groups, 1), R.id.tv_item_status));
        assertEquals("请检查右后轮", text(row(groups, 1), R.id.tv_item_scr));
    }

    @Test
    public void aReportRowWithoutASystemNameAfterANamedOneStillRevealsTheResult() {
        // Logs in without lowTyre, so no fault is recorded and the expected score is 100.
        CarOwner.logIn(backend, VIN);
        DiagnoseAnswers answers = DiagnoseAnswers.current;
        answers.systems.clear();
        answers.systems.add("灯光控制系统");
        // A null system name placed after a named one.
        answers.systems.add(null);
        DiagnoseMainActivity diagnose = openDiagnosis();
        click(diagnose.findViewById(R.id.iv_start_diagnose));
        RecyclerView systems = diagnose.findViewById(R.id.recyclerView_anim);
        // Waits for at least one row, because the unnamed entry may or may not be listed; only the
        // named row is checked.
        await("the named system", () -> systems.getAdapter() != null && systems.getAdapter().getItemCount() >= 1);
        assertEquals("灯光控制系统", text(row(systems, 0), R.id.tv_item));

        View result = diagnose.findViewById(R.id.drv_result);
        await("the result", () -> result.getVisibility() == View.VISIBLE);
        // The reveal still completes past the unnamed row and, with no fault, scores 100.
        assertEquals("100 ", text(diagnose.findViewById(R.id.rll_diagnose_score), R.id.tv_score));
    }

    @Test
    public void theContactOfARunningShareDiagnosesTheSharedCar() throws Exception {
        // The contact of the running share logs in, and the fault is recorded on the shared car.
        lowTyre(CarOwner.of(backend, VIN).contactOfRunningShare(backend, VIN).logIn());
        DiagnoseMainActivity diagnose = openDiagnosis();
        click(diagnose.findViewById(R.id.iv_start_diagnose));
        View result = diagnose.findViewById(R.id.drv_result);
        await("the result", () -> result.getVisibility() == View.VISIBLE);
        assertEquals("90 ", text(diagnose.findViewById(R.id.rll_diagnose_score), R.id.tv_score));
        // The contact sees the same tyre fault the owner would see.
        assertEquals("右后轮胎压", text(row(result.findViewById(R.id.recyclerView_diagnose), 0), R.id.tv_item_name));
    }

    @Test
    public void aRefusedDiagnosisToastsAFailureAndShowsTheEmptyPage() {
        CarOwner.logIn(backend, VIN);
        // The car now belongs to another user, so the logged-in user's diagnosis is refused.
        backend.state().car(VIN).ownerUserId = "someone else";
        DiagnoseMainActivity diagnose = openDiagnosis();
        click(diagnose.findViewById(R.id.iv_start_diagnose));
        // The refusal shows only as a toast, so the wait polls the latest toast text.
        await("the refusal", () -> "诊断失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen is back in its empty state: the start button shows, no
        // result shows, and the diagnosing flag is cleared.
        assertEquals(View.VISIBLE, diagnose.findViewById(R.id.iv_start_diagnose).getVisibility());
        assertEquals(View.GONE, diagnose.findViewById(R.id.drv_result).getVisibility());
        assertFalse(AppConfigParam.getInstance().isDiagnosing());
    }

    @Test
    public void theDemoUsersDiagnosisComesFromTheDemoServer() {
        // Starts logged out so the login screen offers the demo entry.
        AppContext.clearUserInfo();
        HostActivity.bindableKernelService();
        SecondLoginActivity login = Robolectric.buildActivity(SecondLoginActivity.class).setup().get();
        // Tapping the demo entry opens a confirmation dialog, and confirming it sends the login
        // screen on to the main screen.
        login.findViewById(R.id.experience).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_guest_dialog_roger_rll).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the demo user takes no part in the good-player campaign
            await("the campaign status", () -> main.findViewById(R.id.imageView_gooodplayer).getVisibility() == View.GONE);
            click(main.findViewById(R.id.iv_diagnose));
            // The diagnosis screen opens only after the campaign status is known, since the tap is
            // made after that wait.
            DiagnoseMainActivity diagnose = open(main, DiagnoseMainActivity.class);
            click(diagnose.findViewById(R.id.iv_start_diagnose));
            View result = diagnose.findViewById(R.id.drv_result);
            await("the demo report", () -> result.getVisibility() == View.VISIBLE);
            assertEquals("100 ", text(diagnose.findViewById(R.id.rll_diagnose_score), R.id.tv_score));
            assertEquals("您的爱车非常健康，继续保持哦", text(result, R.id.tv_result));
            // The demo report is kept in the demo server's own list, with the newest entry at the
            // end.
            assertEquals("100", NanoHttpServer.getDiagnoseList().get(NanoHttpServer.getDiagnoseList().size() - 1).getScore());
            assertNull(backend.state().lastCall("GW.M.MANUAL_DIAGNOSIS"));
        } finally {
            // Clears the demo login even when an assertion fails, so later tests do not start as
            // the demo user.
            AppContext.clearUserInfo();
        }
    }

    @Test
    public void theHistoryListsTheReportsNewestFirstAndOpensOne() throws Exception {
        CarOwner owner = CarOwner.logIn(backend, VIN);
        com.alibaba.fastjson.JSONObject vin = new com.alibaba.fastjson.JSONObject().fluentPut("vin", VIN);
        owner.post(backend, "GW.M.MANUAL_DIAGNOSIS", vin);
        DiagnoseAnswers.fault(backend.state().car(VIN), "灯光控制系统", "左前大灯", "不亮", "0", "1", "", "请更换灯泡");
        // A short pause so the second report is later in time than the first.
        Thread.sleep(5);
        // The keyid of the newer report, which the history should list first and open.
        String newest = owner.post(backend, "GW.M.MANUAL_DIAGNOSIS", vin).getJSONObject("body")
                .getJSONObject("diagnosisReport").getString("keyid");

        DiagnoseMainActivity diagnose = openDiagnosis();
        // The history opens from the right-hand item of the title bar.
        click(titleRight(diagnose, R.id.ctv_title));
        DiagnoseHistoryActivity history = open(diagnose, DiagnoseHistoryActivity.class);
        ListView list = history.findViewById(R.id.telecontrol_history_lv);
        // Counts only the report rows, leaving out any header and footer views the list adds.
        await("the reports", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // Positions are offset by the header count, and passing a null convert view makes getView
        // inflate the row anew.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Newest first: the report with the lamp fault scores 90, and the earlier one 100.
        assertEquals("90", text(first, R.id.tv_type_item_score));
        assertEquals("100", text(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list), R.id.tv_type_item_score));
        // With both reports shown, the no-more-history note stays hidden.
        assertEquals(View.GONE, history.findViewById(R.id.no_more_histroy_tv).getVisibility());

        // Tapping the first report starts the detail screen, passing that report's keyid as an
        // extra.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(newest, next.getStringExtra("keyid"));
        DiagnoseHistoryDetailActivity report = Robolectric.buildActivity(DiagnoseHistoryDetailActivity.class, next).setup().get();
        await("the report", () -> report.findViewById(R.id.drv_result).getVisibility() == View.VISIBLE);
        assertEquals("90 ", text(report.findViewById(R.id.rll_diagnose_score), R.id.tv_score));
        assertEquals(newest, backend.state().lastCall("GW.M.GET_DIAGNOSIS_REPORT").body.getString("keyid"));
    }

    /** Makes the car in the given slot of the car switcher the current one. */
    private static void switchCar(int slot, String vin) {
        // The car switcher is reached from the vehicle info screen.
        VehicleInfoActivity page = Robolectric.buildActivity(VehicleInfoActivity.class).setup().get();
        click(page.findViewById(R.id.vehicle_info_change_vehicles));
        CustomChangeVehicleWindow window = (CustomChangeVehicleWindow)
                page.getSupportFragmentManager().findFragmentByTag("chaneVehicle");
        // The switcher is a dialog fragment whose dialog and slots appear later, so the helper
        // waits for the slot view before tapping it.
        CarOwner.await("the car switcher", () -> window.getDialog() != null
                && window.getDialog().findViewById(slot) != null);
        click(window.getDialog().findViewById(slot));
        // The switch is confirmed through the current vehicle that KernelDataMgr stores.
        assertEquals(vin, new KernelDataMgr(RuntimeEnvironment.getApplication()).getCurrentVehicle().getVin());
    }

    @Test
    public void aCarKeepsItsLastDiagnosisWhenAnotherCarIsDiagnosedLater() throws Exception {
        // Two cars, but only VIN has the fault, so it scores 90 and VIN2 scores 100.
        lowTyre(CarOwner.logIn(backend, VIN, VIN2));
        DiagnoseMainActivity first = openDiagnosis();
        click(first.findViewById(R.id.iv_start_diagnose));
        View firstResult = first.findViewById(R.id.drv_result);
        await("the first car's result", () -> firstResult.getVisibility() == View.VISIBLE);
        assertEquals("90 ", text(first.findViewById(R.id.rll_diagnose_score), R.id.tv_score));

        // A pause so the second car's diagnosis is later than the first car's.
        Thread.sleep(5);
        switchCar(R.id.change_vehicle_rll_second, VIN2);
        DiagnoseMainActivity second = openDiagnosis();
        click(second.findViewById(R.id.iv_start_diagnose));
        View secondResult = second.findViewById(R.id.drv_result);
        await("the second car's result", () -> secondResult.getVisibility() == View.VISIBLE);
        assertEquals("100 ", text(second.findViewById(R.id.rll_diagnose_score), R.id.tv_score));

        switchCar(R.id.change_vehicle_rll_first, VIN);
        DiagnoseMainActivity again = openDiagnosis();
        // Back on the first car, the screen shows its stored result in place of the start button.
        // The awaited score is its own 90, not the later 100 of VIN2.
        assertEquals(View.GONE, again.findViewById(R.id.iv_start_diagnose).getVisibility());
        await("the first car's last score", () -> "90 ".equals(text(again.findViewById(R.id.rll_diagnose_score), R.id.tv_score)));
    }
}
