/*
 * Robolectric tests cover the car-buying screens against the backend that Api.start runs, with
 * shown toasts cleared before each test. The static helpers unwrap XListView's adapter so that row
 * counts and texts cover cars only, reach the ViewPager's category fragments and read screen
 * texts, while Api.waitFor polls them until responses land. The tests cover paging and refresh of
 * the car list, category tabs surviving recreation, the detail screen's payment plans,
 * configuration and share menu, and the login and real-name gate before applying. They also cover
 * edited backend data, and the toasts for an unknown car, a stopped server and no network.
 */
package com.example.lycgw;

import static com.example.lycgw.Api.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lycgw.activity.Activity_CardInfo;
import com.example.lycgw.activity.Activity_Goumai;
import com.example.lycgw.activity.Activity_Login;
import com.example.lycgw.activity.Activity_SelectCar;
import com.example.lycgw.activity.Activity_ZXSQ_SMRZ;
import com.example.lycgw.fragment.Fragment_GC_qbcx;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.example.lycgw.utils.SharedPreferencesHelper.Field;

import stubapi.ApiServer;

/** Buying a car: the paged car lists, the category tabs and the car detail. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

	@Before
	public void setUp() {
		Api.start();
		// Clearing toasts means waitToast cannot be satisfied by a toast left over from an earlier
		// test.
		ShadowToast.reset();
	}

	/** The adapter behind a list, without XListView's header and footers. */
	static Adapter data(View list) {
		// XListView wraps its adapter to add header and footer rows; unwrapping keeps those rows
		// out of counts and indexes.
		Adapter a = ((AdapterView<?>) list).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int rows(View list) {
		// -1 while no adapter is set, so waits on an exact count keep polling.
		return data(list) == null ? -1 : data(list).getCount();
	}

	/** The text of view id in row i. */
	static String text(View list, int i, int id) {
		// Builds a fresh row view from the data adapter rather than reading visible children, so
		// any row can be read.
		return ((TextView) data(list).getView(i, null, (ViewGroup) list).findViewById(id)).getText().toString();
	}

	static Fragment_GC_qbcx page(Activity a, int i) {
		// Gets the page fragment through the FragmentPagerAdapter; after recreation the test looks
		// fragments up by tag instead.
		return (Fragment_GC_qbcx) ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vPager)).getAdapter()).getItem(i);
	}

	static void waitToast(String text) {
		// equals is called on the expected text, so a null latest toast just keeps the wait going.
		Api.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void carListPagesTwelveAtATimeAndOpensDetail() {
		Activity_Goumai a = Robolectric.buildActivity(Activity_Goumai.class).setup().get();
		View list = a.findViewById(R.id.chexing_listview);
		// Twelve rows means only the first page has loaded.
		Api.waitFor("first page", () -> rows(list) == 12);
		// cheapest first
		assertEquals("经济型 两厢小车 1.3L 手动版", text(list, 0, R.id.listcx_item_carname));
		assertEquals("指导价4.98万元", text(list, 0, R.id.listcx_item_price));
		// load more: page two is appended
		a.findViewById(R.id.xlistview_footer_content).performClick();
		// Clicking the footer asks for page two, which adds one car and makes 13.
		Api.waitFor("second page", () -> rows(list) == 13);
		assertEquals("商务型 行政轿车 2.0T 豪华版", text(list, 12, R.id.listcx_item_carname));
		// past the last page nothing is asked for
		a.findViewById(R.id.xlistview_footer_content).performClick();
		// Past the last page only a toast appears, and the count stays at 13.
		waitToast("暂无更多数据");
		assertEquals(13, rows(list));
		// refresh goes back to page one
		page(a, 0).onRefresh();
		// onRefresh is called directly on page 0's fragment and must bring the list back to page
		// one's twelve rows.
		Api.waitFor("refreshed", () -> rows(list) == 12);

		((ListView) list).performItemClick(null, 13, 0); // the 点击咨询更多车型 row under the cars
		((ListView) list).performItemClick(null, 1, 0);
		// Positions here count the list's header row, so position 1 opens the cheapest car, with
		// id 109.
		Intent detail = next(a);
		assertEquals(Activity_CardInfo.class.getName(), detail.getComponent().getClassName());
		assertEquals("109", detail.getStringExtra("carid"));

		// a category tab shows that category's cars, and 全部车型 all of them again
		TextView business = a.findViewById(R.id.chexing_swyx);
		// The tapped tab turns orange, and its page shows the four cars of that category.
		business.performClick();
		assertEquals(a.getResources().getColor(R.color.orange), business.getCurrentTextColor());
		View businessList = page(a, 3).getView().findViewById(R.id.chexing_listview);
		Api.waitFor("business cars", () -> rows(businessList) == 4);
		assertTrue(text(businessList, 0, R.id.listcx_item_carname).matches(".*(雅阁|帕萨特|商务MPV|行政轿车).*"));
		// The all-cars tab switches back to page 0, which still holds the refreshed twelve rows.
		a.findViewById(R.id.chexing_qbcx).performClick();
		assertEquals(0, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
		assertEquals(12, rows(page(a, 0).getView().findViewById(R.id.chexing_listview)));
	}

	@Test
	public void failedLoadMoreStopsItsIndicatorAndIsAskedAgain() {
		Activity_Goumai a = Robolectric.buildActivity(Activity_Goumai.class).setup().get();
		Api.waitFor("first page", () -> rows(a.findViewById(R.id.chexing_listview)) == 12);
		// Stopping the server makes the load-more request fail; finally starts the server again,
		// so later steps and tests still have a backend.
		ApiServer.stop();
		try {
			a.findViewById(R.id.xlistview_footer_content).performClick();
			// The footer's progress bar shows while the request runs, and the failure must hide it
			// again.
			assertEquals(View.VISIBLE, a.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
			waitToast(a.getString(R.string.please_check_network));
			assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		} finally {
			Api.start();
		}
		// back online, the page that failed comes
		a.findViewById(R.id.xlistview_footer_content).performClick();
		// 13 rows after the retry prove that the failed page was not skipped.
		Api.waitFor("second page", () -> rows(a.findViewById(R.id.chexing_listview)) == 13);
	}

	@Test
	public void categoryTabsShowTheirOwnCars() {
		ActivityController<Activity_SelectCar> c = Robolectric.buildActivity(Activity_SelectCar.class).setup();
		Activity_SelectCar a = c.get();
		TextView family = a.findViewById(R.id.chexing_jyhc);
		// Tapping the family tab colours it orange and leaves the all-cars tab a different colour.
		family.performClick();
		int orange = a.getResources().getColor(R.color.orange);
		assertEquals(orange, family.getCurrentTextColor());
		assertTrue(orange != ((TextView) a.findViewById(R.id.chexing_qbcx)).getCurrentTextColor());
		// Page 2 holds the family category: five cars, each named from that category.
		Fragment_GC_qbcx page = page(a, 2);
		View list = page.getView().findViewById(R.id.chexing_listview);
		Api.waitFor("family cars", () -> rows(list) == 5);
		for (int i = 0; i < 5; i++) {
			assertTrue(text(list, i, R.id.listcx_item_carname).matches(".*(朗逸|轩逸|城市轿车|两厢小车).*"));
		}
		// recreated by the system (e.g. turned), the pages come back with their own categories
		c.recreate();
		Api.waitFor("family cars again", () -> {
			// After recreation the restored fragments are found by the tag FragmentPagerAdapter
			// gives them, android:switcher:<pager id>:<position>, rather than through page().
			Fragment_GC_qbcx again = (Fragment_GC_qbcx) c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":2");
			return again.getView() != null && rows(again.getView().findViewById(R.id.chexing_listview)) == 5;
		});
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int money(Activity a) {
		// Reads the monthly amount by removing every / before parsing; text that is not a number
		// would throw NumberFormatException.
		return Integer.parseInt(text(a, R.id.carinfo_yuehuan).replace("/", ""));
	}

	static ActivityController<Activity_CardInfo> detail(String carid) {
		// Each call builds and sets up a new detail screen for the given car id.
		return Robolectric.buildActivity(Activity_CardInfo.class, new Intent().putExtra("carid", carid)).setup();
	}

	@Test
	public void carDetailShowsPlansConfigurationAndShares() {
		Activity_CardInfo a = detail("101").get();
		Api.waitFor("detail", () -> text(a, R.id.carinfo_yuehuan).length() > 0);
		assertEquals("大众 朗逸 1.6L 自动舒适版", text(a, R.id.carinfo_carname));
		assertEquals("指导价12.99万元", text(a, R.id.carindo_zhidaojia));
		assertEquals(View.VISIBLE, a.findViewById(R.id.dot_1).getVisibility());
		// down payments of 20, 30 and 50 percent; the first one's plans, its first plan in the headline
		AdapterView<?> downs = a.findViewById(R.id.shoufu_hlistview), plans = a.findViewById(R.id.yuehuan_hlistview);
		assertEquals(3, downs.getChildCount());
		// 25980元 is 20 percent of the 12.99万 guide price: 129900 × 0.2 = 25980.
		assertEquals("25980元", ((TextView) downs.getChildAt(0).findViewById(R.id.shoufu_item_name)).getText().toString());
		assertEquals("12期", text(a, R.id.carinfo_qishu));
		int twenty = money(a);
		// Picking the 50 percent down payment keeps 12 months but lowers the monthly amount.
		downs.performItemClick(downs.getChildAt(2), 2, 0);
		assertEquals("12期", text(a, R.id.carinfo_qishu));
		assertTrue(money(a) < twenty);
		int fifty12 = money(a);
		// The third plan of that down payment runs 36 months and is lower again.
		plans.performItemClick(plans.getChildAt(2), 2, 0);
		assertEquals("36期", text(a, R.id.carinfo_qishu));
		assertTrue(money(a) < fifty12);
		// configuration tab
		a.findViewById(R.id.carinfo_cspz).performClick();
		// The configuration tab hides the detail layout and shows the parameter grid, in which row
		// 5 is the displacement.
		assertEquals(View.GONE, a.findViewById(R.id.cardimfo_ycxqlay).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.cardimfo_cspzlay).getVisibility());
		View grid = a.findViewById(R.id.cspz_jccs);
		assertEquals("排量（L）", text(grid, 5, R.id.pzcs_item_name));
		assertEquals("1.6", text(grid, 5, R.id.pzcs_item_value));
		// the share stand-in reports to the screen's listener
		a.findViewById(R.id.share).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Choosing WeChat closes the menu, and the share result comes back as a failure toast.
		menu.getContentView().findViewById(R.id.btn_pick_weixin).performClick();
		assertFalse(menu.isShowing());
		assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyNeedsLoginThenGoesToAuthorization() {
		ActivityController<Activity_CardInfo> c = detail("102");
		Activity_CardInfo a = c.get();
		Api.waitFor("detail", () -> text(a, R.id.carinfo_yuehuan).length() > 0);
		// Without a token, applying shows a login dialog whose confirm button starts
		// Activity_Login with intentname carinfo.
		a.findViewById(R.id.carinfo_lijiyongche).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("请先登录", ((TextView) d.findViewById(R.id.message)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		Intent login = next(a);
		assertEquals(Activity_Login.class.getName(), login.getComponent().getClassName());
		assertEquals("carinfo", login.getStringExtra("intentname"));
		// signed in through the app's own request, then back on this screen
		String[] token = new String[1];
		RequestService.success_zfb(a, "MKAPI", "dev-cars", "code", "open-cars", "u-cars", new NetRequest.RequestListener2() {
			public void onSuccess(String resultData) {
				// \\w+ captures the token; without a match, replaceAll leaves the whole response.
				token[0] = resultData.replaceAll(".*\"authToken\":\"(\\w+)\".*", "$1");
			}

			public void onFailed(Exception error, String msg) {
				token[0] = "";
			}
		});
		Api.waitFor("token", () -> token[0] != null);
		// The token is stored directly instead of going through Activity_Login.
		SharedPreferencesHelper.setString(a, Field.USER_AUTH_TOKEN, token[0]);
		// The screen goes through pause, stop, restart and resume before applying again.
		c.pause().stop().restart().resume();
		a.findViewById(R.id.carinfo_lijiyongche).performClick();
		// not yet verified: the real-name step comes first
		Intent smrz = next(a);
		assertEquals(Activity_ZXSQ_SMRZ.class.getName(), smrz.getComponent().getClassName());
		// The real-name screen receives the car's id and name, and IS_SHOUQUAN must read false.
		assertEquals("102", smrz.getStringExtra("carid"));
		assertEquals("日产 轩逸 1.6XV CVT", smrz.getStringExtra("carname"));
		assertFalse(SharedPreferencesHelper.getBoolean(a, Field.IS_SHOUQUAN, true));
	}

	@Test
	public void carWithoutPriceOrPicturesAndCarWithSixPictures() throws Exception {
		// Api.data gives the backend's JSON; car 101 gets six pictures, and car 102 loses its
		// guide price and its pictures.
		JSONObject data = Api.data();
		JSONArray cars = data.getJSONArray("cars");
		for (int i = 0; i < cars.length(); i++) {
			JSONObject car = cars.getJSONObject(i);
			if (car.getString("id").equals("101")) {
				car.put("imgs", new JSONArray("['car101','car101b','car101','car101b','car101','car101b']"));
			} else if (car.getString("id").equals("102")) {
				car.remove("guidePrice");
				car.put("imgs", new JSONArray());
			}
		}
		// The edited data is handed to Api.withData, and the backend is started again inside its
		// block before the screens load.
		Api.withData(data, () -> {
			Api.start();
			Activity_CardInfo six = detail("101").get();
			Api.waitFor("detail", () -> text(six, R.id.carinfo_yuehuan).length() > 0);
			ViewPager pictures = six.findViewById(R.id.vp);
			assertEquals(6, pictures.getAdapter().getCount());
			pictures.setCurrentItem(5); // no dot for the sixth
			assertEquals(5, pictures.getCurrentItem());

			Activity_CardInfo a = detail("102").get();
			Api.waitFor("detail", () -> text(a, R.id.carinfo_yuehuan).length() > 0);
			assertEquals("日产 轩逸 1.6XV CVT", text(a, R.id.carinfo_carname));
			// Without guidePrice the price field stays empty, and sharing still works for a car
			// with no pictures.
			assertEquals("", text(a, R.id.carindo_zhidaojia));
			a.findViewById(R.id.share).performClick();
			Api.popup().findViewById(R.id.btn_pick_weixin).performClick();
			assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void unknownCarAndNoNetworkAreReported() {
		// An unknown id must end in a not-found toast.
		detail("999");
		waitToast("车型不存在");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the detail screen report no network and leave the car
		// name empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity_CardInfo a = detail("101").get();
		waitToast(a.getString(R.string.please_check_network));
		assertEquals("", text(a, R.id.carinfo_carname));
	}
}
