/*
 * Robolectric tests for the two home screens: Activity_HoutCar, hosted as the first tab of
 * MainActivity, and the older Activity_Shouye. The tests wait for the asynchronously loaded hot
 * cars, banners and notice, then click the entries and check the next started intent, the dialogs
 * and the toasts. The class-level @Config installs the RealTabs shadows for the tab host, spec,
 * group, tabs and sandbox. Helpers read adapters, texts and started intents. withSixBanners
 * changes the API data for a single test, and turnOnlyWhileShown checks the banner auto-turn
 * against pause, stop, restart and resume. Tests that stop the server call Api.start again in
 * finally.
 */
package com.example.lycgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lycgw.activity.Activity_GongGao;
import com.example.lycgw.activity.Activity_GoucheZhinan;
import com.example.lycgw.activity.Activity_Helper;
import com.example.lycgw.activity.Activity_Hotactivity;
import com.example.lycgw.activity.Activity_HoutCar;
import com.example.lycgw.activity.Activity_CardInfo;
import com.example.lycgw.activity.Activity_Login;
import com.example.lycgw.activity.Activity_Mendian_Sheng;
import com.example.lycgw.activity.Activity_Shouye;
import com.example.lycgw.activity.Activity_ZXSQNEW;
import com.example.lycgw.activity.Activity_ZXSQ_SMRZ;
import com.example.lycgw.activity.MainActivity;
import com.example.lycgw.ui.view.PullToRefreshView;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.example.lycgw.utils.SharedPreferencesHelper.Field;

import stubapi.ApiServer;

