/*
 * Stand-in for the car maker's back end (see Call): what it keeps in memory while it runs: users
 * with their tokens, cars with their owners and shares, the messages waiting for each user, the app
 * version on offer and the promotions. Answers read and change it; tests set it up and read it back.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class State {

    /** The back end's day format (yyyy/MM/dd). */
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    public static final class User {
        public final String userId;
        public String account;
        public String password;
        public String phone;
        public String nickName;
        /** Issued at login (header tk of later requests); null while logged out. */
        public String tokenId;
        /** The SSO token issued at login (ptToken); null while logged out. */
        public String ptToken;
        /** The ID card number the account was registered with (TSP idCardNo). */
        public String idCardNo;
        /** Messages not yet fetched by GW.M.GET_MESSAGE_LIST. */
        final List<JSONObject> pendingMessages = new ArrayList<>();

        User(String userId) {
            this.userId = userId;
        }
    }

    public static final class Car {
        public final String vin;
        public String ownerUserId;
        public String plateNo;
        public String nickName;
        public String modelName;
        /**
         * What the back end lists with the user's cars (login, sso/user-login): the car's kind
         * (brandName is the car type of the service data, vtypeName that of the parts), "1" for a car
         * with the back end's services, 0 for fuel (etype, else electric), the window controls, and
         * the services: T-service "2" and E-Call "1" active, from and until (yyyy/MM/dd).
         */
        public String brandName;
        public String vtype;
        public String vtypeName;
        public String styleName;
        public String type = "1";
        public int etype;
        public int hasWinControl = 1;
        public int hasSsWin = 1;
        public String airConditionModel;
        public String tServiceStatus = "2";
        public String eCallServiceStatus = "1";
        public String serviceStartDate;
        public String serviceEndDate;
        /** The car's last reported state, by field name (as the app's vehicle-state beans name them). */
        public final Map<String, Object> status = new LinkedHashMap<>();

        Car(String vin) {
            this.vin = vin;
            LocalDate today = LocalDate.now();
            serviceStartDate = today.minusYears(1).format(DAY);
            serviceEndDate = today.plusYears(2).format(DAY);
        }
    }

    /** Sends a user a message as the back end does (queued and announced over the push port). */
    public interface Messenger {
        void send(User user, int messageType, JSONObject messageData, String alert);
    }

    /** The stand-in's own address ("http://host:port/"), which the links it hands out carry; set by StandIn. */
    public volatile String address;

    /** Set by StandIn, so that answers can send the results that the cars report later. */
    public volatile Messenger messenger;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final List<Call> calls = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    /** The app version on offer: its version code (0: none), description, size and whether it is forced. */
    public int latestVersionCode;
    public String latestVersionDesc = "";
    public String latestVersionSize = "";
    public int forceUpdate;
    /** The push channel the back end tells the app to use: "0" the TCP push, "1" the other framework. */
    public String tspFramework = "0";
    /** The server certificate on offer (PEM) and its time (GW.M.UPDATE_PUB_CERT); none by default. */
    public String certificatePem;
    public long certificateTime;
    /** Promotions for the splash screen (GW.M.GENERALIZE), each a JSON object of its fields. */
    public final List<JSONObject> promotions = new ArrayList<>();
    /**
     * The cars' shares, oldest first, each with the fields of the app's ShareBean (VehicleAnswers
     * makes them); read and changed while holding this list.
     */
    public final List<JSONObject> shares = new ArrayList<>();
    /** The safety passwords ("scyPwd", "scyPwdErrors") of those a car is shared with, by share keyid. */
    private final Map<String, Map<String, Object>> sharePasswords = new HashMap<>();

    public synchronized User addUser(String account, String password) {
        User u = new User(UUID.randomUUID().toString().replace("-", ""));
        u.account = account;
        u.phone = account;
        u.password = password;
        users.put(u.userId, u);
        return u;
    }

    public synchronized User user(String userId) {
        return users.get(userId);
    }

    public synchronized User userByAccount(String account) {
        for (User u : users.values()) {
            if (account != null && (account.equals(u.account) || account.equals(u.phone))) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByToken(String tokenId) {
        for (User u : users.values()) {
            if (tokenId != null && tokenId.equals(u.tokenId)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByPtToken(String ptToken) {
        for (User u : users.values()) {
            if (ptToken != null && ptToken.equals(u.ptToken)) {
                return u;
            }
        }
        return null;
    }

    /** Issues fresh tokens to the user, which ends any earlier session of theirs. */
    public synchronized User logIn(User u) {
        u.tokenId = UUID.randomUUID().toString().replace("-", "");
        u.ptToken = UUID.randomUUID().toString().replace("-", "");
        return u;
    }

    public synchronized void logOut(User u) {
        u.tokenId = null;
        u.ptToken = null;
    }

    public synchronized Car addCar(String vin, User owner) {
        Car c = new Car(vin);
        c.ownerUserId = owner != null ? owner.userId : null;
        cars.put(vin, c);
        return c;
    }

    public synchronized Car car(String vin) {
        return cars.get(vin);
    }

    public synchronized List<Car> carsOf(User u) {
        List<Car> out = new ArrayList<>();
        for (Car c : cars.values()) {
            if (u.userId.equals(c.ownerUserId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The shares that run now for the user, who may use their cars while they run. */
    public List<JSONObject> runningSharesTo(User u) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (shares) {
            for (JSONObject s : shares) {
                if (u.userId.equals(s.getString("shareduserid")) && !"1".equals(s.getString("isdeleted"))
                        && "0".equals(shareStatus(s))) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The share of the car that runs now for the user, or null. */
    public JSONObject runningShare(Car car, User u) {
        for (JSONObject s : runningSharesTo(u)) {
            if (car.vin.equals(s.getString("vin"))) {
                return s;
            }
        }
        return null;
    }

    /** The car with this VIN when the user owns it or it is shared with them now, else null. */
    public Car usableCar(String vin, User u) {
        Car c = car(vin);
        return c != null && (u.userId.equals(c.ownerUserId) || runningShare(c, u) != null) ? c : null;
    }

    /**
     * Where the user's safety password for the car is kept ("scyPwd", "scyPwdErrors"): with the
     * car's state for its owner, apart for the one the car is shared with, while the share runs.
     */
    public Map<String, Object> safetyPassword(Car car, User u) {
        if (u.userId.equals(car.ownerUserId)) {
            return car.status;
        }
        JSONObject share = runningShare(car, u);
        synchronized (sharePasswords) {
            return share == null ? new HashMap<>() : sharePasswords.computeIfAbsent(share.getString("keyid"), k -> new HashMap<>());
        }
    }

    /**
     * "0" shared, "1" ended by the owner, "4" ended by the one it was shared with, "2" expired, "3"
     * not yet started (the app's ShareListAdapter and ShareCarInfoDetailPresenter codes).
     */
    public static String shareStatus(JSONObject share) {
        long now = System.currentTimeMillis();
        if (share.getLongValue("relieveTime") > 0) {
            return share.getString("shareduserid").equals(share.getString("relievedBy")) ? "4" : "1";
        }
        if (share.getLongValue("stoptime") < now) {
            return "2";
        }
        if (share.getLongValue("starttime") > now) {
            return "3";
        }
        return "0";
    }

    /** Queues a message for the user (fetched by GW.M.GET_MESSAGE_LIST) and returns it. */
    public synchronized JSONObject postMessage(User u, int messageType, JSONObject messageData) {
        JSONObject m = new JSONObject();
        m.put("messageId", String.valueOf(ids.incrementAndGet()));
        m.put("messageType", String.valueOf(messageType));
        m.put("messageData", messageData);
        u.pendingMessages.add(m);
        return m;
    }

    /** The user's waiting messages, which are then no longer waiting. */
    public synchronized List<JSONObject> takeMessages(User u) {
        List<JSONObject> out = new ArrayList<>(u.pendingMessages);
        u.pendingMessages.clear();
        return out;
    }

    public synchronized long nextId() {
        return ids.incrementAndGet();
    }

    synchronized void record(Call call) {
        calls.add(call);
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Call> calls() {
        return Collections.unmodifiableList(new ArrayList<>(calls));
    }

    /** The last request with this function name (or ending in this path), or null. */
    public synchronized Call lastCall(String funcNameOrPath) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            Call c = calls.get(i);
            if (funcNameOrPath.equals(c.funcName) || c.path.endsWith("/" + funcNameOrPath)) {
                return c;
            }
        }
        return null;
    }
}
