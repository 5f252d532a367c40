/*
 * Stand-in for the car maker's back end (see standin.Call): the answers for the diagnosis, the
 * diagnosis history and the good-player campaign.
 *
 * A diagnosis (GW.M.MANUAL_DIAGNOSIS) checks each of the car's systems (systems) against the faults
 * the car reports (car status "diagnoseFaults", put there with fault()): a system without faults
 * gives one row with no item, each fault gives a row with isError "1". The score is 100 less
 * POINTS_PER_FAULT a fault (never below 0). Each report is kept per car (car status
 * "diagnoseReports") for the history (GW.M.GET_DIAGNOSIS_REPORT_LIST, newest first; with signed 1
 * only those older than sinceTime, count at most) and its detail (GW.M.GET_DIAGNOSIS_REPORT by keyid).
 *
 * The campaign: its stage (campaignStage: 0 none, 1 sign-up open, 3 sharing, 4 awards) and window,
 * the sign-ups with their rank, one lucky draw each from the prize pool (prizes, taken in order; a
 * null prize is no win), the winners' delivery details, the shares and the icon clicks.
 */
package standin.answers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import standin.AnswerSet;
import standin.Answers;
import standin.Call;
import standin.Refusal;
import standin.State;

public class DiagnoseAnswers implements AnswerSet {

