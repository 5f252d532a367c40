/*
 * Stand-in for the car maker's back end (see standin.Call): the answers for the app's background
 * service: the car's state (GW.M.GET_VEHICLE_STATE), which KernelService and the main
 * screen fetch, and the request to refresh it (GW.M.REFRESH_VEHICLE_STATE), for the car's owner and
 * for the one it is shared with while the share runs. The car's state is
 * what the other answers keep in State.Car.status, by the names of the app's CarStatusBean (the
 * battery's under "battSts", the charging settings under "chargeSettings"). A refresh is answered
 * with its transaction id, and a moment later the car reports back with message 202.
 */
package standin.answers;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.AnswerSet;
import standin.Answers;
import standin.Call;
import standin.Refusal;
import standin.State;

public class CoreAnswers implements AnswerSet {

    /** How long the car takes to report a refresh. */
    static final long CAR_REPORT_MS = 300;
    /** Status entries that the back end keeps for itself and that are not the car's state. */
    private static final Set<String> NOT_STATE = new HashSet<>(Arrays.asList(
            "scyPwd", "scyPwdErrors", "pendingTransaction", "pendingRefresh", "battSts", "chargeSettings",
            "apptAirSts"));

    private final ScheduledExecutorService carReports = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-car-refresh");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void register(Answers answers) {
        answers.function("GW.M.GET_VEHICLE_STATE", (call, state) -> {
            State.Car car = usableCar(call, state, call.requireUser());
            JSONObject body = new JSONObject();
            body.put("vehicleSts", vehicleSts(car));
            return body;
        });
        answers.function("GW.M.REFRESH_VEHICLE_STATE", (call, state) -> {
            State.User user = call.requireUser();
            State.Car car = usableCar(call, state, user);
            String transactionId;
            synchronized (car) {
                if (car.status.get("pendingRefresh") != null) {
                    throw new Refusal(-53, "车况刷新正在进行");
                }
                transactionId = String.valueOf(state.nextId());
                car.status.put("pendingRefresh", transactionId);
            }
            carReports.schedule(() -> {
                synchronized (car) {
                    car.status.remove("pendingRefresh");
                }
                JSONObject result = new JSONObject();
                result.put("vin", car.vin);
                result.put("transactionId", transactionId);
                result.put("resultCode", "0");
                result.put("resultMessage", "");
                State.Messenger messenger = state.messenger;
                if (messenger != null) {
                    messenger.send(user, 202, result, "");
                } else {
                    state.postMessage(user, 202, result);
                }
            }, CAR_REPORT_MS, TimeUnit.MILLISECONDS);
            JSONObject body = new JSONObject();
            body.put("transactionId", transactionId);
            return body;
        });
    }

    /** The car's state as the back end sends it (vehicleSts): its condition, battery and charging settings. */
    static JSONObject vehicleSts(State.Car car) {
        JSONObject sts = new JSONObject();
        synchronized (car) {
            JSONObject carStatus = new JSONObject();
            for (Map.Entry<String, Object> e : car.status.entrySet()) {
                if (!NOT_STATE.contains(e.getKey())) {
                    carStatus.put(e.getKey(), e.getValue());
                }
            }
            long now = System.currentTimeMillis();
            if (!carStatus.containsKey("uploadTime")) {
                carStatus.put("uploadTime", now);
            }
            sts.put("carStatus", carStatus);
            sts.put("battSts", car.status.get("battSts"));
            sts.put("chargeSettings", car.status.get("chargeSettings"));
            sts.put("apptAirSts", car.status.get("apptAirSts") instanceof Integer ? car.status.get("apptAirSts") : 0);
            sts.put("lastUpdate", now);
        }
        return sts;
    }

    /** The car the request names, which must be the user's or shared with them now. */
    private static State.Car usableCar(Call call, State state, State.User user) throws Refusal {
        State.Car car = state.usableCar(call.body.getString("vin"), user);
        if (car == null) {
            throw new Refusal(-500, "车辆不存在");
        }
        return car;
    }
}
