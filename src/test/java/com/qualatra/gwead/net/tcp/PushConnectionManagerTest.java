package com.qualatra.gwead.net.tcp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.function.BooleanSupplier;

import standin.State;
import standin.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message that the back end pushes over TCP reaches KernelService, which fetches it and shows it
 * as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionManagerTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    @After
    public void disconnect() {
        // Stops the push connection and clears the logged-in user, so the next test does not start
        // with either left over.
        PushConnectionManager.getInstance(null).stopPush();
        AppContext.clearUserInfo();
    }

    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 10 seconds. Each round runs the tasks queued on the paused main
        // looper, so main-thread work can make progress. The result is checked once more after the
        // deadline, so a condition that becomes true at the last moment still passes.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private long messagePolls() {
        return backend.state().calls().stream().filter(c -> "GW.M.GET_MESSAGE_LIST".equals(c.funcName)).count();
    }

    @Test
    public void pushedMessageIsShownAsNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        State.User user = CarOwner.logIn(backend, "LGWEF6A50JH000044").user;
        // An interrupt is turned into false, because a BooleanSupplier cannot throw checked
        // exceptions; waitUntil then simply keeps polling.
        assertTrue("the app did not log in on the push port", waitUntil(() -> {
            try {
                // Requiring exactly one poll here sets the baseline. The check of two polls below
                // then proves that the push itself caused the second fetch.
                return backend.standIn().awaitPushLogin(user, 0) && messagePolls() == 1;
            } catch (InterruptedException e) {
                return false;
            }
        }));
        JSONObject mass = new JSONObject();
        mass.put("sendTime", System.currentTimeMillis());
        mass.put("subject", "保养提醒");
        mass.put("content", "您的爱车该保养了");
        backend.standIn().sendMessage(user, 10, mass, "保养提醒");

        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue("no notification shown", waitUntil(() -> notifications.size() > 0));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("保养提醒", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(2, messagePolls());
        // The second fetch must carry the logged-in user's token in its tk header.
        assertEquals(user.tokenId, backend.state().lastCall("GW.M.GET_MESSAGE_LIST").header.getString("tk"));
    }
}
