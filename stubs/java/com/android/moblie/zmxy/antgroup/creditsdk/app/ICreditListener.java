// Stand-in for the credit SDK's authorization callback.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

/** Result of one credit authorization: granted values, an error, or a cancel. */
public interface ICreditListener {
	void onComplete(Bundle outs);

	void onError(Bundle error);

	void onCancel();
}
