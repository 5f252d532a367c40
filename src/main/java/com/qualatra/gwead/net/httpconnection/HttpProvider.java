/*
 * Sends a form-encoded POST to the app's configured server on a new thread and reports progress
 * through a Handler to one HttpUrlConnCallback. The string send receives as url is stored in
 * requestBody and written as the request body, while the address itself comes from
 * AppNetEnvironment or JsonBaseRequest. Each worker posts messages whose arg1 gives the stage: 1
 * start, 2 response received, 3 success with the body, 4 failure with a short text. handleMessage
 * turns each into the matching callback. HTTPS trusts only the certificate text set through
 * configure or setCerStr, which must be called before an HTTPS send.
 */
package com.qualatra.gwead.net.httpconnection;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.http.JsonBaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okio.Buffer;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Network request connection: http and https requests
 */
public class HttpProvider {

    /**
     * Body of the latest send; the worker thread reads it when it writes the request.
     */
    private String requestBody;
    /**
     * Certificate text shared by all instances, parsed as X.509 on every HTTPS request.
     */
    private static String certificate;
    /**
     * When true, HTTPS connections use the strict hostname verifier; when false they keep the
     * connection's default one.
     */
    private static boolean strictHostnameVerify;

    public static void configure(String cerStr, boolean strict) {
        certificate = cerStr;
        strictHostnameVerify = strict;
    }

    public static void setCerStr(String string) {
        certificate = string;
    }

    private final static int bufferSize = 1024 * 4;

    /**
     * Callback of the latest send; each message goes to whatever callback is stored when it is
     * handled.
     */
    private HttpUrlConnCallback callback;

    /**
     * The default constructor binds it to the Looper of the thread that constructs HttpProvider,
     * so callbacks run on that thread; constructing on a thread without a Looper throws.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Message reMsg = obtainMessage();
            // Any arg1 outside 1 to 4 is ignored, as is every message when no callback is set.
            if (msg.arg1 == 1) {
                if (callback != null) {
                    callback.onStart();
                }
            } else if (msg.arg1 == 2) {
                if (callback != null) {
                    callback.onResponseReceived();
                }
            } else if (msg.arg1 == 3) {
                if (callback != null) {
                    String string = (String) msg.obj;
                    callback.onSuccess(string);
                }
            } else if (msg.arg1 == 4) {
                if (callback != null) {
                    String string = (String) msg.obj;
                    callback.onFailure(string);
                }
            }

        }

    };


    /**
     * Returns at once; the outcome arrives later through the callback on the handler's thread.
     */
    public void send(String url, boolean isHttps, HttpUrlConnCallback callback) {

        if (isHttps)
            sendHttps(url, callback);
        else {
            sendHttp(url, callback);
        }
    }

    /**
     * Overwrites the shared body and callback, then starts a fresh thread for this call.
     */
    private void sendHttps(String url, HttpUrlConnCallback callback2) {
        requestBody = url;
        callback = callback2;
        Thread th = new Thread(new ThreadHttps(handler));
        th.start();
    }

    public void sendHttp(String url, HttpUrlConnCallback callback2) {
        requestBody = url;
        callback = callback2;
        Thread th = new Thread(new ThreadHttp(handler));
        th.start();
    }

    /** Tells the handler that the request failed (arg1 4), with the text for onFailure. */
    private static void sendFailure(Handler handler, String text) {
        Message msg_false = new Message();
        msg_false.arg1 = 4;
        msg_false.obj = text;
        handler.sendMessage(msg_false);
    }

    public class ThreadHttps implements Runnable {
        private Handler handler = null;

        public ThreadHttps(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                Message msg_st = new Message();
                msg_st.arg1 = 1;
                handler.sendMessage(msg_st);

                // The trailing ? leaves an empty query; the parameters travel in the POST body
                // instead.
                String url = AppNetEnvironment.getHttpNetUrl() + "?";
                URL serverUrl = new URL(url);

                HttpsURLConnection conn = (HttpsURLConnection) serverUrl.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Loading with null initialises an empty key store; its only entry is the
                // certificate added below, so the trust manager accepts only servers whose chain
                // that certificate validates.
                KeyStore clientKeyStore = KeyStore.getInstance("PKCS12", "BC");
                clientKeyStore.load(null, null);

                if (strictHostnameVerify) {
                    conn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                }

                // The text is wrapped as a UTF-8 stream so CertificateFactory can read one X.509
                // certificate from it.
                Buffer buffer = new Buffer();
                buffer.writeUtf8(certificate);

                InputStream trustcaret0 = buffer.inputStream();
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate ca = cf.generateCertificate(trustcaret0);
                clientKeyStore.setCertificateEntry("trust", ca);

                trustcaret0.close();
                tmf.init(clientKeyStore);
                TrustManager[] tm = tmf.getTrustManagers();
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, tm, new SecureRandom());
                conn.setSSLSocketFactory(sc.getSocketFactory());

