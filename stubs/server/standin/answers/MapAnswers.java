/*
 * Stand-in for the car maker's back end (see standin.Call): the answers for places and geo-fences.
 * The back end searches its own list of places (added by tests through
 * MapAnswers.places(state)): by keyword within a city, around a point, the 4S dealers and the
 * charging stations, each sorted by distance and paged. It keeps each user's favourite places
 * (GW.M.SYNC_FAVORITE_POI), takes places sent to a car, and keeps each car's geo-fences (at most
 * three) and geo-fence alarms. A car's fences, alarms, last position and last destination sit in
 * State.Car.status: "elecFences" and "elecFenceAlarms" (lists of JSONObject with the fields of the
 * app's ElecfenceBean and ElecFenceAlarm), "lon", "lat", "uploadTime" (epoch ms) and "destination".
 */
package standin.answers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.AnswerSet;
import standin.Answers;
import standin.Call;
import standin.Refusal;
import standin.State;

public class MapAnswers implements AnswerSet {

    /** The most geo-fences a car may have. */
    static final int MAX_FENCES = 3;

    /** One place the back end knows. type is "4S", "charging" or a plain category ("加油站" ...). */
    public static final class Place {
        public final String id;
        public final String name;
        public final String city;
        public final String address;
        public final double lon;
        public final double lat;
        public String type = "";
        public String tel = "";
        public String shortName;
        public String brandAgent;
        /** Charging stations: piles in all, piles free, operator, tariff. */
        public int chargerNum;
        public int remainChargerNum;
        public String service;
        public String chargeStandard;

        public Place(String id, String name, String city, String address, double lon, double lat) {
            this.id = id;
            this.name = name;
            this.city = city;
            this.address = address;
            this.lon = lon;
            this.lat = lat;
        }
    }

    /** The places of one running back end. */
    public static final class Places {
        private final List<Place> list = new ArrayList<>();

        public synchronized Place add(Place p) {
            list.add(p);
            return p;
        }

        synchronized List<Place> all() {
            return new ArrayList<>(list);
        }

        synchronized Place byId(String id) {
            for (Place p : list) {
                if (p.id.equals(id)) {
                    return p;
                }
            }
            return null;
        }
    }

    private static final Map<State, Places> PLACES = new WeakHashMap<>();

    /** The places that the back end with this state searches. */
    public static Places places(State state) {
        synchronized (PLACES) {
            Places p = PLACES.get(state);
            if (p == null) {
                p = new Places();
                PLACES.put(state, p);
            }
            return p;
        }
    }

    /** Favourite places by user id, each by its favourite id, with the fields of FavoritePOIBean. */
    private final Map<String, Map<String, JSONObject>> favorites = new LinkedHashMap<>();

