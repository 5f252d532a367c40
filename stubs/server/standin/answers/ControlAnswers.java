/*
 * Stand-in for the car maker's back end (see standin.Call): the answers for remote control:
 * door lock and unlock, closing the windows, horn and lights, engine start and stop, air
 * conditioning (start, stop, booking, its settings), the engine settings, charging (settings, stop
 * and resume), the remote-control history and the wake-up of the car's box, from its owner or from
 * the one it is shared with while the share runs. Every command first checks the user's safety
 * password (State.safetyPassword, as VehicleAnswers sets it) or, with flag 1, the signature of VIN
 * + token; the wrong ones are counted ("scyPwdErrors") and the fifth locks the commands out. An accepted command that the car carries out later is answered with its
 * transaction id, and a moment later the car's result comes as a message (204 command, 201 charging
 * settings, 203 stop/resume charging) pushed to the user. The commands are kept per car, with who
 * sent them and their results (a refused one with its refusal), for the remote-control history
 * (GW.M.GET_COMMAND_LIST) and the car's record (GW.M.GET_RECORD).
 */
package standin.answers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.AnswerSet;
import standin.Answers;
import standin.Call;
import standin.Refusal;
import standin.State;

public class ControlAnswers implements AnswerSet {

    /** Wrong safety passwords a car takes before its commands are locked out. */
    public static final int MAX_PASSWORD_ERRORS = 5;
    /** How long the car takes to carry out a command and report back. */
    static final long CAR_REPORT_MS = 300;

