/*
 * Runs the first registration step, which collects a phone number, password and image captcha. The
 * fields are checked locally, then two requests are chained: the first checks that the phone
 * number is free, and the second asks for an SMS code using the captcha text. Only when both
 * succeed does Activity_Register_again open, carrying the phone, password and finishname. The
 * TextWatcher callbacks keep the register button disabled until all three watched fields are
 * non-empty. The captcha image is loaded in onCreate and again on tap or after a failed SMS
 * request.
 */
package com.example.lycgw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Register extends BaseActivity implements View.OnClickListener, TextWatcher {

	/**
	 * Set in onCreate to the most recently created instance; nothing here clears it.
	 */
	public static Activity_Register instance = null;
	private ImageView back, register_image_yanzhengma;
	private EditText register_imagemima, register_userphone, register_username, register_passwoord;
	private Button register_registerbtn;
	private TextView register_login;
	private Bitmap bitmap;
	/**
	 * Replaced in onCreate by the launching intent's "finishname" extra, which is null when that
	 * extra is absent. It is forwarded unchanged to the next step.
	 */
	private String finishname = "";
	/**
	 * Device id that keys the captcha image URL and is sent with both requests.
	 */
	String szImei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_register);
		instance = this;
		TelephonyManager TelephonyMgr = (TelephonyManager) Activity_Register.this.getSystemService(Context.TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();
		finishname = getIntent().getStringExtra("finishname");
		initview();
		// Runs after initview because it draws into register_image_yanzhengma, which initview
		// binds.
		inityanzhengm();
	}

	// Loads the image captcha for this device, stamped with the time offset to the stored system time
	private void inityanzhengm() {
		long sysTime = SharedPreferencesHelper.getLong(Activity_Register.this, SharedPreferencesHelper.Field.SYSTEMTIME, 0);
		long stampToken = System.currentTimeMillis();
		// Stored SYSTEMTIME is subtracted from the current time. For example, a stored 1000 and a
		// current time of 5000 give 4000; with nothing stored the default 0 leaves the raw current
		// milliseconds. The value changes on each call, so each load uses a different URL.
		stampToken = stampToken - sysTime;
		// The URL is plain concatenation: IMAGE_URL followed directly by the device id, then the
		// stampToken parameter.
		String url = NetConfig.IMAGE_URL + szImei + "&stampToken=" + stampToken;
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.display(register_image_yanzhengma, url);
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		register_image_yanzhengma = (ImageView) findViewById(R.id.register_image_yanzhengma);
		register_imagemima = (EditText) findViewById(R.id.register_imagemima);
		register_userphone = (EditText) findViewById(R.id.register_userphone);
		register_username = (EditText) findViewById(R.id.register_username);
		register_passwoord = (EditText) findViewById(R.id.register_passwoord);
		register_login = (TextView) findViewById(R.id.register_login);
		register_registerbtn = (Button) findViewById(R.id.register_registerbtn);
		back.setOnClickListener(this);
		register_registerbtn.setOnClickListener(this);
		register_image_yanzhengma.setOnClickListener(this);
		register_login.setOnClickListener(this);
		register_userphone.addTextChangedListener(this);
		register_passwoord.addTextChangedListener(this);
		register_imagemima.addTextChangedListener(this);
		// The button starts disabled with the dark background; the text callbacks below enable it
		// once all three watched fields have text.
		register_registerbtn.setEnabled(false);
		register_registerbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register_image_yanzhengma:
			inityanzhengm();
			break;
		case R.id.register_registerbtn:
			getduanxin();
			break;
		case R.id.register_login:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: empty phone, empty password, password
	 * length outside 6 to 20, empty captcha. For example, a password "abc" (length 3) shows the
	 * length toast. Values are trimmed, so a field holding only spaces counts as empty.
	 */
	private void getduanxin() {
		final String mobile = register_userphone.getText().toString().trim();
		final String yanzhengimage = register_imagemima.getText().toString().trim();
		final String pass = register_passwoord.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号");
		} else if (TextUtils.isEmpty(pass)) {
			showToast("请输入密码");
		} else if (pass.length() < 6 || pass.length() > 20) {
			showToast("密码位数必须大于6小于20位");
		} else if (TextUtils.isEmpty(yanzhengimage)) {
			showToast("请输入图形验证码");
		} else {
			// The loading dialog opened here is dismissed when the phone is taken, when the first
			// request returns a non-success status, and in both callbacks of the SMS request.
			startLoadingDialog();
			RequestService.checkmoble(getApplicationContext(), "MKAPI", szImei, mobile, new NetRequest.RequestListener2() {
				@Override
				public void onSuccess(String resultData) {
					try {
						JSONObject obj = new JSONObject(resultData);
						String status = obj.optString("status");
						String message = obj.optString("message");
						if (status.equals("successful")) {
							boolean available = obj.optBoolean("available");
							// A false or missing "available" means the number is already
							// registered, so no SMS is requested.
							if (available) {
								// Sends the entered captcha text with the "Register" purpose; this
								// runs only after the first request confirms the number is free.
								RequestService.getduanxin(getApplicationContext(), "MKAPI", szImei, mobile, yanzhengimage, "Register", new NetRequest.RequestListener2() {

									@Override
									public void onSuccess(String resultData) {
										dismissLoadingDialog();
										try {
											JSONObject obj = new JSONObject(resultData);
											String status = obj.optString("status");
											String message = obj.optString("message");
											if (status.equals("successful")) {
												Intent intent = new Intent(getApplicationContext(), Activity_Register_again.class);
												intent.putExtra("userphone", mobile);
												intent.putExtra("userpass", pass);
												intent.putExtra("finishname", finishname);
												// This screen stays open underneath; the next step
												// receives the trimmed phone and password plus
												// finishname.
												startActivity(intent);
											} else {
												showToast(message);
												// After a failed SMS request a new captcha image is
												// loaded, so the user enters fresh text.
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
							} else {
								dismissLoadingDialog();
								showToast("手机号已被注册");
							}
						} else {
							dismissLoadingDialog();
							showToast(message);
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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (register_userphone.getText().toString() == null || register_userphone.getText().toString().equals("")) {
			register_registerbtn.setEnabled(false);
			register_registerbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		} else if (register_passwoord.getText().toString() == null || register_passwoord.getText().toString().equals("")) {
			register_registerbtn.setEnabled(false);
			register_registerbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		} else if (register_imagemima.getText().toString() == null || register_imagemima.getText().toString().equals("")) {
			register_registerbtn.setEnabled(false);
			register_registerbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		} else {
			register_registerbtn.setEnabled(true);
			register_registerbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_orange_login));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (register_userphone.getText().toString() == null || register_userphone.getText().toString().equals("")) {
			register_registerbtn.setEnabled(false);
			register_registerbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		} else if (register_passwoord.getText().toString() == null || register_passwoord.getText().toString().equals("")) {
			register_registerbtn.setEnabled(false);
			register_registerbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		} else if (register_imagemima.getText().toString() == null || register_imagemima.getText().toString().equals("")) {
			register_registerbtn.setEnabled(false);
			register_registerbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		} else {
			register_registerbtn.setEnabled(true);
			register_registerbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_orange_login));
		}
	}

}
