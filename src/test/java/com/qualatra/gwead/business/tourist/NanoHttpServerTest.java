package com.qualatra.gwead.business.tourist;

import android.os.Looper;

import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.net.beans.VinRequest;
import com.qualatra.gwead.net.beans.vehicle.info.GetLastPointResponse;
import com.qualatra.gwead.net.model.vehicle.info.GetLastPointModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A demo user's request is answered by the app's own demo server, not by the back end.
 */
@RunWith(RobolectricTestRunner.class)
public class NanoHttpServerTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * Runs after each test so that the cached demo user does not carry over into later tests.
     */
    @After
    public void leaveDemo() {
        AppContext.clearUserInfo();
    }

    @Test
    public void demoUsersRequestIsAnsweredByDemoServer() throws Exception {
        AppContext.putCache("user_id", "demo01cbadbd5d2e4bf4ab614c1c27d2");
        AppContext.putCache("vin", NanoHttpServer.demoVin);
        VinRequest request = new VinRequest();
        request.setVin(NanoHttpServer.demoVin);
        AtomicReference<GetLastPointResponse> answer = new AtomicReference<>();

        new GetLastPointModel(RuntimeEnvironment.getApplication()).getLastPoint(request, false,
                RuntimeEnvironment.getApplication(), (response, dialog) -> answer.set(response));
        // The answer comes back on another thread and reaches the listener through the main
        // looper. Each pass runs the queued main-looper work and then sleeps 20 ms. The loop stops
        // as soon as an answer is set or after 10 s, whichever comes first.
        for (long end = System.currentTimeMillis() + 10000; answer.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull("no answer reached the listener", answer.get());
        assertEquals(0, answer.get().getErrorCode());
        assertEquals(NanoHttpServer.demoVin, answer.get().getVin());
        // The tolerance of 1e-6 allows for double rounding in the demo server's latitude.
        assertEquals(39.906687, answer.get().getLat(), 1e-6);
        assertNull(backend.state().lastCall("GW.M.GET_LAST_POINT"));
    }
}
