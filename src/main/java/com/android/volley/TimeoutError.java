/*
 * A VolleyError subclass built with no response and no cause.
 */
package com.android.volley;

public class TimeoutError extends VolleyError {
    public TimeoutError() {
        super();
    }
}
