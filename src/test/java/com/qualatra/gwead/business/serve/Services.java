package com.qualatra.gwead.business.serve;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.robolectric.Robolectric;

import java.util.Arrays;

import standin.StandInRule;
import standin.State;
import standin.answers.MapAnswers;
import standin.answers.ServicesAnswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture for the car services: an owner of one Sedan S6 (12000 km, bought at the 保定 dealer, last
 * maintained there at 5000 km), logged in on the login screen, whom the back end offers two dealers,
 * a maintenance schedule, dashboard lights, a manual and parts of the car's type; and the serve tab
 * of the main screen.
 */
final class Services {

    static final String VIN = "LGWEF6A50JH000010";
    /** The car's brand (brandName), the type of its service data; its parts are of its vtypeName. */
    static final String MODEL = CarOwner.MODEL;
    static final String PARTS_TYPE = "Sedan S6 1.5T";

    private Services() {
    }

    /**
     * Builds the whole back-end state first and logs in last, so the login already sees the car,
     * its dealers and its service data.
     */
    static CarOwner owner(StandInRule backend) {
        CarOwner owner = CarOwner.of(backend, VIN);
        State state = backend.state();
        State.Car car = state.car(VIN);
        car.vtypeName = PARTS_TYPE;
        car.status.put("purchaseDealer", "D1");
        // Mileage and dealer match the maintenance record below: 12000 km now, last serviced at D1
        // at 5000 km.
        car.status.put("vehTotDistance", "12000");

        MapAnswers.Place d1 = MapAnswers.places(state).add(new MapAnswers.Place("D1", "保定汽车4S店", "保定",
                "保定市朝阳南大街2266号", 115.4646, 38.8738));
        d1.type = "4S";
        d1.shortName = "保定朝阳店";
        d1.tel = "0312-1234567";
        MapAnswers.Place d2 = MapAnswers.places(state).add(new MapAnswers.Place("D2", "北京亦庄4S店", "北京",
                "北京市大兴区亦庄", 116.5100, 39.7900));
        d2.type = "4S";
        ServicesAnswers.Services services = ServicesAnswers.services(state);
        services.addEvaluation("D1", "13911112222", "保养", MODEL, 1546300800000L, "5,4,5,4", "服务周到");
        services.addGuide(MODEL, new ServicesAnswers.GuideEntry(5000, "首保", "检查轮胎", "机油"));
        services.addGuide(MODEL, new ServicesAnswers.GuideEntry(15000, "二保", "检查刹车", "机油、机油滤清器"));
        services.addLight(MODEL, "发动机故障灯", "dashboard_engine.png", "发动机电控系统有故障");
        services.addLight(MODEL, "机油压力警告灯", "dashboard_oil.png", "机油压力过低");
        services.setManual(MODEL, "S6用户手册");
        services.addPart(PARTS_TYPE, "1017100XEG01", "机油滤清器", "45.00", "个");
        services.addPart(PARTS_TYPE, "1109100XEG01", "空气滤清器", "68.00", "个");
        // The record's dealer is D1, the same as the car's purchaseDealer. Its mileage "5000"
        // matches the first guide entry.
        JSONObject record = ServicesAnswers.addMaintainRecord(car, "W001", "D1", "保定朝阳店", "2019-01-05", "首保", "5000", "380");
        ServicesAnswers.addPart(record, "P-OIL", "机油", "4", "L");
        ServicesAnswers.setReport(record, Arrays.asList(item("轮胎", "1", "正常"), item("刹车片", "0", "磨损较多")),
                "无", "下次保养更换刹车片", "李师傅", "王顾问");
        // the serve screens keep what they loaded for the process
        try {
            // Clears the private static field "instance", so the next serve screen loads from this
            // test's back end. If that field is renamed, this step fails with an AssertionError.
            java.lang.reflect.Field cache = ServeCache.class.getDeclaredField("instance");
            cache.setAccessible(true);
            // The receiver is null because the field is static.
            cache.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return owner.logIn();
    }

    private static JSONObject item(String name, String result, String content) {
        JSONObject o = new JSONObject();
        o.put("itemName", name);
        o.put("itemResult", result);
        o.put("content", content);
        // Every report item gets the same criteria; only name, result and content differ.
        o.put("criteria", "标准");
        return o;
    }

    /** The main screen, on its serve tab. */
    static MainActivity serveTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_bottom_serve_lnl).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** Clicks a view and starts the screen it opens, which must be of this class. */
    static <T extends Activity> T open(Activity from, View view, Class<T> screen) {
        CarOwner.click(view);
        return start(from, screen);
    }

    /**
     * Takes started intents from the shadow's queue until one is for the requested class. Intents
     * for other classes are consumed and dropped, so a later call cannot find them. Fails if none
     * matches.
     */
    static <T extends Activity> T start(Activity from, Class<T> screen) {
        // (the main screen's other tabs may start screens of their own meanwhile)
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the result a screen finished with to the screen that started it. */
    static void back(Activity child, Activity parent) {
        // The child must have called finish. Its own intent goes back as the request, so the
        // parent can match it to the request it made.
        assertEquals(true, child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The screen's recycler list shown with an adapter of this class, or null. */
    static RecyclerView list(Activity screen, Class<?> adapter) {
        return list(screen.getWindow().getDecorView(), adapter);
    }

    /**
     * Depth-first search in child order, so the first matching list in the tree wins. Returns null
     * when no RecyclerView's adapter is of the class.
     */
    private static RecyclerView list(View view, Class<?> adapter) {
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A bound row of a recycler list (no layout needed). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
