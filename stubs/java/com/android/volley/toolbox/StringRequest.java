// Stand-in for Volley's StringRequest: the answer body as text, in the charset the server names
// (UTF-8 if it names none).
package com.android.volley.toolbox;

import com.android.volley.volley.NetworkResponse;
import com.android.volley.volley.Request;
import com.android.volley.volley.Response;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {
	private final Response.Listener<String> listener;

	public StringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String charset = "UTF-8";
		String type = response.headers.get("Content-Type");
		if (type != null) {
			for (String p : type.split(";")) {
				p = p.trim();
				if (p.toLowerCase().startsWith("charset=")) {
					charset = p.substring(8);
				}
			}
		}
		String parsed;
		try {
			parsed = new String(response.data, charset);
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, null);
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
