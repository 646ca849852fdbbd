/*
 * Stand-in for the Volley fork's VolleyError (the library is not served here): a failed request,
 * with the HTTP status when the server answered.
 */
package com.android.volley.error;

public class VolleyError extends Exception {

    public final int statusCode;

    public VolleyError(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.statusCode = 0;
    }
}
