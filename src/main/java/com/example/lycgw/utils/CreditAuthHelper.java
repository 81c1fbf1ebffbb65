package com.example.lycgw.utils;

import android.app.Activity;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;

import java.util.Map;

/**
 * Hands a signed credit authorization request to the credit SDK; the SDK answers the listener.
 */
public class CreditAuthHelper {

	/**
	 * The request is passed on unchanged. The outcome reaches the listener, not this method, which
	 * returns at once.
	 */
	public static void creditAuth(Activity activity, String appId, String params, String sign,
			Map<String, String> extParams, ICreditListener listener) {
		CreditApp.authenticate(activity, appId, params, sign, extParams, listener);
	}
}
