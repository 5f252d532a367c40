package com.priratia.tspv2.auth;

import com.google.gson.reflect.TypeToken;
import com.priratia.tspv2.auth.model.ActiveCodeInfo;
import com.priratia.tspv2.auth.model.AuthActiveRequest;
import com.priratia.tspv2.request.RequestHelper;
import com.priratia.tspv2.request.TspCall;

import java.util.List;

/**
 * Client of the TSP activation service: the activation codes of a head unit's map data. Answers
 * arrive on the main thread.
 */
public class AuthActiveClient {

    /**
     * Used by the two-argument requestAuth.
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 10;

    public interface AuthCallback {
        void onDataAuthActive(List<ActiveCodeInfo> result);

        void onFail(int errorCode, String message);

        void onTimeOut();
    }

    private final RequestHelper helper = new RequestHelper();
    private final TspCall calls = new TspCall();

    public int requestAuth(AuthActiveRequest request, AuthCallback callback) {
        return requestAuth(request, callback, DEFAULT_TIMEOUT_SECONDS);
    }

    /** Asks for the activation codes, waiting at most timeoutSeconds for the answer. */
    public int requestAuth(final AuthActiveRequest request, final AuthCallback callback, final int timeoutSeconds) {
        // The id returned is the one cancel takes; callback is called without a null check, so it
        // must be set.
        return calls.start(new TspCall.Work<List<ActiveCodeInfo>>() {
            public List<ActiveCodeInfo> call() throws Exception {
                // The anonymous TypeToken keeps the element type ActiveCodeInfo, which a plain
                // List.class would lose when parsing.
                return helper.post("auth/active", request, new TypeToken<List<ActiveCodeInfo>>() {
                }.getType(), timeoutSeconds);
            }

            public void onAnswer(List<ActiveCodeInfo> answer) {
                callback.onDataAuthActive(answer);
            }

            public void onTimeOut() {
                callback.onTimeOut();
            }

            public void onFail(int errorCode, String message) {
                callback.onFail(errorCode, message);
            }
        });
    }

    /** Drops the answer of a request still under way. */
    public void cancel(int requestId) {
        calls.cancel(requestId);
    }
}
