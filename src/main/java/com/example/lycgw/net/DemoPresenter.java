package com.example.lycgw.net;

import android.os.Handler;

/**
 * Starts a credit authorization; a granted result reaches the page through the handler.
 */
public interface DemoPresenter {
	void doCreditRequest(String params, String appId, String sign, Handler handler);
}
