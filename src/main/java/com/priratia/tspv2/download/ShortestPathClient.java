/*
 * Each request method wraps one POST to the TSP service in a TspCall.Work: call runs helper.post
 * with the path, body, answer type and a 20-second limit, and onAnswer, onTimeOut and onFail pass
 * the outcome on. The int each returns is the id that cancel takes. requestShortestPath reports to
 * the listener set beforehand, requestDiffUrls to the callback passed with the call.
 */
package com.priratia.tspv2.download;

import com.google.gson.reflect.TypeToken;
import com.priratia.tspv2.download.model.BaseUrlInfo;
import com.priratia.tspv2.download.model.DiffUrlInfo;
import com.priratia.tspv2.download.model.DiffUrlRequest;
import com.priratia.tspv2.download.model.ShortestPathRequest;
import com.priratia.tspv2.download.model.ShortestPathResult;
import com.priratia.tspv2.request.RequestHelper;
import com.priratia.tspv2.request.TspCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the TSP download service: the shortest update path of a head unit's regions, and the
 * file addresses of update steps. Answers arrive on the main thread.
 */
public class ShortestPathClient {

    private static final int TIMEOUT_SECONDS = 20;

    /**
     * Both answer callbacks below extend this, so one timeout and failure handler fits either
     * request.
     */
    public interface FailureCallback {
        void onFail(int errorCode, String message);

        void onTimeOut();
    }

    public interface ShortestPathCallback extends FailureCallback {
        void onGetShortestPath(ShortestPathResult result);
    }

    public interface DownloadCallback extends FailureCallback {
        void onDownloadMutiBaseDataAll(List<BaseUrlInfo> result);

        void onDownloadMutiDiffDataAll(List<DiffUrlInfo> result);
    }

    private final RequestHelper helper = new RequestHelper();
    private final TspCall calls = new TspCall();
    private ShortestPathCallback shortestPathCallback;

    public void setOnGetShortestPathListener(ShortestPathCallback callback) {
        shortestPathCallback = callback;
    }

    /** Asks for the shortest path; the answer goes to the listener set before. */
    public int requestShortestPath(final ShortestPathRequest request) {
        // The listener is read once, when the request is made, so setting another afterwards
        // neither redirects this answer nor reaches it.
        final ShortestPathCallback callback = shortestPathCallback;
        return calls.start(new TspCall.Work<ShortestPathResult>() {
            public ShortestPathResult call() throws Exception {
                return helper.post("download/shortest-path", request, ShortestPathResult.class, TIMEOUT_SECONDS);
            }

            public void onAnswer(ShortestPathResult answer) {
                // With no listener set, the answer, a timeout or a failure is dropped without
                // notice.
                if (callback != null) {
                    callback.onGetShortestPath(answer);
                }
            }

            public void onTimeOut() {
                if (callback != null) {
                    callback.onTimeOut();
                }
            }

            public void onFail(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }
        });
    }

    /** Asks for the file addresses of the update steps of the given regions. */
    public int requestDiffUrls(List<DiffUrlRequest> requests, String productId, final DownloadCallback callback) {
        // The body is a map with the keys productId and requests, built on the calling thread
        // before the call starts.
        final Map<String, Object> body = new HashMap<String, Object>();
        body.put("productId", productId);
        body.put("requests", requests);
        return calls.start(new TspCall.Work<List<DiffUrlInfo>>() {
            public List<DiffUrlInfo> call() throws Exception {
                // The anonymous TypeToken keeps the generic type List<DiffUrlInfo> for Gson, which
                // a class literal cannot carry.
                return helper.post("download/diff-urls", body, new TypeToken<List<DiffUrlInfo>>() {
                }.getType(), TIMEOUT_SECONDS);
            }

            public void onAnswer(List<DiffUrlInfo> answer) {
                // This callback is used with no null check, so requestDiffUrls needs a non-null
                // one.
                callback.onDownloadMutiDiffDataAll(answer);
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
