/*
 * Sends one form-encoded POST per stringPost call to the configured base address plus a method
 * name, on a shared pool of worker threads, and hands the parsed JSON reply back on the main
 * thread. The constructor only stores the method and params; stringPost queues the work, post()
 * builds the body and does the I/O, and the Helper receives the outcome. Instances hold no mutable
 * state, so one can be posted more than once.
 */
package com.sec.secangle.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sec.secangle.interfacess.Helper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Posts params form-encoded (UTF-8) to the base URL + method off the main thread, then calls the
 * Helper on the main thread with (status != 0, message, whole reply). Any failure (network, HTTP
 * error, bad JSON) gives (false, error text, null).
 */
public class HttpsRequest {
    /**
     * Shared by all instances: at most four requests run at once and the rest wait in the pool's
     * queue; nothing here shuts the pool down.
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(4);

    private final String method;
    private final Map<String, String> params;

    /**
     * context is accepted but not kept.
     */
    public HttpsRequest(String method, Map<String, String> params, Context context) {
        this.method = method;
        this.params = params;
    }

    /** tag only names the caller; it does not change the request. */
    public void stringPost(String tag, final Helper helper) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean flag = false;
                String message;
                JSONObject reply = null;
                try {
                    reply = new JSONObject(post());
                    // A missing status reads as 0, so a reply like {"message":"x"} counts as a
                    // failure but still passes its message on.
                    flag = reply.optInt("status") != 0;
                    message = reply.optString("message");
                } catch (Exception e) {
                    message = e.toString();
                }
                // Copied into finals because the inner Runnable can only capture effectively final
                // locals, and flag and message are assigned inside try/catch.
                final boolean f = flag;
                final String m = message;
                final JSONObject r = reply;
                // Posting to the main looper lets the Helper touch views; it runs whether or not
                // the calling screen is still open.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        helper.backResponse(f, m, r);
                    }
                });
            }
        });
    }

    /** The one backend setting, read per request: system property secangle.base_url. */
    private static String baseUrl() {
        return System.getProperty("secangle.base_url", "http://127.0.0.1:8765/");
    }

    private String post() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The '&' goes between pairs only; e.g. {a=1, b=x y} gives a=1&b=x+y, in the map's
            // iteration order.
            if (body.length() > 0) body.append('&');
            // A null key or value throws here, which stringPost reports as a failed request with
            // the exception text.
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl() + method).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // On an HTTP error status getInputStream throws, so the error body is not read and the
            // caller gets the exception text instead.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // In finally, so the connection is released even when writing or reading throws.
            conn.disconnect();
        }
    }
}
