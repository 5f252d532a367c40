/*
 * Two tests of KernelService against the back end from StandInRule. The first registers this test
 * on the default EventBus, sends a refresh notify, and waits for the refresh float to start and
 * end and for VehicleStateChangeEvent; it then reads the stored status. The second makes the
 * user-login call answer with an HTML error page and checks that the logged-in user is still
 * stored. Helpers read the Retrofit client's running call count and scan the recorded events.
 */
package com.qualatra.gwead.base.service;

import android.os.Looper;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.service.beans.FloatItemBean;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.service.eventbus.ChangeFloatUiEvent;
import com.qualatra.gwead.base.service.eventbus.VehicleStateChangeEvent;
import com.qualatra.gwead.base.service.notify.RefreshVehicleNotify;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.net.beans.VinRequest;
import com.qualatra.gwead.net.model.retrofiturlconn.RetrofitAPIManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import standin.StandInRule;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen sends KernelService the refresh-vehicle notify; the screen hears the
 * refresh begin (the float), and, once the car has reported to the back end and the service has
 * fetched the new state, VehicleStateChangeEvent, with the new state stored.
 */
@RunWith(RobolectricTestRunner.class)
public class KernelServiceTest
{
    private static final String VIN = "LGWEF6A50JH000033";

    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * A copy-on-write list, so events added while await and floatHeard iterate it do not break the
     * iteration.
     */
    private final List<BaseEvent> heard = new CopyOnWriteArrayList<BaseEvent>();

    /**
     * Subscribed to the base type, so every BaseEvent subclass posted while registered is
     * recorded.
     */
    @Subscribe
    public void onEvent(BaseEvent event)
    {
        heard.add(event);
    }

    @Test
    public void refreshVehicleNotifyEndsInTheCarsNewState() throws Exception
    {
        // the database handle is static: drop the one an earlier test in this JVM opened
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).close();
        CarOwner owner = CarOwner.logIn(backend, VIN);
        FloatDataMgr.getInstance().clearAll();
        AppConfigParam.getInstance().setRefreshVehicle(false);
        AppConfigParam.getInstance().setAutoRefreshByChangeToForeground(false);
        // Polls until the back end reports this user's push login.
        await("the push login", () -> awaitPush(owner));
        // The status changes only after login, so seeing 1 and "42" later proves they came from
        // the refresh and not from the login.
        backend.state().car(VIN).status.put("drvDoorLockSts", 1);
        backend.state().car(VIN).status.put("remainFuel", "42");

        // Registered only around the notify, and unregistered in finally so a failed assertion
        // leaves no subscriber on the shared default bus.
        EventBus.getDefault().register(this);
        try
        {
            VinRequest vinRequest = new VinRequest();
            vinRequest.setVin(VIN);
            // 2576 is the refresh-vehicle notify; the VIN in the request names which car to
            // refresh.
            RefreshVehicleNotify notify = new RefreshVehicleNotify(2576);
            notify.setVinRequest(vinRequest);
            owner.service.handleNotify(notify);

            // Asserted without waiting, so the start float (status 101) must already have been
            // posted by the time handleNotify returns.
            assertTrue(floatHeard(101));
            await("the car's new state", () -> heard.stream().anyMatch(e -> e instanceof VehicleStateChangeEvent));
            // Status 0 for the same float marks the end of the refresh.
            await("the refresh to end", () -> floatHeard(0));
            KernelDataMgr mgr = new KernelDataMgr(RuntimeEnvironment.getApplication());
            assertEquals(1, mgr.getCurrentVehicleStatus().getDrvDoorLock());
            assertEquals("42", mgr.getCurrentVehicleStatus().getRemainFuel());
        }
        finally
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void anErrorPageAnsweringTheUserSyncKeepsTheUser() throws Exception
    {
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).close();
        // Every call to the sso/user-login path is answered with an HTML page instead of the
        // expected reply.
        backend.answers().path("sso/user-login", (call, state) -> "<html><body>502 Bad Gateway</body></html>");
        CarOwner.logIn(backend, VIN);

        // Waits until that call has been made and no Retrofit call is still running. Idling the
        // main looper then runs the answer's handling before the checks.
        await("the user sync answered", () -> backend.state().lastCall("sso/user-login") != null && retrofitCallsRunning() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        KernelDataMgr mgr = new KernelDataMgr(RuntimeEnvironment.getApplication());
        // The account and selected VIN from login are still there after the bad answer.
        assertEquals(CarOwner.ACCOUNT, mgr.getCurrentUser().getAccount());
        assertEquals(VIN, mgr.getCurrentUser().getSelectedVin());
    }

    /** Calls that the app's Retrofit client still runs; an answer is on the main looper once its call ends. */
    private static int retrofitCallsRunning()
    {
        try
        {
            // Reads the private static client field by reflection; if the field is missing, the
            // lookup throws and becomes an AssertionError.
            Field client = RetrofitAPIManager.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount();
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    private boolean awaitPush(CarOwner owner)
    {
        try
        {
            // An interruption while waiting fails the test instead of being ignored.
            return backend.standIn().awaitPushLogin(owner.user, 0);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Whether the screens heard the refresh float (type 1) in this status. */
    private boolean floatHeard(int status)
    {
        for (BaseEvent event : heard)
        {
            if (event instanceof ChangeFloatUiEvent)
            {
                FloatItemBean item = ((ChangeFloatUiEvent) event).getFloatItemBean();
                // Type and status must both match in the same event; type 1 with status 101 is the
                // start and with status 0 the end.
                if (item.getFloatType() == 1 && item.getFloatStatus() == status)
                {
                    return true;
                }
            }
        }
        return false;
    }
}
