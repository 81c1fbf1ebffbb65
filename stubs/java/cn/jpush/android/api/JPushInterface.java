// Stand-in for the JPush SDK's JPushInterface: push needs the vendor's service, which these
// machines lack. It only logs that push was started; no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static boolean debug;

	public static void setDebugMode(boolean mode) {
		debug = mode;
	}

	public static void init(Context context) {
		if (debug) {
			Log.d("JPush", "init (stand-in, no push service)");
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
