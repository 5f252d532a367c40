package com.qualatra.gwead.business.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.gwead.base.view.HostActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivityTest;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.wey.telecontrol.ControlFixture;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInRule;
import standin.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture: an owner of cars known to the back-end stand-in (its State), logged in on the login
 * screen as a user logs in, so that the app stores what the login answers.
 */
public final class CarOwner {

    /**
     * The same account is used for every owner that of() creates.
     */
    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "12345678";
    public static final String ID_NO = "130100199001011234";
    /** The cars' kind: the car type of the service data and of the parts. */
    public static final String MODEL = "Sedan S6";

    public final State.User user;
    /**
     * Set only by logIn(); it is null until then.
     */
    public KernelService service;

    /** A user of the stand-in's State, to be logged in on the login screen. */
    public CarOwner(State.User user) {
        this.user = user;
    }

    /** Logs in an owner of the given cars (the first one current). */
    public static CarOwner logIn(StandInRule backend, String... vins) {
        // Same as of() followed by logIn(), for tests that need nothing set in between.
        return of(backend, vins).logIn();
    }

    /**
     * An owner of the given cars in the stand-in's State, each car with its services active, a plate
     * and a safety password; not yet logged in, so that a test can set more there first.
     */
    public static CarOwner of(StandInRule backend, String... vins) {
        // Every car gets the same ID number as its owner, so an ID check against the owner's ID
        // passes for any of them.
        State.User user = backend.state().addUser(ACCOUNT, PASSWORD);
        user.idCardNo = ID_NO;
        for (int i = 0; i < vins.length; i++) {
            State.Car car = backend.state().addCar(vins[i], user);
            // The plate is numbered by position: the first car gets "冀A12340", which tests assert
            // as the current car's plate.
            car.plateNo = "冀A1234" + i;
            car.brandName = MODEL;
            car.vtype = MODEL;
            car.vtypeName = MODEL;
            // The engine number is numbered by position too: "E000", "E001", and so on.
            car.status.put("engineNo", "E00" + i);
            car.status.put("ownerIdNo", ID_NO);
            // The stored safety password is the SHA-256 of ControlFixture.PASSWORD, so a command
            // must send that same hash.
            car.status.put("scyPwd", ControlFixture.sha256(ControlFixture.PASSWORD));
        }
        return new CarOwner(user);
    }

    /** Logs in with account and password on the login screen, and waits for the main screen. */
    public CarOwner logIn() {
        // the app's double-click guard keeps the last click time across tests, on a clock that restarts
        try {
            java.lang.reflect.Field last = com.qualatra.gwead.tools.ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Set before the login screen is built.
        service = HostActivity.bindableKernelService();
        SecondLoginActivity login = Robolectric.buildActivity(SecondLoginActivity.class).setup().get();
        // Switches the login screen to account-and-password login before the fields are filled.
        click(login.findViewById(R.id.login_ui_new_user_accountpwd));
        ((EditText) login.findViewById(R.id.user_name_et)).setText(user.account);
        ((EditText) login.findViewById(R.id.second_user_password_et)).setText(user.password);
        click(login.findViewById(R.id.second_login_btn));
        // Returns only once the login has started MainActivity.
        SecondLoginActivityTest.awaitStarted(login, MainActivity.class);
        return this;
    }

    /** Runs the main looper until the condition holds (requests go to the stand-in on other threads). */
    public static void await(String what, BooleanSupplier condition) {
        // Gives up after 10 s of wall-clock time. Each pass also moves the looper clock 50 ms, so
        // delayed posts run.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            // the app's own delays (result shown, then the screen closes) pass too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Checks the condition once more, so a timeout fails with the waited-for text in the
        // message.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Clicks as a user would, after the app's double-click guard has passed. */
    public static void click(View view) {
        // Moves the clock 2 s ahead first, so the guard never takes this click for a double click,
        // even with calls made back to back.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The right-hand text of a screen's title bar (its submit/next action). */
    public static TextView titleRight(Activity activity, int titleId) {
        return (TextView) activity.findViewById(titleId).findViewById(R.id.right_tv);
    }

    /** The text of the screen's request progress dialog (its result once the answer came), or "". */
    public static String progressText(com.qualatra.gwead.base.view.BaseActivity activity) {
        // Returns "" when there is no dialog or no text view. A caller's
        // "x".equals(progressText(..)) then simply stays false until the dialog appears.
        if (activity.getNetProgressDialog() == null || activity.getNetProgressDialog().findViewById(R.id.net_waiting_tv) == null) {
            return "";
        }
        return ((TextView) activity.getNetProgressDialog().findViewById(R.id.net_waiting_tv)).getText().toString();
    }

    /** Sends a function call to the back end as another app of this user would, and returns the answer. */
    public com.alibaba.fastjson.JSONObject post(StandInRule backend, String funcName, com.alibaba.fastjson.JSONObject body) throws java.io.IOException {
        com.alibaba.fastjson.JSONObject header = new com.alibaba.fastjson.JSONObject();
        // The header carries the function name and this user's token. The token is null if the
        // user never logged in.
        header.put("fn", funcName);
        header.put("tk", user.tokenId);
        com.alibaba.fastjson.JSONObject p = new com.alibaba.fastjson.JSONObject();
        p.put("header", header);
        p.put("body", body);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + standin.StandIn.HOST + ":"
                + backend.standIn().httpPort() + "/tsp/ead").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(("p=" + java.net.URLEncoder.encode(p.toJSONString(), "UTF-8")).getBytes("UTF-8"));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            // Returns the whole answer. Callers read header.c and treat 0 as success.
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /**
     * Shares the car with another user of the stand-in over the period (ms), as another app of the
     * owner's would, and returns the share's keyid.
     */
    public String share(StandInRule backend, String vin, State.User with, long starttime, long stoptime) throws java.io.IOException {
        if (user.tokenId == null) {
            backend.state().logIn(user);
        }
        com.alibaba.fastjson.JSONObject share = new com.alibaba.fastjson.JSONObject();
        share.put("vin", vin);
        share.put("phone", with.account);
        share.put("sharedRemark", "李四");
        share.put("starttime", starttime);
        share.put("stoptime", stoptime);
        // The share must succeed: header code 0.
        assertTrue(post(backend, "GW.M.CREATE_SHARE", share).getJSONObject("header").getIntValue("c") == 0);
        synchronized (backend.state().shares) {
            return backend.state().shares.get(backend.state().shares.size() - 1).getString("keyid");
        }
    }

    /** A contact (13900000002) with whom the car has been shared from an hour ago for a day; not yet logged in. */
    public CarOwner contactOfRunningShare(StandInRule backend, String vin) throws java.io.IOException {
        State.User contact = backend.state().addUser("13900000002", "12345678");
        long now = System.currentTimeMillis();
        // The share starts an hour ago (now − 3 600 000 ms) and ends a day from now (now + 86 400
        // 000 ms), so it is running at once.
        share(backend, vin, contact, now - 3600000L, now + 86400000L);
        return new CarOwner(contact);
    }

    /** The view under root showing exactly this text, or null. */
    public static View findText(View root, String text) {
        // A depth-first search in child order: the first view whose text matches exactly wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the screen started last, or null. */
    public static Intent started(Activity activity) {
        // Takes the intent off the shadow's list, so a second call does not return it again; null
        // if none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
