// Stand-in for Volley's Volley helper: a queue whose requests go over HttpURLConnection and
// whose answers come back on the main looper.
package com.android.volley.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.volley.ExecutorDelivery;
import com.android.volley.volley.RequestQueue;

public class Volley {
	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue(new HurlNetwork(), new ExecutorDelivery(new Handler(Looper.getMainLooper())));
	}
}
