package com.example.lycgw;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start (README): the backend stand-in, then the app launched as Android does it, the
 * launcher activity resolved from the manifest, the main looper run through the splash, and the
 * activity then on screen printed with its texts. Not a test (the name keeps `mvn test` off it):
 * mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Sandbox.class})
public class Start {

	@Test
	public void start() throws Exception {
		Api.start();
		Context app = RuntimeEnvironment.getApplication();
		// setPackage limits resolution to this app's own launcher activity.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		// FLAG_ACTIVITY_NEW_TASK matches a start made from the application context, as a launcher
		// does.
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		System.out.println("[start] application " + app.getClass().getName() + ", launcher " + launcher.activityInfo.name);
		ActivityController<? extends Activity> screen = null;
		long quiet = 0;
		// follow the started activities past the splash until one stays on screen for 3 s
		for (int i = 0; i < 400 && quiet < 3000; i++) {
			if (intent != null) {
				if (screen != null) {
					// The previous screen is paused and stopped before the next one is built, as
					// when a new activity comes on top.
					screen.pause().stop();
				}
				System.out.println("[start] " + intent.getComponent().getClassName());
				screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
				quiet = 0;
			}
			// the splash counts down on a timer thread: real time passes too
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			// Time on the launcher activity never counts, so staying on the splash cannot end the
			// loop.
			quiet += screen.get().getClass().getName().equals(launcher.activityInfo.name) ? 0 : 100;
			// Null when nothing was started; the current screen is then kept and its quiet time
			// grows.
			intent = shadowOf(screen.get()).getNextStartedActivity();
		}
		Activity shown = screen.get();
		System.out.println("[start] on screen: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView());
	}

	private static void print(View v) {
		// A view that is not shown is skipped along with all its children.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i));
		}
	}
}
