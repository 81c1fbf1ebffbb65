package com.android.volley;

/**
 * Indicates that there was a network error when performing a Volley Request.
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {

    public NoConnectionError() {
        super();
    }

    /**
     * Keeps the underlying exception as the cause for callers that inspect it.
     */
    public NoConnectionError(Throwable cause) {
        super(cause);
    }

}
