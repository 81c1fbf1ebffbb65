// Stand-in for Bugly's CrashReport (crash upload service). The served Bugly AAR loads under
// Robolectric, but its crash handler keeps an uncaught exception from the handler the app set
// before it (MtcCrashHandler) and tries to reach its own server, so here the app's handler is
// left as it is and no report is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
