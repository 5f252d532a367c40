/*
 * Stand-in for the car maker's back end (see Call), which is not rebuilt here: its HTTP API and its
 * TCP push port, both on this machine's loopback address and on free ports, with its state in
 * memory. Start it from a test (StandIn.start(), or StandInRule) or from the start command, and point
 * the app at it with PointApp (server environment 7).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

public final class StandIn {

    /** The address the stand-in listens on: this machine's loopback. */
    public static final String HOST = "127.0.0.1";

    private final State state = new State();
    private final Answers answers = new Answers();
    private final HttpPort http;
    private final PushPort push;

    private StandIn(int httpPort, int tcpPort) throws IOException {
        http = new HttpPort(HOST, httpPort, answers, state);
        try {
            push = new PushPort(HOST, tcpPort, state);
        } catch (IOException | RuntimeException e) {
            http.stop();
            throw e;
        }
        state.address = "http://" + HOST + ":" + http.port() + "/";
        state.messenger = (user, messageType, messageData, alert) -> sendMessage(user, messageType, messageData, alert);
    }

    /** Starts on free ports. */
    public static StandIn start() throws IOException {
        return start(0, 0);
    }

    /** Starts on the given ports (0: a free one). */
    public static StandIn start(int httpPort, int tcpPort) throws IOException {
        return new StandIn(httpPort, tcpPort);
    }

    public int httpPort() {
        return http.port();
    }

    public int tcpPort() {
        return push.port();
    }

    public State state() {
        return state;
    }

    public Answers answers() {
        return answers;
    }

    private boolean stopped;

    /** Stops both ports (once; later calls do nothing). */
    public synchronized void stop() {
        if (!stopped) {
            stopped = true;
            push.stop();
            http.stop();
        }
    }

    /** Waits until the user's app has logged in on the push port. */
    public boolean awaitPushLogin(State.User user, long timeoutMs) throws InterruptedException {
        return push.awaitLogin(user, timeoutMs);
    }

    /**
     * Sends the user a message: queues it for GW.M.GET_MESSAGE_LIST and pushes its type over TCP, as
     * the back end does. Returns the queued message.
     */
    public JSONObject sendMessage(State.User user, int messageType, JSONObject messageData, String alert) {
        JSONObject message = state.postMessage(user, messageType, messageData);
        synchronized (state) {
            push.push(user, messageType, alert, user.pendingMessages.size());
        }
        return message;
    }
}
