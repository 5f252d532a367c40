/*
 * Stand-in for the car maker's back end (see standin.Call): the answers for the user's cars and their
 * sharing: adding a car by VIN (with the ID-card check of a known purchase, or else its
 * purchase papers) or by engine number, the licence plate, the safety password with the owner's
 * ID-card check (its last six digits for the one the car is shared with, whose password is their
 * own: State.safetyPassword), and shares (create, list, change, end, delete; kept in State.shares).
 * A car's own data sits in State.Car.status: "engineNo", "ownerIdNo" (the ID number given when it
 * was bought), "scyPwd" (the owner's safety password as the app sends it), "material".
 */
package standin.answers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import standin.AnswerSet;
import standin.Answers;
import standin.Call;
import standin.Refusal;
import standin.State;

public class VehicleAnswers implements AnswerSet {

    @Override
    public void register(Answers answers) {
        // ---- adding a car
        answers.path("sso/car-bind", (call, state) -> {
            State.Car car = carToBind(call, state);
            String idNo = (String) car.status.get("ownerIdNo");
            if (idNo == null) {
                throw new Refusal(30006, "未查到该车辆的购车信息，请上传购车材料");
            }
            JSONObject object = new JSONObject();
            object.put("idCardNoc", idNo.substring(0, 1) + "****************" + idNo.substring(idNo.length() - 1));
            return sso(object);
        });
        // A known purchase: the ID number it was made with binds the car to the user, who then has it listed.
        answers.path("sso/car-bind-validate-idcard", (call, state) -> {
            State.Car car = carToBind(call, state);
            if (!String.valueOf(call.params.get("idCardNoc")).equalsIgnoreCase((String) car.status.get("ownerIdNo"))) {
                throw new Refusal(30007, "身份证号与购车信息不符，请核对后重新输入");
            }
            car.ownerUserId = call.user.userId;
            JSONArray list = LoginAnswers.vehicleList(state, call.user);
            JSONObject o = sso(null);
            o.put("total", list.size());
            o.put("list", list);
            return o;
        });
        // The papers come as a JSON body without a token: they belong to the car named in it.
        answers.path("sso/car-bind-certify", (call, state) -> {
            JSONObject body = call.jsonBody();
            State.Car car = state.car(body.getString("vin"));
            if (car == null) {
                throw new Refusal(30010, "车架号不存在，请核对后重新输入");
            }
            car.status.put("material", body);
            JSONObject o = sso(null);
            o.put("errmsg", "材料上传成功，请等待审核");
            return o;
        });
        answers.function("GW.M.VERIFY_VIN", (call, state) -> {
            State.User user = call.requireUser();
            State.Car car = state.car(call.body.getString("vin"));
            if (car == null || !String.valueOf(call.body.getString("engineNo")).equals(car.status.get("engineNo"))) {
                throw new Refusal(-1, "车架号与发动机号不匹配");
            }
            if (car.ownerUserId != null && !car.ownerUserId.equals(user.userId)) {
                throw new Refusal(-4, "");
            }
            car.ownerUserId = user.userId;
            return LoginAnswers.vehicleInfo(car);
        });

        // ---- the licence plate: a province character, a letter and five or six letters or digits
        answers.function("GW.M.SET_LICNUM", (call, state) -> {
            State.Car car = ownCar(call, state);
            String plate = call.body.getString("licenseNumber");
            if (plate == null || !plate.matches("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$")) {
                throw new Refusal(-1, "车牌号格式错误");
            }
            car.plateNo = plate;
            JSONObject body = new JSONObject();
            body.put("licenseNumber", plate);
            return body;
        });

        // ---- the safety password
        // the owner gives the purchase's ID number, the one the car is shared with its last six digits
        answers.function("GW.M.ACCOUNT_VERIFY_IDNO", (call, state) -> {
            State.Car car = usableCar(call, state);
            String ownerIdNo = String.valueOf(car.status.get("ownerIdNo"));
            String idNo = call.body.getString("idNo");
            if (!call.user.userId.equals(car.ownerUserId)) {
                ownerIdNo = ownerIdNo.substring(Math.max(0, ownerIdNo.length() - 6));
            }
            if (idNo == null || !idNo.equalsIgnoreCase(ownerIdNo)) {
                throw new Refusal(-500, "证件号输入有误");
            }
            return null;
        });
        answers.function("GW.M.SET_SCYPWD", (call, state) -> {
            State.Car car = usableCar(call, state);
            String pwd = call.body.getString("scyPwd");
            if (pwd == null || pwd.isEmpty()) {
                throw new Refusal(-500, "设置失败");
            }
            Map<String, Object> password = state.safetyPassword(car, call.user);
            password.put("scyPwd", pwd);
            password.put("scyPwdErrors", 0);
            return null;
        });
        answers.function("GW.M.AUT_SCYPWD", (call, state) -> {
            Map<String, Object> password = state.safetyPassword(usableCar(call, state), call.user);
            int errors = password.get("scyPwdErrors") instanceof Integer ? (Integer) password.get("scyPwdErrors") : 0;
            if (errors >= 5) {
                throw new Refusal(-52, "安防密码错误次数已达上限");
            }
            String sent = call.body.getIntValue("flag") == 1 ? call.body.getString("signStr") : call.body.getString("scyPwd");
            if (sent == null || !sent.equals(password.get("scyPwd"))) {
                errors++;
                password.put("scyPwdErrors", errors);
                throw new Refusal(errors >= 5 ? -52 : -51, "安防密码错误");
            }
            password.put("scyPwdErrors", 0);
            JSONObject body = new JSONObject();
            body.put("errorCount", 0);
            return body;
        });

        // ---- sharing
        answers.function("GW.M.VERIFY_SHARE_CONDITION", (call, state) -> {
            ownCar(call, state);
            return null;
        });
        answers.function("GW.M.CREATE_SHARE", (call, state) -> {
            State.User owner = call.requireUser();
            State.Car car = ownCar(call, state);
            State.User shared = state.userByAccount(call.body.getString("phone"));
            if (shared == null) {
                throw new Refusal(-4, "对方还没有注册");
            }
            if (shared.userId.equals(owner.userId)) {
                throw new Refusal(-1, "无法分享给自己");
            }
            long now = System.currentTimeMillis();
            JSONObject share = new JSONObject(true);
            share.put("keyid", String.valueOf(state.nextId()));
            share.put("vin", car.vin);
            share.put("owneruserid", owner.userId);
            share.put("shareduserid", shared.userId);
            share.put("sharedPhone", shared.account);
            share.put("showPhone", shared.account);
            share.put("sharedRemark", call.body.getString("sharedRemark"));
            share.put("showName", call.body.getString("sharedRemark"));
            share.put("serviceType", "1");
            share.put("starttime", call.body.getLongValue("starttime"));
            share.put("stoptime", call.body.getLongValue("stoptime"));
            share.put("createtime", now);
            share.put("updateTime", now);
            share.put("isdeleted", "0");
            synchronized (state.shares) {
                state.shares.add(share);
            }
            return null;
        });
        answers.function("GW.M.MODIFY_SHARE", (call, state) -> {
            State.User owner = call.requireUser();
            JSONObject share = share(state, call.body.getString("keyid"), owner);
            if (!owner.userId.equals(share.getString("owneruserid"))) {
                throw new Refusal(-1, "只有车主可以修改分享");
            }
            share.put("starttime", call.body.getLongValue("starttime"));
            share.put("stoptime", call.body.getLongValue("stoptime"));
            if (call.body.containsKey("sharedRemark")) {
                share.put("sharedRemark", call.body.getString("sharedRemark"));
            }
            share.put("updateTime", System.currentTimeMillis());
            return null;
        });
        answers.function("GW.M.RELIEVE_SHARE", (call, state) -> {
            State.User user = call.requireUser();
            JSONObject share = share(state, call.body.getString("keyid"), user);
            long now = System.currentTimeMillis();
            share.put("relieveTime", now);
            share.put("relievedBy", user.userId);
            share.put("updateTime", now);
            return null;
        });
        answers.function("GW.M.DELETE_SHARE", (call, state) -> {
            State.User user = call.requireUser();
            JSONObject share = share(state, call.body.getString("keyid"), user);
            share.put("isdeleted", "1");
            return null;
        });
        answers.function("GW.M.GET_SHARE", (call, state) -> {
            State.User user = call.requireUser();
            String vin = call.body.getString("vin");
            String status = call.body.getString("status");
            long since = call.body.getLongValue("sinceTime");
            int signed = call.body.getIntValue("signed");
            int count = call.body.getIntValue("count") > 0 ? call.body.getIntValue("count") : 10;
            JSONArray list = new JSONArray();
            synchronized (state.shares) {
                for (int i = state.shares.size() - 1; i >= 0 && list.size() < count; i--) {
                    JSONObject s = state.shares.get(i);
                    s.put("status", State.shareStatus(s));
                    boolean mine = user.userId.equals(s.getString("owneruserid")) || user.userId.equals(s.getString("shareduserid"));
                    if (!mine || "1".equals(s.getString("isdeleted")) || (vin != null && !vin.equals(s.getString("vin")))) {
                        continue;
                    }
                    // "0" (the list as it opens) and "4" list every status; the others only their own, "1"
                    // (ended) also those the one it was shared with ended ("4")
                    String own = "4".equals(s.getString("status")) ? "1" : s.getString("status");
                    if (status != null && !"0".equals(status) && !"4".equals(status) && !status.isEmpty() && !status.equals(own)) {
                        continue;
                    }
                    if (since > 0 && signed == 1 && s.getLongValue("createtime") >= since) {
                        continue;
                    }
                    if (since > 0 && signed == 0 && s.getLongValue("updateTime") <= since) {
                        continue;
                    }
                    list.add(s);
                }
            }
            JSONObject body = new JSONObject();
            body.put("shareList", list);
            return body;
        });
    }

