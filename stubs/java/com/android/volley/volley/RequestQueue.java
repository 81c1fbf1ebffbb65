// Stand-in for Volley's RequestQueue: a worker thread takes the requests by priority, runs them
// on the Network and hands each answer or error to the ResponseDelivery.
package com.android.volley.volley;

import java.util.PriorityQueue;

public class RequestQueue {
	private final Network network;
	private final ResponseDelivery delivery;
	private final PriorityQueue<Request<?>> queue = new PriorityQueue<Request<?>>(11,
			(a, b) -> b.getPriority().compareTo(a.getPriority()));
	private Thread worker;

	public RequestQueue(Network network, ResponseDelivery delivery) {
		this.network = network;
		this.delivery = delivery;
	}

	public <T> Request<T> add(Request<T> request) {
		synchronized (queue) {
			queue.add(request);
			if (worker == null) {
				worker = new Thread(this::drain, "volley-worker");
				worker.setDaemon(true);
				worker.start();
			}
		}
		return request;
	}

	// the worker ends when the queue is empty; add starts a new one
	private void drain() {
		while (true) {
			Request<?> request;
			synchronized (queue) {
				request = queue.poll();
				if (request == null) {
					worker = null;
					return;
				}
			}
			try {
				delivery.postResponse(request, request.parseNetworkResponse(network.performRequest(request)));
			} catch (VolleyError e) {
				delivery.postError(request, e);
			} catch (RuntimeException e) {
				delivery.postError(request, new VolleyError(e));
			}
		}
	}
}
