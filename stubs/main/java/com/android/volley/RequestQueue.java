/*
 * Stand-in for the Volley fork's RequestQueue (the library is not served here). Each request is
 * sent with HttpURLConnection on a worker thread; the answer or the error reaches the request's
 * listener on the main looper.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService network = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-network");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler delivery = new Handler(Looper.getMainLooper());

    /**
     * Each request goes straight to the network, unlike Volley, whose queue first looks up
     * cacheable requests in its cache; here shouldCache changes nothing.
     */
    public <T> Request<T> add(final Request<T> request) {
        network.execute(() -> {
            try {
                final T answer = request.parseResponse(perform(request));
                delivery.post(() -> request.deliverResponse(answer));
            } catch (VolleyError error) {
                delivery.post(() -> request.deliverError(error));
            }
        });
        return request;
    }

    /**
     * One attempt with fixed 10-second timeouts, unlike Volley, which applies each request's retry
     * policy.
     */
    private static byte[] perform(Request<?> request) throws VolleyError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            if (request.getMethod() == Request.Method.POST) {
                byte[] body = encodeParams(request.getParams());
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new VolleyError("HTTP " + status + " for " + request.getUrl(), status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, length);
                }
                return bytes.toByteArray();
            }
        } catch (IOException e) {
            throw new VolleyError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] encodeParams(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
