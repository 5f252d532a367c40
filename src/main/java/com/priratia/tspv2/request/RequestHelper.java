/*
 * Posts a request object as JSON to the TSP server and turns the answer body back into an object
 * with Gson. The base address is read from TspConfig on every call, so it must be set first. A
 * timeout surfaces as TimeoutException, which TspCall sends to onTimeOut.
 */
package com.priratia.tspv2.request;

import com.google.gson.Gson;
import com.priratia.tspv2.model.TspConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Calls the TSP server: posts a request as JSON to a path under TspConfig's server address and
 * reads the JSON answer into a model.
 */
public class RequestHelper {

    /** The server did not answer in time. */
    public static class TimeoutException extends IOException {
        public TimeoutException(String message) {
            super(message);
        }
    }

    private final Gson gson = new Gson();

    /**
     * Blocks until the whole answer is read, so it runs on a worker thread. answerType is passed
     * in because T is erased at run time.
     */
    public <T> T post(String path, Object request, Type answerType, int timeoutSeconds) throws IOException {
        String base = TspConfig.getServerUrl();
        if (base == null) {
            throw new IOException("no TSP server set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            // The same limit covers connecting and each read; 0 seconds means no limit.
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(gson.toJson(request).getBytes("UTF-8"));
            out.close();
            // Any status other than 200, even another 2xx code, becomes an IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("TSP server answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return gson.<T>fromJson(body.toString("UTF-8"), answerType);
        } catch (SocketTimeoutException e) {
            // Turned into TimeoutException so callers can tell a timeout from other IO failures;
            // it is still an IOException.
            throw new TimeoutException(e.getMessage());
        } finally {
            connection.disconnect();
        }
    }
}
