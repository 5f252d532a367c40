package com.qualatra.gwead.business.serve.map;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.serve.map.view.MapMainActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.common.dialog.SendToCarDialog;
import com.qualatra.nimapsdk.ResourceIds;
import com.qualatra.nimapsdk.view.MainMapView;
import com.qualatra.nimapsdk.view.NICompassView;
import com.qualatra.nimapsdk.view.NIMapView;
import com.qualatra.nimapsdk.view.NIScaleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.StandInRule;
import standin.State;
import standin.answers.MapAnswers;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The map screen as the service page opens it, for a logged-in owner: the
 * car's and the phone's positions with the scale bar and compass following the map, place search,
 * favourite places and sending a place to the car. The map SDK's reverse geocoder is native code:
 * Robolectric's instrumentation of its package stands in for that native core.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ellaza.poiquery")
public class MapScreenTest {

    static final String VIN = "LGWEF6A50JH000009";

    @Rule
    public final StandInRule backend = new StandInRule();

    /** The owner of one car that last reported itself at the Forbidden City; the phone is in Chaoyang. */
    static CarOwner owner(StandInRule backend) {
        return logIn(backend, CarOwner.of(backend, VIN));
    }

    /** Logs the user in; the car last reported itself at the Forbidden City, the phone is in Chaoyang. */
    static CarOwner logIn(StandInRule backend, CarOwner user) {
        user.logIn();
        State.Car car = backend.state().car(VIN);
        car.status.put("lon", 116.39748);
        car.status.put("lat", 39.90872);
        car.status.put("uploadTime", System.currentTimeMillis());
        new KernelDataMgr(RuntimeEnvironment.getApplication()).checkLocation(116.48100, 39.92100);
        // as the start does, in this test's application
        AppContext.naviEngine = null;
        AppContext.initNaviEngine();
        return user;
    }

    /**
     * Opens the map once the car's last position has come from the back end: when it comes before
     * the map is ready, the map opens framing the car and the phone (a later answer centres on the car).
     */
    static MapMainActivity openOnTheCar() throws ReflectiveOperationException {
        ActivityController<MapMainActivity> opening = Robolectric.buildActivity(MapMainActivity.class).create();
        Object lastPoint = field(field(opening.get(), "presenter"), "lastPointModel");
        await("the car's last position", () -> ReflectionHelpers.getField(lastPoint, "lastPointResponse") != null);
        return opening.start().postCreate(null).resume().visible().get();
    }

    /** The car's marker is drawn at its last position, which the app has kept. */
    static void showsTheCar(MapMainActivity map, MapRenderer renderer) {
        await("the car's marker", () -> {
            for (Annotation a : renderer.getAnnotations()) {
                if (a.getPosition().equals(new Point(11639748, 3990872))) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(116.39748, new KernelDataMgr(map).getCurrentVehicle().getLon(), 1e-6);
    }

    static MapRenderer renderer(MapMainActivity map) {
        NIMapView view = ((MainMapView) map.findViewById(R.id.serve_map_main_mapv)).getMapView();
        await("the map", () -> view.getMapRenderer() != null);
        return view.getMapRenderer();
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static MotionEvent touch(int action, PointF... p) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[p.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[p.length];
        for (int i = 0; i < p.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = p[i].x;
            coords[i].y = p[i].y;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, p.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void opensOnTheCarAndThePhoneAndTheScaleAndCompassFollowTheMap() throws Exception {
        owner(backend);
        MapMainActivity map = openOnTheCar();
        MapRenderer renderer = renderer(map);
        showsTheCar(map, renderer);
        // both the car and the phone are on the screen
        NIMapView view = ((MainMapView) map.findViewById(R.id.serve_map_main_mapv)).getMapView();
        for (Point p : new Point[] {new Point(11639748, 3990872), new Point(11648100, 3992100)}) {
            PointF s = renderer.world2screen(p);
            assertTrue("on screen: " + p, s.x >= 0 && s.y >= 0 && s.x <= view.getRootView().getWidth()
                    && s.y <= view.getRootView().getHeight());
        }

        NIScaleView scale = (NIScaleView) map.findViewById(ResourceIds.Id.main_map_scale_view);
        NICompassView compass = (NICompassView) map.findViewById(ResourceIds.Id.main_map_compassview_view);
        String scaleBefore = (String) field(scale, "text");
        assertNotNull(scaleBefore);

        // two fingers spread apart and turn: the map zooms in and turns, the scale and compass follow
        float zoom = renderer.getZoomLevel();
        PointF a = new PointF(300, 500);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, a));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                a, new PointF(400, 500)));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, a, new PointF(300, 900)));
        assertTrue(renderer.getZoomLevel() > zoom);
        assertNotEquals(scaleBefore, field(scale, "text"));
        assertEquals(360 - renderer.getHeading(), (Float) field(compass, "currentHeading"), 0.01);
        assertNotEquals(0f, renderer.getHeading(), 0.01);
    }

