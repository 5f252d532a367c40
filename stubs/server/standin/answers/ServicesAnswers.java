/*
 * Stand-in for the car maker's back end (see standin.Call): the answers for the car services:
 * booking a service at a dealer (the cities, the dealers with their evaluations, the
 * best-matching dealer, the bookable days and times, the booking itself and the car's bookings),
 * the car's maintenance records with their parts and detection reports, the maintenance guide for
 * the car's mileage (and correcting the last maintenance's mileage), the dashboard lights, the car
 * manual (its PDF served by the back end's file server) and the parts search with their prices.
 *
 * The dealers are the back end's 4S places (MapAnswers.places(state), type "4S"). What the back end
 * keeps for each model and dealer sits in ServicesAnswers.services(state); what it keeps for a car
 * sits in State.Car.status: "bookings" and "maintainRecords" (lists of JSONObject with the fields of
 * the app's OrderHistoryListBean and MaintainRecordBean, a record also holding "parts" and, when the
 * dealer checked the car, "report"), "purchaseDealer" (the dealer the car was bought at),
 * "vehTotDistance" (the car's mileage in km, as its state names it), "mileageOlder" (the mileage at
 * the last maintenance) and "abnormalItems" (the car's abnormal items, with the fields of the app's
 * DiagnosisReportDetailBean).
 */
package standin.answers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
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

public class ServicesAnswers implements AnswerSet {

    /** One entry of a model's maintenance schedule: at this mileage, what to check and to change. */
    public static final class GuideEntry {
        public final int mile;
        public final String name;
        public final String checkItems;
        public final String changeItems;

        public GuideEntry(int mile, String name, String checkItems, String changeItems) {
            this.mile = mile;
            this.name = name;
            this.checkItems = checkItems;
            this.changeItems = changeItems;
        }
    }

    /** What the back end keeps for the models and the dealers. */
    public static final class Services {
        /** The times of day a dealer takes cars, each for this many cars at once. */
        public final List<String> times = new ArrayList<>(java.util.Arrays.asList("09:00", "10:30", "14:00", "15:30"));
        public volatile int carsPerTime = 2;
        /** How many days ahead (from tomorrow) a service can be booked. */
        public volatile int bookableDays = 3;

        private final Map<String, List<GuideEntry>> guides = new LinkedHashMap<>();
        private final Map<String, List<JSONObject>> lights = new LinkedHashMap<>();
        private final Map<String, String> manuals = new LinkedHashMap<>();
        private final List<JSONObject> parts = new ArrayList<>();
        private final Map<String, List<JSONObject>> evaluations = new LinkedHashMap<>();
        /** Every car's bookings, for the dealers' free places. */
        private final List<JSONObject> bookings = new ArrayList<>();

        /** Adds an entry to a model's maintenance schedule. */
        public synchronized void addGuide(String model, GuideEntry entry) {
            list(guides, model).add(entry);
            Collections.sort(guides.get(model), (a, b) -> Integer.compare(a.mile, b.mile));
        }

        /** Adds a dashboard light of a model: its name, its picture's file name and what it means. */
        public synchronized void addLight(String model, String name, String picture, String intro) {
            JSONObject o = new JSONObject(true);
            o.put("name", name);
            o.put("picture", picture);
            o.put("intro", intro);
            list(lights, model).add(o);
        }

        /** Sets the title of a model's manual (its PDF is served as "pdf/" + title + ".pdf"). */
        public synchronized void setManual(String model, String title) {
            manuals.put(model, title);
        }

        /** Adds a part to the catalogue (model null: it fits every model). */
        public synchronized void addPart(String model, String partCode, String partName, String price, String unit) {
            JSONObject o = new JSONObject(true);
            o.put("carType", model);
            o.put("partCode", partCode);
            o.put("partName", partName);
            o.put("price", price);
            o.put("unit", unit);
            parts.add(o);
        }

        /** Adds a customer's evaluation of a dealer; scores are attitude, efficiency, speciality, trust. */
        public synchronized JSONObject addEvaluation(String dealerNo, String phone, String serviceType, String vtype,
                long time, String scores, String content) {
            JSONObject o = new JSONObject(true);
            o.put("phone", phone);
            o.put("serviceType", serviceType);
            o.put("vtype", vtype);
            o.put("evaluateTime", String.valueOf(time));
            o.put("evaluateScore", scores);
            o.put("evaluateContent", content);
            list(evaluations, dealerNo).add(o);
            return o;
        }

