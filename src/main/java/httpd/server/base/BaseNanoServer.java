/*
 * Routes requests for a loopback-only HTTP server. serve first rejects any path outside the
 * subclass's prefix. For POST and PUT it then parses the body so that form fields appear in
 * getParms(). Next it reads the function name from the JSON in parameter p, and dispatches to
 * serveWithFunction when there is one or to handleRequest when there is not. A body that fails to
 * parse, or a p that cannot be parsed, gets a 400 before any subclass code runs.
 */
package httpd.server.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 本机HTTP服务的基类：只接受本机连接，只服务 getBasePath() 下的地址。请求带参数p（{"header":{"fn":...},"body":{...}}）
 * 时按其功能名交给 serveWithFunction，否则交给 handleRequest。
 */
public abstract class BaseNanoServer extends NanoHTTPD {

    public BaseNanoServer(int port) {
        super("127.0.0.1", port);
    }

    /**
     * 服务的地址前缀，如 "/demo/tourist"
     */
    protected abstract String getBasePath();

    /**
     * 不带功能名的请求
     */
    protected abstract Response handleRequest(IHTTPSession session);

    /**
     * 带功能名的请求
     */
    public abstract Response serveWithFunction(IHTTPSession session, String functionName);

    @Override
    public Response serve(IHTTPSession session) {
        // This is a plain prefix test, so with "/demo/tourist" a path like "/demo/touristX" is
        // also admitted; any other path gets a 404.
        if (!session.getUri().startsWith(getBasePath())) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        if (Method.POST.equals(session.getMethod()) || Method.PUT.equals(session.getMethod())) {
            try {
                Map<String, String> files = new HashMap<>();
                // This must run before getParms so that form-encoded body fields are included.
                // parseBody also needs a map for uploaded file parts.
                session.parseBody(files);
            } catch (IOException | ResponseException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
            }
        }
        String functionName = null;
        String p = session.getParms().get("p");
        if (p != null) {
            try {
                // If p is not a JSON object, the parse throws and the catch answers 400. If the
                // header is missing, functionName stays null and the request goes to
                // handleRequest.
                JSONObject header = JSON.parseObject(p).getJSONObject("header");
                if (header != null) {
                    functionName = header.getString("fn");
                }
            } catch (RuntimeException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "bad p");
            }
        }
        // An empty "fn" string still counts as a function name; only a missing p, header or fn
        // falls through to handleRequest.
        if (functionName != null) {
            return serveWithFunction(session, functionName);
        }
        return handleRequest(session);
    }
}
