/*
 * Registers one anonymous BroadcastReceiver on the Context kept by the constructor and turns each
 * screen-on, screen-off and user-present broadcast into the matching ScreenStateListener call.
 * begin must run before any event can arrive, and unregisterListener undoes it on the same
 * Context.
 */
package com.example.lycgw.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and unlock to one listener while begun.
 */
public class ScreenListener {
	private Context context;
	private BroadcastReceiver receiver;

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	public ScreenListener(Context context) {
		this.context = context;
	}

	public void begin(final ScreenStateListener listener) {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					listener.onScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					listener.onScreenOff();
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					listener.onUserPresent();
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(receiver, filter);
	}

	public void unregisterListener() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Clearing the field makes a second call, or one made before begin, do nothing.
			receiver = null;
		}
	}
}
