/*
 * Background HandlerThread that owns an Apache MINA TCP connection. Public calls only post
 * messages to SocketHandler, so connector setup, connecting, writing and closing run one at a time
 * on this thread's looper, while IoEventHandler relays session events from MINA's I/O threads to
 * the SocketCallback. Failed connects and unexpected closes schedule MSG_RECONNECT;
 * closeConnection clears the connected flag before closing so its own close does not reconnect.
 * setConfigProvider and setHeartbeatHandler must precede connect, because the init message reads
 * both.
 */
package com.qualatra.nitcpsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.qualatra.nitcpsdk.model.ServerAddress;
import com.qualatra.nitcpsdk.api.ConfigProvider;
import com.qualatra.nitcpsdk.api.HeartbeatHandler;
import com.qualatra.nitcpsdk.api.SocketCallback;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.WriteRequest;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Socket连接
 */
public class SocketConnectorThread extends HandlerThread {
    private static final String TAG = "NISocketConnector";

    /**
     * 连接超时秒数
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 60;

    /**
     * Seconds without incoming data before the session reports reader idle; nothing here
     * reconnects on that event.
     */
    private static final int READER_IDLE_SECONDS = 30;
    private static final int MAX_MISSED_HEARTBEATS = 3;

    /**
     * Set true only in sessionOpened and false only in closeConnection; a dropped session leaves
     * it true, so send keeps queueing data, which writeMessage skips while the session is closed.
     */
    private boolean connected = false;

    private Context appContext;
    private SocketHandler handler;
    private NioSocketConnector connector;
    private IoSession session;

    private ConfigProvider configProvider;
    private HeartbeatHandler heartbeatHandler;
    private SocketCallback socketCallback;

    /**
     * start must come first: getLooper blocks until the new thread has made its looper, which
     * SocketHandler binds to. Keeping only the application context means a passed Activity is not
     * retained.
     */
    public SocketConnectorThread(Context context, String threadName, int priority) {
        super(threadName, priority);
        start();

        appContext = context.getApplicationContext();

        handler = new SocketHandler(getLooper());
    }

    public void setConfigProvider(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    public void setHeartbeatHandler(HeartbeatHandler heartbeatHandler) {
        this.heartbeatHandler = heartbeatHandler;
    }

    /**
     * Only records the callback and queues MSG_INIT; the connector is built and the first connect
     * tried later on this thread.
     */
    public void connect(SocketCallback callback) {
        socketCallback = callback;

        Message msg = Message.obtain(handler);
        msg.what = SocketHandler.MSG_INIT;
        msg.sendToTarget();
    }

    /**
     * Before a session has opened the data is dropped with no callback.
     */
    public void send(String data) {
        if (connected) {
            Message msg = Message.obtain(handler);
            msg.what = SocketHandler.MSG_SEND;
            msg.obj = data;
            msg.sendToTarget();
        }
    }

    /**
     * Ignored until a session has opened; otherwise closeConnection runs on this thread after any
     * sends already queued.
     */
    public void disconnect() {
        if (connected) {
            handler.sendEmptyMessage(SocketHandler.MSG_CLOSE);
        }
    }

    /**
     * A heartbeat is written when nothing has been written for the configured interval.
     * DEAF_SPEAKER makes MINA send requests without waiting for replies, so unanswered ones are
     * counted by HeartbeatFilter instead; forwardEvent false keeps the idle events it handles from
     * reaching IoEventHandler.
     */
    public void addHeartbeatFilter() {
        HeartbeatFilter hbFilter = new HeartbeatFilter(new HeartbeatMessageFactory(),
                IdleStatus.WRITER_IDLE, KeepAliveRequestTimeoutHandler.DEAF_SPEAKER);
        hbFilter.setForwardEvent(false);
        hbFilter.setRequestInterval(configProvider.getHeartbeatInterval());

        connector.getFilterChain().addLast("heartbeat", hbFilter);

        connector.getSessionConfig().setKeepAlive(true);
    }

    public void removeHeartbeatFilter() {
        connector.getFilterChain().remove("heartbeat");
    }

    /**
     * The codec sits before the heartbeat filter, so incoming lines reach that filter already
     * decoded to strings and outgoing heartbeat strings pass back through the codec to be encoded.
     */
    private void initConnector() {
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(DEFAULT_TIMEOUT_SECONDS * 1000);

        // Lines end with CRLF both ways, and both length limits are raised to Integer.MAX_VALUE so
        // long lines are neither refused on write nor rejected on read.
        TextLineCodecFactory lineCodecFactory = new TextLineCodecFactory(
                Charset.forName("UTF-8"), "\r\n", "\r\n");
        lineCodecFactory.setEncoderMaxLineLength(Integer.MAX_VALUE);
        lineCodecFactory.setDecoderMaxLineLength(Integer.MAX_VALUE);

        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(lineCodecFactory));

        addHeartbeatFilter();

        connector.getSessionConfig().setReaderIdleTime(READER_IDLE_SECONDS);
        connector.getSessionConfig().setReadBufferSize(10*1024);//缓冲区大小

        connector.setHandler(new IoEventHandler());

        connectToServer();
    }