        synchronized List<GuideEntry> guide(String model) {
            return new ArrayList<>(list(guides, model));
        }

        private static <T> List<T> list(Map<String, List<T>> map, String key) {
            List<T> l = map.get(key);
            if (l == null) {
                l = new ArrayList<>();
                map.put(key, l);
            }
            return l;
        }
    }

    private static final Map<State, Services> SERVICES = new WeakHashMap<>();

    /** What the back end with this state keeps for the models and the dealers. */
    public static Services services(State state) {
        synchronized (SERVICES) {
            Services s = SERVICES.get(state);
            if (s == null) {
                s = new Services();
                SERVICES.put(state, s);
            }
            return s;
        }
    }

    /**
     * Records a service the car had at a dealer (as the dealer's system reports it) and returns it;
     * add parts with addPart and a detection report with setReport.
     */
    public static JSONObject addMaintainRecord(State.Car car, String wtsNo, String dealerNo, String dealerName,
            String serviceTime, String consumeType, String mileage, String price) {
        JSONObject r = new JSONObject(true);
        r.put("wtsNo", wtsNo);
        r.put("fc", "F01");
        r.put("siteCode", dealerNo);
        r.put("siteName", dealerName);
        r.put("createService", serviceTime);
        r.put("consumeType", consumeType);
        r.put("mileage", mileage);
        r.put("price", price);
        r.put("evaluateStatus", "0");
        r.put("parts", new JSONArray());
        synchronized (car) {
            records(car).add(r);
            car.status.put("mileageOlder", mileage);
        }
        return r;
    }

    /** Adds a part used in a maintenance record. */
    public static void addPart(JSONObject record, String partNo, String partName, String countNum, String unit) {
        JSONObject p = new JSONObject(true);
        p.put("partNo", partNo);
        p.put("partName", partName);
        p.put("countNum", countNum);
        p.put("unit", unit);
        record.getJSONArray("parts").add(p);
    }