    /** The systems every diagnosis checks, in the order of the report. */
    public static final String[] SYSTEMS = {"发动机控制系统", "安全气囊控制系统", "供电控制系统", "刹车底盘控制系统",
            "灯光控制系统", "轮胎管理系统", "仪表信息指示系统", "变速箱控制系统", "无钥匙进入启动系统（PEPS）", "电子防盗系统"};
    /** The systems this back end's diagnoses check (SYSTEMS unless a test narrows them). */
    public final List<String> systems = new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Arrays.asList(SYSTEMS));
    /** Points a fault takes off the score of 100. */
    public static final int POINTS_PER_FAULT = 10;

    /** The campaign's stage, as GW.M.GET_ACTIVITY tells a user who has not signed up. */
    public volatile int campaignStage = 1;
    /** The campaign's window (epoch ms). */
    public volatile long campaignStart = System.currentTimeMillis() - 24L * 3600 * 1000;
    public volatile long campaignEnd = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
    /** The prizes still to draw, in order: {gift, giftType} ("1": service time, added at once; other: a thing sent by post); null: no win. */
    public final List<String[]> prizes = Collections.synchronizedList(new LinkedList<>());
    /** Per user: the sign-up (rank, draw result, delivery details), in order of sign-up. */
    private final Map<String, JSONObject> signUps = new LinkedHashMap<>();
    /** The shares (userId, shareType, shareChannel) and the icon clicks (userId, level) received. */
    public final List<JSONObject> shares = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> clicks = Collections.synchronizedList(new ArrayList<>());

    public DiagnoseAnswers() {
        prizes.add(new String[] {"一年车联网服务", "1"});
        prizes.add(new String[] {"行车记录仪", "2"});
        prizes.add(null);
    }

    /** Makes the car report a fault of one of its systems, found by the next diagnosis. */
    public static void fault(State.Car car, String system, String item, String status, String curVal,
                             String normalVal, String unit, String advice) {
        JSONObject f = new JSONObject(true);
        f.put("sysN", system);
        f.put("itemN", item);
        f.put("status", status);
        f.put("curVal", curVal);
        f.put("normalVal", normalVal);
        f.put("unit", unit);
        f.put("oAdvice", advice);
        faults(car).add(f);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> faults(State.Car car) {
        return (List<JSONObject>) car.status.computeIfAbsent("diagnoseFaults", k -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> reports(State.Car car) {
        return (List<JSONObject>) car.status.computeIfAbsent("diagnoseReports", k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The answers of the stand-in started last (tests reach the campaign through it). */
    public static volatile DiagnoseAnswers current;

    @Override
    public void register(Answers answers) {
        current = this;
        answers.function("GW.M.MANUAL_DIAGNOSIS", (call, state) -> {
            State.User user = call.requireUser();
            State.Car car = usableCar(state, user, call.body.getString("vin"));
            JSONObject report = diagnose(systems, car, user, state.nextId());
            reports(car).add(report);
            return report;
        });
        answers.function("GW.M.GET_DIAGNOSIS_REPORT_LIST", (call, state) -> {
            State.User user = call.requireUser();
            State.Car car = usableCar(state, user, call.body.getString("vin"));
            boolean older = call.body.getIntValue("signed") == 1;
            long sinceTime = call.body.getLongValue("sinceTime");
            int count = call.body.getIntValue("count");
            JSONArray list = new JSONArray();
            List<JSONObject> kept = new ArrayList<>(reports(car));
            for (int i = kept.size() - 1; i >= 0 && (count <= 0 || list.size() < count); i--) {
                JSONObject r = kept.get(i).getJSONObject("diagnosisReport");
                if (older && r.getLongValue("diagTime") >= sinceTime) {
                    continue;
                }
                list.add(new JSONObject(true).fluentPut("keyid", r.getString("keyid"))
                        .fluentPut("createTime", r.getLongValue("diagTime"))
                        .fluentPut("score", r.getString("score"))
                        .fluentPut("faultNum", r.getString("faultNum")));
            }
            return new JSONObject().fluentPut("reportList", list);
        });
        answers.function("GW.M.GET_DIAGNOSIS_REPORT", (call, state) -> {
            State.User user = call.requireUser();
            String keyid = call.body.getString("keyid");
            List<State.Car> cars = new ArrayList<>(state.carsOf(user));
            for (JSONObject share : state.runningSharesTo(user)) {
                cars.add(state.car(share.getString("vin")));
            }
            for (State.Car car : cars) {
                for (JSONObject r : new ArrayList<>(reports(car))) {
                    if (r.getJSONObject("diagnosisReport").getString("keyid").equals(keyid)) {
                        return r;
                    }
                }
            }
            throw new Refusal(-500, "报告不存在");
        });

        answers.function("GW.M.GET_ACTIVITY", (call, state) -> {
            State.User user = call.requireUser();
            String status;
            synchronized (this) {
                status = campaignStage == 1 && signUps.containsKey(user.userId) ? "2" : String.valueOf(campaignStage);
            }
            return new JSONObject().fluentPut("status", status);
        });
        answers.function("GW.M.ACTIVITY_SIGNUP", (call, state) -> {
            State.User user = call.requireUser();
            synchronized (this) {
                if (campaignStage != 1) {
                    throw new Refusal(-500, "活动报名未开放");
                }
                if (signUps.containsKey(user.userId)) {
                    throw new Refusal(-500, "您已报名");
                }
                JSONObject signUp = new JSONObject(true);
                signUp.put("rank", String.valueOf(signUps.size() + 1));
                signUps.put(user.userId, signUp);
                return window(new JSONObject(true).fluentPut("rank", signUp.getString("rank")));
            }
        });
        answers.function("GW.M.GET_SIGNUP_STATUS", (call, state) -> {
            State.User user = call.requireUser();
            synchronized (this) {
                JSONObject signUp = signUps.get(user.userId);
                JSONObject body = window(new JSONObject(true));
                if (signUp == null) {
                    return body.fluentPut("status", "2");
                }
                body.put("status", "1");
                body.put("rank", signUp.getString("rank"));
                body.put("ifWin", signUp.getString("gift") != null ? "1" : "0");
                body.put("gift", signUp.getString("gift"));
                return body;
            }
        });
        answers.function("GW.M.ACTIVITY_LUCKY_DRAW", (call, state) -> {
            State.User user = call.requireUser();
            synchronized (this) {
                JSONObject signUp = signUps.get(user.userId);
                if (signUp == null) {
                    throw new Refusal(-500, "您还未报名");
                }
                if (signUp.containsKey("drawn")) {
                    throw new Refusal(-500, "您已抽过奖");
                }
                signUp.put("drawn", true);
                String[] prize = prizes.isEmpty() ? null : prizes.remove(0);
                JSONObject body = new JSONObject(true);
                if (prize == null) {
                    return body.fluentPut("ifWin", "0");
                }
                signUp.put("gift", prize[0]);
                signUp.put("giftType", prize[1]);
                body.put("ifWin", "1");
                body.put("gift", prize[0]);
                body.put("giftType", prize[1]);
                body.put("startTime", new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date()));
                return body;
            }
        });
        answers.function("GW.M.DELIVERED_INFO", (call, state) -> {
            State.User user = call.requireUser();
            synchronized (this) {
                JSONObject signUp = signUps.get(user.userId);
                String gift = call.body.getString("gift");
                if (signUp == null || gift == null || !gift.equals(signUp.getString("gift")) || "1".equals(signUp.getString("giftType"))) {
                    throw new Refusal(-500, "没有待寄送的奖品");
                }
                for (String field : new String[] {"name", "phone", "address"}) {
                    String value = call.body.getString(field);
                    if (value == null || value.trim().isEmpty()) {
                        throw new Refusal(-500, "信息填写不完整");
                    }
                    signUp.put(field, value);
                }
                return new JSONObject();
            }
        });
        answers.function("GW.M.ACTIVITY_SHARE", (call, state) -> {
            State.User user = call.requireUser();
            shares.add(new JSONObject(true).fluentPut("userId", user.userId)
                    .fluentPut("shareType", call.body.getString("shareType"))
                    .fluentPut("shareChannel", call.body.getString("shareChannel")));
            return new JSONObject();
        });
        answers.function("GW.M.SAVE_HOMEPAGE_CLICK_INFO", (call, state) -> {
            State.User user = call.requireUser();
            clicks.add(new JSONObject(true).fluentPut("userId", user.userId)
                    .fluentPut("level", call.body.getIntValue("level")));
            return new JSONObject();
        });
        answers.function("GW.M.SAVE_USE_CLICK_INFO", (call, state) -> {
            call.requireUser();
            return new JSONObject();
        });
    }

    /** A user's sign-up (rank, gift, giftType, name, phone, address), or null. */
    public synchronized JSONObject signUp(String userId) {
        return signUps.get(userId);
    }

    private JSONObject window(JSONObject body) {
        body.put("startTime", String.valueOf(campaignStart));
        body.put("endTime", String.valueOf(campaignEnd));
        return body;
    }

    /** The car of the vin, which must be the user's or shared with them now. */
    private static State.Car usableCar(State state, State.User user, String vin) throws Refusal {
        State.Car car = state.usableCar(vin, user);
        if (car == null) {
            throw new Refusal(-500, "车辆不存在");
        }
        return car;
    }

    /** Checks every system of the car against the faults it reports. */
    private static JSONObject diagnose(List<String> systems, State.Car car, State.User user, long id) {
        String keyid = String.valueOf(id);
        long now = System.currentTimeMillis();
        List<JSONObject> reported = new ArrayList<>(faults(car));
        JSONArray details = new JSONArray();
        int faultNum = 0;
        int item = 0;
        for (String system : systems) {
            boolean found = false;
            for (JSONObject f : reported) {
                if (system.equals(f.getString("sysN"))) {
                    found = true;
                    faultNum++;
                    JSONObject row = new JSONObject(true);
                    row.putAll(f);
                    row.put("keyid", keyid + "-" + (++item));
                    row.put("reportId", keyid);
                    row.put("item", String.valueOf(item));
                    row.put("isError", "1");
                    details.add(row);
                }
            }
            if (!found) {
                details.add(new JSONObject(true).fluentPut("keyid", keyid + "-" + (++item))
                        .fluentPut("reportId", keyid).fluentPut("sysN", system)
                        .fluentPut("item", String.valueOf(item)).fluentPut("itemN", "")
                        .fluentPut("status", "正常").fluentPut("isError", "0"));
            }
        }
        JSONObject report = new JSONObject(true);
        report.put("keyid", keyid);
        report.put("vin", car.vin);
        report.put("userId", user.userId);
        report.put("collectTime", now);
        report.put("diagTime", now);
        report.put("createTime", String.valueOf(now));
        report.put("status", faultNum == 0 ? "0" : "1");
        report.put("score", String.valueOf(Math.max(0, 100 - POINTS_PER_FAULT * faultNum)));
        report.put("diagnosisNum", String.valueOf(details.size()));
        report.put("faultNum", String.valueOf(faultNum));
        report.put("type", "0");
        JSONObject response = new JSONObject(true);
        response.put("diagnosisReport", report);
        response.put("diagnosisReportDetail", details);
        response.put("longTimeValue", new JSONArray());
        response.put("longTimeValueDetail", new JSONArray());
        return response;
    }
}
