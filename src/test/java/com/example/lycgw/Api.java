package com.example.lycgw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

import stubapi.ApiServer;

/** Test support: the backend stand-in and waiting for the app's asynchronous answers. */
public final class Api {

	public static void start() {
		try {
			ApiServer.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds, at most 20 seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// counted in sleeps: the sandbox's clock stands still while the looper is paused
		for (int i = 0; !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (i > 1000) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
