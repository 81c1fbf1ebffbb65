// Stand-in for the credit SDK's CreditApp. A plain stand-in: no authorization service is here,
// so it grants nothing by itself. Only a test's own call to setNextGrant makes one request succeed.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class CreditApp {
	private static Bundle nextGrant;

	/** Test hook: the values the next authenticate call completes with (null clears it). */
	public static void setNextGrant(Bundle outs) {
		nextGrant = outs;
	}

	/** Reports at once: the grant a test set, else an error since no service can be reached. */
	public static void authenticate(Activity activity, String appId, String params, String sign,
			Map<String, String> extParams, ICreditListener listener) {
		Bundle grant = nextGrant;
		nextGrant = null;
		if (grant != null) {
			listener.onComplete(grant);
		} else {
			Bundle error = new Bundle();
			error.putString("message", "credit service unavailable");
			listener.onError(error);
		}
	}

	/** No SDK screens are started here, so no result is waiting for one. */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
