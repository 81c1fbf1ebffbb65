/*
 * Robolectric tests that drive the content screens: the purchase guide, the offers and notices
 * lists, the web page, the about screen, the help centre and the store finder. Each test builds an
 * activity, clicks its views, and then checks the next started intent, the latest toast, the list
 * row counts or view visibility. Login and authorization state come from SharedPreferencesHelper
 * fields that the test writes. Loss of network is simulated by clearing the active network on the
 * ConnectivityManager shadow. Lists fill asynchronously, so the tests wait on row counts before
 * they assert.
 */
package com.example.lycgw;

import static com.example.lycgw.Api.next;
import static com.example.lycgw.CarsTest.rows;
import static com.example.lycgw.CarsTest.text;
import static com.example.lycgw.CarsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lycgw.activity.Activity_About;
import com.example.lycgw.activity.Activity_BZZX;
import com.example.lycgw.activity.Activity_GongGao;
import com.example.lycgw.activity.Activity_GoucheZhinan;
import com.example.lycgw.activity.Activity_Helper;
import com.example.lycgw.activity.Activity_Hotactivity;
import com.example.lycgw.activity.Activity_MendianInfo;
import com.example.lycgw.activity.Activity_Mendian_Sheng;
import com.example.lycgw.activity.Activity_SelectCar;
import com.example.lycgw.activity.Activity_ZXSQNEW;
import com.example.lycgw.activity.Activity_ZXSQ_SMRZ;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.example.lycgw.utils.SharedPreferencesHelper.Field;