    /** The commands sent to each car, oldest first: the fields of the app's RemoteControl and the sender's userid. */
    private final Map<String, List<JSONObject>> commands = new HashMap<>();
    private final ScheduledExecutorService carReports = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-car");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void register(Answers answers) {
        answers.function("GW.M.SEND_COMMON_COMMAND", (call, state) -> {
            State.User user = call.requireUser();
            State.Car car = usableCar(call, state, user);
            int cmdCode = Integer.parseInt(call.body.getString("cmdCode"));
            checkPassword(call, state, car, user, cmdCode);
            if (cmdCode == 8 || cmdCode == 9) {
                // booking the air conditioning is kept at once
                Map<String, Object> air = air(car);
                air.put("hasAppt", cmdCode == 8 ? 1 : 0);
                if (call.body.getString("apptTime") != null) {
                    air.put("apptTime", call.body.getString("apptTime"));
                }
                record(car, user, cmdCode, 0, "");
                return new JSONObject();
            }
            String transactionId = begin(car, state);
            long sendTime = System.currentTimeMillis();
            carReports.schedule(() -> {
                apply(car, cmdCode, call.body);
                record(car, user, cmdCode, 0, "");
                JSONObject result = new JSONObject();
                result.put("resultCode", 0);
                result.put("resultMessage", "");
                result.put("vin", car.vin);
                result.put("type", cmdCode);
                result.put("sendTime", sendTime);
                result.put("transactionId", transactionId);
                result.put("respondTime", System.currentTimeMillis());
                end(car, state, user, 204, result);
            }, CAR_REPORT_MS, TimeUnit.MILLISECONDS);
            JSONObject body = new JSONObject();
            body.put("transactionId", transactionId);
            return body;
        });
        answers.function("GW.M.GET_AIR_STS", (call, state) -> {
            State.Car car = usableCar(call, state, call.requireUser());
            return new JSONObject(air(car));
        });
        answers.function("GW.M.SET_AIR_PRM", (call, state) -> {
            State.User user = call.requireUser();
            State.Car car = usableCar(call, state, user);
            checkPassword(call, state, car, user, 13);
            Map<String, Object> air = air(car);
            air.put("temp", call.body.getIntValue("temperature"));
            air.put("runTime", call.body.getIntValue("runTime"));
            air.put("engineControl", call.body.getIntValue("engineControl"));
            record(car, user, 13, 0, "");
            JSONObject body = new JSONObject();
            body.put("errorCount", 0);
            return body;
        });
        answers.function("GW.M.SET_ENGINE_PRM", (call, state) -> {
            State.User user = call.requireUser();
            State.Car car = usableCar(call, state, user);
            checkPassword(call, state, car, user);
            car.status.put("engineRunTime", call.body.getIntValue("runTime"));
            JSONObject body = new JSONObject();
            body.put("errorCount", 0);
            return body;
        });
        answers.function("GW.M.SEND_CHARGE_SETTINGS", (call, state) -> {
            State.User user = call.requireUser();
            State.Car car = usableCar(call, state, user);
            checkPassword(call, state, car, user, 10);
            String transactionId = begin(car, state);
            JSONObject settings = call.body.getJSONObject("chargeSetting");
            carReports.schedule(() -> {
                car.status.put("chargeSettings", settings);
                record(car, user, 10, 0, "");
                JSONObject result = new JSONObject();
                result.put("resultCode", 0);
                result.put("resultMessage", "充电设置成功");
                result.put("transactionId", transactionId);
                result.put("vin", car.vin);
                end(car, state, user, 201, result);
            }, CAR_REPORT_MS, TimeUnit.MILLISECONDS);
            JSONObject body = new JSONObject();
            body.put("transactionId", transactionId);
            return body;
        });
        answers.function("GW.M.STOP_RESUME_CHARGING", (call, state) -> {
            State.User user = call.requireUser();
            State.Car car = usableCar(call, state, user);
            // action "2" resumes charging, any other stops it
            boolean resume = "2".equals(call.body.getString("action"));
            checkPassword(call, state, car, user, resume ? 12 : 11);
            String transactionId = begin(car, state);
            carReports.schedule(() -> {
                JSONObject battSts = car.status.get("battSts") instanceof JSONObject
                        ? (JSONObject) car.status.get("battSts") : new JSONObject();
                // the charger's state: 1 charging, 2 stopped
                battSts.put("obcSts", resume ? 1 : 2);
                battSts.put("stopOrRevert", resume ? 0 : 1);
                car.status.put("battSts", battSts);
                record(car, user, resume ? 12 : 11, 0, "");
                JSONObject result = new JSONObject();
                result.put("resultCode", 0);
                result.put("resultMessage", resume ? "恢复充电成功" : "停止充电成功");
                result.put("transactionId", transactionId);
                result.put("vin", car.vin);
                end(car, state, user, 203, result);
            }, CAR_REPORT_MS, TimeUnit.MILLISECONDS);
            JSONObject body = new JSONObject();
            body.put("transactionId", transactionId);
            return body;
        });
        answers.function("GW.M.GET_COMMAND_LIST", (call, state) -> {
            State.Car car = usableCar(call, state, call.requireUser());
            String since = call.body.getString("sinceTime");
            long sinceTime = since == null || since.isEmpty() ? Long.MAX_VALUE : Long.parseLong(since);
            int count = call.body.getIntValue("count") > 0 ? call.body.getIntValue("count") : 20;
            JSONArray list = new JSONArray();
            synchronized (commands) {
                List<JSONObject> all = commands.getOrDefault(car.vin, new ArrayList<>());
                // newest first, older than sinceTime when paging
                for (int i = all.size() - 1; i >= 0 && list.size() < count; i--) {
                    if (all.get(i).getLongValue("createTime") < sinceTime) {
                        list.add(all.get(i));
                    }
                }
            }
            JSONObject body = new JSONObject();
            body.put("remoteControl", list);
            return body;
        });
        // the car's record (the car's page): type "0" the user's own commands, "1" others', "2" all
        answers.function("GW.M.GET_RECORD", (call, state) -> {
            State.User user = call.requireUser();
            String type = call.body.getString("type");
            JSONArray list = new JSONArray();
            synchronized (commands) {
                List<JSONObject> all = commands.getOrDefault(call.body.getString("vin"), new ArrayList<>());
                for (int i = all.size() - 1; i >= 0; i--) {
                    JSONObject c = all.get(i);
                    boolean self = user.userId.equals(c.getString("userid"));
                    if (("0".equals(type) && !self) || ("1".equals(type) && self)) {
                        continue;
                    }
                    State.User sender = state.user(c.getString("userid"));
                    JSONObject r = new JSONObject(true);
                    r.put("vin", c.getString("vin"));
                    r.put("showName", sender.nickName != null ? sender.nickName : sender.account);
                    r.put("operate", c.getString("cmdCode"));
                    r.put("operateresult", c.getString("resultCode"));
                    r.put("operatetime", c.getLongValue("sendTime"));
                    r.put("createtime", c.getLongValue("createTime"));
                    list.add(r);
                }
            }
            JSONObject body = new JSONObject();
            body.put("records", list);
            return body;
        });
        answers.function("GW.M.TBOX_WAKE_UP", (call, state) -> {
            usableCar(call, state, call.requireUser());
            return null;
        });
    }

    /** The car the request names, which must be the user's or shared with them now. */
    private static State.Car usableCar(Call call, State state, State.User user) throws Refusal {
        State.Car car = state.usableCar(call.body.getString("vin"), user);
        if (car == null) {
            throw new Refusal(-500, "车辆不存在");
        }
        return car;
    }

    /** Checks the password for a command that is kept: a refused one is kept with its refusal. */
    private void checkPassword(Call call, State state, State.Car car, State.User user, int cmdCode) throws Refusal {
        try {
            checkPassword(call, state, car, user);
        } catch (Refusal refusal) {
            record(car, user, cmdCode, refusal.code, "");
            throw refusal;
        }
    }

    /**
     * Flag 0 carries the user's safety password (State.safetyPassword), flag 1 the signature of VIN +
     * token. A wrong one is counted; from the fifth on the user's commands to the car are refused
     * until the password is set again.
     */
    private static void checkPassword(Call call, State state, State.Car car, State.User user) throws Refusal {
        Map<String, Object> password = state.safetyPassword(car, user);
        synchronized (car) {
            int errors = password.get("scyPwdErrors") instanceof Integer ? (Integer) password.get("scyPwdErrors") : 0;
            if (errors >= MAX_PASSWORD_ERRORS) {
                throw new Refusal(-52, "安防密码错误次数已达上限", errorCount(errors));
            }
            boolean right;
            if (call.body.getIntValue("flag") == 1) {
                right = sha256(car.vin + user.tokenId).equals(call.body.getString("signStr"));
            } else {
                Object pwd = password.get("scyPwd");
                right = pwd != null && pwd.equals(call.body.getString("scyPwd"));
            }
            if (!right) {
                errors++;
                password.put("scyPwdErrors", errors);
                throw new Refusal(-51, "安防密码错误", errorCount(errors));
            }
            password.put("scyPwdErrors", 0);
        }
    }

    private static JSONObject errorCount(int errors) {
        JSONObject body = new JSONObject();
        body.put("errorCount", errors);
        return body;
    }

    /** One command at a time per car: the next is refused while the car has not reported. */
    private static String begin(State.Car car, State state) throws Refusal {
        synchronized (car) {
            if (car.status.get("pendingTransaction") != null) {
                throw new Refusal(-53, "有远程指令正在执行");
            }
            String transactionId = String.valueOf(state.nextId());
            car.status.put("pendingTransaction", transactionId);
            return transactionId;
        }
    }

    private static void end(State.Car car, State state, State.User user, int messageType, JSONObject result) {
        synchronized (car) {
            car.status.remove("pendingTransaction");
        }
        State.Messenger messenger = state.messenger;
        if (messenger != null) {
            messenger.send(user, messageType, result, "");
        } else {
            state.postMessage(user, messageType, result);
        }
    }

    /** What a carried-out command changes on the car, by the names of the app's CarStatusBean. */
    private static void apply(State.Car car, int cmdCode, JSONObject request) {
        switch (cmdCode) {
            case 1:
                car.status.put("drvDoorLockSts", 1);
                break;
            case 2:
                car.status.put("drvDoorLockSts", 0);
                break;
            case 3:
                car.status.put("drvWinPosnSts", 0);
                car.status.put("passWinPosnSts", 0);
                car.status.put("rlWinPosnSts", 0);
                car.status.put("rrWinPosnSts", 0);
                break;
            case 6:
                air(car).put("airSts", 1);
                break;
            case 7:
                air(car).put("airSts", 0);
                break;
            case 15:
                car.status.put("engineSts", 1);
                car.status.put("engineRunTime", request.getIntValue("duration"));
                break;
            case 16:
                car.status.put("engineSts", 0);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> air(State.Car car) {
        synchronized (car) {
            Object air = car.status.get("air");
            if (!(air instanceof Map)) {
                Map<String, Object> fresh = new HashMap<>();
                fresh.put("temp", 25);
                fresh.put("runTime", 15);
                fresh.put("engineControl", 0);
                fresh.put("hasAppt", 0);
                fresh.put("apptTime", "08:00");
                car.status.put("air", fresh);
                air = fresh;
            }
            return (Map<String, Object>) air;
        }
    }

    private void record(State.Car car, State.User user, int cmdCode, int resultCode, String pushMsgContent) {
        long now = System.currentTimeMillis();
        JSONObject command = new JSONObject();
        command.put("vin", car.vin);
        command.put("userid", user.userId);
        command.put("cmdCode", cmdCode);
        command.put("sendTime", now);
        command.put("createTime", now);
        command.put("resultCode", resultCode);
        command.put("resultMsg", "");
        command.put("pushMsgContent", pushMsgContent);
        synchronized (commands) {
            commands.computeIfAbsent(car.vin, v -> new ArrayList<>()).add(command);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
