/*
 * Robolectric tests for the later steps of an online application, the application detail screen
 * and the one-page application. Each test logs in a fresh user through success_zfb with a random
 * open id, puts the returned authToken into preferences and opens screens through open, which
 * checks that an intent's target matches the class built. Photos reach a slot through pickPhoto,
 * which goes through the Media provider and ActivityImageSelect. A lapsed session is simulated by
 * writing "0" as the token and restoring it; a dead network by stopping ApiServer or clearing the
 * active network. Results are checked by reading the server back through RequestService with call.
 */
package com.example.lycgw;

import static com.example.lycgw.Api.click;
import static com.example.lycgw.Api.next;
import static com.example.lycgw.Api.popup;
import static com.example.lycgw.Api.text;
import static com.example.lycgw.Api.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.example.lycgw.activity.*;
import com.example.lycgw.net.DemoPresenterImpl;
import com.example.lycgw.net.NetRequest.RequestListener2;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.example.lycgw.utils.SharedPreferencesHelper.Field;

import stubapi.ApiServer;

/** Later steps of the online application, the detail screen and the one-page application. */
@RunWith(RobolectricTestRunner.class)
public class ApplyMoreTest {

	/**
	 * Unseeded, so each run gets new open ids, contact phones and file names.
	 */
	private static final Random RND = new Random();
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		Api.start();
	}

	@Test
	public void applicationInfoSavedAndReadBack() throws Exception {
		// A logged-in user with a saved intention; its id is passed to every step screen.
		String id = loginWithIntention();
		Activity_ZXSQ_SQXX a = open(Activity_ZXSQ_SQXX.class, step(id).putExtra("finishname", "shenqing")).get();
		// The relation list arrives asynchronously, so each try taps the field again and looks at
		// the latest popup until its list has rows.
		Api.waitFor("relations", () -> {
			click(a, R.id.zxsqnew_sqxx_zx1guanxi);
			return ((ListView) popup().findViewById(R.id.baselist)).getAdapter().getCount() > 0;
		});
		// The first relation is taken and its shown text kept, to be compared when the screen
		// reads the data back.
		pick(0);
		String relation = text(a, R.id.zxsqnew_sqxx_zx1guanxi);
		click(a, R.id.zxsqnew_sqxx_gongzuo);
		pick(1);
		click(a, R.id.zxsqnew_sqxx_next);
		// The declaration checkbox is checked before the contact fields: with no name entered yet,
		// the first toast is about the declaration.
		toast("请勾选申明协议");
		((CheckBox) a.findViewById(R.id.check_xieyi)).setChecked(true);
		// Lets anything that ticking the box posted to the main looper run before the next tap.
		shadowOf(Looper.getMainLooper()).idle();
		click(a, R.id.zxsqnew_sqxx_next);
		toast("请填写直系联系人姓名");
		// %08d pads to eight digits, e.g. 1234 gives 00001234 and the phone 13900001234, always 11
		// digits.
		String phone = "139" + String.format("%08d", RND.nextInt(100000000));
		((TextView) a.findViewById(R.id.zxsqnew_sqxx_zx1name)).setText("李四");
		((TextView) a.findViewById(R.id.zxsqnew_sqxx_zx1phone)).setText(phone);
		click(a, R.id.zxsqnew_sqxx_next);
		assertEquals(Activity_Myshenqing.class.getName(), next(a).getComponent().getClassName());
		toast("提交成功");

		// isnewyixiang false makes the screen load what was saved for this id instead of starting
		// empty.
		Activity_ZXSQ_SQXX back = open(Activity_ZXSQ_SQXX.class, step(id).putExtra("isnewyixiang", false)).get();
		Api.waitFor("read back", () -> !text(back, R.id.zxsqnew_sqxx_zx1name).isEmpty());
		assertEquals("李四", text(back, R.id.zxsqnew_sqxx_zx1name));
		assertEquals(phone, text(back, R.id.zxsqnew_sqxx_zx1phone));
		assertEquals(relation, text(back, R.id.zxsqnew_sqxx_zx1guanxi));
		assertEquals("否", text(back, R.id.zxsqnew_sqxx_gongzuo));
		// The checkbox is restored after the other fields, so it has its own wait.
		Api.waitFor("agreement read back", () -> ((CheckBox) back.findViewById(R.id.check_xieyi)).isChecked());
	}

	@Test
	public void documentPhotoPickedUploadedThenStatusShown() throws Exception {
		String id = loginWithIntention();
		// The two earlier step screens are opened with the same id before the upload step, as the
		// flow would have them.
		open(Activity_ZXSQ_JBXX.class, step(id));
		open(Activity_ZXSQ_ZZXX.class, step(id));
		ActivityController<Activity_ZXSQNEW_UPLOAD> c = open(Activity_ZXSQNEW_UPLOAD.class, step(id).putExtra("finishname", "shenqing"));
		Activity_ZXSQNEW_UPLOAD up = c.get();
		click(up, R.id.zxsqnew_upload_next);
		toast("您还未勾选申明信息");
		// the declaration ticked while the network is down: not confirmed, so not left ticked
		CheckBox agree = (CheckBox) up.findViewById(R.id.check_xieyi);
		// ApiServer is down while the box is ticked, so the confirming request fails; it is
		// restarted in finally so the rest of the test and later tests have it.
		ApiServer.stop();
		try {
			agree.setChecked(true);
			Api.waitFor("no network", () -> app.getString(R.string.please_check_network).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
			// The failed confirmation unticks the box.
			assertFalse(agree.isChecked());
		} finally {
			Api.start();
		}
		agree.setChecked(true);
		// the camera opened for a slot and left without a photo: the slot stays empty
		cancelCamera(up, R.id.fujian_upload_sfzzm);
		click(up, R.id.zxsqnew_upload_next);
		toast("您还没有选择附件");

		pickPhoto(c, R.id.fujian_upload_sfzzm);

		// the upload fails while the session has lapsed, then goes through
		String token = SharedPreferencesHelper.getString(app, Field.USER_AUTH_TOKEN, "");
		// With the token set to "0" the upload is refused; the real token is put back right after
		// the error toast.
		SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, "0");
		click(up, R.id.zxsqnew_upload_next);
		Api.waitFor("upload error", () -> "上传出错，点击继续上传".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, token);
		click(up, R.id.zxsqnew_upload_next);
		assertEquals(Activity_Myshenqing.class.getName(), next(up).getComponent().getClassName());
		toast("提交成功");
		// Reads the stored file paths back for this id; an uploaded ID front is stored under
		// /lyc/upload/.
		JSONObject files = new JSONObject(call(l -> RequestService.zxsq_upload_userinfo(app, "MKAPI", "dev", id, l))).getJSONObject("data");
		assertTrue(files.getString("idCardPositive").startsWith("/lyc/upload/"));

		// my applications: the status pop-up marks the current stage
		Activity_Myshenqing my = Robolectric.buildActivity(Activity_Myshenqing.class).setup().get();
		ListView lv = (ListView) my.findViewById(R.id.myshengqing_listview);
		// The rows arrive asynchronously; the wait makes sure row 1 exists before it is built.
		Api.waitFor("my applications", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		// getView with no recycled view builds a fresh row, whose status button opens the stages
		// popup.
		View row = lv.getAdapter().getView(1, null, lv);
		row.findViewById(R.id.shenqing_attation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView stages = (ListView) popup().findViewById(R.id.baselist);
		int n = stages.getAdapter().getCount();
		// The last stage in the popup carries the row's status text and is drawn in the blue
		// colour resource, marking the current stage.
		TextView last = (TextView) stages.getAdapter().getView(n - 1, null, stages).findViewById(R.id.sheniqng_pop_item_name);
		assertEquals(((TextView) row.findViewById(R.id.shenqing_item_status)).getText().toString(), last.getText().toString());
		assertEquals(app.getResources().getColor(R.color.blue), last.getCurrentTextColor());
	}

	@Test
	public void photoTakenOffAfterFailedUploadTheOtherIsSent() throws Exception {
		String id = loginWithIntention();
		open(Activity_ZXSQ_JBXX.class, step(id));
		open(Activity_ZXSQ_ZZXX.class, step(id));
		ActivityController<Activity_ZXSQNEW_UPLOAD> c = open(Activity_ZXSQNEW_UPLOAD.class, step(id).putExtra("finishname", "shenqing"));
		Activity_ZXSQNEW_UPLOAD up = c.get();
		((CheckBox) up.findViewById(R.id.check_xieyi)).setChecked(true);
		pickPhoto(c, R.id.fujian_upload_sfzzm);
		pickPhoto(c, R.id.fujian_upload_jszzm);
		// After this, the ID front is on the server and the licence upload has failed.
		sendWithFirstPhotoOnly(up, R.id.zxsqnew_upload_next);
		// the ID photo taken off, then submitted again: the licence photo goes up
		click(up, R.id.fujian_upload_sfzzm);
		// Tapping the filled slot opens its popup; delete asks through a dialog, and
		// positiveButton confirms.
		popup().findViewById(R.id.pop_image_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		click(up, R.id.zxsqnew_upload_next);
		assertEquals(Activity_Myshenqing.class.getName(), next(up).getComponent().getClassName());
		JSONObject files = new JSONObject(call(l -> RequestService.zxsq_upload_userinfo(app, "MKAPI", "dev", id, l))).getJSONObject("data");
		// Only the licence photo is left to send, and it now reaches the server.
		assertTrue(files.getString("driverLicensePositive").startsWith("/lyc/upload/"));
	}

	/** Sends with the session lapsing once the stand-in has the first photo registered, so the next upload fails; then the session is back. */
	private void sendWithFirstPhotoOnly(Activity a, int send) throws InterruptedException {
		// Kept so the session can be restored once the second upload has failed.
		String token = SharedPreferencesHelper.getString(app, Field.USER_AUTH_TOKEN, "");
		click(a, send);
		// one main looper task at a time, so the session lapses before the answer that starts the next upload is handled
		for (int i = 0; !String.valueOf(ApiServer.lastQuery()).contains("fileType=idCardPositive"); i++) {
			assertTrue("timed out waiting for first photo", i < 2000);
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		// The token breaks only now, so the upload that follows the ID front is refused.
		SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, "0");
		Api.waitFor("upload error", () -> "上传出错，点击继续上传".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, token);
	}

	/** The camera opened for a slot and left without a photo; the media store scans the file that it was to write. */
	private void cancelCamera(Activity a, int slot) {
		// Registers a provider under the authority "media" whose call() answers a fixed image URI
		// under EXTRA_STREAM; its other operations come from Media.
		ContentProviderController.of(new Media() {
			@Override
			public Bundle call(String method, String arg, Bundle extras) {
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
				return out;
			}
		}).create("media");
		click(a, slot);
		popup().findViewById(R.id.btn_paizhao).performClick();
		// Answers the camera intent that the slot started with RESULT_CANCELED and no data.
		shadowOf(a).receiveResult(next(a), Activity.RESULT_CANCELED, null);
	}

	@Test
	public void zhimaGrantCarriesOnNoGrantFails() {
		Activity_ZXSQ_SMRZ smrz = Robolectric.buildActivity(Activity_ZXSQ_SMRZ.class).setup().get();
		List<String> shown = new ArrayList<>();
		List<Message> got = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				// Message.obtain(m) copies the message, as the looper recycles the original once
				// handleMessage returns.
				got.add(Message.obtain(m));
			}
		};
		DemoPresenterImpl p = new DemoPresenterImpl(smrz, shown::add);
		Bundle grant = new Bundle();
		grant.putString("sign", "s1");
		// The first request is given a grant holding sign "s1" and should pass it on as message
		// 200 with the success text.
		CreditApp.setNextGrant(grant);
		p.doCreditRequest("params", "appId", "sign", h);
		Api.waitFor("grant", () -> got.size() == 1);
		assertEquals("授权成功", shown.get(0));
		assertEquals(200, got.get(0).what);
		assertEquals("s1", got.get(0).getData().getString("sign"));

		// No grant is set for the second request: the error text is shown and no new message
		// reaches the handler.
		p.doCreditRequest("params", "appId", "sign", h);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("授权错误", shown.get(1));
		assertEquals(1, got.size());
	}


	@Test
	public void onePageApplicationThenDetailAttachmentsDeletedAndAdded() throws Exception {
		String r = call(l -> RequestService.success_zfb(app, "MKAPI", "dev", "code", "open" + RND.nextLong(), "u", l));
		// The regex pulls the hex authToken out of the raw answer, e.g. {"authToken":"ab12"} gives
		// ab12; with no match the whole answer would be stored unchanged.
		SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, r.replaceAll(".*\"authToken\":\"([0-9a-f]+)\".*", "$1"));
		ActivityController<Activity_ZaixianShenqing> c = open(Activity_ZaixianShenqing.class, new Intent().putExtra("noimage", "100").putExtra("chexing", "测试车型"));
		Activity_ZaixianShenqing z = c.get();
		click(z, R.id.zxsq_commit);
		// Submitting with no city gets the toast asking for the car model and city.
		Api.waitFor("city required", () -> "请填写意向车型和所在城市".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		click(z, R.id.zxsq_shengshilay);
		Activity_ShengShi ss = open(Activity_ShengShi.class, next(z)).get();
		// Each list is waited for, then its first row is picked; idle lets the picker load the
		// next list.
		for (int id : new int[] {R.id.sheng_listview, R.id.shi_listview}) {
			ListView lv = (ListView) ss.findViewById(id);
			Api.waitFor("regions", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
			lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Cycling the lifecycle brings the form back with the picked city.
		c.pause().stop().restart().start().resume();
		// the camera left without a photo: the slot stays empty
		cancelCamera(z, R.id.fujian_upload_sfzzm);
		pickPhoto(c, R.id.fujian_upload_sfzzm);
		// the form is sent and the ID front goes up, the ID back fails; submitted again, both go with the new form
		pickPhoto(c, R.id.fujian_upload_sfzfanmian);
		// The ID front goes up and the ID back fails while the session has lapsed; the next submit
		// sends both with the new form.
		sendWithFirstPhotoOnly(z, R.id.zxsq_commit);
		click(z, R.id.zxsq_commit);
		Api.waitFor("submitted", z::isFinishing);
		toast("提交成功");
		// A fresh user has one application, so row 0 is the one just sent.
		String id = new JSONObject(call(l -> RequestService.getshenqing(app, "MKAPI", "dev", "1", "10", l))).getJSONArray("list").getJSONObject(0).getString("purchaseIntentionId");
		JSONObject sent = new JSONObject(call(l -> RequestService.getshenqinginfos(app, "MKAPI", "dev", id, l))).getJSONObject("apply");
		assertTrue(sent.getString("idCardPositive").startsWith("/lyc/upload/"));

		// the detail: shown, the ID photo previewed and deleted, a licence photo added
		ActivityController<Activity_ShenqingInfo> ci = open(Activity_ShenqingInfo.class, new Intent().putExtra("shenqingid", id));
		Activity_ShenqingInfo info = ci.get();
		Api.waitFor("detail", () -> "测试车型".equals(text(info, R.id.zxsq_carname)));
		click(info, R.id.fujian_upload_sfzzm);
		popup().findViewById(R.id.pop_image_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Api.waitFor("deleted", () -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		pickPhoto(ci, R.id.fujian_upload_jszzm);
		// the camera opened for the empty bank card slot and cancelled
		cancelCamera(info, R.id.fujian_upload_yhkzm);
		// the network drops while the licence photo is being added: the failure is shown, a new submit saves
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the failed submit.
		NetworkInfo net = cm.getActiveNetworkInfo();
		click(info, R.id.zxsq_commit);
		// The network is removed right after the tap, so the submit in progress fails with the
		// network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		Api.waitFor("failure shown", () -> info.getString(R.string.please_check_network).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The loading dialog is closed once the failure is shown.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		shadowOf(cm).setActiveNetworkInfo(net);
		click(info, R.id.zxsq_commit);
		Api.waitFor("saved", info::isFinishing);
		JSONObject a = new JSONObject(call(l -> RequestService.getshenqinginfos(app, "MKAPI", "dev", id, l))).getJSONObject("apply");
		// The deleted ID photo and the cancelled bank card slot stay null on the server; only the
		// licence photo is stored.
		assertTrue(a.isNull("idCardPositive"));
		assertTrue(a.isNull("bankCardPositive"));
		assertTrue(a.getString("driverLicensePositive").startsWith("/lyc/upload/"));
	}

	// ---------------------------------------------------------------- helpers

	/** Puts a JPEG into the media store, picks it in the image selector for the slot view, and returns. */
	@Test
	public void companyRegionPickerSavesItsChoices() {
		// The picker opens on each list's first entries and saves them to the company fields, so
		// the first district's name marks that loading is done.
		Activity_ShengShiQu_company p = Robolectric.buildActivity(Activity_ShengShiQu_company.class).setup().get();
		Api.waitFor("regions", () -> "东城区".equals(companyPref(Field.QU_NAME_COMPANY)));
		// Dongguan has no districts: the district column empties
		((ListView) p.findViewById(R.id.sheng_listview_ssq)).performItemClick(null, 2, 0);
		Api.waitFor("Guangdong", () -> "荔湾区".equals(companyPref(Field.QU_NAME_COMPANY)));
		((ListView) p.findViewById(R.id.shi_listview_ssq)).performItemClick(null, 2, 0);
		Api.waitFor("Dongguan", () -> companyPref(Field.QU_NAME_COMPANY).isEmpty());
		assertEquals(0, ((ListView) p.findViewById(R.id.qu_listview_ssq)).getAdapter().getCount());
		((ListView) p.findViewById(R.id.sheng_listview_ssq)).performItemClick(null, 1, 0);
		Api.waitFor("Zhejiang", () -> "上城区".equals(companyPref(Field.QU_NAME_COMPANY)));
		((ListView) p.findViewById(R.id.shi_listview_ssq)).performItemClick(null, 1, 0);
		Api.waitFor("Ningbo", () -> "海曙区".equals(companyPref(Field.QU_NAME_COMPANY)));
		((ListView) p.findViewById(R.id.qu_listview_ssq)).performItemClick(null, 1, 0);
		// Picking a district completes the choice and closes the picker; the three saved names
		// join to the chosen province, city and district.
		assertTrue(p.isFinishing());
		assertEquals("浙江省宁波市鄞州区", companyPref(Field.SHENG_NAME_COMPANY) + companyPref(Field.SHI_NAME_COMPANY)
				+ companyPref(Field.QU_NAME_COMPANY));
	}

	private String companyPref(Field f) {
		return SharedPreferencesHelper.getString(app, f, "");
	}

	private void pickPhoto(ActivityController<? extends Activity> c, int view) throws Exception {
		// A new Media registered under "media" starts with no paths, so the JPEG inserted below is
		// the only image offered.
		Robolectric.buildContentProvider(Media.class).create("media");
		File jpg = new File(app.getCacheDir(), "id" + RND.nextInt(1000) + ".jpg");
		try (FileOutputStream o = new FileOutputStream(jpg)) {
			// A small 40x30 bitmap saved as JPEG at quality 90 gives the selector a real file to
			// show.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, jpg.getPath());
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		click(c.get(), view);
		popup().findViewById(R.id.btn_xiangce).performClick();
		ActivityImageSelect sel = open(ActivityImageSelect.class, next(c.get())).get();
		GridView grid = (GridView) sel.findViewById(R.id.gird_photo_list);
		// The first grid item is the newest inserted path, the JPEG just written.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		click(sel, R.id.selected_photo_btn);
		assertTrue(sel.isFinishing());
		// Cycles the slot screen back to resumed, as when returning from the selector.
		c.pause().stop().restart().start().resume();
	}

	/** The media store as ActivityImageSelect reads it: image paths, newest first. */
	public static class Media extends ContentProvider {
		private final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			// Inserting at the front keeps the newest path first; the returned URI ends with the
			// new count.
			paths.add(0, v.getAsString(MediaStore.Images.Media.DATA));
			return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
			// Only the DATA column is served; projection, selection and order are ignored.
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			for (String p : paths) {
				c.addRow(new Object[] {p});
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String sel, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String sel, String[] args) {
			return 0;
		}
	}

	/** Logs a fresh user in, opens the screens the last steps finish, and saves an intention. */
	private String loginWithIntention() throws Exception {
		String r = call(l -> RequestService.success_zfb(app, "MKAPI", "dev", "code", "open" + RND.nextLong(), "u", l));
		SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, r.replaceAll(".*\"authToken\":\"([0-9a-f]+)\".*", "$1"));
		Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildActivity(Activity_ZXSQNEW.class, new Intent().putExtra("finishname", "shenqing")).setup();
		// The intention is saved through RequestService directly; the id comes from its answer.
		String id = new JSONObject(call(l -> RequestService.zxsq_addyixiang(app, "MKAPI", "dev", "101", "101-20", "101-20-12", "", "", "", "", l))).getString("purchaseIntentionId");
		return id;
	}

	private Intent step(String id) {
		return new Intent().putExtra("purchaseIntentionId", id);
	}

	private static String call(Consumer<RequestListener2> request) {
		// A one-element array lets the listener hand the answer out of the callback.
		String[] r = {null};
		request.accept(new RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				r[0] = resultData;
			}

			@Override
			public void onFailed(Exception error, String msg) {
				// A failure still ends the wait, and the JSON parsing that callers do then fails
				// on this text.
				r[0] = "failed " + msg;
			}
		});
		Api.waitFor("answer", () -> r[0] != null);
		return r[0];
	}

	private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		// Intents from next carry a component and are checked against type; a new Intent has none
		// and passes.
		if (intent.getComponent() != null) {
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static void pick(int pos) {
		ListView lv = (ListView) popup().findViewById(R.id.baselist);
		// Clicks the popup row with the view its adapter builds, position and id both pos, then
		// runs the work the click posted.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
