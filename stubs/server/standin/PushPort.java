/*
 * Stand-in for the car maker's back end (see Call): its TCP push port on this machine's loopback
 * address, speaking what the app's nitcpsdk speaks: lines ending in \r\n; the client sends its token
 * to log in and gets "0" when the token is a logged-in user's; "HEARTBEAT" gets "HEARTBEAT_ACK";
 * pushes are {"type":"<message type>","aps":{"alert":..,"badge":..,"sound":..}}.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

final class PushPort {

    private static final String USER = "standin.user";

    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    private final State state;

    PushPort(String host, int port, State state) throws IOException {
        this.state = state;
        TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8, "\r\n", "\r\n");
        codec.setDecoderMaxLineLength(Integer.MAX_VALUE);
        codec.setEncoderMaxLineLength(Integer.MAX_VALUE);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        acceptor.setReuseAddress(true);
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                String line = message.toString().trim();
                if ("HEARTBEAT".equals(line)) {
                    session.write("HEARTBEAT_ACK");
                    return;
                }
                if (session.getAttribute(USER) == null) {
                    State.User user = PushPort.this.state.userByToken(line);
                    if (user != null) {
                        session.setAttribute(USER, user.userId);
                        session.write("0");
                        synchronized (PushPort.this) {
                            PushPort.this.notifyAll();
                        }
                    }
                }
            }

            @Override
            public void exceptionCaught(IoSession session, Throwable cause) {
                session.closeNow();
            }
        });
        acceptor.bind(new InetSocketAddress(host, port));
    }

    int port() {
        return acceptor.getLocalAddress().getPort();
    }

    void stop() {
        acceptor.unbind();
        acceptor.dispose(false);
    }

    private List<IoSession> sessionsOf(State.User user) {
        List<IoSession> out = new ArrayList<>();
        for (IoSession s : acceptor.getManagedSessions().values()) {
            if (user.userId.equals(s.getAttribute(USER)) && s.isConnected()) {
                out.add(s);
            }
        }
        return out;
    }

    /** Waits until the user is logged in on the push port; false if that does not happen in time. */
    synchronized boolean awaitLogin(State.User user, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (sessionsOf(user).isEmpty()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(Math.min(left, 100));
        }
        return true;
    }

    /** Pushes a notice to each of the user's connections; returns how many got it. */
    int push(State.User user, int type, String alert, int badge) {
        JSONObject aps = new JSONObject(true);
        aps.put("alert", alert);
        aps.put("badge", String.valueOf(badge));
        aps.put("sound", "default");
        JSONObject push = new JSONObject(true);
        push.put("type", String.valueOf(type));
        push.put("aps", aps);
        List<IoSession> sessions = sessionsOf(user);
        for (IoSession s : sessions) {
            s.write(push.toJSONString());
        }
        return sessions.size();
    }
}
