/*
 * Runs HostActivity, a concrete BaseActivity, under Robolectric. setUp makes KernelService
 * bindable and subscribes this test to NetworkStateEvent. One test checks the bind, the network
 * report and unbinding on pause. Another sets quit type 19 before the screen starts and checks
 * that it logs out and opens the login screen. The last posts an account conflict and follows the
 * dialog through to the verification screen.
 */
package com.qualatra.gwead.base.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.gwead.base.service.data.UserTableMgr;
import com.qualatra.gwead.base.service.eventbus.ConflictAccountEvent;
import com.qualatra.gwead.base.service.eventbus.NetworkStateEvent;
import com.qualatra.gwead.business.conflict.view.ConflictAccountSmsCodeActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.common.dialog.ConflictAccountDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseActivity under every screen: it binds KernelService while shown, tells the screens
 * the network state, logs out on a forced quit and asks for verification on an account conflict.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * Gains one entry for each NetworkStateEvent posted while registered; the test reads only the
     * last one.
     */
    private final List<NetworkStateEvent> heard = new ArrayList<NetworkStateEvent>();
    private Application app;
    private KernelService service;

    @Subscribe
    public void onEvent(NetworkStateEvent event) {
        heard.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Kept so the test can check that the shown screen receives this same service instance.
        service = HostActivity.bindableKernelService();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test instance off the shared default bus for later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aShownScreenBindsTheServiceAndReportsTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen should report that it is disconnected.
        shadowOf(cm).setActiveNetworkInfo(null);

        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        // Idling lets the bind and the network event complete before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(service, controller.get().kernelService);
        // Several events may have arrived, so only the latest one is checked against the cleared
        // network.
        assertFalse(heard.get(heard.size() - 1).isNetworkConnected());
        assertFalse(AppConfigParam.getInstance().isHasNetwork());

        // Pausing the screen unbinds it, leaving exactly one unbound connection recorded.
        controller.pause();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void aForcedQuitLogsOutAndOpensTheLoginScreen() {
        CarOwner.logIn(backend, "LGWEF6A50JH000045");
        // Quit type 19 is set before the screen is built, so it is acted on while the screen
        // starts.
        AppConfigParam.getInstance().setQuitType(19);

        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isForceQuit", false));
        assertTrue(screen.isFinishing());
        // Handling the forced quit resets the quit type to 0, removes the current user and empties
        // the stored token, so it is acted on only once.
        assertEquals(0, AppConfigParam.getInstance().getQuitType());
        assertNull(new UserTableMgr(app).getCurrentUser());
        assertEquals("", AppContext.getValue("token_id"));
    }

    @Test
    public void anAccountConflictAsksForVerification() {
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        ConflictAccountEvent event = new ConflictAccountEvent();
        event.setAccount("13900000000");
        // Posted on the default bus that the shown screen listens to; the dialog is already
        // showing when the next line runs.
        EventBus.getDefault().post(event);

        ConflictAccountDialog dialog = (ConflictAccountDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The right button confirms the dialog and opens the SMS verification screen with the
        // conflicting account.
        dialog.findViewById(R.id.common_custom_dialog_right_rll).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConflictAccountSmsCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000000", next.getStringExtra("account"));
        // Unlike the forced quit, the screen itself stays open.
        assertFalse(screen.isFinishing());
    }
}