    /**
     * Both precondition failures are thrown into the method's own catch, so a missing address or
     * no network retries after getReconnectInterval() seconds, e.g. 5 becomes 5000 ms, just as a
     * failed connect does in the listener.
     */
    private void connectToServer() {
        ServerAddress serverAddr = configProvider.getServerAddress();
        try {
            if (serverAddr == null) {
                throw new RuntimeIoException("无服务器地址");
            }

            if (!isNetworkAvailable(appContext)) {
                throw new RuntimeIoException("网络不可用");
            }

            LogUtils.logError(TAG, "### 开始连接服务器");

            InetSocketAddress address = new InetSocketAddress(
                    serverAddr.getHost(), serverAddr.getPort());

            ConnectFuture connectFuture = connector.connect(address);
            // Blocks this thread for up to the 60-second connect timeout, so queued sends and
            // closes wait; the future is then done, so MINA calls the listener added next right
            // away.
            connectFuture.awaitUninterruptibly();
            connectFuture.addListener(new IoFutureListener<ConnectFuture>() {
                @Override
                public void operationComplete(ConnectFuture connectFuture) {
                    handleConnectResult(connectFuture);
                }

                public void handleConnectResult(ConnectFuture connectFuture) {
                    if (connectFuture.isConnected()) {
                        LogUtils.logError(TAG, "### 服务器连接成功");
                    } else {
                        LogUtils.logError(TAG, "### 服务器连接失败");

                        handler.sendEmptyMessageDelayed(
                                SocketHandler.MSG_RECONNECT,
                                configProvider.getReconnectInterval() * 1000);
                    }
                }
            });
        } catch (RuntimeIoException e) {
            FileUtils.writeLog("TCP长连接---连接服务器异常" + e.getMessage());
            LogUtils.logError(TAG, "### 连接服务器异常," + e.getMessage());

            handler.sendEmptyMessageDelayed(SocketHandler.MSG_RECONNECT,
                    configProvider.getReconnectInterval() * 1000);
        }
    }

    /**
     * session.write is asynchronous, so true only means the message was queued on an open session.
     */
    private boolean writeMessage(String message) {
        boolean result = false;
        if (session != null && session.isConnected()) {
            session.write(message);

            result = true;
        }
        return result;
    }

    /**
     * connected is cleared first so the resulting sessionClosed does not queue a reconnect.
     * close(false) flushes pending writes and is awaited; quitting the looper then ends this
     * thread, dropping queued messages, so connecting again needs a new instance.
     */
    private void closeConnection() {
        connected = false;

        if (session != null && session.isConnected()) {
            session.close(false).awaitUninterruptibly();
        }

        if (connector != null && connector.isActive()) {
            connector.dispose();
        }

        getLooper().quit();

        LogUtils.logError(TAG, "TCP 连接关闭");
    }

    /**
     * Returns true as soon as any network reports CONNECTED, false when there is no
     * ConnectivityManager, no network info or none connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return available;
    }

    /**
     * Runs on this thread's looper one message at a time; the what codes are distinct, so each
     * message matches at most one branch.
     */
    private class SocketHandler extends Handler {

        /**
         * 启动Socket
         */
        public static final int MSG_INIT = 0;
        /**
         * 开始重新连接
         */
        public static final int MSG_RECONNECT = 1;
        /**
         * 发送消息
         */
        public static final int MSG_SEND = 2;
        /**
         * 关闭Socket
         */
        public static final int MSG_CLOSE = 3;

