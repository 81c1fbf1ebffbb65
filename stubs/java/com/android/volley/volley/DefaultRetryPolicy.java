// Stand-in for Volley's DefaultRetryPolicy: a timeout, a number of retries, and a factor by which
// the timeout grows on each retry.
package com.android.volley.volley;

public class DefaultRetryPolicy implements RetryPolicy {
	private int timeoutMs;
	private int retryCount;
	private final int maxRetries;
	private final float backoff;

	public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		timeoutMs = initialTimeoutMs;
		maxRetries = maxNumRetries;
		backoff = backoffMultiplier;
	}

	@Override
	public int getCurrentTimeout() {
		return timeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return retryCount;
	}

	@Override
	public void retry(VolleyError error) throws VolleyError {
		retryCount++;
		timeoutMs += (int) (timeoutMs * backoff);
		if (retryCount > maxRetries) {
			throw error;
		}
	}
}
