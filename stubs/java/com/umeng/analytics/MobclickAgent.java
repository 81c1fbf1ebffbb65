// Stand-in for the Umeng analytics agent. A plain stand-in: no analytics service is on these
// machines, so page and session events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
