/*
 * Robolectric tests that drive the register, login, password, personal-centre and profile screens
 * end to end while ApiServer answers their requests. Before each test, Api.start restarts
 * ApiServer. Each test registers a new random phone through the same two register screens. Every
 * asynchronous answer, screen start or toast is awaited with Api.waitFor, which pumps the main
 * looper. Picture and SMS codes are read from ApiServer.lastPicCode and lastSmsCode, and a picture
 * code is read only after its image has been shown. The second half checks the rules the flows
 * rest on: the password cipher, dialog cancelability and the rejection toasts.
 */
package com.example.lycgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lycgw.activity.*;
import com.example.lycgw.net.AccountManager;
import com.example.lycgw.net.NetRequest.RequestListener2;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.EncryptUtil;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.example.lycgw.utils.SharedPreferencesHelper.Field;

import stubapi.ApiServer;

/** The account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Unseeded, so each test draws its own phone number and a registration here rarely meets an
	 * account made by another test.
	 */
	private static final Random RND = new Random();
	/**
	 * The application context, used to read preferences and to call RequestService directly
	 * without a screen.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		Api.start();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void registerFromPersonalCentreThenPhoneIsTaken() {
		Activity_Personal personal = Robolectric.buildActivity(Activity_Personal.class).setup().get();
		click(personal, R.id.personal_register);
		Intent toRegister = shadowOf(personal).getNextStartedActivity();
		// The register screen is told which screen opened it; personal.isFinishing() below shows
		// that a completed registration closes that screen.
		assertEquals("personal", toRegister.getStringExtra("finishname"));
		String phone = phone();
		register(toRegister, phone, "secret12");
		assertTrue(personal.isFinishing());
		// The stored name masks the phone: the first three digits, four stars, then everything
		// from index 7, e.g. 13712345678 becomes 137****5678.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), pref(Field.USERNAME));
		assertNotEquals("", AccountManager.getAuthToken(app));

		// Same phone again: the picture code is not looked up here, and the toast awaited is the
		// one for a phone that is already registered.
		Activity_Register again = Robolectric.buildActivity(Activity_Register.class).setup().get();
		set(again, R.id.register_userphone, phone);
		set(again, R.id.register_passwoord, "secret12");
		set(again, R.id.register_imagemima, "0000");
		click(again, R.id.register_registerbtn);
		toast("手机号已被注册");
	}

	@Test
	public void loginSavesTokenAndMaskedPhone() {
		String phone = phone();
		register(null, phone, "secret12");
		String registered = AccountManager.getAuthToken(app);
		Activity_Login login = login(phone, "secret12");
		// The login helper returns on either a finish or a toast, so this wait is what requires an
		// actual success.
		Api.waitFor("login", login::isFinishing);
		// A login issues a new token rather than reusing the one from registration, and the token
		// is 32 characters long.
		assertNotEquals(registered, AccountManager.getAuthToken(app));
		assertEquals(32, AccountManager.getAuthToken(app).length());
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), pref(Field.USERNAME));
	}

	@Test
	public void forgottenPasswordReplacesTheOldOne() {
		String phone = phone();
		register(null, phone, "secret12");
		Activity_Forgetpass f = Robolectric.buildActivity(Activity_Forgetpass.class).setup().get();
		set(f, R.id.forgetpass_phone, phone);
		click(f, R.id.forgetpass_next);
		// Building the reset screen from the intent that f started carries the phone across, which
		// the next line checks.
		Activity_Forgetpass_Reset r = Robolectric.buildActivity(Activity_Forgetpass_Reset.class, started(f)).setup().get();
		assertEquals(phone, text(r, R.id.forgetpass_reset_phone));
		set(r, R.id.forgetpass_reset_imageyanzheng, picCode(r, R.id.forgetpass_reset_yanzhengimh, null));
		// The SMS code is only read after the send-success toast, so lastSmsCode holds the code
		// sent for this reset.
		click(r, R.id.forgetpass_reset_setdx);
		toast("发送成功");
		set(r, R.id.forgetpass_reset_duanxinyanzheng, ApiServer.lastSmsCode());
		set(r, R.id.forgetpass_reset_pass, "newpass34");
		click(r, R.id.forgetpass_reset_send);
		toast("重置成功");
		assertTrue(r.isFinishing());

		// The old password no longer works: the screen stays open and shows the wrong phone or
		// password toast.
		assertFalse(login(phone, "secret12").isFinishing());
		toast("手机号或密码错误");
		Activity_Login ok = login(phone, "newpass34");
		Api.waitFor("login", ok::isFinishing);
	}

	@Test
	public void changePassword() {
		String phone = phone();
		register(null, phone, "secret12");
		Activity_Modifypass m = Robolectric.buildActivity(Activity_Modifypass.class).setup().get();
		set(m, R.id.modify_oldpass, "secret12");
		set(m, R.id.modify_newpass, "newpass34");
		set(m, R.id.modify_newpassagain, "newpass35");
		// The two new passwords differ (…34 vs …35), and the mismatch is reported even though the
		// old password is right.
		click(m, R.id.modify_commit);
		toast("两次输入新密码不一致，请重新输入");
		set(m, R.id.modify_oldpass, "wrong123");
		set(m, R.id.modify_newpassagain, "newpass34");
		// Now the new passwords match but the old one is wrong, so the server rejects it with the
		// old-password toast.
		click(m, R.id.modify_commit);
		toast("原密码错误");
		set(m, R.id.modify_oldpass, "secret12");
		click(m, R.id.modify_commit);
		toast("修改成功");
		assertTrue(m.isFinishing());
		Activity_Login ok = login(phone, "newpass34");
		Api.waitFor("login", ok::isFinishing);
	}

	@Test
	public void personalCentreEntriesAndLogout() {
		Activity_Personal out = Robolectric.buildActivity(Activity_Personal.class).setup().get();
		// Logged out: the logout entry is hidden and login is shown; the register entry's
		// visibility flips once logged in.
		assertEquals(View.GONE, out.findViewById(R.id.personal_logout).getVisibility());
		assertEquals(View.VISIBLE, out.findViewById(R.id.personal_login).getVisibility());
		click(out, R.id.personal_myinfo);
		// My-info asks for a login instead of opening a screen while no one is logged in.
		toast("请先登陆");
		assertEquals(Activity_BZZX.class.getName(), next(out, R.id.personal_helpcenter));
		assertEquals(Activity_About.class.getName(), next(out, R.id.personal_aboutus));
		assertEquals(Activity_Login.class.getName(), next(out, R.id.personal_login));

		String phone = phone();
		register(null, phone, "secret12");
		String token = AccountManager.getAuthToken(app);
		Activity_Personal in = Robolectric.buildActivity(Activity_Personal.class).setup().get();
		assertEquals(View.VISIBLE, in.findViewById(R.id.personal_logout).getVisibility());
		assertEquals(View.GONE, in.findViewById(R.id.personal_register).getVisibility());
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(in, R.id.personal_uname));
		assertEquals(Activity_Myziliao.class.getName(), next(in, R.id.personal_myinfo));
		assertEquals(Activity_Modifypass.class.getName(), next(in, R.id.personal_modifypass));
		// A separate personal screen is used for the my-applications entry because opening it
		// finishes that screen, as the next assertion shows.
		Activity_Personal other = Robolectric.buildActivity(Activity_Personal.class).setup().get();
		assertEquals(Activity_Myshenqing.class.getName(), next(other, R.id.personal_myshenqing));
		assertTrue(other.isFinishing());
		click(in, R.id.personal_logout);
		// Logout first asks through a dialog; positiveButton is its confirm button.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent login = started(in);
		assertEquals(Activity_Login.class.getName(), login.getComponent().getClassName());
		// The local token is cleared to the empty string.
		assertEquals("", AccountManager.getAuthToken(app));
		// the server has dropped the token too
		SharedPreferencesHelper.setString(app, Field.USER_AUTH_TOKEN, token);
		// Putting the old token back shows that the server also refuses it after logout: the
		// password change answers with the expired-login message.
		assertEquals("登录已失效，请重新登录", modifyPasswordAnswer());
	}

	@Test
	public void profileEditedWithRegionPickerAndReadBack() {
		String phone = phone();
		register(null, phone, "secret12");
		ActivityController<Activity_Myziliao> c = Robolectric.buildActivity(Activity_Myziliao.class).setup();
		Activity_Myziliao z = c.get();
		// The profile loads asynchronously; the phone field filling in marks its arrival.
		Api.waitFor("profile", () -> phone.equals(text(z, R.id.myziliao_phone)));
		click(z, R.id.myziliao_shengshiqu);
		Activity_ShengShiQu p = Robolectric.buildActivity(Activity_ShengShiQu.class, started(z)).setup().get();
		// The picker opens on the first entries of each list and saves them to preferences, so the
		// first district's name marks that the lists have loaded.
		Api.waitFor("regions", () -> "东城区".equals(pref(Field.QU_NAME)));
		// Picking entry 1 in the first list reloads the two lists below it and saves their first
		// entries, which the wait detects through QU_NAME.
		pick(p, R.id.sheng_listview_ssq, 1);
		Api.waitFor("Zhejiang", () -> "上城区".equals(pref(Field.QU_NAME)));
		pick(p, R.id.shi_listview_ssq, 1);
		Api.waitFor("Ningbo", () -> "海曙区".equals(pref(Field.QU_NAME)));
		pick(p, R.id.qu_listview_ssq, 1);
		// The third pick completes the choice and closes the picker.
		assertTrue(p.isFinishing());
		// Cycling the profile screen through pause, stop, restart and resume makes it show the
		// region saved by the picker, joined with "-".
		c.pause().stop().restart().resume();
		assertEquals("浙江省-宁波市-鄞州区", text(z, R.id.myziliao_shengshiqu));

		set(z, R.id.myziliao_username, "张三");
		((android.widget.Spinner) z.findViewById(R.id.myziliao_gender)).setSelection(1);
		set(z, R.id.myziliao_idcard, "11010519491231002X");
		set(z, R.id.myziliao_address, "中山东路1号");
		set(z, R.id.myziliao_company, "宁波机械厂");
		// Saves name, gender index 1, ID number, address and company together.
		click(z, R.id.myziliao_save);
		toast("修改成功");

		// A new profile screen reads everything back from the server, so the assertions below
		// check what was stored, not what was typed.
		ActivityController<Activity_Myziliao> bc = Robolectric.buildActivity(Activity_Myziliao.class).setup();
		Activity_Myziliao back = bc.get();
		Api.waitFor("profile read back", () -> "张三".equals(text(back, R.id.myziliao_username)));
		assertEquals("11010519491231002X", text(back, R.id.myziliao_idcard));
		assertEquals("中山东路1号", text(back, R.id.myziliao_address));
		assertEquals("宁波机械厂", text(back, R.id.myziliao_company));
		assertEquals("浙江省-宁波市-鄞州区", text(back, R.id.myziliao_shengshiqu));
		assertEquals(1, ((android.widget.Spinner) back.findViewById(R.id.myziliao_gender)).getSelectedItemPosition());
		// the app left and resumed: the region read from the server stays
		bc.pause().stop().restart().resume();
		assertEquals("浙江省-宁波市-鄞州区", text(back, R.id.myziliao_shengshiqu));
	}

	// ---------------------------------------------------------------- the rules they rest on

	@Test
	public void passwordSchemeBothWays() throws Exception {
		// EncryptUtil is given the password and the temporary key "k1"; the result is Base64 text.
		String sealed = EncryptUtil.getInstance("secret12", "k1").encrypt("secret12".getBytes());
		// the server's side: AES under MD5 of the same temporary key
		Cipher d = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The AES key is the 16-byte MD5 digest of the key text's UTF-8 bytes, so AES-128 in ECB
		// mode with PKCS5 padding.
		d.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("k1".getBytes("UTF-8")), "AES"));
		assertEquals("secret12", new String(d.doFinal(Base64.decode(sealed, Base64.DEFAULT)), "UTF-8"));
		// Changing only the key changes the output, so the key, not just the password, shapes the
		// sealed text.
		assertNotEquals(sealed, EncryptUtil.getInstance("secret12", "k2").encrypt("secret12".getBytes()));
	}

	@Test
	public void secondLoadingDialogIsNotCancelable() {
		Activity_Login l = Robolectric.buildActivity(Activity_Login.class).setup().get();
		// The dialog from startLoadingDialog2 must not close on Back.
		l.startLoadingDialog2("请稍候");
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}

	@Test
	public void loginAnswersEmptyFieldsWrongCodeAndWrongPassword() {
		String phone = phone();
		register(null, phone, "secret12");
		Activity_Login l = Robolectric.buildActivity(Activity_Login.class).setup().get();
		// The login button starts disabled while the fields are empty.
		assertFalse(l.findViewById(R.id.login_loginbtn).isEnabled());
		set(l, R.id.login_username, " ");
		set(l, R.id.login_passwoord, "x");
		set(l, R.id.login_imagemima, "1");
		click(l, R.id.login_loginbtn);
		// A phone field holding only a space counts as empty and gets the enter-phone toast; the
		// same holds for the password below.
		toast("请输入手机号");
		set(l, R.id.login_username, phone);
		set(l, R.id.login_passwoord, " ");
		click(l, R.id.login_loginbtn);
		toast("请输入密码");

		String code = picCode(l, R.id.login_image_yanzhengma, null);
		set(l, R.id.login_passwoord, "secret12");
		set(l, R.id.login_imagemima, code.equals("1234") ? "4321" : "1234");
		click(l, R.id.login_loginbtn);
		toast("图形验证码错误");
		// a fresh picture comes after a rejection
		set(l, R.id.login_imagemima, picCode(l, R.id.login_image_yanzhengma, ((ImageView) l.findViewById(R.id.login_image_yanzhengma)).getDrawable()));
		set(l, R.id.login_passwoord, "secret13");
		click(l, R.id.login_loginbtn);
		toast("手机号或密码错误");
		assertFalse(l.isFinishing());

		// The browse-freely entry opens MainActivity and closes the login screen.
		assertEquals(MainActivity.class.getName(), next(l, R.id.login_suiyiliulan));
		assertTrue(l.isFinishing());
	}

	@Test
	public void rejectedPictureAndSmsCodes() {
		Activity_Register r = Robolectric.buildActivity(Activity_Register.class).setup().get();
		String code = picCode(r, R.id.register_image_yanzhengma, null);
		set(r, R.id.register_userphone, phone());
		set(r, R.id.register_passwoord, "12345");
		set(r, R.id.register_imagemima, code);
		click(r, R.id.register_registerbtn);
		// "12345" has five characters and gets the length toast before the picture code is
		// checked.
		toast("密码位数必须大于6小于20位");
		set(r, R.id.register_passwoord, "secret12");
		set(r, R.id.register_imagemima, code.equals("1234") ? "4321" : "1234");
		click(r, R.id.register_registerbtn);
		toast("图形验证码错误");
		set(r, R.id.register_imagemima, picCode(r, R.id.register_image_yanzhengma, ((ImageView) r.findViewById(R.id.register_image_yanzhengma)).getDrawable()));
		click(r, R.id.register_registerbtn);
		// A valid picture code moves on to the SMS screen.
		Activity_Register_again a = Robolectric.buildActivity(Activity_Register_again.class, started(r)).setup().get();
		String sms = ApiServer.lastSmsCode();
		set(a, R.id.register_passwoord_duanxin, sms.equals("123456") ? "654321" : "123456");
		click(a, R.id.register_registerbtn);
		toast("短信验证码错误");
		assertFalse(a.isFinishing());
		// After the rejected SMS step, AccountManager answers "NG", so no token from this flow was
		// saved.
		assertEquals("NG", AccountManager.getAuthToken(app));
	}

	@Test
	public void lostTokenLogsOutAndOpensLogin() {
		register(null, phone(), "secret12");
		// the token dies on the server (logged out elsewhere) while the app still holds it
		String[] out = new String[1];
		// Logs the current token out through RequestService directly; the listener records any
		// answer, "{}" on failure, so the wait ends either way.
		RequestService.logout(app, "MKAPI", null, listener(out));
		Api.waitFor("logout elsewhere", () -> out[0] != null);
		Activity_Personal p = Robolectric.buildActivity(Activity_Personal.class).setup().get();
		// The app still holds the dead token, yet logging out clears it and opens the login
		// screen.
		click(p, R.id.personal_logout);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(Activity_Login.class.getName(), started(p).getComponent().getClassName());
		assertEquals("", AccountManager.getAuthToken(app));
	}

	// ---------------------------------------------------------------- helpers

	private static String phone() {
		// 10000000 plus nextInt(90000000) always has eight digits (10000000 to 99999999), so the
		// phone has 11 digits; e.g. 2345678 gives 12345678 and 13712345678.
		return "137" + (10000000 + RND.nextInt(90000000));
	}

	/** Both register screens; the token is saved when it returns. */
	private void register(Intent start, String phone, String pass) {
		// start may be null for a plain register screen, or the intent from the personal centre
		// that carries finishname.
		Activity_Register r = Robolectric.buildActivity(Activity_Register.class, start).setup().get();
		set(r, R.id.register_userphone, phone);
		set(r, R.id.register_passwoord, pass);
		set(r, R.id.register_imagemima, picCode(r, R.id.register_image_yanzhengma, null));
		click(r, R.id.register_registerbtn);
		Activity_Register_again a = Robolectric.buildActivity(Activity_Register_again.class, started(r)).setup().get();
		set(a, R.id.register_passwoord_duanxin, ApiServer.lastSmsCode());
		click(a, R.id.register_registerbtn);
		// The second screen finishes once registration succeeds and the token has been saved.
		Api.waitFor("registered", a::isFinishing);
		assertTrue(r.isFinishing());
		// A completed registration opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** The login screen after a tap on its button. */
	private Activity_Login login(String phone, String pass) {
		Activity_Login l = Robolectric.buildActivity(Activity_Login.class).setup().get();
		set(l, R.id.login_username, phone);
		set(l, R.id.login_passwoord, pass);
		set(l, R.id.login_imagemima, picCode(l, R.id.login_image_yanzhengma, null));
		// Clearing earlier toasts makes the wait below react only to a toast from this tap.
		ShadowToast.reset();
		click(l, R.id.login_loginbtn);
		// Ends on either outcome, so callers decide whether a finish or a toast was expected.
		Api.waitFor("answer", () -> l.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return l;
	}

	/** The server's message for a password change with the saved token. */
	private String modifyPasswordAnswer() {
		String[] answer = new String[1];
		// The passwords "a" and "b" do not matter; only the server's message for the saved token
		// is wanted.
		RequestService.modifypass(app, "MKAPI", null, "a", "b", listener(answer));
		Api.waitFor("answer", () -> answer[0] != null);
		try {
			// optString gives "" when the answer has no message, e.g. for the "{}" written on
			// failure.
			return new org.json.JSONObject(answer[0]).optString("message");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static RequestListener2 listener(String[] answer) {
		return new RequestListener2() {
			public void onSuccess(String result) {
				answer[0] = result;
			}

			public void onFailed(Exception e, String msg) {
				// A failure still fills the slot, so waits on it end, and parsing it yields no
				// message.
				answer[0] = "{}";
			}
		};
	}

	/** The picture code shown once the image (another than before) has arrived. */
	private static String picCode(Activity a, int id, Drawable before) {
		ImageView v = (ImageView) a.findViewById(id);
		// The drawable is compared by identity with before, so only a newly set picture ends the
		// wait.
		Api.waitFor("picture code", () -> v.getDrawable() != null && v.getDrawable() != before);
		return ApiServer.lastPicCode();
	}

	private static Intent started(Activity a) {
		Intent[] i = new Intent[1];
		// The assignment inside the condition keeps the intent once found; getNextStartedActivity
		// removes it from the queue, so a later call sees the next one.
		Api.waitFor("next screen", () -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	private static String next(Activity a, int id) {
		click(a, id);
		return started(a).getComponent().getClassName();
	}

	private static void toast(String text) {
		Api.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void pick(Activity a, int list, int position) {
		ListView l = (ListView) a.findViewById(list);
		// Clicks the row by position with no view and id 0.
		l.performItemClick(null, position, 0);
	}

	private String pref(Field f) {
		// A missing preference reads as "", so waits compare against names without null checks.
		return SharedPreferencesHelper.getString(app, f, "");
	}

	private static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