/** Purchase guide, offers, notices, web page, about, help centre and stores. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
	/**
	 * Application context, used to write preferences and to reach the connectivity service.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Api.start runs before every test, and ShadowToast.reset drops toasts left by earlier
		// tests, so getTextOfLatestToast only sees messages raised by the current test.
		Api.start();
		ShadowToast.reset();
	}

	@Test
	public void guideLeadsToCarsAndToTheApplication() {
		// This first guide is built without a login token, so applying only raises the log-in
		// toast and starts nothing, while choosing cars still opens Activity_SelectCar.
		Activity_GoucheZhinan a = Robolectric.buildActivity(Activity_GoucheZhinan.class).setup().get();
		a.findViewById(R.id.gczn_tiaoxuancheliang).performClick();
		assertEquals(Activity_SelectCar.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.gczn_qushenqing).performClick();
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		// logged in: the real-name step until authorized, then the application itself
		SharedPreferencesHelper.setString(context, Field.USER_AUTH_TOKEN, "t");
		SharedPreferencesHelper.setString(context, Field.FIRSECARNAME, "日产 轩逸 1.6XV CVT");
		// The guide is rebuilt with carid 102 after the token and first car name are stored, so
		// the application intent can be traced: carid is taken from this intent and carname from
		// FIRSECARNAME.
		a = Robolectric.buildActivity(Activity_GoucheZhinan.class, new Intent().putExtra("carid", "102")).setup().get();
		a.findViewById(R.id.gczn_qushenqing).performClick();
		Intent i = next(a);
		assertEquals(Activity_ZXSQ_SMRZ.class.getName(), i.getComponent().getClassName());
		// The finishname extra marks the guide as the caller of the real-name step.
		assertEquals("zhinan", i.getStringExtra("finishname"));
		assertEquals("102", i.getStringExtra("carid"));
		assertEquals("日产 轩逸 1.6XV CVT", i.getStringExtra("carname"));
		// The same activity instance now opens Activity_ZXSQNEW, so the IS_SHOUQUAN flag is read
		// at click time, not when the screen is created.
		SharedPreferencesHelper.setBoolean(context, Field.IS_SHOUQUAN, true);
		a.findViewById(R.id.gczn_qushenqing).performClick();
		assertEquals(Activity_ZXSQNEW.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void offersShowStateShareAndOpen() {
		Activity_Hotactivity a = Robolectric.buildActivity(Activity_Hotactivity.class).setup().get();
		ListView list = a.findViewById(R.id.hotactivie_listview);
		// The test waits for the first page of six offers; rows 0 and 2 carry different status
		// texts, so the status is set per offer.
		Api.waitFor("offers", () -> rows(list) == 6);
		assertEquals("首付两成开回家", text(list, 0, R.id.hotactive_item_text));
		assertEquals("活动进行中", text(list, 0, R.id.hotactive_item_status));
		assertEquals("活动已结束", text(list, 2, R.id.hotactive_item_status));
		// load more appends page two; past the last page the footer stops and the rows stay
		a.findViewById(R.id.xlistview_footer_content).performClick();
		// Page two adds exactly one offer, so the count goes from 6 to 7 and the new row is at
		// index 6.
		Api.waitFor("second page", () -> rows(list) == 7);
		assertEquals("国庆购车节", text(list, 6, R.id.hotactive_item_text));
		// A further load-more, past the last page, shows the footer hint and leaves the count at
		// 7.
		a.findViewById(R.id.xlistview_footer_content).performClick();
		Api.waitFor("stopped", () -> a.findViewById(R.id.xlistview_footer_hint_textview).getVisibility() == View.VISIBLE);
		assertEquals(7, rows(list));
		a.findViewById(R.id.share).performClick();
		// The share button opens a popup, and the application shadow's latest popup is that share
		// menu; the test expects QQ sharing to end in its failure toast.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_take_qq).performClick();
		assertEquals("QQ 分享失败啦", ShadowToast.getTextOfLatestToast());
		// performItemClick takes a null view; position 2 opens Activity_Helper with that offer's
		// page address and the detail title.
		list.performItemClick(null, 2, 0);
		Intent web = next(a);
		assertEquals(Activity_Helper.class.getName(), web.getComponent().getClassName());
		assertEquals("https://api.autoloan.example/v1/api/page/offer22", web.getStringExtra("weburl"));
		assertEquals("活动详情", web.getStringExtra("title"));
	}

	@Test
	public void noticesNewestFirstOpenInWebPage() {
		Activity_GongGao a = Robolectric.buildActivity(Activity_GongGao.class).setup().get();
		ListView list = a.findViewById(R.id.gonggao_listview);
		// The first page of notices holds 12 rows, with the newest at row 0.
		Api.waitFor("notices", () -> rows(list) == 12);
		assertEquals("线上申请流程全面升级", text(list, 0, R.id.gonggao_item_info));
		assertEquals("2017-06-01 15:00:00", text(list, 0, R.id.gonggao_item_time));
		// load more appends the oldest on page two, then there is no more
		a.findViewById(R.id.xlistview_footer_content).performClick();
		// Page two adds one row, the oldest notice, at index 12, taking the count from 12 to 13.
		Api.waitFor("second page", () -> rows(list) == 13);
		assertEquals("元旦假期客服时间安排", text(list, 12, R.id.gonggao_item_info));
		a.findViewById(R.id.xlistview_footer_content).performClick();
		// waitToast waits for the no-more-data toast raised by the load-more after the last page.
		waitToast("暂无更多数据");
		// Position 1 opens page 13, the same page the home screen links for the newest notice
		// shown in row 0.
		list.performItemClick(null, 1, 0);
		Intent web = next(a);
		assertEquals("http://m.autonotice.example/noticePage/13", web.getStringExtra("weburl"));
		// the web page shows its title and loads the address
		Activity_Helper h = Robolectric.buildActivity(Activity_Helper.class, web).setup().get();
		assertEquals("公告详情", ((TextView) h.findViewById(R.id.title)).getText().toString());
		// The WebView shadow's last loaded URL proves the page loaded the weburl extra unchanged.
		assertEquals(web.getStringExtra("weburl"), shadowOf((WebView) h.findViewById(R.id.helper_web)).getLastLoadedUrl());
	}

	@Test
	public void loadMoreOfflineStopsAndAsksForThePageAgain() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The online NetworkInfo is kept so that it can be restored after the test goes offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		Activity_Hotactivity a = Robolectric.buildActivity(Activity_Hotactivity.class).setup().get();
		ListView offers = a.findViewById(R.id.hotactivie_listview);
		Api.waitFor("offers", () -> rows(offers) == 6);
		// Both lists load fully before the network is cleared, so only their load-more calls run
		// offline.
		Activity_GongGao g = Robolectric.buildActivity(Activity_GongGao.class).setup().get();
		ListView notices = g.findViewById(R.id.gonggao_listview);
		Api.waitFor("notices", () -> rows(notices) == 12);
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.xlistview_footer_content).performClick();
		g.findViewById(R.id.xlistview_footer_content).performClick();
		// Only one network toast is awaited, yet both footers' progress bars must be hidden
		// afterwards: a failed load-more ends its spinner.
		waitToast(a.getString(R.string.please_check_network));
		assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		assertEquals(View.GONE, g.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		a.findViewById(R.id.xlistview_footer_content).performClick();
		g.findViewById(R.id.xlistview_footer_content).performClick();
		// Once the network is back, the same footer clicks give 7 offers and 13 notices, so the
		// failed attempt did not advance either page.
		Api.waitFor("second pages", () -> rows(offers) == 7 && rows(notices) == 13);
	}

	@Test
	public void aboutAndHelpCentreFoldOut() {
		Activity_About a = Robolectric.buildActivity(Activity_About.class).setup().get();
		// The about screen shows version 1.0 and starts with its sections folded.
		assertEquals("1.0", text(a, R.id.appversion));
		assertEquals(View.GONE, a.findViewById(R.id.about_text2).getVisibility());
		// about_shoufang toggles: the first click unfolds about_text3 and changes the label to the
		// fold text, and the second click folds it again.
		a.findViewById(R.id.about_shoufang).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.about_text3).getVisibility());
		assertEquals("收起", text(a, R.id.about_sftext));
		a.findViewById(R.id.about_shoufang).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.about_text3).getVisibility());

		// The controller is kept so that the activity can be recreated at the end of the test.
		ActivityController<Activity_BZZX> bc = Robolectric.buildActivity(Activity_BZZX.class).setup();
		Activity_BZZX b = bc.get();
		// Tapping bzzx_gypt moves the pager to page 3 and colours that tab orange, while the other
		// tabs stay dark_shen.
		b.findViewById(R.id.bzzx_gypt).performClick();
		assertEquals(3, ((ViewPager) b.findViewById(R.id.vPager)).getCurrentItem());
		assertEquals(b.getResources().getColor(R.color.orange), ((TextView) b.findViewById(R.id.bzzx_gypt)).getCurrentTextColor());
		assertEquals(b.getResources().getColor(R.color.dark_shen), ((TextView) b.findViewById(R.id.bzzx_ywbl)).getCurrentTextColor());
		// The fourth page's view is reached through the adapter; views_position6 toggles only
		// layout_position6 and leaves layout_position1 folded.
		View page = ((FragmentPagerAdapter) ((ViewPager) b.findViewById(R.id.vPager)).getAdapter()).getItem(3).getView();
		page.findViewById(R.id.views_position6).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_position6).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.layout_position1).getVisibility());
		page.findViewById(R.id.views_position6).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.layout_position6).getVisibility());
		// rebuilt after a rotation: the framework makes the four pages again and keeps the tab
		b = bc.recreate().get();
		assertEquals(3, ((ViewPager) b.findViewById(R.id.vPager)).getCurrentItem());
	}

	@Test
	public void storesByProvince() {
		Activity_Mendian_Sheng a = Robolectric.buildActivity(Activity_Mendian_Sheng.class).setup().get();
		ListView list = a.findViewById(R.id.mendiansheng_listview);
		// Three provinces load; the one at index 1 has id 330000.
		Api.waitFor("provinces", () -> rows(list) == 3);
		assertEquals("浙江省", text(list, 1, R.id.city_item_name));
		// Without a token, applying from the province screen only shows the log-in toast.
		a.findViewById(R.id.mendiansheng_zxsq).performClick();
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 1, 0);
		Intent i = next(a);
		assertEquals("330000", i.getStringExtra("sheng_id"));
		// The store list is built from the intent that the province click started, so the sheng_id
		// extra decides which stores load: two for 330000, with address and bus labels put before
		// the values.
		Activity_MendianInfo info = Robolectric.buildActivity(Activity_MendianInfo.class, i).setup().get();
		ListView stores = info.findViewById(R.id.mendianinfo_listview);
		Api.waitFor("stores", () -> rows(stores) == 2);
		assertEquals("杭州西湖店", text(stores, 0, R.id.mendian_item_name));
		assertEquals("地址：杭州市西湖区文三路90号", text(stores, 0, R.id.mendian_item_address));
		assertEquals("公交：公交文三路站", text(stores, 0, R.id.mendian_item_gongjiao));
	}

	@Test
	public void noStoresAndNoNetwork() {
		Activity_MendianInfo info = Robolectric.buildActivity(Activity_MendianInfo.class, new Intent().putExtra("sheng_id", "650000")).setup().get();
		ListView stores = info.findViewById(R.id.mendianinfo_listview);
		// Province 650000 loads but has no stores, so the list ends at 0 rows.
		Api.waitFor("empty list", () -> rows(stores) == 0);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The device goes offline before the province screen is built; it shows the network toast,
		// rows is expected to give -1 rather than the 0 seen above, and the screen stays open.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity_Mendian_Sheng a = Robolectric.buildActivity(Activity_Mendian_Sheng.class).setup().get();
		waitToast(a.getString(R.string.please_check_network));
		assertEquals(-1, rows(a.findViewById(R.id.mendiansheng_listview)));
		assertFalse(a.isFinishing());
	}
}
