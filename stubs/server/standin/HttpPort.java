/*
 * Stand-in for the car maker's back end (see Call): its HTTP API on this machine's loopback address.
 * A request with the field p (query or form) is answered by its function name with
 * {"header":{"c","m","fn","ts","reqTs"},"body":{...}}; any other request by its path.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

final class HttpPort {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Answers answers;
    private final State state;
    private final AtomicInteger inFlight = new AtomicInteger();

    HttpPort(String host, int port, Answers answers, State state) throws IOException {
        this.answers = answers;
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            inFlight.incrementAndGet();
            try {
                handle(exchange);
            } finally {
                inFlight.decrementAndGet();
            }
        });
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    /**
     * Lets the answers in progress finish first (2 s at most), and the app's client threads hand
     * them on, so that they reach the app of the test that asked, not the next test's.
     */
    void stop() {
        try {
            for (long end = System.currentTimeMillis() + 2000; inFlight.get() > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String rawBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(rawBody, params);
            }
            Call call = new Call(exchange.getRequestURI().getPath(), exchange.getRequestMethod(), params, rawBody, state);
            state.record(call);
            if (params.containsKey("p")) {
                send(exchange, 200, answerFunction(call));
                return;
            }
            Answer answer = answers.forPath(call.path);
            if (answer == null) {
                send(exchange, 404, "{\"errcode\":404,\"errmsg\":\"no answer for " + call.path + "\"}");
                return;
            }
            Object result;
            try {
                result = answer.answer(call, state);
            } catch (Refusal r) {
                JSONObject o = new JSONObject();
                o.put("errcode", r.code);
                o.put("errmsg", r.getMessage());
                result = o;
            }
            send(exchange, 200, result instanceof String ? (String) result : JSON.toJSONString(result));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private String answerFunction(Call call) {
        JSONObject header = new JSONObject(true);
        header.put("ts", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        header.put("fn", call.funcName);
        header.put("reqTs", call.header.getString("ts"));
        JSONObject out = new JSONObject(true);
        out.put("header", header);
        Answer answer = answers.forFunction(call.funcName);
        try {
            if (answer == null) {
                throw new Refusal(-1, "stand-in has no answer for " + call.funcName);
            }
            Object body = answer.answer(call, state);
            header.put("c", 0);
            header.put("m", "Success");
            out.put("body", body == null ? new JSONObject() : JSON.toJSON(body));
        } catch (Refusal r) {
            header.put("c", r.code);
            header.put("m", r.getMessage());
            if (r.body != null) {
                out.put("body", JSON.toJSON(r.body));
            }
        }
        return out.toJSONString();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