/** Home: the home tab (Activity_HoutCar) and the older home screen (Activity_Shouye). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Sandbox.class})
public class HomeTest {
	// Application context, used for preferences and string resources.
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Tests that stop the server or swap its data call Api.start again themselves after doing
		// so.
		Api.start();
	}

	/** The home tab as the main tabs start it. */
	private Activity home() {
		// MainActivity opens on tab 0, and getCurrentActivity returns the activity hosted in that
		// tab.
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("currenttab", 0)).setup().get().getCurrentActivity();
	}

	private static Adapter cars(Activity a, int list) {
		// A ListView with header or footer rows wraps its adapter in HeaderViewListAdapter;
		// unwrapping it gives counts of cars only. The adapter stays null until the list has one,
		// which the waits use as the signal that loading finished.
		Adapter ad = ((AdapterView<?>) a.findViewById(list)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Intent next() {
		// Each call takes one started intent off the queue, so every click that starts a screen
		// must be followed by exactly one next() to keep clicks and intents in step.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void click(Dialog d, int button) {
		d.findViewById(button).performClick();
	}

	/** The stand-in's data with six banners instead of three, for the screen that build runs. */
	private static void withSixBanners(Runnable build) throws Exception {
		// Each of the first three banners is copied through toString, so setting id b0, b1 or b2
		// changes only the copy; the copies go to positions 3 to 5, giving six banners, and
		// Api.withData then runs build with this data.
		JSONObject data = Api.data();
		JSONArray banners = data.getJSONArray("banners");
		for (int i = 0; i < 3; i++) {
			banners.put(new JSONObject(banners.getJSONObject(i).toString()).put("id", "b" + i));
		}
		Api.withData(data, build);
	}

	/** Without a car in the list the guide and the application open with none, which the application asks for. */
	private void guideAndApplyOpenWithoutCar(Activity home) {
		// With no car in the list, carid and carname are empty strings rather than absent. The
		// first apply goes to the real-name step because IS_SHOUQUAN is unset, and after the flag
		// is set the application opens with an empty carname. Callers store a token first.
		home.findViewById(R.id.sy_gczn).performClick();
		assertEquals("", next().getStringExtra("carid"));
		home.findViewById(R.id.sy_zxsq).performClick();
		Intent apply = next();
		assertEquals(Activity_ZXSQ_SMRZ.class.getName(), apply.getComponent().getClassName());
		assertEquals("", apply.getStringExtra("carid"));
		SharedPreferencesHelper.setBoolean(app, Field.IS_SHOUQUAN, true);
		home.findViewById(R.id.sy_zxsq).performClick();
		assertEquals("", next().getStringExtra("carname"));
	}

	/** The banners turn on their own, past the sixth (which has no dot), stand still while the screen is stopped and turn again once it is back. */
	private static void turnOnlyWhileShown(ActivityController<?> c, int period) {
		ViewPager vp = c.get().findViewById(R.id.vp);
		// The test waits until the pager has all six banners.
		Api.waitFor("six banners", () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 6);
		// Starting on the last page, index 5, means the next turn must wrap round to 0.
		vp.setCurrentItem(5);
		Api.waitFor("turn", () -> vp.getCurrentItem() == 0);
		c.pause().stop();
		// Idling the main looper runs the messages queued before the stop.
		shadowOf(Looper.getMainLooper()).idle();
		int[] sleeps = {0};
		// The lambda counts waitFor polls; the bound count × 20 > period + 600 is first met at 181
		// polls for a period of 3000, or 131 polls for 2000.
		Api.waitFor("a stopped while", () -> ++sleeps[0] * 20 > period + 600);
		// The pager is still at 0, so no turn happened while the screen was stopped.
		assertEquals(0, vp.getCurrentItem());
		c.restart().resume();
		// After restart and resume, the next turn moves the pager from 0 to 1.
		Api.waitFor("turn again", () -> vp.getCurrentItem() == 1);
	}

	@Test
	public void homeTabShowsBannersHotCarsNoticeAndDownloadsNewVersion() throws Exception {
		Activity home = home();
		assertTrue(home instanceof Activity_HoutCar);
		Api.waitFor("hot cars", () -> cars(home, R.id.houtcar_listview) != null);
		Adapter cars = cars(home, R.id.houtcar_listview);
		// Three hot cars load; the first row shows the model at the end of its name, plus the
		// monthly sales label.
		assertEquals(3, cars.getCount());
		View row = cars.getView(0, null, null);
		assertTrue(((TextView) row.findViewById(R.id.gride_hotcar_item_carname)).getText().toString().endsWith("朗逸 1.6L 自动舒适版"));
		assertEquals("月销量326台", ((TextView) row.findViewById(R.id.gride_hotcar_item_monthxiaoliang)).getText().toString());
		// Loading stores the first car's id, 101, in FIRSECARID; the guide and apply tests later
		// expect it as carid.
		assertEquals("101", SharedPreferencesHelper.getString(app, Field.FIRSECARID, ""));
		Api.waitFor("banners", () -> ((ViewPager) home.findViewById(R.id.vp)).getAdapter() != null);
		assertEquals(3, ((ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount());
		// With three banners, dot_2 is visible and dot_3 is hidden, so the dots follow the banner
		// count.
		assertEquals(View.VISIBLE, home.findViewById(R.id.dot_2).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.dot_3).getVisibility());
		Api.waitFor("notice", () -> text(home, R.id.sy_active).equals("线上申请流程全面升级"));

		// version 1 is below the stand-in's 2: a soft update is offered
		Api.waitFor("update offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("版本更新", ((TextView) offer.findViewById(R.id.title)).getText().toString());
		click(offer, R.id.positiveButton);
		Intent[] install = new Intent[1];
		// The install intent arrives only after the download, so next() is polled into a
		// one-element array that the lambda can assign.
		Api.waitFor("installer", () -> (install[0] = next()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The installer's data path points to a file that is not empty.
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
		assertTrue(!home.isFinishing());
	}

	@Test
	public void entriesOpenTheirScreensAndApplyAsksForLogin() {
		Activity home = home();
		Api.waitFor("hot cars", () -> cars(home, R.id.houtcar_listview) != null);
		// Waiting for the notice text gives sy_active a page to open.
		Api.waitFor("notice", () -> !text(home, R.id.sy_active).isEmpty());
		// Each pair holds an entry view id and the activity class it should start; every click
		// pops exactly one intent.
		Object[][] entries = {{R.id.sy_gczn, Activity_GoucheZhinan.class}, {R.id.sy_rmhd, Activity_Hotactivity.class},
				{R.id.sy_mdcx, Activity_Mendian_Sheng.class}, {R.id.sy_active_more, Activity_GongGao.class}, {R.id.sy_active, Activity_Helper.class}};
		for (Object[] e : entries) {
			home.findViewById((Integer) e[0]).performClick();
			assertEquals(((Class<?>) e[1]).getName(), next().getComponent().getClassName());
		}
		home.findViewById(R.id.sy_gczn).performClick();
		// The guide receives carid 101 from the first hot car, and the notice link ends with page
		// 13.
		assertEquals("101", next().getStringExtra("carid"));
		home.findViewById(R.id.sy_active).performClick();
		assertTrue(next().getStringExtra("weburl").endsWith("/13"));
		ListView list = home.findViewById(R.id.houtcar_listview);
		list.performItemClick(null, 1, 0); // the banners' header row is no car
		// Position 2 is the first car, so its detail screen gets carid 101.
		list.performItemClick(null, 2, 0);
		Intent car = next();
		assertEquals(Activity_CardInfo.class.getName(), car.getComponent().getClassName());
		assertEquals("101", car.getStringExtra("carid"));

		home.findViewById(R.id.sy_zxsq).performClick();
		// Without a token, this home screen asks for login with a dialog, whereas the older home
		// uses a toast.
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals("请先登录", ((TextView) login.findViewById(R.id.message)).getText().toString());
		click(login, R.id.positiveButton);
		assertEquals(Activity_Login.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void applyWhenLoggedInGoesToAuthorizationUntilGranted() {
		// The token is stored before home is built, so apply skips the login dialog.
		SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, "token-home");
		Activity home = home();
		Api.waitFor("hot cars", () -> cars(home, R.id.houtcar_listview) != null);
		home.findViewById(R.id.sy_zxsq).performClick();
		Intent apply = next();
		assertEquals(Activity_ZXSQ_SMRZ.class.getName(), apply.getComponent().getClassName());
		assertEquals("101", apply.getStringExtra("carid"));
		// The flag is read at click time, so the same home now opens Activity_ZXSQNEW.
		SharedPreferencesHelper.setBoolean(app, Field.IS_SHOUQUAN, true);
		home.findViewById(R.id.sy_zxsq).performClick();
		assertEquals(Activity_ZXSQNEW.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void withoutServerHomeWarnsAndStays() {
		// finally calls Api.start again, so the stopped server does not carry into later tests.
		ApiServer.stop();
		try {
			Activity home = home();
			Api.waitFor("warning", () -> app.getString(R.string.please_check_network).equals(ShadowToast.getTextOfLatestToast()));
			// With no reply, the car list never gets an adapter and the screen stays open.
			assertEquals(null, cars(home, R.id.houtcar_listview));
			assertTrue(!home.isFinishing());
			// a pull to refresh that fails ends its spinning header
			View list = home.findViewById(R.id.houtcar_listview);
			// A press at y 100, a move to y 400 and a release pull the list down by 300 pixels,
			// which starts a refresh and shows the header spinner at once.
			list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
			list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0));
			list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
			assertEquals(View.VISIBLE, home.findViewById(R.id.xlistview_header_progressbar).getVisibility());
			// Resetting the toasts means the wait sees the refresh's own warning rather than the
			// first one.
			ShadowToast.reset();
			Api.waitFor("warning", () -> app.getString(R.string.please_check_network).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, home.findViewById(R.id.xlistview_header_progressbar).getVisibility());
		} finally {
			Api.start();
		}
	}

	@Test
	public void bannersTurnOnlyWhileHomeIsShown() throws Exception {
		withSixBanners(() -> {
			// Api.start is called inside build, after the data is swapped.
			Api.start();
			// The new home turns its banners with a period of 3000.
			turnOnlyWhileShown(Robolectric.buildActivity(Activity_HoutCar.class).setup(), 3000);
		});
	}

	@Test
	public void emptyHotListLeavesHomeEmpty() throws Exception {
		// An empty cars array leaves the adapter with 0 rows and FIRSECARID empty.
		Api.withData(Api.data().put("cars", new JSONArray()), () -> {
			Api.start();
			SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, "token-home");
			Activity home = home();
			Api.waitFor("hot cars", () -> cars(home, R.id.houtcar_listview) != null);
			assertEquals(0, cars(home, R.id.houtcar_listview).getCount());
			assertEquals("", SharedPreferencesHelper.getString(app, Field.FIRSECARID, ""));
			guideAndApplyOpenWithoutCar(home);
		});
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void olderHomeShowsSamePartsAndApplicationCount() {
		Activity home = Robolectric.buildActivity(Activity_Shouye.class).setup().get();
		Api.waitFor("hot cars", () -> cars(home, R.id.shouye_hotcar_gride) != null);
		assertEquals(3, cars(home, R.id.shouye_hotcar_gride).getCount());
		// The application count must be digits only.
		Api.waitFor("application count", () -> text(home, R.id.sy_zixunnum).matches("\\d+"));
		Api.waitFor("notice", () -> text(home, R.id.sy_active).equals("线上申请流程全面升级"));
		Api.waitFor("banners", () -> ((ViewPager) home.findViewById(R.id.vp)).getAdapter() != null);
		assertEquals(3, ((ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount());
		home.findViewById(R.id.sy_mdcx).performClick();
		assertEquals(Activity_Mendian_Sheng.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.sy_zxsq).performClick();
		// The older home asks for login with a toast rather than a dialog.
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());

		// at rest the refresh header is wholly above the screen; a full pull shows it, then it hides again
		PullToRefreshView pull = home.findViewById(R.id.main_pull_refresh_view);
		// Idling finishes the layout so that the header has its measured height.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.scrollview).scrollTo(0, 0); // the loaded grid may have scrolled it down
		View header = pull.getChildAt(0);
		// At rest the header has height but its bottom is at or above 0, so it is hidden above the
		// view.
		assertTrue(header.getHeight() > 0 && header.getBottom() <= 0);
		String[] shown = new String[1];
		// The listener records the label at the moment the refresh starts, then calls the
		// activity's own onHeaderRefresh so that the refresh still runs.
		pull.setOnHeaderRefreshListener(v -> {
			shown[0] = text(home, R.id.pull_to_refresh_text);
			((Activity_Shouye) home).onHeaderRefresh(v);
		});
		// The press starts at half the view height, and the finger moves three header heights
		// further; for example, a 1800 px view with a 200 px header gives y = 900 and pulled =
		// 1500.
		int y = pull.getHeight() / 2, pulled = y + 3 * header.getHeight();
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 0; i < 2; i++) { // the first move is taken from the scroll view, the second pulls
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, pulled, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// A top at or below 0 means the whole header is shown, with the release label.
		assertTrue(header.getTop() >= 0);
		assertEquals("松开后刷新", text(home, R.id.pull_to_refresh_text));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, pulled, 0));
		assertEquals("正在刷新…", shown[0]);
		shadowOf(Looper.getMainLooper()).idle();
		// After the refresh, idling brings the header back above the view.
		assertTrue(header.getBottom() <= 0);
	}

	@Test
	public void olderHomeWithoutServerOpensGuideAndApplyThenTurnsBannersOnlyWhileShown() throws Exception {
		// A token is stored so that apply reaches the real-name step.
		SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, "token-home");
		withSixBanners(() -> {
			// The screen is built before Api.start is called inside build, and the test expects
			// the network warning first.
			ActivityController<Activity_Shouye> c = Robolectric.buildActivity(Activity_Shouye.class).setup();
			Activity home = c.get();
			Api.waitFor("warning", () -> app.getString(R.string.please_check_network).equals(ShadowToast.getTextOfLatestToast()));
			guideAndApplyOpenWithoutCar(home);
			// the first turn comes while there are no banners; once they come they turn all the same
			int[] sleeps = {0};
			// 131 polls (131 × 20 = 2620 > 2600) let the first timed turn pass while there are
			// still no banners.
			Api.waitFor("the first turn", () -> ++sleeps[0] * 20 > 2600);
			Api.start();
			c.pause().resume();
			// The older home turns its banners with a period of 2000.
			turnOnlyWhileShown(c, 2000);
		});
	}
}
