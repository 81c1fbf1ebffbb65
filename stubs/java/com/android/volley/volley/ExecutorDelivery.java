// Stand-in for Volley's delivery to the main thread: answers and errors are posted to the
// handler's looper and handed to the request there.
package com.android.volley.volley;

import android.os.Handler;

public class ExecutorDelivery implements ResponseDelivery {
	private final Handler handler;

	public ExecutorDelivery(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void postResponse(Request<?> request, Response<?> response) {
		postResponse(request, response, null);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
		handler.post(() -> {
			if (response.isSuccess()) {
				((Request<Object>) request).deliverResponse(response.result);
			} else {
				request.deliverError(response.error);
			}
			if (runnable != null) {
				runnable.run();
			}
		});
	}

	@Override
	public void postError(Request<?> request, VolleyError error) {
		postResponse(request, Response.error(error), null);
	}
}