                // 20 s connect and read timeouts; exceeding either raises an IOException, reported
                // as time out.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.writeBytes(requestBody);
                out.flush();
                out.close();

                // Blocks until the status line arrives, so stage 2 is posted only after the server
                // has answered.
                int code = conn.getResponseCode();

                Message msg = new Message();
                msg.arg1 = 2;
                handler.sendMessage(msg);

                // 4xx and 5xx fail with error; only exactly 200 reads the body, so e.g. 201 or 204
                // falls to the final else and also fails with error.
                if (code >= 400 && code <= 599) {

                    sendFailure(handler, "error");

                } else if (code == 200) {
                    try {
                        byte[] data = readStream(conn.getInputStream());

                        String s = new String(data, "utf-8");

                        // The body must be a JSON object with a "header" object. If parsing fails,
                        // the exception is printed and failure is reported with the text "error".
                        JSONObject jsonobject = JSON.parseObject(s);
                        JSONObject reqHead = jsonobject.getJSONObject("header");
                        // the header is read but its values do not change the outcome
                        if (reqHead.containsKey("c")) {
                            Integer.parseInt(String.valueOf(reqHead.getString("c")));
                        }
                        if (reqHead.containsKey("m")) {
                            reqHead.getString("m");
                        }
                        Message msg1 = new Message();
                        msg1.arg1 = 3;
                        msg1.obj = s;
                        handler.sendMessage(msg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFailure(handler, "error");
                    }
                } else {
                    sendFailure(handler, "error");
                }
            } catch (IOException e) {
                e.printStackTrace();

                // Any IOException from connecting, writing or reading the status, timeouts
                // included, becomes time out; errors while reading a 200 body are caught by the
                // inner block and become error.
                sendFailure(handler, "time out");
            } catch (Exception e) {
                // Non-IO failures, such as an unknown key store provider or an unparsable
                // certificate, report error.
                e.printStackTrace();
                Log.e("11", "getDataFromServer+ e.getMessage()");
                sendFailure(handler, "error");
            }

        }
    }

    // http request connection
    public class ThreadHttp implements Runnable {
        private Handler handler = null;

        public ThreadHttp(Handler handler) {
            this.handler = handler;
        }

        /**
         * Same flow as the HTTPS worker over plain HTTP, with 30 s timeouts and no parsing of the
         * body: any 200 body, JSON or not, goes to onSuccess.
         */
        @Override
        public void run() {

            try {

                Message msg_st = new Message();
                msg_st.arg1 = 1;
                handler.sendMessage(msg_st);

                String url = JsonBaseRequest.getHttpUrl() + "?";

                URL serverUrl = new URL(url);

                HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
                conn.setDoInput(true);

                conn.setDoOutput(true);

                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.writeBytes(requestBody);
                out.flush();

                out.close();
                int code = conn.getResponseCode();

                Message msg = new Message();
                msg.arg1 = 2;
                handler.sendMessage(msg);

                if (code >= 400 && code <= 599) {

                    sendFailure(handler, "error");

                } else if (code == 200) {
                    try {
                        byte[] data = readStream(conn.getInputStream());

                        String s = new String(data, "utf-8");

                        Message msg1 = new Message();
                        msg1.arg1 = 3;
                        msg1.obj = s;
                        handler.sendMessage(msg1);

                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFailure(handler, "error");
                    }
                } else {
                    sendFailure(handler, "error");
                }

            } catch (IOException e) {
                e.printStackTrace();
                sendFailure(handler, "time out");
            } catch (Exception e) {
            }

        }
    }


    /**
     * Copies the stream in chunks of up to 4096 bytes until read returns -1, e.g. a 10000-byte
     * body needs at least three data reads, then closes the input, so the caller must not reuse
     * it.
     */
    private static byte[] readStream(InputStream input) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = input.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        byte[] data = bout.toByteArray();
        bout.close();
        input.close();
        return data;


    }
}
