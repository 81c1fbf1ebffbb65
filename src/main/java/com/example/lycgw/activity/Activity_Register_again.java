/*
 * Completes phone registration as a second step. The phone number and password arrive as intent
 * extras, and the user enters the SMS code, or an image captcha to ask for a new SMS. Registration
 * runs as two chained requests: the first fetches a temporary key for the phone, and the second
 * sends the password encrypted with that key along with the SMS code. The device identifier read
 * in onCreate goes into each request and into the captcha URL, so it is set before initview wires
 * any handler. A 60-second TimeCount locks the resend control and keeps the captcha row hidden
 * until it runs out.
 */
package com.example.lycgw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.net.NetConfig;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.EncryptUtil;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Register_again extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Device identifier from TelephonyManager, passed to every RequestService call and appended to
	 * the captcha image URL.
	 */
	String szImei;
	/**
	 * The phone number and plain password come from the intent, and the layout has no field for
	 * either, so register and getduanxin check these values instead of user input.
	 */
	String phone;
	String pass;

	private Bitmap bitmap;

	private ImageView back;
	private ImageView register_image_yanzhengma;
	private EditText register_imagemima;
	private EditText register_passwoord_duanxin;
	private TextView register_yanzhengmasend;
	private Button register_registerbtn;
	private View register_again_yanzhengview;
	private LinearLayout register_again_yanzhenglay;

	/**
	 * Tells register which earlier screens to close after success: personal closes the personal
	 * screen, and login also closes the login screen. Any other value, including a null extra,
	 * closes only the registration screens.
	 */
	private String finishname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);

		setContentView(R.layout.activity_register_again);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();

		phone = getIntent().getStringExtra("userphone");
		pass = getIntent().getStringExtra("userpass");
		finishname = getIntent().getStringExtra("finishname");

		// Started at once, so the resend control stays locked for the first minute after this
		// screen opens. The captcha row hidden in initview only appears when the timer finishes.
		TimeCount time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time.start();

		initview();

		inityanzhengm();
	}

	/**
	 * Loads a fresh captcha image into the image view. The stampToken parameter is the current
	 * time minus the SYSTEMTIME value stored in preferences, or minus 0 if none is stored; for
	 * example, a current time of 1,700,000 ms and a stored 200,000 gives 1,500,000. The method is
	 * called again after each server rejection so the used captcha is replaced.
	 */
	private void inityanzhengm() {
		long sysTime = SharedPreferencesHelper.getLong(this,
				SharedPreferencesHelper.Field.SYSTEMTIME, 0);
		long stampToken = System.currentTimeMillis();
		stampToken -= sysTime;
		String url = NetConfig.IMAGE_URL + szImei + "&stampToken="
				+ stampToken;
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.display(register_image_yanzhengma, url);
	}

	private void initview() {
		// find
		back = (ImageView) findViewById(R.id.back);
		register_image_yanzhengma = (ImageView) findViewById(R.id.register_image_yanzhengma);
		register_imagemima = (EditText) findViewById(R.id.register_imagemima);
		register_passwoord_duanxin = (EditText) findViewById(R.id.register_passwoord_duanxin);
		register_yanzhengmasend = (TextView) findViewById(R.id.register_yanzhengmasend);
		register_registerbtn = (Button) findViewById(R.id.register_registerbtn);
		register_again_yanzhengview=findViewById(R.id.register_again_yanzhengview);
		register_again_yanzhenglay=(LinearLayout) findViewById(R.id.register_again_yanzhenglay);
		// setonclicklister
		back.setOnClickListener(this);
		register_yanzhengmasend.setOnClickListener(this);
		register_registerbtn.setOnClickListener(this);
		register_image_yanzhengma.setOnClickListener(this);

		// Both captcha rows start hidden. TimeCount.onFinish shows them, and a successful SMS
		// request hides them again.
		register_again_yanzhengview.setVisibility(View.GONE);
		register_again_yanzhenglay.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Tapping the image asks for a new captcha.
		case R.id.register_image_yanzhengma:
			inityanzhengm();
			break;
		case R.id.register_registerbtn:
			register();
			break;
		case R.id.register_login:
			finish();
			break;
		case R.id.register_yanzhengmasend:
			getduanxin();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the extras and the SMS code, then chains getTemporaryKey and userregister. The
	 * loading dialog stays open across both requests.
	 */
	private void register() {
		final String userphone = phone;
		final String password = pass;

		String yanzhengduanxin = register_passwoord_duanxin.getText()
				.toString().trim();
		if (TextUtils.isEmpty(userphone)) {
			showToast("请输入手机号");
		} else if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
		} else if (TextUtils.isEmpty(yanzhengduanxin)) {
			showToast("请输入短信验证码");
		} else {
			startLoadingDialog();
			RequestService.getTemporaryKey(getApplicationContext(), "MKAPI",
					szImei, userphone,
					new NetRequest.RequestListener2() {
						@Override
						public void onSuccess(String resultData) {
							try {
								JSONObject obj = new JSONObject(resultData);
								String status = obj.optString("status");
								String message = obj.optString("message");
								// Any status other than unsuccessful, including a missing one,
								// counts as success here, whereas getduanxin requires the status
								// successful.
								if (!status.equals("unsuccessful")) {
									String accesskey = obj.optString("data");
									// The key returned in data is combined with the password to
									// build the encryptor, so userregister receives the encrypted
									// form rather than the password as typed.
									EncryptUtil eu = EncryptUtil.getInstance(password, accesskey);
									String userpass = eu.encrypt(password.getBytes());
									RequestService.userregister(getApplicationContext(), "MKAPI", szImei, userphone,
											userpass, yanzhengduanxin, "",
											"TWO_THREE_NINE",
											"SITE_MSG",
											new NetRequest.RequestListener2() {
												@Override
												public void onSuccess(String resultData) {
													// The loading dialog is dismissed in the inner
													// callbacks on this path, and in the outer one's
													// catch if its parsing fails.
													dismissLoadingDialog();
													try {
														JSONObject obj = new JSONObject(resultData);
														String status = obj.optString("status");
														String message = obj.optString("message");
														if (!status.equals("unsuccessful")) {
															String authToken = obj.optString("authToken");
															SharedPreferencesHelper.setString(getApplicationContext(),
																	SharedPreferencesHelper.Field.USER_AUTH_TOKEN,
																	authToken);
															SharedPreferencesHelper.setString(getApplicationContext(),
																	SharedPreferencesHelper.Field.USERNAME,
																	userphone.replace(userphone.substring(3, 7), "****"));
															showToast("注册成功");

															// 跳转到首页页面
															Intent intent_login = new Intent(
																	getApplicationContext(),
																	MainActivity.class);
															intent_login
																	.putExtra(
																			"currenttab",
																			0);
															startActivity(intent_login);

															// Earlier screens are closed through their static
															// instance fields before this one finishes, so that
															// the main screen opened above is what remains.
															if ("personal"
																	.equals(finishname)) {
																Activity_Personal.instance
																		.finish();
															} else if ("login"
																	.equals(finishname)) {
																Activity_Personal.instance
																		.finish();
																Activity_Login.instance
																		.finish();
															}
															Activity_Register.instance
																	.finish();
															Activity_Register_again.this
																	.finish();

															overridePendingTransition(
																	R.anim.anim_right_in,
																	R.anim.anim_left_out);
														} else {
															showToast(message);
															inityanzhengm();
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onFailed(
														Exception error, String msg) {
													dismissLoadingDialog();
													showToast(R.string.please_check_network);
												}
											});
								} else {
									dismissLoadingDialog();
									showToast(message);
									// A rejected key request also refreshes the captcha, just as a
									// rejected registration does.
									inityanzhengm();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								dismissLoadingDialog();
								showToast(R.string.please_check_network);
							} catch (Exception e) {
								e.printStackTrace();
								dismissLoadingDialog();
								showToast(R.string.please_check_network);
							}
						}

						@Override
						public void onFailed(Exception error, String msg) {
							dismissLoadingDialog();
							showToast(R.string.please_check_network);
						}
					});
		}
	}

	/**
	 * Asks the server to send an SMS code to the phone, using the typed image captcha and the
	 * Register purpose.
	 */
	private void getduanxin() {
		String mobile = phone;
		String yanzhengimage = register_imagemima.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号");
		} else if (TextUtils.isEmpty(yanzhengimage)) {
			showToast("请输入图形验证码");
		} else {
			startLoadingDialog();
			RequestService.getduanxin(getApplicationContext(), "MKAPI", szImei,
					mobile, yanzhengimage, "Register",
					new NetRequest.RequestListener2() {
						@Override
						public void onSuccess(String resultData) {
							dismissLoadingDialog();
							try {
								JSONObject obj = new JSONObject(resultData);
								String status = obj.optString("status");
								String message = obj.optString("message");
								if (status.equals("successful")) {
									showToast("短信发送成功");
									// A sent SMS restarts the 60-second lock and hides the captcha
									// row until the lock runs out again.
									TimeCount time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
									time.start();
									register_again_yanzhengview.setVisibility(View.GONE);
									register_again_yanzhenglay.setVisibility(View.GONE);
								} else {
									showToast(message);
									inityanzhengm();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailed(Exception error, String msg) {
							dismissLoadingDialog();
							showToast(R.string.please_check_network);
						}
					});
		}
	}

	/**
	 * Counts down 60 seconds in 1-second steps. onTick shows the whole seconds left and keeps the
	 * resend control unclickable, and onFinish makes it clickable again and reveals the captcha
	 * row for a new request.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			register_yanzhengmasend.setText("重新获取");
			register_yanzhengmasend.setClickable(true);
			register_again_yanzhengview.setVisibility(View.VISIBLE);
			register_again_yanzhenglay.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction; for example, 59,400 ms left shows 59.
			register_yanzhengmasend.setText(millisUntilFinished / 1000 + "");
			register_yanzhengmasend.setClickable(false);
		}
	}

}