    @Test
    public void theContactOfARunningShareFindsTheSharedCarWithTheCarButton() throws Exception {
        logIn(backend, CarOwner.of(backend, VIN).contactOfRunningShare(backend, VIN));
        MapMainActivity map = openOnTheCar();
        MapRenderer renderer = renderer(map);
        click(map.findViewById(R.id.serve_map_main_lpp_rly));
        showsTheCar(map, renderer);
        await("the map centred on the car", () -> renderer.getWorldCenter().equals(new Point(11639748, 3990872)));
    }

    /** The places the back end knows: filling stations in two cities and a charging station. */
    static void places(StandInRule backend) {
        MapAnswers.Places places = MapAnswers.places(backend.state());
        places.add(new MapAnswers.Place("P1", "国贸加油站", "北京", "北京市朝阳区建国门外大街", 116.4600, 39.9090)).type = "加油站";
        places.add(new MapAnswers.Place("P2", "天安门加油站", "北京", "北京市东城区长安街", 116.3970, 39.9080)).type = "加油站";
        places.add(new MapAnswers.Place("P3", "滨海加油站", "天津", "天津市滨海新区", 117.7000, 39.0300)).type = "加油站";
        MapAnswers.Place station = places.add(new MapAnswers.Place("C1", "望京充电站", "北京", "北京市朝阳区望京街", 116.4800, 39.9960));
        station.type = "charging";
        station.chargerNum = 8;
        station.remainChargerNum = 3;
        station.service = "国网";
        station.chargeStandard = "1.5";
    }

    static <T extends View> T view(MapMainActivity map, int id) {
        return (T) map.findViewById(id);
    }

    static ListView results(MapMainActivity map) {
        await("the result list", () -> map.findViewById(R.id.serve_map_poisearch_result_list_lv) != null
                && ((ListView) view(map, R.id.serve_map_poisearch_result_list_lv)).getAdapter() != null);
        return view(map, R.id.serve_map_poisearch_result_list_lv);
    }