        public SocketHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            //初始化 init
            if (MSG_INIT == what) {
                initConnector();
            }
            //重新连接
            if (MSG_RECONNECT == what) {
                LogUtils.logError(TAG, "### handleMessage handleReconnect>>");
                connectToServer();
            }
            //发送数据
            if (MSG_SEND == what) {
                if (msg.obj != null) {
                    String message = msg.obj.toString();
                    writeMessage(message);
                }
            }
            //关闭连接
            if (MSG_CLOSE == what) {
                closeConnection();
            }
        }
    }

    private class IoEventHandler extends IoHandlerAdapter {

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
            LogUtils.logError(TAG, "exceptionCaught>>sessionid:" + session.getId()
                    + "," + cause.getMessage());
        }

        @Override
        public void sessionCreated(IoSession session) throws Exception {
            LogUtils.logError(TAG, "sessionCreated>>" + session.getId());
        }

        @Override
        public void sessionOpened(IoSession session) throws Exception {
            LogUtils.logError(TAG, "sessionOpened>>" + session.getId());

            SocketConnectorThread.this.session = session;
            SocketConnectorThread.this.connected = true;

            socketCallback.onConnected();
        }

        @Override
        public void messageSent(IoSession session, Object message) throws Exception {
            // KeepAliveFilter does not pass heartbeat messages on, so only application messages
            // reach onSent and onReceived, trimmed of surrounding whitespace.
            String outgoingMessage = message.toString().trim();
            socketCallback.onSent(outgoingMessage);
        }

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            String incomingMessage = message.toString().trim();
            socketCallback.onReceived(incomingMessage);
        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
            LogUtils.logError(TAG, "sessionIdle>>" + status.toString());
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
            // Reconnects only while connected is still true, i.e. when an opened session closed
            // other than through closeConnection, such as the heartbeat filter's forced close.
            LogUtils.logError(TAG, "sessionClosed>>sessionid:" + session.getId()
                    + ",isRuning:" + connected);
            if (SocketConnectorThread.this.connected) {
                handler.sendEmptyMessage(SocketHandler.MSG_RECONNECT);
            }
        }
    }

    /**
     * Adds one per heartbeat sent and subtracts one per heartbeat reply. Trace with no replies:
     * sends take the count to 1, 2, 3; the fourth finds 3, force-closes the session (triggering a
     * reconnect), resets to 0 and increments to 1. The connector keeps this filter across
     * sessions, so that 1 carries into the next session.
     */
    private class HeartbeatFilter extends KeepAliveFilter {
        private int maxMissedHeartbeats = MAX_MISSED_HEARTBEATS;
        private int missedHeartbeats = 0;

        public HeartbeatFilter(KeepAliveMessageFactory messageFactory,
                               IdleStatus interestedIdleStatus,
                               KeepAliveRequestTimeoutHandler timeoutHandler) {
            super(messageFactory, interestedIdleStatus, timeoutHandler);
        }

        @Override
        public void messageSent(NextFilter nextFilter, IoSession session, WriteRequest writeRequest)
                throws Exception {
            super.messageSent(nextFilter, session, writeRequest);

            String outgoingMessage = writeRequest.getMessage().toString().trim();
            if (heartbeatHandler.isHeartbeatRequest(session, outgoingMessage)) {
                if (missedHeartbeats == maxMissedHeartbeats) {
                    LogUtils.logError(TAG, "### 心跳包累计" + maxMissedHeartbeats + "次没有应答，断开重新连接");

                    session.close(true);
                    missedHeartbeats = 0;
                }
                missedHeartbeats++;
            }
        }

        @Override
        public void messageReceived(NextFilter nextFilter, IoSession session, Object message)
                throws Exception {
            // super runs first so MINA's keep-alive handling sees the message; the log line below
            // fires for every received message, heartbeat or not.
            super.messageReceived(nextFilter, session, message);

            LogUtils.logError(TAG, "### messageReceived 心跳请求包响应>>");

            String incomingMessage = message.toString().trim();
            if (heartbeatHandler.isHeartbeatResponse(session, incomingMessage)) {
                missedHeartbeats--;
            }
        }
    }

    /**
     * 心跳实现类
     */
    private class HeartbeatMessageFactory implements KeepAliveMessageFactory {

        @Override
        public Object getRequest(IoSession session) {
            String heartbeat = heartbeatHandler.buildHeartbeat(session);
            LogUtils.logError(TAG, "### getRequest 发送心跳请求包>>" + heartbeat);
            return heartbeat;
        }

        /**
         * Returning null means no reply is written when the server sends a heartbeat request.
         */
        @Override
        public Object getResponse(IoSession session, Object request) {

            return null;
        }

        /**
         * Uses the same heartbeatHandler checks as HeartbeatFilter, so both agree on which lines
         * are heartbeats.
         */
        @Override
        public boolean isRequest(IoSession session, Object message) {
            String incomingMessage = message.toString().trim();
            return heartbeatHandler.isHeartbeatRequest(session, incomingMessage);
        }

        @Override
        public boolean isResponse(IoSession session, Object message) {
            String incomingMessage = message.toString().trim();
            return heartbeatHandler.isHeartbeatResponse(session, incomingMessage);
        }
    }
}
