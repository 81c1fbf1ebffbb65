package com.example.lycgw.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the open steps of the application form by name.
 */
public class ActivityManager {
	private static final Map<String, Activity> activities = new HashMap<String, Activity>();

	public static void addActivity(Activity activity, String name) {
		// A second activity under the same name replaces the first.
		activities.put(name, activity);
	}
}
