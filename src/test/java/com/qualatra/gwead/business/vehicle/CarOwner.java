package com.qualatra.gwead.business.vehicle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.gwead.base.service.notify.LoginNotify;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInRule;
import standin.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture: a user logged in the way the app stores a login (the user and cars saved, then the
 * login notify to KernelService, bound as the screens bind it), known to the back-end stand-in.
 */
public final class CarOwner {

    public static final String ACCOUNT = "13800000001";
    public static final String ID_NO = "130100199001011234";

    public final State.User user;
    public final KernelService service;

    private CarOwner(State.User user, KernelService service) {
        this.user = user;
        this.service = service;
    }

    /** Logs in an owner of the given cars (the first one current). */
    public static CarOwner logIn(StandInRule backend, String... vins) {
        Application app = RuntimeEnvironment.getApplication();
        State.User user = backend.state().addUser(ACCOUNT, "12345678");
        backend.state().logIn(user);
        KernelDataMgr mgr = new KernelDataMgr(app);
        UserBo bo = new UserBo();
        bo.setUserId(user.userId);
        bo.setAccount(ACCOUNT);
        bo.setTokenId(user.tokenId);
        bo.setPtToken(user.ptToken);
        bo.setSuserId(user.userId);
        bo.setCardNo(ID_NO);
        bo.setSelectedVin(vins[0]);
        mgr.saveUser(bo);
        for (int i = 0; i < vins.length; i++) {
            State.Car car = backend.state().addCar(vins[i], user);
            car.plateNo = "冀A1234" + i;
            car.status.put("ownerIdNo", ID_NO);
            VehicleBo v = new VehicleBo();
            v.setUserId(user.userId);
            v.setVin(vins[i]);
            v.setLicenseNumber(car.plateNo);
            v.setBrandName("Sedan S6");
            v.setvType("Sedan S6");
            v.setEngineNo("E00" + i);
            v.setOwnership("0");
            v.setType("1");
            v.settServiceStatus("2");
            v.seteCallServiceStatus("1");
            mgr.saveVehicle(v);
        }
        KernelService service = Robolectric.buildService(KernelService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KernelService.class),
                service.onBind(new Intent(app, KernelService.class)));
        LoginNotify login = new LoginNotify(2561);
        login.setLogin(true);
        service.handleNotify(login);
        // no first-visit prompts (safety password, licence plate) over the screens under test
        AppConfigParam config = AppConfigParam.getInstance();
        config.setHasScyPwd(true);
        config.setHasLicenseNumber(true);
        config.setIsFirstGotoApp(false);
        // the app's double-click guard keeps the last click time across tests, on a clock that restarts
        try {
            java.lang.reflect.Field last = com.qualatra.gwead.tools.ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return new CarOwner(user, service);
    }

    /** Runs the main looper until the condition holds (requests go to the stand-in on other threads). */
    public static void await(String what, BooleanSupplier condition) {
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
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Clicks as a user would, after the app's double-click guard has passed. */
    public static void click(View view) {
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
        if (activity.getNetProgressDialog() == null || activity.getNetProgressDialog().findViewById(R.id.net_waiting_tv) == null) {
            return "";
        }
        return ((TextView) activity.getNetProgressDialog().findViewById(R.id.net_waiting_tv)).getText().toString();
    }

    /** Sends a function call to the back end as another app of this user would, and returns the answer. */
    public com.alibaba.fastjson.JSONObject post(StandInRule backend, String funcName, com.alibaba.fastjson.JSONObject body) throws java.io.IOException {
        com.alibaba.fastjson.JSONObject header = new com.alibaba.fastjson.JSONObject();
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
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** The view under root showing exactly this text, or null. */
    public static View findText(View root, String text) {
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
        return shadowOf(activity).getNextStartedActivity();
    }
}
