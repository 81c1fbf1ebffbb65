/*
 * Lets the user change their password: one listener watches all three fields and enables the
 * submit button only while each holds text. On submit, the input is checked locally first, then
 * sent in two network steps. The first request fetches a temporary key for the device ID, both
 * passwords are encrypted with that key, and the second request sends them. Any status other than
 * "unsuccessful" counts as success, which shows a toast and closes the screen.
 */
package com.example.lycgw.activity;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.lycgw.R;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.EncryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Modifypass extends BaseActivity implements View.OnClickListener, TextWatcher {

	private ImageView back;
	private EditText modify_oldpass, modify_newpass;
	private EditText modify_newpassagain;
	private Button modify_commit;
	/**
	 * Device ID read in onCreate; it is sent as the identifier in both requests of modifypass, and
	 * twice in the key request.
	 */
	String szImei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
		// 获取手机标示
		TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// Read before the layout is set, so it is ready by the time the user can press submit.
		szImei = TelephonyMgr.getDeviceId();
		setContentView(R.layout.activity_modifypass);
		initview();
		
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		modify_oldpass = (EditText) findViewById(R.id.modify_oldpass);
		modify_newpassagain = (EditText) findViewById(R.id.modify_newpassagain);
		modify_newpass = (EditText) findViewById(R.id.modify_newpass);

		modify_commit = (Button) findViewById(R.id.modify_commit);

		back.setOnClickListener(this);
		modify_commit.setOnClickListener(this);

		modify_oldpass.addTextChangedListener(this);
		modify_newpass.addTextChangedListener(this);
		modify_newpassagain.addTextChangedListener(this);
		
		// The button starts disabled with the dark background; the text watcher turns it on and
		// orange once all three fields have text.
		modify_commit.setEnabled(false);
		modify_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.modify_commit:
			modifypass();
			break;

		default:
			break;
		}
	}

	/**
	 * Fields are trimmed first, so a field holding only spaces counts as empty here even though
	 * the watcher enabled the button. The checks run in order (old empty, new empty, confirm
	 * empty, length, mismatch), and only the first failing one shows its toast.
	 */
	private void modifypass() {
		final String oldpass = modify_oldpass.getText().toString().trim();
		final String newpass = modify_newpass.getText().toString().trim();
		String againpass = modify_newpassagain.getText().toString().trim();

		if (TextUtils.isEmpty(oldpass)) {
			this.showToast("请输入旧密码");

		} else if (TextUtils.isEmpty(newpass)) {
			this.showToast("请输入新密码");

		} else if (TextUtils.isEmpty(againpass)) {
			this.showToast("请输入确认密码");

		} else if (newpass.length() < 6 || newpass.length() > 20) {
			this.showToast("密码位数必须大于6小于20位");
		} else if (!newpass.equals(againpass)) {
			this.showToast("两次输入新密码不一致，请重新输入");
		} else {

			// The dialog stays up across both requests; each callback branch that ends the
			// exchange dismisses it.
			this.startLoadingDialog();
			RequestService.getTemporaryKey(this.getApplicationContext(), "MKAPI", szImei, szImei, new NetRequest.RequestListener2() {

				@Override
				public void onSuccess(String resultData) {
					try {
						JSONObject obj = new JSONObject(resultData);
						String status = obj.optString("status");
						String message = obj.optString("message");
						// Only the exact string "unsuccessful" means failure; a missing status
						// comes back from optString as an empty string and is treated as success.
						if (!status.equals("unsuccessful")) {
							String accesskey = obj.optString("data");
							// Each password gets its own EncryptUtil built from that password and
							// the temporary key. The key only exists in this response, which is
							// why the second request is nested inside this callback.
							EncryptUtil eu_old = EncryptUtil.getInstance(oldpass, accesskey);
							String user_oldpass = eu_old.encrypt(oldpass.getBytes());

							EncryptUtil eu_new = EncryptUtil.getInstance(newpass, accesskey);
							String user_newpass = eu_new.encrypt(newpass.getBytes());

							RequestService.modifypass(Activity_Modifypass.this.getApplicationContext(), "MKAPI", szImei, user_oldpass, user_newpass, new NetRequest.RequestListener2() {

								@Override
								public void onSuccess(String resultData) {
									dismissLoadingDialog();
									try {
										JSONObject obj = new JSONObject(resultData);
										String status = obj.optString("status");
										String message = obj.optString("message");
										if (!status.equals("unsuccessful")) {
											Activity_Modifypass.this.showToast("修改成功");
											finish();
										} else {
											Activity_Modifypass.this.showToast(message);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailed(Exception error, String msg) {
									dismissLoadingDialog();
									Activity_Modifypass.this.showToast(R.string.please_check_network);
								}
							});

						} else {
							dismissLoadingDialog();
							Activity_Modifypass.this.showToast(message);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						dismissLoadingDialog();
						Activity_Modifypass.this.showToast(R.string.please_check_network);
					} catch (Exception e) {
						e.printStackTrace();
						dismissLoadingDialog();
						Activity_Modifypass.this.showToast(R.string.please_check_network);
					}

				}

				@Override
				public void onFailed(Exception error, String msg) {
					dismissLoadingDialog();
					Activity_Modifypass.this.showToast(R.string.please_check_network);
				}
			});

		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// One watcher is shared by all three fields, so this runs on every edit to any of them.
		// The button is enabled only when all three are non-empty; text is not trimmed here.
		if(modify_oldpass.getText().toString()!=null&&!modify_oldpass.getText().toString().equals("")){
			if(modify_newpass.getText().toString()!=null&&!modify_newpass.getText().toString().equals("")){
				if(modify_newpassagain.getText().toString()!=null&&!modify_newpassagain.getText().toString().equals("")){
					modify_commit.setEnabled(true);
					modify_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_orange_login));
				}else{
					modify_commit.setEnabled(false);
					modify_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
				}
			}else{
				modify_commit.setEnabled(false);
				modify_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
			}
		}else{
			modify_commit.setEnabled(false);
			modify_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		}		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Repeats the same check once the edit has been applied, so the button state matches the
		// final text.
		if(modify_oldpass.getText().toString()!=null&&!modify_oldpass.getText().toString().equals("")){
			if(modify_newpass.getText().toString()!=null&&!modify_newpass.getText().toString().equals("")){
				if(modify_newpassagain.getText().toString()!=null&&!modify_newpassagain.getText().toString().equals("")){
					modify_commit.setEnabled(true);
					modify_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_orange_login));
				}else{
					modify_commit.setEnabled(false);
					modify_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
				}
			}else{
				modify_commit.setEnabled(false);
				modify_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
			}
		}else{
			modify_commit.setEnabled(false);
			modify_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		}		
	}

}