    /** Sets the detection report of a maintenance record: items as {itemName, itemResult ("0" abnormal), content, criteria}. */
    public static void setReport(JSONObject record, List<JSONObject> items, String remark, String suggest,
            String techName, String counselor) {
        JSONObject report = new JSONObject(true);
        report.put("data", items);
        report.put("remark", remark);
        report.put("suggest", suggest);
        report.put("techName", techName);
        report.put("counselor", counselor);
        record.put("report", report);
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> bookings(State.Car car) {
        synchronized (car) {
            Object o = car.status.get("bookings");
            if (o == null) {
                o = new ArrayList<JSONObject>();
                car.status.put("bookings", o);
            }
            return (List<JSONObject>) o;
        }
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> records(State.Car car) {
        synchronized (car) {
            Object o = car.status.get("maintainRecords");
            if (o == null) {
                o = new ArrayList<JSONObject>();
                car.status.put("maintainRecords", o);
            }
            return (List<JSONObject>) o;
        }
    }

    @Override
    public void register(Answers answers) {
        // ---- booking: cities, dealers, the best dealer, the days and times, the booking
        answers.function("GW.M.GET_DEALER_CITYLIST", (call, state) -> {
            call.requireUser();
            Set<String> cities = new LinkedHashSet<>();
            for (MapAnswers.Place p : dealers(state)) {
                cities.add(p.city);
            }
            JSONArray citys = new JSONArray();
            for (String c : cities) {
                JSONObject o = new JSONObject();
                o.put("cityName", c);
                citys.add(o);
            }
            return ok("citys", citys);
        });
        answers.function("GW.M.GET_WUYOUDEALER_LIST", (call, state) -> {
            State.Car car = usableCar(call, state);
            List<MapAnswers.Place> all = dealers(state);
            String city = call.body.getString("city");
            if (city == null || city.isEmpty()) {
                MapAnswers.Place home = dealer(state, (String) car.status.get("purchaseDealer"));
                city = home != null ? home.city : all.isEmpty() ? "" : all.get(0).city;
            }
            JSONArray list = new JSONArray();
            for (MapAnswers.Place p : all) {
                if (p.city.equals(city)) {
                    JSONObject o = new JSONObject(true);
                    o.put("dealerNo", p.id);
                    o.put("dealerName", p.name);
                    o.put("dealerShortName", p.shortName);
                    o.put("address", p.address);
                    o.put("telephone", p.tel);
                    o.put("lon", String.valueOf(p.lon));
                    o.put("lat", String.valueOf(p.lat));
                    o.put("isDealer", p.id.equals(car.status.get("purchaseDealer")) ? "1" : "0");
                    list.add(o);
                }
            }
            JSONObject body = ok("dealersInfo", list);
            body.put("selectedCity", city);
            return body;
        });
        // The dealer the car last went to, else the one nearest the user, else the one it was bought at.
        answers.function("GW.M.GET_BEST_DEALER", (call, state) -> {
            State.Car car = usableCar(call, state);
            MapAnswers.Place best = null;
            String type = null;
            List<JSONObject> visits = new ArrayList<>(records(car));
            if (!visits.isEmpty()) {
                best = dealer(state, visits.get(visits.size() - 1).getString("siteCode"));
                type = "1";
            }
            if (best == null && call.body.getString("lon") != null && call.body.getString("lat") != null) {
                double lon = call.body.getDoubleValue("lon");
                double lat = call.body.getDoubleValue("lat");
                int nearest = Integer.MAX_VALUE;
                for (MapAnswers.Place p : dealers(state)) {
                    int d = MapAnswers.distance(lon, lat, p);
                    if (d < nearest) {
                        nearest = d;
                        best = p;
                    }
                }
                type = "2";
            }
            if (best == null) {
                best = dealer(state, (String) car.status.get("purchaseDealer"));
                type = "3";
            }
            if (best == null) {
                throw new Refusal(-500, "没有匹配的服务商");
            }
            JSONObject body = new JSONObject(true);
            body.put("code", best.id);
            body.put("dealerName", best.shortName != null ? best.shortName : best.name);
            body.put("cityName", best.city);
            body.put("type", type);
            return body;
        });
        answers.function("GW.M.GET_SERVICE_STATION_DETAIL", (call, state) -> {
            call.requireUser();
            MapAnswers.Place p = dealer(state, call.body.getString("code"));
            if (p == null) {
                throw new Refusal(-1, "服务站不存在");
            }
            Services services = services(state);
            List<JSONObject> all;
            synchronized (services) {
                all = new ArrayList<>(Services.list(services.evaluations, p.id));
            }
            all.sort((a, b) -> Long.compare(b.getLongValue("evaluateTime"), a.getLongValue("evaluateTime")));
            double[] sums = new double[4];
            for (JSONObject e : all) {
                String[] s = e.getString("evaluateScore").split(",");
                for (int i = 0; i < 4; i++) {
                    sums[i] += Double.parseDouble(s[i]);
                }
            }
            StringBuilder score = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                score.append(i > 0 ? "," : "").append(all.isEmpty() ? 0 : sums[i] / all.size());
            }
            int count = call.body.getIntValue("count") > 0 ? call.body.getIntValue("count") : 20;
            long before = call.body.getIntValue("signed") == 1 ? call.body.getLongValue("evaluateTime") : Long.MAX_VALUE;
            JSONArray page = new JSONArray();
            for (JSONObject e : all) {
                if (e.getLongValue("evaluateTime") < before && page.size() < count) {
                    page.add(e);
                }
            }
            JSONObject body = ok("serviceEvaluate", page);
            body.put("code", p.id);
            body.put("name", p.name);
            body.put("shortName", p.shortName);
            body.put("address", p.address);
            body.put("tel", p.tel);
            body.put("lon", p.lon);
            body.put("lat", p.lat);
            body.put("score", score.toString());
            return body;
        });
        answers.function("GW.M.GET_SERVICE_DATE", (call, state) -> {
            call.requireUser();
            MapAnswers.Place p = dealer(state, call.body.getString("dealerId"));
            if (p == null) {
                throw new Refusal(-1, "服务商不存在");
            }
            JSONArray days = new JSONArray();
            for (String date : bookableDates(services(state))) {
                JSONObject day = new JSONObject(true);
                day.put("date", date);
                day.put("timeList", times(state, p.id, date));
                days.add(day);
            }
            return ok("data", days);
        });
        answers.function("GW.M.GET_SERVICE_DETAIL", (call, state) -> {
            call.requireUser();
            MapAnswers.Place p = dealer(state, call.body.getString("dealerId"));
            String date = call.body.getString("date");
            if (p == null || !bookableDates(services(state)).contains(date)) {
                throw new Refusal(-1, "该服务商当天不可预约");
            }
            return ok("data", times(state, p.id, date));
        });
        answers.function("GW.M.APPOINT_SERVICE", (call, state) -> {
            State.Car car = usableCar(call, state);
            JSONObject b = call.body;
            for (String field : new String[] {"plateNumber", "mile", "customerName", "telephone"}) {
                if (isEmpty(b.getString(field))) {
                    throw new Refusal(-500, "缺少" + field);
                }
            }
            MapAnswers.Place p = dealer(state, b.getString("dealerId"));
            if (p == null) {
                return fail("请选择服务商");
            }
            String date = b.getString("date");
            String time = b.getString("time");
            if (!bookableDates(services(state)).contains(date) || !services(state).times.contains(time)) {
                return fail("请选择到店时间");
            }
            synchronized (ServicesAnswers.class) {
                if (left(state, p.id, date, time) <= 0) {
                    return fail("该时段工位已约满，请选择其他时间");
                }
                Date now = new Date();
                JSONObject booking = new JSONObject(true);
                booking.put("dealerCode", p.id);
                booking.put("dealerName", p.shortName != null ? p.shortName : p.name);
                booking.put("appointDate", date);
                booking.put("appointTime", time);
                booking.put("submitDate", new SimpleDateFormat("yyyy-MM-dd").format(now));
                booking.put("submitTime", new SimpleDateFormat("HH:mm").format(now));
                booking.put("mile", b.getString("mile"));
                booking.put("plateNum", b.getString("plateNumber"));
                booking.put("orderType", isEmpty(b.getString("orderType")) ? b.getString("condition") : b.getString("orderType"));
                booking.put("customerName", b.getString("customerName"));
                booking.put("telephone", b.getString("telephone"));
                booking.put("status", "0");
                bookings(car).add(booking);
                synchronized (services(state)) {
                    services(state).bookings.add(booking);
                }
            }
            return ok(null, null);
        });
        answers.function("GW.M.GET_SERVICE_LIST", (call, state) -> ok("data", newestFirst(bookings(usableCar(call, state)))));
        answers.path("wuyou/get-service-list", (call, state) -> common(newestFirst(bookings(usableRestCar(call, state)))));

        // ---- maintenance records, their parts and detection reports
        answers.function("GW.M.GET_MAINTAIN_RECORD_LIST", (call, state) -> ok("data", recordList(usableCar(call, state))));
        answers.path("wuyou/get-maintain-record-list", (call, state) -> common(recordList(usableRestCar(call, state))));
        answers.function("GW.M.GET_MAINTAIN_RECORD_DETAIL",
                (call, state) -> ok("data", record(usableCar(call, state), call.body.getString("wtsNo"), call.body.getString("siteCode")).get("parts")));
        answers.path("wuyou/get-maintain-record-detail", (call, state) -> {
            JSONObject r = record(usableRestCar(call, state), call.params.get("wtsNo"), call.params.get("siteCode"));
            JSONObject answer = common(r.getJSONArray("parts"));
            JSONObject object = new JSONObject(true);
            object.put("siteName", r.getString("siteName"));
            answer.put("object", object);
            return answer;
        });
        answers.function("GW.M.GET_DETECTION_REPORT", (call, state) -> {
            JSONObject r = record(usableCar(call, state), call.body.getString("wtsNo"), call.body.getString("siteCode"));
            JSONObject report = r.getJSONObject("report");
            if (report == null) {
                return fail("该维保记录没有检测报告");
            }
            JSONObject body = new JSONObject(true);
            body.put("ret", "1");
            body.putAll(report);
            return body;
        });

        // ---- the maintenance guide for the car's mileage
        answers.function("GW.M.MAINTAIN_GUIDE", (call, state) -> guide(state, usableCar(call, state), call.body.getString("carType")));
        answers.function("GW.M.CORRECT_MILEAGE", (call, state) -> {
            State.Car car = usableCar(call, state);
            int mileage;
            try {
                mileage = Integer.parseInt(call.body.getString("mileage").trim());
            } catch (RuntimeException e) {
                throw new Refusal(-1, "请输入正确的保养里程");
            }
            if (mileage < 0 || mileage > intValue(car.status.get("vehTotDistance"))) {
                throw new Refusal(-1, "保养里程不能大于当前里程");
            }
            car.status.put("mileageOlder", String.valueOf(mileage));
            return guide(state, car, call.body.getString("carType"));
        });

        // ---- dashboard lights, the manual, parts
        answers.function("GW.M.GET_DASHBOARD_INFO", (call, state) -> {
            call.requireUser();
            Services services = services(state);
            JSONArray data = new JSONArray();
            synchronized (services) {
                for (JSONObject l : Services.list(services.lights, call.body.getString("carType"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("name", l.getString("name"));
                    o.put("url", state.address + "tsp/DownloadService?file=" + l.getString("picture"));
                    o.put("intro", l.getString("intro"));
                    data.add(o);
                }
            }
            return ok("data", data);
        });
        answers.function("GW.M.GET_INSTRUCTIONS_LIST", (call, state) -> {
            call.requireUser();
            Services services = services(state);
            String title;
            synchronized (services) {
                title = services.manuals.get(call.body.getString("carType"));
            }
            if (title == null) {
                return fail("暂无该车型的说明书");
            }
            JSONObject manual = new JSONObject(true);
            manual.put("title", title);
            manual.put("pdfHref", state.address + "wuyou/manual-download?file=pdf/" + title + ".pdf");
            return ok("data", manual);
        });
        // The manual's PDF: a document of some 40 KB, so that it arrives in several reads.
        answers.path("wuyou/manual-download", (call, state) -> {
            String file = call.params.get("file");
            Services services = services(state);
            synchronized (services) {
                if (file == null || !file.startsWith("pdf/") || !services.manuals.containsValue(file.substring(4, file.length() - 4))) {
                    throw new Refusal(404, "文件不存在");
                }
            }
            // The body only looks like a PDF: it has no cross-reference table or trailer, so a PDF
            // reader cannot open it. A manual from the back end's file server is a real PDF file.
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n% ").append(file.substring(4)).append('\n');
            for (int page = 1; pdf.length() < 40000; page++) {
                pdf.append(page).append(" 0 obj << /Type /Page /Contents (").append(file).append(" page ").append(page).append(") >> endobj\n");
            }
            return pdf.append("%%EOF\n").toString();
        });
        // A part code finds that part (searchType "0"); anything else finds the parts whose name holds it ("1").
        answers.function("GW.M.GET_PARTS", (call, state) -> {
            call.requireUser();
            String key = call.body.getString("partCondition");
            String model = call.body.getString("carType");
            if (isEmpty(key)) {
                throw new Refusal(-500, "缺少partCondition");
            }
            key = key.trim();
            Services services = services(state);
            JSONArray byCode = new JSONArray();
            JSONArray byName = new JSONArray();
            synchronized (services) {
                for (JSONObject p : services.parts) {
                    if (p.getString("carType") != null && !p.getString("carType").equals(model)) {
                        continue;
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("partCode", p.getString("partCode"));
                    o.put("partName", p.getString("partName"));
                    o.put("price", p.getString("price"));
                    o.put("unit", p.getString("unit"));
                    if (key.equalsIgnoreCase(p.getString("partCode"))) {
                        byCode.add(o);
                    } else if (p.getString("partName").contains(key)) {
                        byName.add(o);
                    }
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("searchType", byCode.isEmpty() ? "1" : "0");
            body.put("data", byCode.isEmpty() ? byName : byCode);
            return body;
        });
    }

    // ---- helpers

    private static JSONObject ok(String key, Object value) {
        JSONObject body = new JSONObject(true);
        body.put("ret", "1");
        body.put("msg", "");
        if (key != null) {
            body.put(key, value);
        }
        return body;
    }

    /** A refusal the way these functions give it: header code 0, ret "0" and the reason in msg. */
    private static JSONObject fail(String msg) {
        JSONObject body = new JSONObject(true);
        body.put("ret", "0");
        body.put("msg", msg);
        return body;
    }

    /** The answer of the REST-like paths (the older cars' service platform). */
    private static JSONObject common(List<?> list) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", 0);
        o.put("errmsg", "成功");
        o.put("total", list.size());
        o.put("list", list);
        return o;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intValue(Object o) {
        try {
            return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The car of the request's vin, which must be the calling user's or shared with them now. */
    private static State.Car usableCar(Call call, State state) throws Refusal {
        State.Car car = state.usableCar(call.body.getString("vin"), call.requireUser());
        if (car == null) {
            throw new Refusal(-2, "车架号与帐号不匹配");
        }
        return car;
    }

    /** The car of the query's vin, which must be the calling user's or shared with them now. */
    private static State.Car usableRestCar(Call call, State state) throws Refusal {
        State.Car car = state.usableCar(call.params.get("vin"), call.requireUser());
        if (car == null) {
            throw new Refusal(-2, "车架号与帐号不匹配");
        }
        return car;
    }

    static List<MapAnswers.Place> dealers(State state) {
        List<MapAnswers.Place> out = new ArrayList<>();
        for (MapAnswers.Place p : MapAnswers.places(state).all()) {
            if ("4S".equals(p.type)) {
                out.add(p);
            }
        }
        return out;
    }

    private static MapAnswers.Place dealer(State state, String id) {
        for (MapAnswers.Place p : dealers(state)) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static List<String> bookableDates(Services services) {
        List<String> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < services.bookableDays; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            dates.add(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        }
        return dates;
    }

    /** How many more cars the dealer takes at that time (every car's bookings count). */
    private static int left(State state, String dealerNo, String date, String time) {
        Services services = services(state);
        int booked = 0;
        synchronized (services) {
            for (JSONObject b : services.bookings) {
                if (dealerNo.equals(b.getString("dealerCode")) && date.equals(b.getString("appointDate"))
                        && time.equals(b.getString("appointTime")) && !"4".equals(b.getString("status"))) {
                    booked++;
                }
            }
        }
        return services.carsPerTime - booked;
    }

    private static JSONArray times(State state, String dealerNo, String date) {
        JSONArray list = new JSONArray();
        for (String time : services(state).times) {
            JSONObject t = new JSONObject(true);
            t.put("time", time);
            t.put("number", String.valueOf(services(state).carsPerTime));
            t.put("lastNumber", String.valueOf(left(state, dealerNo, date, time)));
            t.put("discount", "-1");
            list.add(t);
        }
        return list;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private static List<JSONObject> recordList(State.Car car) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : newestFirst(records(car))) {
            JSONObject o = new JSONObject(true);
            for (Map.Entry<String, Object> e : r.entrySet()) {
                if (!"parts".equals(e.getKey()) && !"report".equals(e.getKey())) {
                    o.put(e.getKey(), e.getValue());
                }
            }
            o.put("hasDetectionReport", r.containsKey("report") ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    private static JSONObject record(State.Car car, String wtsNo, String siteCode) throws Refusal {
        for (JSONObject r : records(car)) {
            if (r.getString("wtsNo").equals(wtsNo) && r.getString("siteCode").equals(siteCode)) {
                return r;
            }
        }
        throw new Refusal(-1, "维保记录不存在");
    }

    /**
     * The guide for the car's mileage: the schedule's next entry after the last maintenance, how far
     * the car still has to go to it, and the car's abnormal items.
     */
    private static JSONObject guide(State state, State.Car car, String model) throws Refusal {
        List<GuideEntry> schedule = services(state).guide(model);
        if (schedule.isEmpty()) {
            throw new Refusal(-1, "暂无该车型的保养指南");
        }
        int current = intValue(car.status.get("vehTotDistance"));
        int older = intValue(car.status.get("mileageOlder"));
        GuideEntry next = null;
        for (GuideEntry e : schedule) {
            if (e.mile > older) {
                next = e;
                break;
            }
        }
        if (next == null) {
            // past the schedule: it repeats with the last interval
            GuideEntry last = schedule.get(schedule.size() - 1);
            int interval = schedule.size() > 1 ? last.mile - schedule.get(schedule.size() - 2).mile : last.mile;
            int mile = last.mile;
            while (mile <= older) {
                mile += interval;
            }
            next = new GuideEntry(mile, last.name, last.checkItems, last.changeItems);
        }
        JSONObject report = new JSONObject(true);
        report.put("vin", car.vin);
        report.put("brand", model);
        report.put("currentMileage", String.valueOf(current));
        report.put("mileageOlder", String.valueOf(older));
        report.put("mileageNext", String.valueOf(next.mile));
        report.put("maintainNext", String.valueOf(Math.max(0, next.mile - current)));
        JSONObject maintainGuide = new JSONObject(true);
        maintainGuide.put("checkItems", next.checkItems);
        maintainGuide.put("changeItems", next.changeItems);
        JSONObject body = new JSONObject(true);
        body.put("diagnosisReport", report);
        Object abnormal = car.status.get("abnormalItems");
        body.put("diagnosisReportDetail", abnormal != null ? abnormal : new JSONArray());
        body.put("maintainGuide", maintainGuide);
        return body;
    }
}
