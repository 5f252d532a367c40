/*
 * Stand-in for the car maker's back end (see standin.Call): the single sign-on (SSO) that the login
 * screens talk to: SMS codes (sso/captcha), phone + code and account + password login, third-party
 * login and binding a phone to it, the bound third-party accounts, checking a code, finding and
 * changing the password, the account conflict check (GW.M.VERIFY_ACCOUNT), the account and its cars
 * again (sso/user-login) and logging out. What it issues and keeps (codes, third-party
 * bindings, conflicting accounts, ID card numbers) is in LoginAnswers.of(state).
 */
package standin.answers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.AnswerSet;
import standin.Answers;
import standin.Call;
import standin.Refusal;
import standin.State;

public class LoginAnswers implements AnswerSet {

    /** Codes as the SSO answers them. */
    static final int WRONG_CODE = -1;
    static final int WRONG_PASSWORD = -2;
    static final int CONFLICT_ACCOUNT = -201;
    static final int OPEN_BOUND_TO_OTHER = 40002;
    static final int OPEN_NOT_BOUND = 40003;
    static final int PHONE_BOUND_TO_OTHER = 40005;

    /** What the SSO keeps for one running stand-in. */
    public static final class Accounts {
        private final SecureRandom random = new SecureRandom();
        /** The last code sent to each phone, whatever it was for. */
        private final Map<String, String> codes = new HashMap<>();
        /** Third-party accounts bound to users: appId + "/" + openId to userId. */
        private final Map<String, String> openBindings = new HashMap<>();
        /** Third-party access tokens seen at login, to the openId they belong to. */
        private final Map<String, String> openIdByToken = new HashMap<>();
        private final Set<String> conflicting = new HashSet<>();
        private final Map<String, String> idCards = new HashMap<>();

        synchronized String issueCode(String phone) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            return code;
        }

        /** The last code sent to the phone, or null. */
        public synchronized String lastCode(String phone) {
            return codes.get(phone);
        }

        synchronized boolean codeMatches(String phone, String code) {
            return code != null && code.equals(codes.get(phone));
        }

        /** Binds a third-party account (platform name and openId) to the user. */
        public synchronized void bindOpen(String appId, String openId, State.User user) {
            openBindings.put(appId + "/" + openId, user.userId);
        }

        synchronized void unbindOpen(String appId, State.User user) {
            openBindings.entrySet().removeIf(e -> e.getKey().startsWith(appId + "/") && e.getValue().equals(user.userId));
        }