    @Override
    public void register(Answers answers) {
        // ---- place search
        answers.function("GW.M.SEARCH_POI", (call, state) -> {
            call.requireUser();
            JSONObject b = call.body;
            List<Place> found = new ArrayList<>();
            String keyword = b.getString("keyword") == null ? "" : b.getString("keyword").trim();
            String city = b.getString("city");
            // a keyword may start with the city it is meant for ("北京加油站")
            for (Place p : places(state).all()) {
                String kw = keyword;
                if (p.city != null && kw.startsWith(p.city) && kw.length() > p.city.length()) {
                    kw = kw.substring(p.city.length());
                    if (city == null || city.isEmpty()) {
                        city = p.city;
                    }
                }
                if (matches(p, kw)) {
                    found.add(p);
                }
            }
            if (city != null && !city.isEmpty()) {
                List<Place> inCity = new ArrayList<>();
                for (Place p : found) {
                    if (city.equals(p.city)) {
                        inCity.add(p);
                    }
                }
                found = inCity;
            }
            Set<String> cities = new LinkedHashSet<>();
            for (Place p : found) {
                cities.add(p.city);
            }
            JSONObject body = page(found, b, (p, d) -> poi(p, d));
            JSONArray cityList = new JSONArray();
            for (String c : cities) {
                JSONObject o = new JSONObject();
                o.put("cityName", c);
                cityList.add(o);
            }
            body.put("cityList", cityList);
            return body;
        });
        answers.function("GW.M.SEARCH_ROUND_POI", (call, state) -> {
            call.requireUser();
            JSONObject b = call.body;
            String keyword = b.getString("keyword") == null ? "" : b.getString("keyword").trim();
            int radius = b.getIntValue("radius");
            List<Place> found = new ArrayList<>();
            for (Place p : places(state).all()) {
                if (matches(p, keyword)
                        && (radius <= 0 || distance(b.getDoubleValue("lon"), b.getDoubleValue("lat"), p) <= radius)) {
                    found.add(p);
                }
            }
            return page(found, b, (p, d) -> poi(p, d));
        });
        answers.function("GW.M.GET_DEALER_LIST", (call, state) -> {
            call.requireUser();
            JSONObject body = page(ofType(state, "4S"), call.body, (p, d) -> {
                JSONObject o = new JSONObject(true);
                o.put("dealerNo", p.id);
                o.put("name", p.name);
                o.put("shortName", p.shortName);
                o.put("address", p.address);
                o.put("tel", p.tel);
                o.put("brandAgent", p.brandAgent);
                o.put("lon", p.lon);
                o.put("lat", p.lat);
                o.put("distance", d);
                return o;
            });
            body.put("dealerList", body.remove("poiList"));
            return body;
        });
        answers.function("GW.M.GET_CHARGING_STATION", (call, state) -> {
            call.requireUser();
            JSONObject body = page(ofType(state, "charging"), call.body, (p, d) -> {
                JSONObject o = new JSONObject(true);
                o.put("pid", p.id);
                o.put("name", p.name);
                o.put("address", p.address);
                o.put("tel", p.tel);
                o.put("chargerNum", p.chargerNum);
                o.put("remainChargerNum", p.remainChargerNum);
                o.put("service", p.service);
                o.put("lon", p.lon);
                o.put("lat", p.lat);
                o.put("distance", d);
                return o;
            });
            body.put("list", body.remove("poiList"));
            return body;
        });
        answers.function("GW.M.GET_CHARGING_STATION_DETAILS", (call, state) -> {
            call.requireUser();
            Place p = places(state).byId(call.body.getString("pid"));
            if (p == null || !"charging".equals(p.type)) {
                throw new Refusal(-1, "充电站不存在");
            }
            JSONObject body = new JSONObject();
            body.put("chargeStandard", p.chargeStandard);
            return body;
        });

        // ---- favourite places: the app sends what changed since its last sync and gets them all
        answers.function("GW.M.SYNC_FAVORITE_POI", (call, state) -> {
            State.User user = call.requireUser();
            synchronized (favorites) {
                Map<String, JSONObject> mine = favorites.get(user.userId);
                if (mine == null) {
                    mine = new LinkedHashMap<>();
                    favorites.put(user.userId, mine);
                }
                JSONArray del = call.body.getJSONArray("delList");
                if (del != null) {
                    for (Object id : del) {
                        mine.remove(String.valueOf(id));
                    }
                }
                for (String list : new String[] {"addList", "updateList"}) {
                    JSONArray changed = call.body.getJSONArray(list);
                    if (changed == null) {
                        continue;
                    }
                    for (int i = 0; i < changed.size(); i++) {
                        JSONObject f = changed.getJSONObject(i);
                        String id = f.getString("id");
                        if (id == null || id.isEmpty()) {
                            id = String.valueOf(state.nextId());
                            f.put("id", id);
                        }
                        mine.put(id, f);
                    }
                }
                JSONObject body = new JSONObject();
                body.put("favoriteList", new JSONArray(new ArrayList<Object>(mine.values())));
                return body;
            }
        });

        // ---- a place sent to the car, for its navigation
        answers.function("GW.M.SENDTOCAR", (call, state) -> {
            State.Car car = usableCar(call, state);
            if (call.body.getString("poiName") == null || !call.body.containsKey("lon") || !call.body.containsKey("lat")) {
                throw new Refusal(-500, "地点信息不完整");
            }
            JSONObject destination = new JSONObject(true);
            for (String k : new String[] {"poiId", "poiName", "poiAddress", "lon", "lat", "source"}) {
                destination.put(k, call.body.get(k));
            }
            car.status.put("destination", destination);
            return null;
        });

        // ---- the car's last position
        answers.function("GW.M.GET_LAST_POINT", (call, state) -> {
            State.Car car = usableCar(call, state);
            if (!car.status.containsKey("lon") || !car.status.containsKey("lat")) {
                throw new Refusal(-1, "车辆尚未上报位置");
            }
            JSONObject body = new JSONObject(true);
            body.put("vin", car.vin);
            body.put("lon", car.status.get("lon"));
            body.put("lat", car.status.get("lat"));
            body.put("uploadTime", car.status.get("uploadTime"));
            return body;
        });

        // ---- geo-fences
        answers.function("GW.M.GET_ELEC_FENCE_LIST", (call, state) -> {
            State.Car car = usableCar(call, state);
            JSONObject body = new JSONObject();
            body.put("elecFenceList", new JSONArray(new ArrayList<Object>(fences(car))));
            return body;
        });
        answers.function("GW.M.CREATE_ELEC_FENCE", (call, state) -> {
            State.Car car = usableCar(call, state);
            JSONObject fence = checkedFence(call);
            List<JSONObject> fences = fences(car);
            if (fences.size() >= MAX_FENCES) {
                throw new Refusal(-1, "每辆车最多可创建3个电子围栏");
            }
            fence.put("id", String.valueOf(state.nextId()));
            fence.put("lastUpdate", System.currentTimeMillis());
            fences.add(fence);
            JSONObject body = new JSONObject();
            body.put("elecFence", fence);
            return body;
        });
        answers.function("GW.M.UPDATE_ELEC_FENCE", (call, state) -> {
            State.Car car = usableCar(call, state);
            JSONObject fence = checkedFence(call);
            List<JSONObject> fences = fences(car);
            for (int i = 0; i < fences.size(); i++) {
                if (fences.get(i).getString("id").equals(fence.getString("id"))) {
                    fence.put("lastUpdate", System.currentTimeMillis());
                    fences.set(i, fence);
                    JSONObject body = new JSONObject();
                    body.put("elecFence", fence);
                    return body;
                }
            }
            throw new Refusal(-500, "电子围栏不存在");
        });
        answers.function("GW.M.DELETE_ELEC_FENCES", (call, state) -> {
            State.Car car = usableCar(call, state);
            JSONArray ids = call.body.getJSONArray("idList");
            if (ids == null || ids.isEmpty()) {
                throw new Refusal(-500, "请选择要删除的电子围栏");
            }
            List<JSONObject> fences = fences(car);
            int before = fences.size();
            fences.removeIf(f -> ids.contains(f.getString("id")));
            if (fences.size() == before) {
                throw new Refusal(-500, "电子围栏不存在");
            }
            return null;
        });
        answers.function("GW.M.GET_ELECFENCE_ALARM_LIST", (call, state) -> {
            State.Car car = usableCar(call, state);
            List<JSONObject> alarms = new ArrayList<>(alarms(car));
            alarms.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("alarmTime")).reversed());
            String since = call.body.getString("sinceTime");
            List<JSONObject> out = new ArrayList<>();
            if (since == null || since.isEmpty()) {
                out.addAll(alarms);
            } else {
                long t = parseTime(since);
                boolean older = call.body.getIntValue("signed") == 1;
                for (JSONObject a : alarms) {
                    long at = a.getLongValue("alarmTime") / 1000 * 1000;
                    if (older ? at < t : at > t) {
                        out.add(a);
                    }
                }
            }
            int count = call.body.getIntValue("count");
            if (count > 0 && out.size() > count) {
                // newer alarms are counted from the oldest one after the time, older ones from the newest
                out = call.body.getIntValue("signed") == 1 || since == null || since.isEmpty()
                        ? out.subList(0, count) : out.subList(out.size() - count, out.size());
            }
            JSONObject body = new JSONObject();
            body.put("elecFenceAlarmList", new JSONArray(new ArrayList<Object>(out)));
            return body;
        });
    }

    /** Adds a geo-fence alarm for the car, as its fence monitoring reports one. */
    public static JSONObject addAlarm(State.Car car, JSONObject fence, boolean leaving, double lon, double lat,
            String address, long time) {
        JSONObject a = new JSONObject(true);
        a.put("vin", car.vin);
        a.put("alarmType", leaving ? "1" : "0");
        a.put("alarmTime", time);
        a.put("lon", lon);
        a.put("lat", lat);
        a.put("address", address);
        a.put("description", (leaving ? "离开" : "进入") + fence.getString("name"));
        a.put("elecFenceId", fence.getString("id"));
        a.put("elecFenceName", fence.getString("name"));
        a.put("elecFenceAddress", fence.getString("address"));
        a.put("elecFenceLon", fence.getDoubleValue("lon"));
        a.put("elecFenceLat", fence.getDoubleValue("lat"));
        a.put("elecFenceRadius", fence.getIntValue("radius"));
        alarms(car).add(a);
        return a;
    }

    /** The car's geo-fences, as the back end holds them. */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> fences(State.Car car) {
        synchronized (car.status) {
            return (List<JSONObject>) car.status.computeIfAbsent("elecFences", k -> Collections.synchronizedList(new ArrayList<>()));
        }
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> alarms(State.Car car) {
        synchronized (car.status) {
            return (List<JSONObject>) car.status.computeIfAbsent("elecFenceAlarms", k -> Collections.synchronizedList(new ArrayList<>()));
        }
    }

    private static JSONObject checkedFence(Call call) throws Refusal {
        JSONObject fence = call.body.getJSONObject("elecFence");
        if (fence == null) {
            throw new Refusal(-500, "电子围栏不能为空");
        }
        String name = fence.getString("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Refusal(-500, "围栏名称不能为空");
        }
        if (fence.getIntValue("radius") <= 0) {
            throw new Refusal(-500, "围栏半径必须大于0");
        }
        return fence;
    }

    /** The car of the request's vin, which must be the calling user's or shared with them now. */
    private static State.Car usableCar(Call call, State state) throws Refusal {
        State.Car car = state.usableCar(call.body.getString("vin"), call.requireUser());
        if (car == null) {
            throw new Refusal(-2, "车架号与帐号不匹配");
        }
        return car;
    }

    private static boolean matches(Place p, String keyword) {
        return keyword.isEmpty() || p.name.contains(keyword) || (p.address != null && p.address.contains(keyword))
                || keyword.equals(p.type) || (p.type.equals("4S") && keyword.equalsIgnoreCase("4S店"));
    }

    private static List<Place> ofType(State state, String type) {
        List<Place> out = new ArrayList<>();
        for (Place p : places(state).all()) {
            if (type.equals(p.type)) {
                out.add(p);
            }
        }
        return out;
    }

    private interface Row {
        JSONObject of(Place p, int distance);
    }

    /** The page asked for (page from 1, size rows) of the places, nearest first, with the total. */
    private static JSONObject page(List<Place> places, JSONObject request, Row row) {
        final double lon = request.getDoubleValue("lon");
        final double lat = request.getDoubleValue("lat");
        List<Place> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingInt(p -> distance(lon, lat, p)));
        int size = request.getIntValue("size") > 0 ? request.getIntValue("size") : 10;
        int page = Math.max(1, request.getIntValue("page"));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(sorted.size(), page * size); i++) {
            Place p = sorted.get(i);
            rows.add(row.of(p, distance(lon, lat, p)));
        }
        JSONObject body = new JSONObject(true);
        body.put("total", sorted.size());
        body.put("poiList", rows);
        return body;
    }

    private static JSONObject poi(Place p, int distance) {
        JSONObject o = new JSONObject(true);
        o.put("poiId", p.id);
        o.put("poiName", p.name);
        o.put("poiAddress", p.address);
        o.put("tel", p.tel);
        o.put("lon", p.lon);
        o.put("lat", p.lat);
        o.put("distance", distance);
        return o;
    }

    /** Metres between a point and a place (haversine). */
    static int distance(double lon, double lat, Place p) {
        double r = 6378137;
        double dLat = Math.toRadians(p.lat - lat);
        double dLon = Math.toRadians(p.lon - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * r * Math.asin(Math.min(1, Math.sqrt(a))));
    }

    private static long parseTime(String yyyyMMddHHmmss) throws Refusal {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(yyyyMMddHHmmss).getTime();
        } catch (ParseException e) {
            throw new Refusal(-500, "时间格式错误");
        }
    }
}
