/*
 * Sends a GeneralizeActiveModel request against the backend rule and checks what reaches its
 * listener. request builds the request bean and starts the call with a listener that stores the
 * response. It then loops for up to 10 seconds, running the main looper's queued tasks and
 * sleeping 20 ms each time. The tests cover a normal answer with the recorded body and header, an
 * error answer thrown as a Refusal, and a stopped backend that gives error code 501.
 */
package com.qualatra.gwead.net.model;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.net.model.generalize.GeneralizeActiveModel;
import com.qualatra.gwead.net.model.generalize.GeneralizeActiveRequest;
import com.qualatra.gwead.net.model.generalize.GeneralizeActiveResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.Call;
import standin.Refusal;
import standin.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A model's request goes to the back end with the common header and the request bean as body; the
 * answer, an error answer or a failed connection comes back to the model's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    private GeneralizeActiveResponse request() throws InterruptedException {
        GeneralizeActiveRequest request = new GeneralizeActiveRequest();
        request.setHeight("1920");
        request.setWeight("1080");
        // An AtomicReference, so a response set by the listener on another thread is seen by this
        // polling thread.
        AtomicReference<GeneralizeActiveResponse> answer = new AtomicReference<>();
        new GeneralizeActiveModel(RuntimeEnvironment.getApplication()).requestActive(request, answer::set);
        // Ends as soon as an answer arrives or after 10000 ms. Queued main-looper tasks run here
        // only when idled, so without idle a listener call posted there would never run.
        for (long end = System.currentTimeMillis() + 10000; answer.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout shows up as this assertion rather than as a null pointer later on.
        assertNotNull("no answer reached the listener", answer.get());
        return answer.get();
    }

    @Test
    public void answerReachesListener() throws Exception {
        JSONObject promotion = new JSONObject();
        promotion.put("id", "7");
        promotion.put("imgId", "spring");
        // A promotion with imgId spring is seeded, and the answer's imgId should come from it.
        backend.state().promotions.add(promotion);

        GeneralizeActiveResponse response = request();

        assertEquals(0, response.getErrorCode());
        assertEquals("spring", response.getImgId());
        Call sent = backend.state().lastCall("GW.M.GENERALIZE");
        assertEquals("1920", sent.body.getString("height"));
        assertEquals("1080", sent.body.getString("weight"));
        // rs and brandType are not set on the request bean, so they come from the common header
        // the model adds.
        assertEquals("2", sent.header.getString("rs"));
        assertEquals("wey", sent.header.getString("brandType"));
    }

    @Test
    public void errorAnswerReachesListener() throws Exception {
        // A Refusal thrown by the answer function becomes an error answer carrying that code and
        // message.
        backend.answers().function("GW.M.GENERALIZE", (call, state) -> {
            throw new Refusal(-116, "活动已结束");
        });

        GeneralizeActiveResponse response = request();

        assertEquals(-116, response.getErrorCode());
        assertEquals("活动已结束", response.getErrorMsg());
    }

    @Test
    public void failedConnectionReachesListener() throws Exception {
        // With the backend stopped, the model hands the listener a response with code 501.
        backend.standIn().stop();

        assertEquals(501, request().getErrorCode());
    }
}
