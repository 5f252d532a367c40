package com.qualatra.gwead.business.message.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.EvaluateCccTableMgr;
import com.qualatra.gwead.business.main.view.MainScreens;
import com.qualatra.gwead.business.message.evaluate.EvaluateInfoActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.tools.ClickUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.Call;
import standin.StandInRule;

import static com.qualatra.gwead.business.main.view.MainScreens.await;
import static com.qualatra.gwead.business.main.view.MainScreens.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The message centre lists the messages by kind, opens a kind's messages, deletes
 * them, and a service evaluation is filled in and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    private Context app;
    /**
     * Created in setUp but not logged in, so each test can post its messages before the login
     * fetch runs.
     */
    private CarOwner owner;

    @Before
    public void setUp() throws Exception {
        MainScreens.fresh();
        owner = CarOwner.of(backend, MainScreens.VIN);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        MainScreens.done();
    }

    private static void noRecentClick() throws Exception {
        // Reflection on a static field; setLong(null, 0) writes the class's own value.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** A message about the car that the back end holds for the owner; its id. */
    private String message(int type, JSONObject data) {
        // Every message carries the test car's VIN and a fixed position on top of its
        // kind-specific fields.
        data.put("vin", MainScreens.VIN);
        data.put("lon", 116.4);
        data.put("lat", 39.9);
        // postMessage returns the stored message, and its messageId is what the evaluation form is
        // opened with.
        return backend.state().postMessage(owner.user, type, data).getString("messageId");
    }

    /** Logs the owner in, and waits until the app has fetched the messages of these kinds. */
    private void logInFetching(int... types) throws Exception {
        MainScreens.signIn(backend, owner);
        noRecentClick();
        // A new KernelDataMgr reads the local store on each poll; allMatch needs every requested
        // kind to be non-empty, so one kind arriving early is not enough.
        await("the messages", () -> Arrays.stream(types).allMatch(t -> !new KernelDataMgr(app).getMessages(t).isEmpty()));
    }

    @Test
    public void listsByKindOpensAKindAndDeletesIt() throws Exception {
        message(11, new JSONObject().fluentPut("alarmType", "2").fluentPut("alarmTime", 1514764800000L)
                .fluentPut("elecFenceName", "家"));
        message(15, new JSONObject().fluentPut("alarmType", "车门未关").fluentPut("alarmTime", 1514764800000L));
        logInFetching(11, 15);
        // Built after the fetch: the rows for kinds 11 and 15 are visible and the mass row, with
        // no messages, is gone.
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.message_rail).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.message_exception).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.message_mass).getVisibility());

        centre.findViewById(R.id.message_rail).performClick();
        Intent kind = awaitStarted(centre, MessageInfoActivity.class);
        // The rail row opens the list for kind 11, which is passed as the "type" extra.
        assertEquals(11, kind.getIntExtra("type", 0));
        MessageInfoActivity list = Robolectric.buildActivity(MessageInfoActivity.class, kind).setup().get();
        assertEquals("电子围栏", ((TextView) list.findViewById(R.id.center_title_tv)).getText().toString());
        // One message of kind 11 was posted, so the list holds a single item.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.message_info_rlv))
                .getAdapter().getItemCount());

        // A long click asks for deletion in a dialog; the click time is reset before the dialog's
        // OK is clicked.
        centre.findViewById(R.id.message_exception).performLongClick();
        noRecentClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.del_dialog_ok_tv).performClick();
        // Confirming hides the row and also empties the local store for kind 15.
        assertEquals(View.GONE, centre.findViewById(R.id.message_exception).getVisibility());
        assertTrue(new KernelDataMgr(app).getMessages(15).isEmpty());
    }

    @Test
    public void aServiceEvaluationIsFilledInAndSent() throws Exception {
        // The call to be evaluated; its callId must come back in the sent evaluation.
        String id = message(22, new JSONObject().fluentPut("callId", "call-3").fluentPut("callType", "1")
                .fluentPut("serverType", "1").fluentPut("callTime", 1514764800000L));
        logInFetching(22);

        EvaluateInfoActivity form = Robolectric.buildActivity(EvaluateInfoActivity.class,
                new Intent(app, EvaluateInfoActivity.class).putExtra("messageId", id)).setup().get();
        View submit = form.findViewById(R.id.btn_submit);
        int[] bars = {R.id.rb_bcall_1, R.id.rb_bcall_2, R.id.rb_bcall_3, R.id.rb_bcall_4};
        for (int i = 0; i < bars.length; i++) {
            // Submit stays disabled until all four bars are rated, which is checked before each
            // rating.
            assertFalse(submit.isEnabled());
            ((RatingBar) form.findViewById(bars[i])).setRating(5 - i);
        }
        assertTrue(submit.isEnabled());
        ((TextView) form.findViewById(R.id.et_evaluate)).setText("很满意");
        submit.performClick();

        await("the thanks", () -> form.findViewById(R.id.rll_success).getVisibility() == View.VISIBLE);
        Call sent = backend.state().lastCall("GW.M.EVALUATE_CCC");
        assertEquals("call-3", sent.body.getString("callId"));
        // The four ratings 5, 4, 3 and 2 are sent in bar order, joined as "article".
        assertEquals("5432", sent.body.getString("article"));
        assertEquals("很满意", sent.body.getString("content"));
        // After sending, the local evaluation record for this user and message holds "1".
        assertEquals("1", new EvaluateCccTableMgr(app).findByMessageId(
                AppConfigParam.getInstance().getUserId(app), id).getEvaluate());
    }
}
