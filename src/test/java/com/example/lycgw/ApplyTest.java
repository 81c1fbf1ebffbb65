/*
 * Robolectric tests drive the loan application screens from start to finish, against the backend
 * that Api.start brings up before each test. Each test that needs a session logs in through
 * RequestService.success_zfb and stores the returned token. The flow walks through the real-name,
 * intention, basic-info and contacts steps. Each screen's started Intent, read with Api.next, is
 * handed to open to build the next screen. Shared helpers fill every step through its popup lists
 * with pick and item, and Api.waitFor polls until asynchronous responses have filled the views.
 */
package com.example.lycgw;

import static com.example.lycgw.Api.click;
import static com.example.lycgw.Api.next;
import static com.example.lycgw.Api.popup;
import static com.example.lycgw.Api.text;
import static com.example.lycgw.Api.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Random;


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
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lycgw.activity.*;
import com.example.lycgw.net.NetRequest.RequestListener2;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.example.lycgw.utils.SharedPreferencesHelper.Field;



/** The online application and my applications against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

	/**
	 * Shared by login, phone and idNumber, so each run uses a fresh open id, fresh phone numbers
	 * and fresh ID digits.
	 */
	private static final Random RND = new Random();
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		Api.start();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void applicationStepByStepThenListedAndReadBack() {
		// Logging in first gives the application requests a stored token; MainActivity is only set
		// up, not inspected, before the applications list opens.
		login();
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity_Myshenqing my = Robolectric.buildActivity(Activity_Myshenqing.class).setup().get();
		click(my, R.id.title_zxsq);
		// The new-application title must lead to the real-name step before anything else.
		Intent toSmrz = shadowOf(my).getNextStartedActivity();
		assertEquals(Activity_ZXSQ_SMRZ.class.getName(), toSmrz.getComponent().getClassName());

		// realName returns the Intent that the real-name screen started, and open asserts that it
		// targets Activity_ZXSQNEW.
		ActivityController<Activity_ZXSQNEW> cyx = open(realName(toSmrz, "张三"), Activity_ZXSQNEW.class);
		Activity_ZXSQNEW yx = cyx.get();
		String car = chooseCarAndCity(cyx);
		click(yx, R.id.modifycar_btn);
		// Once a car and a city are chosen, the button moves on; the intention id it hands over is
		// kept to find this application again later.
		Intent toJbxx = next(yx);
		String id = toJbxx.getStringExtra("purchaseIntentionId");
		assertNotEquals("", id);

		Activity_ZXSQ_JBXX jbxx = open(toJbxx, Activity_ZXSQ_JBXX.class).get();
		// The name given at the real-name step must come back filled in before the form is tried.
		Api.waitFor("real name", () -> "张三".equals(text(jbxx, R.id.zxsqnew_jbxx_username)));
		// Submitting the still empty form must be refused with the marital-status prompt.
		click(jbxx, R.id.zxsqnew_jbxx_next);
		toast("请选择婚姻状况");
		fillJbxx(jbxx);
		click(jbxx, R.id.zxsqnew_jbxx_next);
		ActivityController<Activity_ZXSQ_ZZXX> cz = open(next(jbxx), Activity_ZXSQ_ZZXX.class);
		Activity_ZXSQ_ZZXX zzxx = cz.get();
		fillZzxx(zzxx);
		// leaving the app and coming back: still a new application, so it is submitted
		cz.pause().stop().restart().start().resume();
		// Counting toasts before the submit lets the check below prove that exactly one message,
		// the success one, was shown.
		int toasts = ShadowToast.shownToastCount();
		click(zzxx, R.id.zxsqnew_zzxx_next);
		Intent toList = next(zzxx);
		assertEquals(Activity_Myshenqing.class.getName(), toList.getComponent().getClassName());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		toast("提交成功");

		Activity_Myshenqing list = Robolectric.buildActivity(Activity_Myshenqing.class, toList).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.myshengqing_listview);
		// More than two rows are awaited so that row 1 exists; row 1 must show the car chosen for
		// this application.
		Api.waitFor("my applications", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(car, ((TextView) row.findViewById(R.id.shenqing_item_name)).getText().toString());
		// The clicked row must reopen the intention with the same id and isnewyixiang false;
		// because the default is true, a missing extra fails the check.
		lv.performItemClick(row, 1, 1);
		Intent again = shadowOf(list).getNextStartedActivity();
		assertEquals(id, again.getStringExtra("purchaseIntentionId"));
		assertFalse(again.getBooleanExtra("isnewyixiang", true));
		Activity_ZXSQNEW back = open(again, Activity_ZXSQNEW.class).get();
		// Waiting for a non-empty monthly field gives the saved intention time to load before the
		// car and the city are compared.
		Api.waitFor("saved intention", () -> !text(back, R.id.zxsqnew_yuehuan).isEmpty());
		assertEquals(car, text(back, R.id.zxsqnew_carname));
		assertEquals(text(yx, R.id.zxsqnew_shi), text(back, R.id.zxsqnew_shi));

		// the saved contacts viewed again: opening the contact picker and coming back submits nothing
		ActivityController<Activity_ZXSQ_ZZXX> cv = Robolectric.buildActivity(Activity_ZXSQ_ZZXX.class,
				new Intent().putExtra("isnewyixiang", false).putExtra("purchaseIntentionId", id)).setup();
		Activity_ZXSQ_ZZXX view = cv.get();
		// Contacts open in view mode; the first contact's name set by fillZzxx showing up proves
		// the saved record has loaded.
		Api.waitFor("saved contacts", () -> "联系人zx1".equals(text(view, R.id.zxsqnew_zzxx_zx1name)));
		click(view, R.id.zxsqnew_zzxx_zx1daoru);
		// The import button must start the system contact picker.
		assertEquals(Intent.ACTION_PICK, shadowOf(view).getNextStartedActivity().getAction());
		cv.pause().stop().restart().start().resume();
		// An unchanged toast count after next proves that viewing and coming back submitted
		// nothing, while the screen still goes on to the list.
		int shown = ShadowToast.shownToastCount();
		click(view, R.id.zxsqnew_zzxx_next);
		assertEquals(Activity_Myshenqing.class.getName(), next(view).getComponent().getClassName());
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void goingBackToBasicInfoAndChangingIt() {
		login();
		// The intention screen is opened directly with the finishname extra, instead of through
		// the real-name step.
		ActivityController<Activity_ZXSQNEW> cyx = Robolectric.buildActivity(Activity_ZXSQNEW.class, new Intent().putExtra("finishname", "shenqing")).setup();
		Activity_ZXSQNEW yx = cyx.get();
		chooseCarAndCity(cyx);
		click(yx, R.id.modifycar_btn);
		ActivityController<Activity_ZXSQ_JBXX> c = open(next(yx), Activity_ZXSQ_JBXX.class);
		Activity_ZXSQ_JBXX jbxx = c.get();
		// Clicks the marital field until its popup list has rows, so the choices have arrived
		// before fillJbxx picks from them.
		Api.waitFor("choices", () -> {
			click(jbxx, R.id.zxsqnew_jbxx_hunyin);
			return ((ListView) popup().findViewById(R.id.baselist)).getAdapter().getCount() > 0;
		});
		fillJbxx(jbxx);
		// leaving the app and coming back before submitting: still created, not skipped
		c.pause().stop().restart().start().resume();
		click(jbxx, R.id.zxsqnew_jbxx_next);
		Intent toZzxx = next(jbxx);
		// isnewyixiang true on the contacts Intent proves the first submit created the record;
		// because the default is false, a missing extra fails.
		assertTrue(toZzxx.getBooleanExtra("isnewyixiang", false));
		toast("提交成功");
		// Kept to prove that the later edit really changes the saved value.
		String first = text(jbxx, R.id.zxsqnew_jbxx_hunyin);

		// back from contacts: the step reloads from the stand-in; modify, change, save
		c.pause().stop().restart().start().resume();
		// Either a second toast or a refilled address counts as the reload having come back.
		Api.waitFor("reloaded", () -> ShadowToast.shownToastCount() > 1 || text(jbxx, R.id.zxsqnew_jbxx_address).length() > 0);
		click(jbxx, R.id.modify);
		// After modify, the next button carries 保存, so the same button now saves the step.
		assertEquals("保存", text(jbxx, R.id.zxsqnew_jbxx_next));
		click(jbxx, R.id.zxsqnew_jbxx_hunyin);
		// Row 1 differs from the row 0 that fillJbxx chose, so a different value is expected.
		pick(1);
		String changed = text(jbxx, R.id.zxsqnew_jbxx_hunyin);
		assertNotEquals(first, changed);
		click(jbxx, R.id.zxsqnew_jbxx_next);
		next(jbxx);
		toast("提交成功");

		// A fresh screen opened in edit mode with the same id reads the saved record back.
		Intent edit = new Intent(app, Activity_ZXSQ_JBXX.class).putExtra("isnewyixiang", false)
				.putExtra("purchaseIntentionId", toZzxx.getStringExtra("purchaseIntentionId"));
		Activity_ZXSQ_JBXX readBack = Robolectric.buildActivity(Activity_ZXSQ_JBXX.class, edit).setup().get();
		Api.waitFor("read back", () -> !text(readBack, R.id.zxsqnew_jbxx_hunyin).isEmpty());
		assertEquals(changed, text(readBack, R.id.zxsqnew_jbxx_hunyin));
		assertEquals("人民路1号", text(readBack, R.id.zxsqnew_jbxx_address));

		// a province tapped, then the picker closed: the saved region stays
		String region = text(readBack, R.id.zxsqnew_jbxx_shengshiqu).replace("-", "  ");
		// The earlier popup is remembered, so the wait below ends only once a new one is shown.
		PopupWindow old = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(readBack, R.id.zxsqnew_jbxx_shengshiqu);
		Api.waitFor("region picker", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != old);
		// Only a province is tapped; closing with back must keep the saved region, not a partial
		// one.
		item((ListView) popup().findViewById(R.id.sheng_listview_ssq), 1);
		popup().findViewById(R.id.back).performClick();
		assertEquals(region, text(readBack, R.id.zxsqnew_jbxx_shengshiqu));
	}

	@Test
	public void cityWithoutDistrictsLeavesTheDistrictEmpty() {
		// No login here; only the region picker is exercised.
		Activity_ZXSQ_JBXX a = Robolectric.buildActivity(Activity_ZXSQ_JBXX.class).setup().get();
		click(a, R.id.zxsqnew_jbxx_shengshiqu);
		Api.waitFor("region picker", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ViewGroup pop = popup();
		ListView shi = (ListView) pop.findViewById(R.id.shi_listview_ssq);
		ListView qu = (ListView) pop.findViewById(R.id.qu_listview_ssq);
		// Waiting for districts makes sure the initial region lists have arrived before any tap.
		Api.waitFor("districts", () -> qu.getAdapter() != null && qu.getAdapter().getCount() > 0);
		// Province row 2 must have three cities; the wait ends once the latest dialog is no longer
		// showing.
		item((ListView) pop.findViewById(R.id.sheng_listview_ssq), 2);
		Api.waitFor("Guangdong", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, shi.getAdapter().getCount());
		// City row 2 has no districts, so the district list empties and the shown text ends at the
		// city.
		item(shi, 2);
		Api.waitFor("Dongguan", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, qu.getAdapter().getCount());
		pop.findViewById(R.id.back).performClick();
		assertEquals("广东省  东莞市", text(a, R.id.zxsqnew_jbxx_shengshiqu));
	}

	// ---------------------------------------------------------------- helpers

	private String chooseCarAndCity(ActivityController<Activity_ZXSQNEW> c) {
		Activity_ZXSQNEW yx = c.get();
		// Presses the button too early twice, first without a car and then without a city, and
		// each press must give its own toast.
		click(yx, R.id.modifycar_btn);
		toast("请选择车型");
		// Clicks the car field until a popup is showing, because the car list arrives
		// asynchronously.
		Api.waitFor("car list", () -> {
			click(yx, R.id.zxsqnew_carname);
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing();
		});
		pick(0);
		// The monthly field fills once plans for the picked car have arrived.
		Api.waitFor("plans", () -> !text(yx, R.id.zxsqnew_yuehuan).isEmpty());
		click(yx, R.id.modifycar_btn);
		toast("请选择购车城市");
		click(yx, R.id.zxsqnew_shengshilay);
		// The city picker is a separate activity; after the city tap, the picker must be
		// finishing.
		Activity_ShengShi ss = open(next(yx), Activity_ShengShi.class).get();
		ListView sheng = (ListView) ss.findViewById(R.id.sheng_listview);
		ListView shi = (ListView) ss.findViewById(R.id.shi_listview);
		// Waits for the initial cities before tapping, then waits again because choosing province
		// row 0 reloads them.
		Api.waitFor("cities", () -> shi.getAdapter() != null && shi.getAdapter().getCount() > 0);
		item(sheng, 0);
		Api.waitFor("cities again", () -> shi.getAdapter().getCount() > 0);
		item(shi, 0);
		assertTrue(ss.isFinishing());
		// yx is cycled back to resumed, as after coming back from the picker, and must then show a
		// city; the returned car name is what later screens are compared with.
		c.pause().stop().restart().start().resume();
		assertFalse(text(yx, R.id.zxsqnew_shi).isEmpty());
		return text(yx, R.id.zxsqnew_carname);
	}

	/**
	 * Fills every field the basic-info step asks for; each choice takes row 0 except work, which
	 * takes row 1.
	 */
	private void fillJbxx(Activity_ZXSQ_JBXX a) {
		click(a, R.id.zxsqnew_jbxx_hunyin);
		pick(0);
		click(a, R.id.zxsqnew_jbxx_zhufang);
		pick(0);
		click(a, R.id.zxsqnew_jbxx_shengshiqu);
		// The region picker is a popup, and the presence of its province list proves it has
		// opened.
		Api.waitFor("region picker", () -> popup().findViewById(R.id.sheng_listview_ssq) != null);
		ViewGroup pop = popup();
		// Province, city and district are chosen in that order, and each list is waited on because
		// a choice reloads the next one.
		for (int id : new int[] {R.id.sheng_listview_ssq, R.id.shi_listview_ssq, R.id.qu_listview_ssq}) {
			ListView lv = (ListView) pop.findViewById(id);
			Api.waitFor("region list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
			item(lv, 0);
		}
		((TextView) a.findViewById(R.id.zxsqnew_jbxx_address)).setText("人民路1号");
		click(a, R.id.zxsqnew_jbxx_yongtu);
		pick(0);
		click(a, R.id.zxsqnew_jbxx_gongzuo);
		pick(1);
	}

	/**
	 * The first contact's relation is picked before the loop; each row of ids holds a contact's
	 * name field, phone field and the next contact's relation field, with 0 for the last contact,
	 * which has no next.
	 */
	private void fillZzxx(Activity_ZXSQ_ZZXX a) {
		// Clicking repeats until the relation choices have loaded.
		Api.waitFor("relations", () -> {
			click(a, R.id.zxsqnew_zzxx_zx1guanxi);
			ListView lv = (ListView) popup().findViewById(R.id.baselist);
			return lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
		});
		pick(0);
		String[] n = {"zx1", "zx2", "zx3"};
		int[][] ids = {{R.id.zxsqnew_zzxx_zx1name, R.id.zxsqnew_zzxx_zx1phone, R.id.zxsqnew_zzxx_zx2guanxi},
				{R.id.zxsqnew_zzxx_zx2name, R.id.zxsqnew_zzxx_zx2phone, R.id.zxsqnew_zzxx_zx3guanxi},
				{R.id.zxsqnew_zzxx_zx3name, R.id.zxsqnew_zzxx_zx3phone, 0}};
		for (int i = 0; i < 3; i++) {
			((TextView) a.findViewById(ids[i][0])).setText("联系人" + n[i]);
			((TextView) a.findViewById(ids[i][1])).setText(phone());
			if (ids[i][2] != 0) {
				click(a, ids[i][2]);
				pick(0);
			}
		}
		// Credit card row 1 plus the checked agreement box leave the form ready to submit.
		click(a, R.id.zxsqnew_zzxx_xinyongka);
		pick(1);
		((CheckBox) a.findViewById(R.id.check_xieyi)).setChecked(true);
	}

	/** Real-name step: empty name refused, then the name and a valid ID number sent. */
	private Intent realName(Intent toSmrz, String name) {
		Activity_ZXSQ_SMRZ smrz = Robolectric.buildActivity(Activity_ZXSQ_SMRZ.class, toSmrz).setup().get();
		// Submitting with an empty name must show the name prompt.
		click(smrz, R.id.zxsqnew_sqsxed);
		toast("请输入姓名");
		((TextView) smrz.findViewById(R.id.zxsqnew_username)).setText(name);
		((TextView) smrz.findViewById(R.id.zxsqnew_idcard)).setText("110101199003071230");
		click(smrz, R.id.zxsqnew_sqsxed);
		// This fixed number's last digit 0 is not the check digit 3 that the weighting in idNumber
		// gives for its first 17 digits, so a refusal toast is awaited.
		Api.waitFor("id refused", () -> "姓名或身份证号有误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		((TextView) smrz.findViewById(R.id.zxsqnew_idcard)).setText(idNumber());
		click(smrz, R.id.zxsqnew_sqsxed);
		// With a valid number the screen starts the next step, finishes, and stores IS_SHOUQUAN as
		// true.
		Intent next = next(smrz);
		assertTrue(smrz.isFinishing());
		assertTrue(SharedPreferencesHelper.getBoolean(app, Field.IS_SHOUQUAN, false));
		return next;
	}

	private void login() {
		// A one-slot array lets the anonymous listener set the token; null means no answer has
		// come yet.
		String[] token = {null};
		// Each call uses a new random open id.
		RequestService.success_zfb(app, "MKAPI", "dev", "code", "open" + RND.nextLong(), "u", new RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				// Pulls the hex authToken value out of the JSON text; if the pattern does not
				// match, replaceAll returns the whole response unchanged.
				token[0] = resultData.replaceAll(".*\"authToken\":\"([0-9a-f]+)\".*", "$1");
			}

			@Override
			public void onFailed(Exception error, String msg) {
				// An empty token on failure ends the wait, and that empty token is then stored.
				token[0] = "";
			}
		});
		Api.waitFor("login", () -> token[0] != null);
		// Later requests read the token from preferences.
		SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, token[0]);
	}

	/**
	 * Checks that the Intent targets the expected screen, then builds that screen through create,
	 * start and resume.
	 */
	private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Picks row pos of the list in the popup on screen. */
	private static void pick(int pos) {
		item((ListView) popup().findViewById(R.id.baselist), pos);
	}

	/**
	 * Builds the row view at pos from the adapter and clicks it with pos as both position and id,
	 * then passes once through Api.waitFor with a condition that is already true.
	 */
	private static void item(ListView lv, int pos) {
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		Api.waitFor("idle", () -> true);
	}

	/**
	 * Always 11 digits: 139 plus eight zero-padded random digits, so 42 gives 13900000042.
	 */
	private static String phone() {
		return "139" + String.format("%08d", RND.nextInt(100000000));
	}

	/** An 18-digit ID number with its check digit. */
	private static String idNumber() {
		// The first 14 digits are fixed, followed by three random digits.
		String s = "11010119900307" + String.format("%03d", RND.nextInt(1000));
		// The weighted sum mod 11 selects the check character; with random 000 the sum is 152, 152
		// % 11 = 9, and index 9 gives 3, so the result is 110101199003070003.
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (s.charAt(i) - '0') * w[i];
		}
		return s + "10X98765432".charAt(sum % 11);
	}
}
