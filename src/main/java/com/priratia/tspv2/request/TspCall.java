/*
 * Runs each Work's call on a new thread and posts its outcome to the main looper: onAnswer,
 * onTimeOut or onFail. start returns an id for cancel. Cancelling only suppresses delivery; the
 * thread and its request still run to the end. Ids come from one counter shared by all instances,
 * while each instance keeps its own cancelled set.
 */
package com.priratia.tspv2.request;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the TSP clients' requests: each on its own thread, its answer handed to the main thread
 * unless the request was cancelled meanwhile.
 */
public final class TspCall {

    /** The work of one request and the delivery of its outcome. */
    public interface Work<T> {
        /**
         * Runs on the worker thread; the three callbacks below run on the main thread.
         */
        T call() throws Exception;

        void onAnswer(T answer);

        void onTimeOut();

        void onFail(int errorCode, String message);
    }

    /**
     * Static, so ids are unique across every TspCall in the process; the first is 1.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Synchronized because cancel may run on any thread while delivery removes ids on the main
     * thread.
     */
    private final Set<Integer> cancelled = Collections.synchronizedSet(new HashSet<Integer>());

    public <T> int start(final Work<T> work) {
        final int id = NEXT_ID.getAndIncrement();
        new Thread("tsp-request-" + id) {
            @Override
            public void run() {
                Runnable outcome;
                try {
                    final T answer = work.call();
                    outcome = new Runnable() {
                        public void run() {
                            work.onAnswer(answer);
                        }
                    };
                } catch (final RequestHelper.TimeoutException e) {
                    // Caught ahead of the general Exception so that timeouts reach onTimeOut, not
                    // onFail.
                    outcome = new Runnable() {
                        public void run() {
                            work.onTimeOut();
                        }
                    };
                } catch (final Exception e) {
                    outcome = new Runnable() {
                        public void run() {
                            // Every other failure reports code -1. String.valueOf turns a null
                            // message into "null".
                            work.onFail(-1, String.valueOf(e.getMessage()));
                        }
                    };
                }
                final Runnable deliver = outcome;
                MAIN.post(new Runnable() {
                    public void run() {
                        // remove both tests the mark and clears it, so a cancelled id is skipped
                        // once and then dropped from the set.
                        if (!cancelled.remove(id)) {
                            deliver.run();
                        }
                    }
                });
            }
        }.start();
        return id;
    }

    public void cancel(int id) {
        // Only marks the id. If the outcome was already delivered, the mark stays in the set.
        cancelled.add(id);
    }
}
