package com.example.lycgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.lycgw.net.NetRequest;

import stubapi.ApiServer;

/** Test support: the backend stand-in, waiting for the app's asynchronous answers, and the screens' parts. */
public final class Api {

	/** Starts the stand-in, and gives the app a new request queue: Robolectric drops the main looper's undelivered answers at a test's end, and Volley would then hold back every later request to that URL. */
	public static void start() {
		// The queue is read through reflection. A queue left by an earlier test is stopped, so its
		// dispatch threads end, and then cleared.
		try {
			java.lang.reflect.Field queue = NetRequest.class.getDeclaredField("queue");
			queue.setAccessible(true);
			if (queue.get(null) != null) {
				((RequestQueue) queue.get(null)).stop();
				queue.set(null, null);
			}
			ApiServer.start();
		} catch (Exception e) {
			// Reflection and server failures are rethrown unchecked, so callers such as a @Before
			// method need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/** The stand-in's own data (stubs/api/data.json), to change for one test. */
	static JSONObject data() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api/data.json")), "UTF-8"));
	}

	/** Runs with the stand-in serving the given data once it is started (it is stopped first), then on its own data again. */
	static void withData(JSONObject data, Runnable run) throws Exception {
		File f = File.createTempFile("data", ".json");
		Files.write(f.toPath(), data.toString().getBytes("UTF-8"));
		ApiServer.stop();
		System.setProperty("stub.data", f.getPath());
		try {
			run.run();
		} finally {
			ApiServer.stop();
			System.clearProperty("stub.data");
			start();
		}
	}

	/** Runs the main looper until the condition holds, at most 20 seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// counted in sleeps: the sandbox's clock stands still while the looper is paused
		for (int i = 0; !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// After about 1000 rounds of 20 ms sleeps, plus the idling, the wait is roughly 20
			// seconds.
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

	/** The screen that a started next, once it has. */
	static Intent next(Activity a) {
		Intent[] i = {null};
		// getNextStartedActivity takes the intent off Robolectric's queue, so it is kept from the
		// same call that tested it.
		waitFor("next screen from " + a.getClass().getSimpleName(), () -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	static ViewGroup popup() {
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		// Trimmed, so padding in layouts or formatted text does not affect comparisons.
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	static void toast(String text) {
		// valueOf turns the CharSequence into a String so the texts compare by content. With no
		// toast shown, the value reads "null".
		assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
	}
}