        /** The platforms (appId) bound to the user. */
        synchronized JSONArray openList(State.User user) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> e : openBindings.entrySet()) {
                if (e.getValue().equals(user.userId)) {
                    list.add(new JSONObject().fluentPut("appId", e.getKey().substring(0, e.getKey().indexOf('/'))));
                }
            }
            return list;
        }

        synchronized String boundUserId(String appId, String openId) {
            return openBindings.get(appId + "/" + openId);
        }

        synchronized boolean hasOpenBinding(String appId, String userId) {
            for (Map.Entry<String, String> e : openBindings.entrySet()) {
                if (e.getKey().startsWith(appId + "/") && e.getValue().equals(userId)) {
                    return true;
                }
            }
            return false;
        }

        /** Marks the account as in conflict: it must prove itself by SMS code and ID card. */
        public synchronized void markConflict(State.User user, String idCardNo) {
            conflicting.add(user.userId);
            idCards.put(user.userId, idCardNo);
        }

        public synchronized boolean isConflicting(State.User user) {
            return conflicting.contains(user.userId);
        }

        synchronized boolean clearConflict(State.User user, String idCardNo) {
            if (idCardNo == null || !idCardNo.equalsIgnoreCase(idCards.get(user.userId))) {
                return false;
            }
            conflicting.remove(user.userId);
            return true;
        }
    }

    private static final Map<State, Accounts> ACCOUNTS = new WeakHashMap<>();

    /** What the SSO of this stand-in keeps. */
    public static synchronized Accounts of(State state) {
        Accounts a = ACCOUNTS.get(state);
        if (a == null) {
            a = new Accounts();
            ACCOUNTS.put(state, a);
        }
        return a;
    }

    @Override
    public void register(Answers answers) {
        // An SMS code for the phone and purpose (flag); "account" codes go to a known account only.
        answers.path("sso/captcha", (call, state) -> {
            String phone = call.params.get("phone");
            String flag = call.params.get("flag");
            if (phone == null || phone.length() != 11) {
                throw new Refusal(WRONG_CODE, "手机号格式不正确");
            }
            if (("password".equals(flag) || "account".equals(flag)) && state.userByAccount(phone) == null) {
                throw new Refusal(WRONG_CODE, "该手机号未注册");
            }
            of(state).issueCode(phone);
            return success(codeObject());
        });

        // Checks a code without using it up (the password is set with the same code afterwards).
        answers.path("sso/captcha-validate", (call, state) -> {
            if (!of(state).codeMatches(call.params.get("phoneOrEmail"), call.params.get("captcha"))) {
                throw new Refusal(WRONG_CODE, "短信验证码输入有误");
            }
            return success(codeObject());
        });

        // Phone + SMS code: an unknown phone becomes a new user without a password.
        answers.path("sso/phone-login", (call, state) -> {
            String phone = call.params.get("phone");
            if (!of(state).codeMatches(phone, call.params.get("captcha"))) {
                throw new Refusal(WRONG_CODE, "短信验证码输入有误");
            }
            boolean exists = state.userByAccount(phone) != null;
            State.User user = exists ? state.userByAccount(phone) : state.addUser(phone, null);
            return logIn(state, user, exists);
        });

        // Account + password.
        answers.path("sso/account-login", (call, state) -> {
            State.User user = state.userByAccount(call.params.get("account"));
            if (user == null || user.password == null || !user.password.equals(call.params.get("password"))) {
                throw new Refusal(WRONG_PASSWORD, "账号或密码错误");
            }
            return logIn(state, user, true);
        });

        // Third-party login: the platform's account must be bound to a phone first.
        answers.path("sso/open-login", (call, state) -> {
            JSONObject open = call.jsonBody().getJSONObject("openLogin");
            if (open == null || open.getString("appId") == null || open.getString("openId") == null) {
                throw new Refusal(WRONG_CODE, "第三方授权信息不完整");
            }
            synchronized (of(state)) {
                of(state).openIdByToken.put(open.getString("accessToken"), open.getString("openId"));
            }
            String userId = of(state).boundUserId(open.getString("appId"), open.getString("openId"));
            if (userId == null) {
                throw new Refusal(OPEN_NOT_BOUND, "请绑定手机号");
            }
            return logIn(state, state.user(userId), true);
        });

        // Binds the third-party account (known by its access token) to a phone and logs in.
        answers.path("sso/open-bind", (call, state) -> {
            String phone = call.params.get("phone");
            String appId = call.params.get("appId");
            String openId;
            synchronized (of(state)) {
                openId = of(state).openIdByToken.get(call.params.get("accessToken"));
            }
            if (openId == null) {
                throw new Refusal(WRONG_CODE, "第三方授权已失效");
            }
            if (!of(state).codeMatches(phone, call.params.get("captcha"))) {
                throw new Refusal(WRONG_CODE, "短信验证码输入有误");
            }
            boolean exists = state.userByAccount(phone) != null;
            State.User user = exists ? state.userByAccount(phone) : state.addUser(phone, null);
            if (of(state).hasOpenBinding(appId, user.userId)) {
                throw new Refusal(PHONE_BOUND_TO_OTHER, "该手机号已绑定其他账号");
            }
            of(state).bindOpen(appId, openId, user);
            return logIn(state, user, exists);
        });

        // The logged-in user's bound third-party platforms, unbinding one and binding one.
        answers.path("sso/open-list", (call, state) -> {
            JSONObject o = success(codeObject());
            o.put("list", of(state).openList(call.requireUser()));
            return o;
        });

        answers.path("sso/open-unbind", (call, state) -> {
            of(state).unbindOpen(call.params.get("appId"), call.requireUser());
            return success(codeObject());
        });

        // Binding takes over a third-party account bound to someone else only when forced ("1").
        answers.path("sso/bind-open", (call, state) -> {
            JSONObject request = call.jsonBody();
            State.User user = state.userByPtToken(request.getString("ptToken"));
            JSONObject open = request.getJSONObject("openLogin");
            if (user == null) {
                throw new Refusal(-101, "登录已失效，请重新登录");
            }
            if (open == null || open.getString("appId") == null || open.getString("openId") == null) {
                throw new Refusal(WRONG_CODE, "第三方授权信息不完整");
            }
            String boundTo = of(state).boundUserId(open.getString("appId"), open.getString("openId"));
            if (boundTo != null && !boundTo.equals(user.userId) && !"1".equals(request.getString("isForce"))) {
                throw new Refusal(OPEN_BOUND_TO_OTHER, "该第三方账号已绑定其他手机号");
            }
            of(state).unbindOpen(open.getString("appId"), user);
            of(state).bindOpen(open.getString("appId"), open.getString("openId"), user);
            return success(codeObject());
        });

        // Forgotten password: a new one for the phone, with the code sent for "password".
        answers.path("sso/password-find", (call, state) -> {
            String phone = call.params.get("phone");
            State.User user = state.userByAccount(phone);
            if (user == null || !of(state).codeMatches(phone, call.params.get("captcha"))) {
                throw new Refusal(WRONG_CODE, "短信验证码输入有误");
            }
            user.password = call.params.get("newPassword");
            return success(codeObject());
        });

        // A new password for the logged-in user.
        answers.path("sso/password-change", (call, state) -> {
            State.User user = call.requireUser();
            user.password = call.params.get("newPassword");
            return success(codeObject());
        });

        answers.path("sso/upload-device-info", (call, state) -> {
            call.requireUser();
            return success(codeObject());
        });

        // The logged-in user's account and cars again (KernelService.getAppLoginInfo).
        answers.path("sso/user-login", (call, state) -> {
            return account(state, call.requireUser(), true);
        });

        answers.path("sso/app-logout", (call, state) -> {
            state.logOut(call.requireUser());
            return success(codeObject());
        });

        // The account conflict is cleared by the ID card number the account was registered with.
        answers.function("GW.M.VERIFY_ACCOUNT", (call, state) -> {
            State.User user = state.userByAccount(call.body.getString("phone"));
            if (user == null || !of(state).clearConflict(user, call.body.getString("idNo"))) {
                throw new Refusal(WRONG_CODE, "身份证号与账号不符，验证失败");
            }
            return null;
        });
    }

    /** Logs the user in: refused while the account is in conflict, else the SSO and TSP parts. */
    private static JSONObject logIn(State state, State.User user, boolean existed) throws Refusal {
        if (of(state).isConflicting(user)) {
            throw new Refusal(CONFLICT_ACCOUNT, "检测到账号异常，请您完成验证后继续");
        }
        state.logIn(user);
        return account(state, user, existed);
    }

    /** The user's account as the SSO answers it: the SSO part and the TSP part. */
    private static JSONObject account(State state, State.User user, boolean existed) {
        JSONObject sso = new JSONObject(true);
        sso.put("suserId", user.userId);
        sso.put("ptToken", user.ptToken);
        sso.put("phone", user.phone);
        sso.put("nick", user.nickName);
        sso.put("isHavPwd", user.password != null);
        sso.put("isExists", existed);
        JSONObject object = new JSONObject(true);
        object.put("SSO", sso);
        object.put("TSP", tsp(state, user));
        return success(object);
    }

    /** The TSP part of the user's account: its token, name, ID card and cars. */
    private static JSONObject tsp(State state, State.User user) {
        JSONObject tsp = new JSONObject(true);
        tsp.put("tokenId", user.tokenId);
        tsp.put("userId", user.userId);
        tsp.put("nickName", user.nickName);
        tsp.put("idCardNo", user.idCardNo);
        tsp.put("vehicleList", vehicleList(state, user));
        return tsp;
    }

    /**
     * The user's cars as the back end lists them (login, sso/user-login): their own (ownership "0"),
     * then those shared with them while the share runs (ownership "1", with the share's keyid).
     */
    static JSONArray vehicleList(State state, State.User user) {
        JSONArray vehicles = new JSONArray();
        for (State.Car car : state.carsOf(user)) {
            vehicles.add(vehicleInfo(car));
        }
        for (JSONObject share : state.runningSharesTo(user)) {
            State.Car car = state.car(share.getString("vin"));
            JSONObject v = vehicleInfo(car);
            v.put("ownership", "1");
            v.put("shareId", share.getString("keyid"));
            v.put("hasScyPwd", state.safetyPassword(car, user).get("scyPwd") != null ? 1 : 0);
            vehicles.add(v);
        }
        return vehicles;
    }

    /** One car of the user's as the back end lists it: its data, services and state (vehicleSts). */
    static JSONObject vehicleInfo(State.Car car) {
        JSONObject v = new JSONObject(true);
        v.put("vin", car.vin);
        v.put("engineNo", car.status.get("engineNo"));
        v.put("licenseNumber", car.plateNo);
        v.put("vtype", car.vtype);
        v.put("vtypeName", car.vtypeName);
        v.put("brandName", car.brandName);
        v.put("modelName", car.modelName);
        v.put("styleName", car.styleName);
        v.put("etype", car.etype);
        v.put("lon", car.status.get("lon"));
        v.put("lat", car.status.get("lat"));
        v.put("hasWinControl", car.hasWinControl);
        v.put("hasSsWin", car.hasSsWin);
        v.put("hasScyPwd", car.status.get("scyPwd") != null ? 1 : 0);
        String remainDays = String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(car.serviceEndDate, State.DAY)));
        v.put("tServiceStatus", car.tServiceStatus);
        v.put("tServiceStartDate", car.serviceStartDate);
        v.put("tServiceEndDate", car.serviceEndDate);
        v.put("tServiceRemainDays", remainDays);
        v.put("eCallServiceStatus", car.eCallServiceStatus);
        v.put("eCallServiceStartDate", car.serviceStartDate);
        v.put("eCallServiceEndDate", car.serviceEndDate);
        v.put("eCallServiceRemainDays", remainDays);
        v.put("type", car.type);
        v.put("ownership", "0");
        v.put("airConditionModel", car.airConditionModel);
        v.put("vehicleSts", CoreAnswers.vehicleSts(car));
        return v;
    }

    private static JSONObject codeObject() {
        JSONObject o = new JSONObject(true);
        o.put("timestamp", System.currentTimeMillis());
        o.put("success", true);
        return o;
    }

    private static JSONObject success(JSONObject object) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", 0);
        o.put("errmsg", "成功");
        o.put("object", object);
        return o;
    }
}
