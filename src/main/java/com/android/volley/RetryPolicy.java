package com.android.volley;

public interface RetryPolicy {
    /**
     * Returns the current timeout.
     */
    public int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    public int getCurrentRetryCount();

    /**
     * Throws the passed error when no further attempt is allowed; returning normally means the
     * request may be tried again.
     */
    void retry(VolleyError error) throws VolleyError;
}