    private static JSONObject sso(Object object) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", 0);
        o.put("errmsg", "");
        if (object != null) {
            o.put("object", object);
        }
        return o;
    }

    /** The car named by the vin field, which the calling user may add: known, and no one else's. */
    private static State.Car carToBind(Call call, State state) throws Refusal {
        State.User user = call.requireUser();
        State.Car car = state.car(call.params.get("vin"));
        if (car == null) {
            throw new Refusal(30010, "车架号不存在，请核对后重新输入");
        }
        if (car.ownerUserId != null && !car.ownerUserId.equals(user.userId)) {
            throw new Refusal(30009, "该车辆已被其他账号添加");
        }
        return car;
    }

    /** The calling user's own car named by body.vin; refuses when it is not theirs. */
    private static State.Car ownCar(Call call, State state) throws Refusal {
        State.User user = call.requireUser();
        State.Car car = state.car(call.body.getString("vin"));
        if (car == null || !user.userId.equals(car.ownerUserId)) {
            throw new Refusal(-2, "车架号与帐号不匹配");
        }
        return car;
    }

    /** The car named by body.vin, which the calling user owns or has been shared. */
    private static State.Car usableCar(Call call, State state) throws Refusal {
        State.Car car = state.usableCar(call.body.getString("vin"), call.requireUser());
        if (car == null) {
            throw new Refusal(-2, "车架号与帐号不匹配");
        }
        return car;
    }

    /** The share with this key that the user owns or was shared, not deleted. */
    private static JSONObject share(State state, String keyid, State.User user) throws Refusal {
        synchronized (state.shares) {
            for (JSONObject s : state.shares) {
                if (s.getString("keyid").equals(keyid) && !"1".equals(s.getString("isdeleted"))
                        && (user.userId.equals(s.getString("owneruserid")) || user.userId.equals(s.getString("shareduserid")))) {
                    return s;
                }
            }
        }
        throw new Refusal(-1, "分享不存在");
    }
}
