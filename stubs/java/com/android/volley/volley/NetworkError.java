// Stand-in for Volley's NetworkError: the request could not reach the server.
package com.android.volley.volley;

@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
	public NetworkError() {
		super();
	}

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
