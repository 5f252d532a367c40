package com.qualatra.gwead.business.main.view;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.business.find.FindFragment;
import com.qualatra.gwead.business.mine.MineFragment;
import com.qualatra.gwead.business.serve.ServeFragment;
import com.qualatra.gwead.business.settings.view.AboutActivity;
import com.qualatra.gwead.business.settings.view.OnlineServiceActivity;
import com.qualatra.gwead.business.settings.view.user.CurrentUserActivity;
import com.qualatra.gwead.business.shop.ShopFragment;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.business.wey.WeyFragment;
import com.qualatra.gwead.common.dialog.ForceUpdateDialog;
import com.qualatra.gwead.common.dialog.RefreshVehicleDialog;
import com.qualatra.gwead.common.dialog.VersionUpdateDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInRule;

import static com.qualatra.gwead.business.main.view.MainScreens.await;
import static com.qualatra.gwead.business.main.view.MainScreens.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen after login, its five tabs,
 * the car's condition (refreshed once the screen has opened), the personal centre (the former
 * drawer) and the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * The service that the sign-in returned; the update test sends notifications to it directly.
     */
    private KernelService service;
    private MainActivity main;

    @Before
    public void setUp() {
        MainScreens.fresh();
        // Signing in before the activity is built lets the main screen find a user and a car when
        // it is created.
        service = MainScreens.signIn(backend);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainScreens.done();
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible,
     * which makes tab() fail on getClass().
     */
    private Fragment shown() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private void tab(int id, Class<? extends Fragment> expected) {
        main.findViewById(id).performClick();
        // Tab clicks commit fragment transactions that would run later; executing them here lets
        // the visibility check see the switch.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(expected, shown().getClass());
    }

    @Test
    public void opensOnTheCarTabAndSwitchesBetweenTheFiveTabs() {
        assertEquals(WeyFragment.class, shown().getClass());
        tab(R.id.main_bottom_find_lnl, FindFragment.class);
        tab(R.id.main_bottom_serve_lnl, ServeFragment.class);
        tab(R.id.main_bottom_shop_lnl, ShopFragment.class);
        tab(R.id.main_bottom_mine_lnl, MineFragment.class);
        tab(R.id.main_bottom_wey_lnl, WeyFragment.class);
        // After five switches only one WeyFragment is in the manager, so returning to the car tab
        // reuses its fragment.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WeyFragment).count());
    }

    @Test
    public void theCarTabShowsTheCarsConditionRefreshedAfterOpeningAndOnRequest() {
        TextView mileage = main.findViewById(R.id.wey_veh_tot_distance_tv);
        await("the condition", () -> "12,345".equals(mileage.getText().toString()));
        assertEquals("2.4", ((TextView) main.findViewById(R.id.wey_drv_tire_press_tv)).getText().toString());
        assertEquals("1.6", ((TextView) main.findViewById(R.id.wey_rr_tire_press_tv)).getText().toString());

        // the car has driven on since: the main screen asks it for its state a second after opening,
        // and it reports back by a push message
        await("the push login", this::pushLoggedIn);
        backend.state().car(MainScreens.VIN).status.put("vehTotDistance", "12400");
        CarOwner.await("the refreshed condition", () -> "12,400".equals(mileage.getText().toString()));
        // Only the screen's own refresh after opening has been sent by this point.
        assertEquals(1, refreshes());
        // The manual refresh below is tried only after AppConfigParam's refresh flag has cleared.
        CarOwner.await("the refresh to end", () -> !AppConfigParam.getInstance().isRefreshVehicle());

        // The refresh icon opens a RefreshVehicleDialog, and only its OK button sends the second
        // request.
        main.findViewById(R.id.wey_right_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RefreshVehicleDialog);
        dialog.findViewById(R.id.rll_ok).performClick();
        await("the refresh request", () -> refreshes() == 2);
    }

    private boolean pushLoggedIn() {
        try {
            return backend.standIn().awaitPushLogin(backend.state().userByAccount(CarOwner.ACCOUNT), 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Counts every recorded REFRESH_VEHICLE_STATE call, whether it came from the automatic refresh
     * or from the dialog.
     */
    private long refreshes() {
        return backend.state().calls().stream().filter(c -> "GW.M.REFRESH_VEHICLE_STATE".equals(c.funcName)).count();
    }

    @Test
    public void theMineTabShowsUserAndCarAndOpensTheirPages() {
        tab(R.id.main_bottom_mine_lnl, MineFragment.class);
        assertEquals("冀A12340", ((TextView) main.findViewById(R.id.vehicle_lisense_num)).getText().toString());

        // Each row starts its page from the same main activity; awaitStarted drains the whole
        // queue, so each check sees only what its own click fired.
        main.findViewById(R.id.rll_user).performClick();
        awaitStarted(main, CurrentUserActivity.class);
        main.findViewById(R.id.menu_item_quests).performClick();
        awaitStarted(main, VehicleInfoActivity.class);
        main.findViewById(R.id.menu_item_about).performClick();
        awaitStarted(main, AboutActivity.class);
        main.findViewById(R.id.menu_item_gitapp).performClick();
        awaitStarted(main, OnlineServiceActivity.class);
    }

    @Test
    public void aNewVersionOpensTheForcedOrTheOptionalUpdateDialog() {
        // Sets a version code of 99 with forceUpdate 1; notification 2579 sent to the service then
        // leads to the forced dialog.
        backend.state().latestVersionCode = 99;
        backend.state().forceUpdate = 1;
        service.handleNotify(new BaseServiceNotify(2579));
        await("the forced update dialog", () -> ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog);
        // The forced dialog can't be cancelled.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        // Only the force flag changes between the two notifications, and the type of dialog
        // follows it.
        backend.state().forceUpdate = 0;
        service.handleNotify(new BaseServiceNotify(2579));
        await("the optional update dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
    }
}
