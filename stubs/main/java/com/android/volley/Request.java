/*
 * Stand-in for the Volley fork's Request (the library is not served here): a request that
 * RequestQueue sends with HttpURLConnection on a worker thread, its answer handed back on the
 * main looper.
 */
package com.android.volley;

import com.android.volley.error.VolleyError;

import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Map<String, String> params;
    private boolean shouldCache = true;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** The parameters are sent form-encoded as the body of a POST. */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** Nothing is cached here, so the flag is only kept. */
    public Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /** Turns a 2xx body into the answer; a thrown VolleyError goes to the error listener. */
    protected abstract T parseResponse(byte[] body) throws VolleyError;

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
