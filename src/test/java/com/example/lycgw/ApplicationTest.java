/*
 * Checks that the manifest's application is ApengApplication, that its static context is the
 * Robolectric application and that the default uncaught handler is an MtcCrashHandler. It then
 * calls that handler directly and looks in the report folder for a "crash-6-" file holding both
 * the exception and the thread name.
 */
package com.example.lycgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Environment;

import com.example.lycgw.app.app.ApengApplication;
import com.example.lycgw.utils.MtcCrashHandler;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Test
	public void manifestApplicationInstallsCrashHandlerThatWritesReport() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApengApplication);
		assertEquals(RuntimeEnvironment.getApplication(), ApengApplication.getContext());
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof MtcCrashHandler);

		// nanoTime makes the message unique, so a report left by another run cannot match.
		String message = "boom-" + System.nanoTime();
		// The thread is created but never started; the handler only needs its name, which the
		// report must show as thread=worker.
		handler.uncaughtException(new Thread("worker"), new IllegalStateException(message));
		// the folder that ApengApplication gives the handler
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? ApengApplication.getContext().getExternalFilesDir("") : new File("apengdai");
		int found = 0;
		for (File f : dir.listFiles()) {
			String report = new String(Files.readAllBytes(f.toPath()), "UTF-8");
			if (f.getName().startsWith("crash-6-") && report.contains("IllegalStateException: " + message)) {
				assertTrue(report.contains("thread=worker"));
				found++;
			}
		}
		// > 0: the applications of earlier tests in this JVM installed handlers that this one chains to
		assertTrue(found > 0);
	}
}
