/*
 * Each test sends a RequestService call through to the local ApiServer and waits for the outcome
 * that the shared listener records. The listener writes answer on success and failure on error,
 * and the assertions poll those two fields. Each test starts or stops ApiServer itself, and the
 * one that stops it starts it again in finally, so the next test finds it running. The last test
 * reads back what ApiServer parsed from the request, and also what Robolectric's ShadowLog
 * captured.
 */
package com.example.lycgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.NoConnectionError;
import com.example.lycgw.net.NetRequest.RequestListener2;
import com.example.lycgw.net.RequestService;

import stubapi.ApiServer;

/** RequestService -> NetRequest -> Volley -> the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/**
	 * The Robolectric application serves as the context for every request and for the cache
	 * directory used by the upload.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Null until onSuccess runs; JUnit 4 builds a fresh instance per test, so each test starts
	 * with both fields null.
	 */
	private String answer;
	private Exception failure;

	/**
	 * Shared by all three tests; it only stores what arrives, and the waitFor conditions poll
	 * these fields.
	 */
	private final RequestListener2 listener = new RequestListener2() {
		@Override
		public void onSuccess(String result) {
			answer = result;
		}

		@Override
		public void onFailed(Exception e, String message) {
			failure = e;
		}
	};

	@Test
	public void callReachesStandInAndReturnsItsAnswer() throws Exception {
		Api.start();
		RequestService.getservertime(context, listener);
		// The answer arrives asynchronously, so the test polls for it before parsing it as JSON.
		Api.waitFor("server time", () -> answer != null);
		JSONObject json = new JSONObject(answer);
		assertEquals("successful", json.optString("status"));
		assertTrue(json.optLong("sysTime") > 0);
	}

	@Test
	public void stoppedStandInGivesOnFailed() throws Exception {
		// With no server listening, Volley reports a NoConnectionError to onFailed.
		ApiServer.stop();
		try {
			RequestService.getservertime(context, listener);
			Api.waitFor("failure", () -> failure != null);
			assertTrue(failure instanceof NoConnectionError);
			// onSuccess must not have run at all, so answer is still null from the start of the
			// test.
			assertEquals(null, answer);
			// an image upload fails the same way
			failure = null;
			File jpg = new File(context.getCacheDir(), "up.jpg");
			try (FileOutputStream o = new FileOutputStream(jpg)) {
				// A real 40x30 JPEG on disk, so the upload gets as far as the network before
				// failing.
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
			}
			RequestService.uploadfile(context, "MKAPI", null, "1", jpg.getPath(), listener);
			Api.waitFor("upload failure", () -> failure != null);
			assertEquals(null, answer);
		} finally {
			// Restarted even when an assertion fails, so later tests still reach the server.
			Api.start();
		}
	}

	@Test
	public void nullParametersAreDroppedAndOthersEncoded() throws Exception {
		Api.start();
		// deviceId null and the text "null" for the mobile: both left out; the appKey needs encoding
		RequestService.checkmoble(context, "MK API&x=1/中", null, "null", listener);
		Api.waitFor("answer", () -> answer != null);
		// ApiServer keeps the parameters of the most recent request it parsed, as a name-to-value
		// map.
		Map<String, String> q = ApiServer.lastQuery();
		assertEquals("MK API&x=1/中", q.get("appKey"));
		assertFalse(q.containsKey("deviceId"));
		assertFalse(q.containsKey("mobile"));
		assertFalse(q.containsKey("x"));
		// they travel in the POST body, so the logged URL holds none of them
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
			assertFalse(l.msg, l.msg.contains("appKey"));
		}
	}
}
