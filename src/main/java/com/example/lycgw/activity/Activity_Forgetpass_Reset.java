/*
 * Runs the forgotten-password reset screen for the phone number passed in as the "userphone"
 * extra. It loads an image captcha whose URL carries szImei and a time value. It then sends the
 * typed captcha to request an SMS code and starts a 60-second countdown on the SMS link. Last, it
 * fetches a temporary key from the server and sends the password encrypted with that key, together
 * with the SMS code. All requests share szImei and userphone. The three text fields drive the
 * enabled state of the send button. A server rejection at any step reloads the captcha image.
 */
package com.example.lycgw.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Activity_Forgetpass_Reset extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	private EditText forgetpass_reset_pass;
	private TextView forgetpass_reset_phone;
	private EditText forgetpass_reset_imageyanzheng;
	private ImageView forgetpass_reset_yanzhengimh;
	private EditText forgetpass_reset_duanxinyanzheng;
	private Button forgetpass_reset_send;
	private ImageView back;
	private TextView forgetpass_reset_setdx;
	/**
	 * Device ID read once in onCreate; it is sent with every request and is also part of the
	 * captcha image URL.
	 */
	String szImei;
	/**
	 * Filled from the "userphone" intent extra; it is shown in the phone TextView and sent with
	 * every request.
	 */
	String userphone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_forgetpass_reset);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// This must be read before inityanzhengm runs, because the captcha URL is built from
		// szImei.
		szImei = TelephonyMgr.getDeviceId();
		userphone = getIntent().getStringExtra("userphone");
		// initview must come before inityanzhengm, which displays into
		// forgetpass_reset_yanzhengimh; that field is only assigned in initview.
		initview();
		inityanzhengm();
	}

	private void inityanzhengm() {
		// The stored SYSTEMTIME value, defaulting to 0 when unset, is subtracted from the current
		// time. For example, now 1000500 and stored 500 give stampToken 1000000; the value changes
		// on every call, so each reload requests a different URL.
		long sysTime = SharedPreferencesHelper.getLong(
				Activity_Forgetpass_Reset.this,
				SharedPreferencesHelper.Field.SYSTEMTIME, 0);
		long stampToken = System.currentTimeMillis();
		stampToken = stampToken - sysTime;
		String url = NetConfig.IMAGE_URL + szImei + "&stampToken="
				+ stampToken;
		// A new BitmapUtils is created on each call and loads the image at url into the captcha
		// ImageView.
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.display(forgetpass_reset_yanzhengimh, url);
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		forgetpass_reset_send = (Button) findViewById(R.id.forgetpass_reset_send);
		forgetpass_reset_phone = (TextView) findViewById(R.id.forgetpass_reset_phone);
		forgetpass_reset_imageyanzheng = (EditText) findViewById(R.id.forgetpass_reset_imageyanzheng);
		forgetpass_reset_duanxinyanzheng = (EditText) findViewById(R.id.forgetpass_reset_duanxinyanzheng);
		forgetpass_reset_pass = (EditText) findViewById(R.id.forgetpass_reset_pass);
		forgetpass_reset_yanzhengimh = (ImageView) findViewById(R.id.forgetpass_reset_yanzhengimh);
		forgetpass_reset_setdx = (TextView) findViewById(R.id.forgetpass_reset_setdx);
		forgetpass_reset_phone.setText(userphone);
		back.setOnClickListener(this);
		forgetpass_reset_send.setOnClickListener(this);
		forgetpass_reset_yanzhengimh.setOnClickListener(this);
		forgetpass_reset_setdx.setOnClickListener(this);
		forgetpass_reset_imageyanzheng.addTextChangedListener(this);
		forgetpass_reset_pass.addTextChangedListener(this);
		forgetpass_reset_duanxinyanzheng.addTextChangedListener(this);
		// The button starts disabled with the dark background until the text watchers see all
		// three fields non-empty.
		forgetpass_reset_send.setEnabled(false);
		forgetpass_reset_send
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.circle_dark_login));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.forgetpass_reset_yanzhengimh:
			inityanzhengm();
			break;
		case R.id.forgetpass_reset_setdx:
			getduanxin();
			break;
		case R.id.forgetpass_reset_send:
			resetpass();
			break;
		}
	}

	/**
	 * Checks the fields locally, then chains two requests: the first fetches a key, and the second
	 * sends the password encrypted with that key. The loading dialog stays up from before the
	 * first request until one of the paths below dismisses it.
	 */
	private void resetpass() {
		final String password = forgetpass_reset_pass.getText().toString()
				.trim();
		final String duanxinyanzheng = forgetpass_reset_duanxinyanzheng
				.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
		} else if (password.length() < 6 || password.length() > 20) {
			showToast("密码位数必须大于6小于20位");
		} else if (TextUtils.isEmpty(duanxinyanzheng)) {
			showToast("请输入短信验证码");
		} else {
			startLoadingDialog();
			// The first request asks only for a temporary key, which the response returns in its
			// "data" field.
			RequestService.getTemporaryKey(getApplicationContext(), "MKAPI",
					szImei, userphone, new NetRequest.RequestListener2() {

						@Override
						public void onSuccess(String resultData) {
							try {
								JSONObject obj = new JSONObject(resultData);
								String status = obj
										.optString("status");
								String message = obj
										.optString("message");
								// Any status other than "unsuccessful" is treated as success,
								// including an absent status, since optString then returns an
								// empty string.
								if (!status.equals("unsuccessful")) {
									String accesskey = obj
											.optString("data");
									// The encryption instance is built from the password and the
									// server key, and the password bytes are encrypted with it.
									// userpass is what the server receives instead of the typed
									// password.
									EncryptUtil eu = EncryptUtil.getInstance(
											password, accesskey);
									final String userpass = eu.encrypt(password
											.getBytes());
									// The second request carries the encrypted password and the
									// SMS code. On success the screen closes; on rejection the
									// server message is shown and a new captcha is loaded.
									RequestService.resetpass(
											getApplicationContext(), "MKAPI",
											szImei, userphone, userpass,
											duanxinyanzheng,
											new NetRequest.RequestListener2() {

												@Override
												public void onSuccess(
														String resultData) {
													// The loading dialog is dismissed on every path of
													// the second request, a JSON parse error too.
													dismissLoadingDialog();
													try {
														JSONObject obj = new JSONObject(
																resultData);
														String status = obj
																.optString("status");
														String message = obj
																.optString("message");
														if (!status
																.equals("unsuccessful")) {
															showToast("重置成功");
															finish();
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
														Exception error,
														String msg) {
													dismissLoadingDialog();
													showToast(R.string.please_check_network);
												}
											});
								} else {
									// A rejection of the key request ends the flow here: the
									// dialog is closed, the message is shown and the captcha is
									// reloaded.
									dismissLoadingDialog();
									showToast(message);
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
	 * Requests an SMS code using the image captcha, with the purpose string "ForgotPassword". Only
	 * an exact "successful" status counts here, unlike resetpass, which accepts anything but
	 * "unsuccessful".
	 */
	private void getduanxin() {
		String yanzhengimage = forgetpass_reset_imageyanzheng.getText()
				.toString().trim();
		// 请输入图形验证码
		if (TextUtils.isEmpty(yanzhengimage)) {
			showToast("请输入图形验证码");
		} else {
			// 请求获取短信验证码
			startLoadingDialog();
			RequestService.getduanxin(getApplicationContext(), "MKAPI", szImei,
					userphone, yanzhengimage, "ForgotPassword",
					new NetRequest.RequestListener2() {

						@Override
						public void onSuccess(String resultData) {
							dismissLoadingDialog();
							try {
								JSONObject obj = new JSONObject(resultData);
								String status = obj
										.optString("status");
								String message = obj
										.optString("message");
								if (status.equals("successful")) {
									showToast("发送成功");
									// Counts down 60000 ms in 1000 ms steps; TimeCount keeps the
									// SMS link unclickable until it finishes.
									new TimeCount(60000, 1000).start();
								} else {
									showToast(message);
									inityanzhengm();
								}
							} catch (JSONException e) {
								// The dialog was already dismissed before parsing, so a malformed
								// response is only logged.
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
	 * Shows the seconds left on the SMS link and blocks clicks while counting. onTick with 59500
	 * ms left shows "59" by integer division. onFinish restores the label and makes the link
	 * clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			forgetpass_reset_setdx.setText("获取验证码");
			forgetpass_reset_setdx.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			forgetpass_reset_setdx.setText(millisUntilFinished / 1000 + "");
			forgetpass_reset_setdx.setClickable(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (forgetpass_reset_imageyanzheng.getText().toString() == null
				|| forgetpass_reset_imageyanzheng.getText().toString()
						.equals("")) {
			forgetpass_reset_send.setEnabled(false);
			forgetpass_reset_send.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.circle_dark_login));
		} else if (forgetpass_reset_pass.getText().toString() == null
				|| forgetpass_reset_pass.getText().toString().equals("")) {
			forgetpass_reset_send.setEnabled(false);
			forgetpass_reset_send.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.circle_dark_login));
		} else if (forgetpass_reset_duanxinyanzheng.getText().toString() == null
				|| forgetpass_reset_duanxinyanzheng.getText().toString()
						.equals("")) {
			forgetpass_reset_send.setEnabled(false);
			forgetpass_reset_send.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.circle_dark_login));
		} else {
			forgetpass_reset_send.setEnabled(true);
			forgetpass_reset_send.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.circle_orange_login));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (forgetpass_reset_imageyanzheng.getText().toString() == null
				|| forgetpass_reset_imageyanzheng.getText().toString()
						.equals("")) {
			forgetpass_reset_send.setEnabled(false);
			forgetpass_reset_send.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.circle_dark_login));
		} else if (forgetpass_reset_pass.getText().toString() == null
				|| forgetpass_reset_pass.getText().toString().equals("")) {
			forgetpass_reset_send.setEnabled(false);
			forgetpass_reset_send.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.circle_dark_login));
		} else if (forgetpass_reset_duanxinyanzheng.getText().toString() == null
				|| forgetpass_reset_duanxinyanzheng.getText().toString()
						.equals("")) {
			forgetpass_reset_send.setEnabled(false);
			forgetpass_reset_send.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.circle_dark_login));
		} else {
			forgetpass_reset_send.setEnabled(true);
			forgetpass_reset_send.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.circle_orange_login));
		}
	}
}