    /** The text of the list's data rows (headers and footers left out). */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.serve_map_poisearch_result_item_name_tv)).getText()).append(';');
        }
        return sb.toString();
    }

    static void clickRow(ListView list, int dataIndex) {
        int position = list.getHeaderViewsCount() + dataIndex;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        await("the click", () -> true);
    }

    @Test
    public void searchesByKeywordThroughTheCityListAndOpensAChargingStation() throws Exception {
        owner(backend);
        places(backend);
        // the places come nearest the map's centre first: the map frames the car and the phone
        MapMainActivity map = openOnTheCar();
        renderer(map);

        // a keyword found in two cities first offers the cities
        EditText keyword = view(map, R.id.serve_map_poisearch_keyword_et);
        keyword.setText("加油站");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the city list", () -> map.findViewById(R.id.serve_map_poisearch_result_city_list_lv) != null
                && ((ListView) view(map, R.id.serve_map_poisearch_result_city_list_lv)).getCount() == 2);
        ListView cities = view(map, R.id.serve_map_poisearch_result_city_list_lv);
        cities.performItemClick(null, 0, 0);
        ListView list = results(map);
        await("the places in 北京", () -> rows(list).equals("国贸加油站;天安门加油站;"));
        assertEquals("加油站", new KernelDataMgr(map).getPoiSearchHistoryList().get(0).getSearchName());

        // back on the search panel the keyword is in the history; the charging button lists stations
        click(view(map, R.id.serve_map_poisearch_result_cansel_lly));
        ListView history = view(map, R.id.serve_map_poisearch_history_lv);
        assertEquals("加油站", history.getAdapter().getItem(0));
        click(view(map, R.id.serve_map_poisearch_type_charging_btn));
        ListView stations = results(map);
        await("the charging station", () -> rows(stations).equals("望京充电站;"));

        // its detail shows the piles and, from the back end, the tariff
        clickRow(stations, 0);
        TextView charging = view(map, R.id.serve_map_poidetail_charging_tv);
        await("the tariff", () -> charging != null && charging.getText().toString().endsWith("收费标准：1.5元/度"));
        assertTrue(charging.getText().toString().startsWith("充电桩数量：8\n剩余充电桩数量：3\n服务商：国网"));
        assertEquals("望京充电站", ((TextView) view(map, R.id.serve_map_poidetail_title_tv)).getText().toString());
    }

    static List<PoiFavoritesBo> favorites(MapMainActivity map) {
        return new KernelDataMgr(map).getPoiFavorites(AppConfigParam.getInstance().getUserId(map));
    }

    /** Taps "my location": the phone's position is shown with its actions (send to car, favourite ...). */
    static MapMainActivity mapOnMyLocation(StandInRule backend) {
        owner(backend);
        MapMainActivity map = Robolectric.buildActivity(MapMainActivity.class).setup().get();
        renderer(map);
        click(view(map, R.id.serve_map_main_cdp_rly));
        assertEquals(View.VISIBLE, view(map, R.id.serve_map_main_pop_layout).getVisibility());
        assertEquals("手机位置", ((TextView) view(map, R.id.serve_map_poidetail_title_tv)).getText().toString());
        return map;
    }

    @Test
    public void sendsAPlaceToTheCar() {
        MapMainActivity map = mapOnMyLocation(backend);
        View pop = view(map, R.id.serve_map_main_pop_layout);
        click(pop.findViewById(R.id.serve_map_pop_sendtocar_lly));
        // offered, not refused (车辆尊享服务暂不可用), as the login lists the car's T-service active
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof SendToCarDialog);
        click(confirm.findViewById(R.id.serve_map_sendtocar_sendtocar_btn_lly));

        State.Car car = backend.state().car(VIN);
        await("the place at the car", () -> car.status.get("destination") != null);
        JSONObject destination = (JSONObject) car.status.get("destination");
        assertEquals("手机位置", destination.getString("poiName"));
        assertEquals(116.481, destination.getDoubleValue("lon"), 1e-6);
        assertEquals(39.921, destination.getDoubleValue("lat"), 1e-6);
        await("the result", () -> CarOwner.progressText(map).equals("已发送到车辆"));
    }

    @Test
    public void addsRenamesDeletesAndSyncsFavouritePlaces() {
        MapMainActivity map = mapOnMyLocation(backend);
        View pop = view(map, R.id.serve_map_main_pop_layout);

        // add it, then rename it in its detail
        click(pop.findViewById(R.id.serve_map_pop_favorite_lly));
        assertEquals("已收藏", ((TextView) pop.findViewById(R.id.serve_map_pop_favorite_tv)).getText().toString());
        assertEquals("手机位置", favorites(map).get(0).getName());
        click(view(map, R.id.serve_map_poidetail_title_editor_btn));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.update_poiname_dialog_name_et)).setText("家");
        click(rename.findViewById(R.id.update_poiname_dialog_okbtn_rll));
        assertEquals("家", favorites(map).get(0).getName());

        // the favourites page sends what changed to the back end the first time it opens
        click(view(map, R.id.serve_map_poisearch_favorites_btn));
        await("the favourite at the back end", () -> backend.state().lastCall("GW.M.SYNC_FAVORITE_POI") != null
                && favorites(map).size() == 1 && favorites(map).get(0).getFlag() == 1);
        assertEquals("家", backend.state().lastCall("GW.M.SYNC_FAVORITE_POI").body
                .getJSONArray("addList").getJSONObject(0).getString("poiName"));
        ListView list = results(map);
        await("the favourites page", () -> rows(list).equals("家;"));

        // deleted from its own actions, then synced with the page's 同步
        clickRow(list, 0);
        click(pop.findViewById(R.id.serve_map_pop_favorite_lly));
        assertEquals("收藏", ((TextView) pop.findViewById(R.id.serve_map_pop_favorite_tv)).getText().toString());
        click(view(map, R.id.serve_map_poidetail_slide_top_cansel_rll));
        click(view(map, R.id.serve_map_poisearch_result_cansel_lly));
        await("the deletion at the back end", () -> backend.state().lastCall("GW.M.SYNC_FAVORITE_POI").body
                .getJSONArray("delList").size() == 1);
        await("no favourites", () -> favorites(map).isEmpty());
    }

    @Test
    public void pagesThroughResultsTenAtATimeAndRefusesABlankKeyword() {
        owner(backend);
        for (int i = 0; i < 12; i++) {
            MapAnswers.places(backend.state()).add(new MapAnswers.Place("K" + i, "停车场" + i, "北京", "北京市东城区",
                    116.4400 + i * 0.001, 39.9150)).type = "停车场";
        }
        MapMainActivity map = Robolectric.buildActivity(MapMainActivity.class).setup().get();
        renderer(map);
        EditText keyword = view(map, R.id.serve_map_poisearch_keyword_et);
        keyword.setText("  ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().lastCall("GW.M.SEARCH_POI"));

        click(view(map, R.id.serve_map_poisearch_type_parking_btn));
        ListView list = results(map);
        await("the first page", () -> rows(list).split(";").length == 10);
        // the list's foot asks the back end for the second page, which replaces the rows shown
        View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        click(foot);
        await("the second page", () -> rows(list).equals("停车场10;停车场11;"));
        assertEquals(2, backend.state().lastCall("GW.M.SEARCH_POI").body.getIntValue("page"));
    }

    @Test
    public void showingTheFirstRouteBeforeAnyIsPlannedLeavesTheMapAsItIs() {
        owner(backend);
        MapMainActivity map = Robolectric.buildActivity(MapMainActivity.class).setup().get();
        renderer(map);
        NIMapView view = ((MainMapView) map.findViewById(R.id.serve_map_main_mapv)).getMapView();
        view.clearRoutes(false);
        view.showRoute(0);
    }
}
