// Stand-in for Volley's Request: one HTTP request with its method, URL, headers, priority and
// retry policy; subclasses parse the answer and hand it to their listener.
package com.android.volley.volley;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

	public interface Method {
		int POST = 1;
	}

	public enum Priority {
		LOW, NORMAL, HIGH, IMMEDIATE
	}

	private final int method;
	private final String url;
	private final Response.ErrorListener errorListener;
	// Volley's usual default: 2.5 s, one retry
	private RetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);

	public Request(int method, String url, Response.ErrorListener listener) {
		this.method = method;
		this.url = url;
		this.errorListener = listener;
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getHeaders() throws AuthFailureError {
		return Collections.emptyMap();
	}

	public Priority getPriority() {
		return Priority.NORMAL;
	}

	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
		return this;
	}

	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	protected abstract void deliverResponse(T response);

	public void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}
