// Stand-in for Volley's Request: one HTTP request with its method, URL, headers, form body,
// priority and retry policy; subclasses parse the answer and hand it to their listener.
package com.android.volley.volley;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

	/** Form fields of a POST body; none by default. */
	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** The params form-encoded, as Volley sends them; null when there are none. */
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		if (params == null || params.isEmpty()) {
			return null;
		}
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			b.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
		}
		return b.toString().getBytes(StandardCharsets.UTF_8);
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
