/*
 * Launches the app the way the platform does and follows it from the splash through the guide
 * pages to the main tabs, reading each started activity from Robolectric's record. The RealTabs
 * shadows let MainActivity's tabs start real activities, so getCurrentActivity returns them.
 * ApiServer starts before every test, and a test that stops it starts it again in finally. The
 * stored ISFIRST flag decides whether leaving the splash opens the guide pages or the tabs; tests
 * that set it false take the tabs path.
 */
package com.example.lycgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.lycgw.activity.Activity_Goumai;
import com.example.lycgw.activity.Activity_HoutCar;
import com.example.lycgw.activity.Activity_Personal;
import com.example.lycgw.activity.MainActivity;
import com.example.lycgw.activity.ViewPagerActivity;
import com.example.lycgw.activity.WelcomeActivity;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.example.lycgw.utils.SharedPreferencesHelper.Field;

import stubapi.ApiServer;

/** The start: splash, guide pages on first launch, the main tabs and leaving them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Sandbox.class})
public class StartTest {
	private final Context app = RuntimeEnvironment.getApplication();

	// Runs before every test, so the splash can fetch its advert and the server time.
	@Before
	public void setUp() {
		Api.start();
	}

	// Holds the controller from the latest launch(), so that a test can pause, stop and destroy
	// that activity.
	private ActivityController<? extends Activity> launched;

	/** The launcher activity as the manifest names it, started through the package manager. */
	private Activity launch() throws Exception {
		// Resolves the MAIN/LAUNCHER activity of this package from the manifest, as the platform's
		// launcher does.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(app, launcher.activityInfo.name);
		// setup() takes the activity through create, start and resume.
		launched = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup();
		return launched.get();
	}

	// Takes the next activity start recorded on the application; null when nothing more was
	// started.
	private Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsAdvertCountsDownThenGuidePagesThenTabs() throws Exception {
		Activity splash = launch();
		assertTrue(splash instanceof WelcomeActivity);
		ImageView advert = splash.findViewById(R.id.welcome_img);
		TextView countdown = splash.findViewById(R.id.daojishi);
		Api.waitFor("advert", () -> advert.getDrawable() != null);
		// Long.MIN_VALUE means that no server time offset has been stored yet.
		Api.waitFor("server clock offset", () -> SharedPreferencesHelper.getLong(app, Field.SYSTEMTIME, Long.MIN_VALUE) != Long.MIN_VALUE);
		Api.waitFor("countdown", () -> countdown.getText().toString().equals("3 S"));
		// The waits run in order: advert shown, offset stored, countdown at 3, then the splash
		// finishing by itself.
		Api.waitFor("end of countdown", splash::isFinishing);
		Intent guide = next();
		assertEquals(ViewPagerActivity.class.getName(), guide.getComponent().getClassName());
		// The first launch clears ISFIRST, so a later launch skips the guide pages.
		assertFalse(SharedPreferencesHelper.getBoolean(app, Field.ISFIRST, true));

		Activity pages = Robolectric.buildActivity(ViewPagerActivity.class, guide).setup().get();
		ViewPager pager = pages.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// Moves to the third and last guide page; idling the main looper lets the pager settle
		// before the click.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// The pager's last child is clicked, which opens MainActivity and finishes the guide.
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(pages.isFinishing());
	}

	@Test
	public void laterLaunchSkipOpensTabs() throws Exception {
		SharedPreferencesHelper.setBoolean(app, Field.ISFIRST, false);
		Activity splash = launch();
		splash.findViewById(R.id.welcom_tiaozhuan).performClick();
		Intent main = next();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The skip opens MainActivity on tab 0.
		assertEquals(0, main.getIntExtra("currenttab", -1));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashLeftBeforeTheCountdownEndsOpensNothingLater() throws Exception {
		SharedPreferencesHelper.setBoolean(app, Field.ISFIRST, false);
		// skipped before the advert answers: the stand-in answers under its class lock
		synchronized (ApiServer.class) {
			Activity skipped = launch();
			skipped.findViewById(R.id.welcom_tiaozhuan).performClick();
		}
		// This consumes the MainActivity start from the skip, so the null check at the end sees
		// only what happened after the Back press.
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		// left with Back during the countdown
		Activity left = launch();
		TextView countdown = left.findViewById(R.id.daojishi);
		// Waiting for 4 S proves the countdown is running before Back is pressed.
		Api.waitFor("countdown", () -> countdown.getText().toString().equals("4 S"));
		left.onBackPressed();
		launched.pause().stop().destroy();
		// Five seconds is longer than the countdown that remains; idling then runs any start it
		// might have posted.
		Thread.sleep(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(next());
	}

	@Test
	public void withoutServerSplashWarnsAndWaitsForSkip() throws Exception {
		ApiServer.stop();
		try {
			Activity splash = launch();
			Api.waitFor("warning", () -> app.getString(R.string.please_check_network).equals(ShadowToast.getTextOfLatestToast()));
			// After 1.5 s with no server the countdown still reads 5 S, so it did not start, and
			// no server time was stored.
			Thread.sleep(1500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("5 S", ((TextView) splash.findViewById(R.id.daojishi)).getText().toString());
			assertFalse(splash.isFinishing());
			assertEquals(Long.MIN_VALUE, SharedPreferencesHelper.getLong(app, Field.SYSTEMTIME, Long.MIN_VALUE));
			splash.findViewById(R.id.welcom_tiaozhuan).performClick();
			// ISFIRST was never cleared in this test, so the skip opens the guide pages.
			assertEquals(ViewPagerActivity.class.getName(), next().getComponent().getClassName());
		} finally {
			Api.start();
		}
	}

	@Test
	public void tabsSwitchAndBackTwiceWithinTwoSecondsLeaves() throws Exception {
		// Tab 0 opens Activity_HoutCar.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("currenttab", 0)).setup().get();
		assertTrue(main.getCurrentActivity() instanceof Activity_HoutCar);
		RadioButton home = main.findViewById(R.id.mainTabs_radio_shouye);
		RadioButton buy = main.findViewById(R.id.mainTabs_radio_goumai);
		RadioButton me = main.findViewById(R.id.mainTabs_radio_personal);
		buy.performClick();
		assertTrue(main.getCurrentActivity() instanceof Activity_Goumai);
		// The selected tab's text turns red_text and the others show dark_middle.
		assertEquals(app.getColor(R.color.red_text), buy.getCurrentTextColor());
		assertEquals(app.getColor(R.color.dark_middle), home.getCurrentTextColor());
		me.performClick();
		assertTrue(main.getCurrentActivity() instanceof Activity_Personal);
		home.performClick();
		assertTrue(main.getCurrentActivity() instanceof Activity_HoutCar);
		assertEquals(app.getColor(R.color.red_text), home.getCurrentTextColor());

		// The first Back only shows the toast.
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		Thread.sleep(2100); // the app reads the wall clock
		// Sleeping 2.1 s exceeds the two-second window, so this Back counts as a first press
		// again; the next one falls inside the window and finishes the activity.
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void personalTabOpensFromExtra() {
		// Tab 2 opens Activity_Personal and checks its radio button.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("currenttab", 2)).setup().get();
		assertTrue(main.getCurrentActivity() instanceof Activity_Personal);
		assertTrue(((RadioButton) main.findViewById(R.id.mainTabs_radio_personal)).isChecked());
	}

	// A full press: the DOWN and UP events are sent in turn.
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
