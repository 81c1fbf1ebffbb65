package com.android.volley;

/**
 * Indicates that there was an error with processing the request on the
 * server.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    /**
     * Keeps the network response so its status and body stay available to the error handler.
     */
    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ServerError() {
        super();
    }
}
