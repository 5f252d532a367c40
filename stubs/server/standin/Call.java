/*
 * Stand-in for the car maker's back end (its HTTP API and TCP push port), which is not rebuilt here;
 * compiled with the tests only. One request to the stand-in: the envelope p = {"header":{...},"body":{...}}
 * of the app's function calls, or a REST-like path with its query and body.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class Call {

    /** Request path without the query, e.g. "/tsp/ead" or "/web/app/v1/sso/phone-login". */
    public final String path;
    public final String method;
    /** Query and form fields together (form fields win). */
    public final Map<String, String> params;
    /** Raw request body (empty for GET). */
    public final String rawBody;
    /** Envelope header ({} when the request has no p). */
    public final JSONObject header;
    /** Envelope body ({} when the request has no p or an empty body). */
    public final JSONObject body;
    /** header.fn (the app's JsonCommonRequestHeader), or null for a REST-like request. */
    public final String funcName;
    /** The user whose token the request carries (header tk, or field tokenId / ptToken), or null. */
    public final State.User user;

    Call(String path, String method, Map<String, String> params, String rawBody, State state) {
        this.path = path;
        this.method = method;
        this.params = params;
        this.rawBody = rawBody;
        JSONObject envelope = params.containsKey("p") ? JSON.parseObject(params.get("p")) : new JSONObject();
        JSONObject h = envelope.getJSONObject("header");
        JSONObject b = envelope.getJSONObject("body");
        this.header = h != null ? h : new JSONObject();
        this.body = b != null ? b : new JSONObject();
        String fn = header.getString("fn");
        this.funcName = fn != null ? fn : header.getString("funcName");
        String token = header.getString("tk");
        if (token == null || token.isEmpty()) {
            token = params.get("tokenId");
        }
        State.User u = state.userByToken(token);
        if (u == null) {
            u = state.userByPtToken(params.get("ptToken"));
        }
        this.user = u;
    }

    /** The request body parsed as a JSON object (REST-like POSTs with a JSON body), {} otherwise. */
    public JSONObject jsonBody() {
        try {
            JSONObject o = JSON.parseObject(rawBody);
            return o != null ? o : new JSONObject();
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    /** The calling user; refuses with code -101 (the app's "log in again") when there is none. */
    public State.User requireUser() throws Refusal {
        if (user == null) {
            throw new Refusal(-101, "登录已失效，请重新登录");
        }
        return user;
    }
}
