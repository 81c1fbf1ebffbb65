// Stand-in for Volley's network over HttpURLConnection: runs a request with the retry policy's
// timeout, retrying on timeout while the policy allows.
package com.android.volley.toolbox;

import com.android.volley.volley.Network;
import com.android.volley.volley.NetworkResponse;
import com.android.volley.volley.NoConnectionError;
import com.android.volley.volley.Request;
import com.android.volley.volley.RetryPolicy;
import com.android.volley.volley.ServerError;
import com.android.volley.volley.TimeoutError;
import com.android.volley.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HurlNetwork implements Network {

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		RetryPolicy policy = request.getRetryPolicy();
		while (true) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
				conn.setConnectTimeout(policy.getCurrentTimeout());
				conn.setReadTimeout(policy.getCurrentTimeout());
				conn.setUseCaches(false);
				for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
				if (request.getMethod() == Request.Method.POST) {
					// POST with the request's form body, empty when it has none
					byte[] body = request.getBody();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					if (body != null) {
						conn.setRequestProperty("Content-Type", request.getBodyContentType());
					}
					try (OutputStream o = conn.getOutputStream()) {
						if (body != null) {
							o.write(body);
						}
					}
				}
				int status = conn.getResponseCode();
				InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
				byte[] data = in == null ? new byte[0] : in.readAllBytes();
				Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
					if (h.getKey() != null) {
						headers.put(h.getKey(), h.getValue().get(0));
					}
				}
				NetworkResponse response = new NetworkResponse(status, data, headers);
				if (status < 200 || status > 299) {
					throw new ServerError(response);
				}
				return response;
			} catch (SocketTimeoutException e) {
				policy.retry(new TimeoutError());
			} catch (IOException e) {
				throw new NoConnectionError(e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
