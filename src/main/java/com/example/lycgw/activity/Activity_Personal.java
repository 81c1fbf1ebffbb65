/*
 * Runs the personal-center screen. It decides whether the user is logged in from the stored auth
 * token, and shows either the user name and logout button or the login and register links. Clicks
 * open other screens, and logout is sent as a network request. onCreate reads the device id and
 * user name, computes islogin, then calls initview to bind the views. onRestart computes the state
 * again because a login or logout on another screen can change the token while this screen is
 * hidden. islogin gates the profile, application-list and change-password entries.
 */
package com.example.lycgw.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.net.AccountManager;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.CustomDialog;
import com.example.lycgw.utils.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Personal extends BaseActivity implements View.OnClickListener {
	/**
	 * True when the stored auth token is neither empty nor "NG". onClick reads it to gate entries,
	 * and it is refreshed in onCreate and onRestart.
	 */
	private boolean islogin = false;
	/**
	 * Set in onCreate to the most recently created instance so other code can reach it; nothing
	 * here clears it.
	 */
	public static Activity_Personal instance = null;
	private ImageView user_icon;
	private TextView personal_login, personal_register, personal_uname;
	/**
	 * szImei is the device id sent with the logout request; username is the stored user name shown
	 * in personal_uname.
	 */
	String szImei, username;
	private LinearLayout personal_myinfo, personal_myshenqing, personal_modifypass, personal_helpcenter, personal_aboutus;
	private Button personal_logout;

	/**
	 * Holds the "code" field of the last logout response, or "" when that field is absent or JSON
	 * null.
	 */
	String code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_personal);
		dismissLoadingDialog();
		instance = this;
		TelephonyManager TelephonyMgr = (TelephonyManager) Activity_Personal.this.getSystemService(Context.TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();
		username = SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.USERNAME, "");
		String autn = AccountManager.getAuthToken(getApplicationContext());
		// The token values "NG" and "" both mean logged out; any other value means logged in.
		if (autn.equals("NG") || autn.equals("")) {
			islogin = false;
		} else {
			islogin = true;
		}
		// Must run after islogin is set, because initview uses it to choose which views are
		// visible.
		initview();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The visibility block below mirrors the one in initview, so a change to one must be made
		// in both.
		String autn = AccountManager.getAuthToken(getApplicationContext());
		if (autn.equals("NG") || autn.equals("")) {
			islogin = false;
		} else {
			islogin = true;
		}
		if (islogin) {
			personal_uname.setVisibility(View.VISIBLE);
			personal_logout.setVisibility(View.VISIBLE);
			personal_login.setVisibility(View.GONE);
			personal_register.setVisibility(View.GONE);
		} else {
			personal_uname.setVisibility(View.GONE);
			personal_logout.setVisibility(View.GONE);
			personal_login.setVisibility(View.VISIBLE);
			personal_register.setVisibility(View.VISIBLE);
		}
		// The name is read again because a login on another screen may have stored a different
		// user name.
		username = SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.USERNAME, "");
		personal_uname.setText(username);
	}

	private void initview() {
		user_icon = (ImageView) findViewById(R.id.user_icon);
		personal_uname = (TextView) findViewById(R.id.personal_uname);
		personal_login = (TextView) findViewById(R.id.personal_login);
		personal_register = (TextView) findViewById(R.id.personal_register);
		personal_myinfo = (LinearLayout) findViewById(R.id.personal_myinfo);
		personal_myshenqing = (LinearLayout) findViewById(R.id.personal_myshenqing);
		personal_modifypass = (LinearLayout) findViewById(R.id.personal_modifypass);
		personal_helpcenter = (LinearLayout) findViewById(R.id.personal_helpcenter);
		personal_aboutus = (LinearLayout) findViewById(R.id.personal_aboutus);
		personal_logout = (Button) findViewById(R.id.personal_logout);

		personal_uname.setText(username);
		if (islogin) {
			personal_uname.setVisibility(View.VISIBLE);
			personal_logout.setVisibility(View.VISIBLE);
			personal_login.setVisibility(View.GONE);
			personal_register.setVisibility(View.GONE);
		} else {
			personal_uname.setVisibility(View.GONE);
			personal_logout.setVisibility(View.GONE);
			personal_login.setVisibility(View.VISIBLE);
			personal_register.setVisibility(View.VISIBLE);
		}
		// Every clickable view routes to onClick below, which tells them apart by view id.
		user_icon.setOnClickListener(this);
		personal_myinfo.setOnClickListener(this);
		personal_myshenqing.setOnClickListener(this);
		personal_modifypass.setOnClickListener(this);
		personal_helpcenter.setOnClickListener(this);
		personal_aboutus.setOnClickListener(this);
		personal_logout.setOnClickListener(this);

		personal_login.setOnClickListener(this);
		personal_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Help and about open without a login check. Profile shows only a toast when logged out,
		// while applications and change-password offer a dialog that leads to the login screen.
		switch (v.getId()) {
		case R.id.personal_myinfo:
			if (islogin) {
				Intent intent_mzl = new Intent(getApplicationContext(), Activity_Myziliao.class);
				startActivity(intent_mzl);
				overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			} else {
				showToast("请先登陆");
			}
			break;
		case R.id.personal_myshenqing:
			if (islogin) {
				Intent intent_shenqing = new Intent(getApplicationContext(), Activity_Myshenqing.class);
				startActivity(intent_shenqing);
				overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
				// Only this entry finishes the current screen after opening the next one, so
				// pressing back there does not return here.
				finish();
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(Activity_Personal.this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("登录", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						Intent intent_login = new Intent(getApplicationContext(), Activity_Login.class);
						intent_login.putExtra("intentname", "mian");
						startActivity(intent_login);
						overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			break;
		case R.id.personal_modifypass:
			if (islogin) {
				Intent intent_mdfps = new Intent(getApplicationContext(), Activity_Modifypass.class);
				startActivity(intent_mdfps);
				overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(Activity_Personal.this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("登录", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						Intent intent_login = new Intent(getApplicationContext(), Activity_Login.class);
						intent_login.putExtra("intentname", "main");
						startActivity(intent_login);
						overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			break;
		case R.id.personal_helpcenter:
			Intent intent_help = new Intent(getApplicationContext(), Activity_BZZX.class);
			startActivity(intent_help);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.personal_aboutus:
			Intent intent_about = new Intent(getApplicationContext(), Activity_About.class);
			startActivity(intent_about);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.personal_logout:
			// logout() runs only when the user confirms in this dialog; cancel just dismisses it.
			CustomDialog.Builder builder = new CustomDialog.Builder(Activity_Personal.this);
			builder.setMessage("确定要退出账号吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					logout();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;

		case R.id.personal_login:
			Intent intent_login = new Intent(getApplicationContext(), Activity_Login.class);
			intent_login.putExtra("intentname", "main");
			startActivity(intent_login);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.personal_register:
			Intent intent_register = new Intent(getApplicationContext(), Activity_Register.class);
			// The "personal" value travels on through Activity_Register, which passes it unchanged
			// to Activity_Register_again.
			intent_register.putExtra("finishname", "personal");
			startActivity(intent_register);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a loading dialog and sends the logout request with the fixed "MKAPI" value and the
	 * device id; each reply path dismisses the dialog. It does not touch islogin or the views;
	 * onRestart recomputes them when the user comes back to this screen.
	 */
	private void logout() {
		startLoadingDialog();
		RequestService.logout(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					// optString on a JSON null yields the text "null", so isNull maps that case to
					// "" before code is compared.
					if (obj.isNull("code")) {
						code = "";
					} else {
						code = obj.optString("code");
					}
					// Any status other than "unsuccessful", including a missing status (""),
					// counts as success: the stored token is cleared and the login screen opens.
					if (!status.equals("unsuccessful")) {
						SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.USER_AUTH_TOKEN, "");
						Intent intent_login = new Intent(getApplicationContext(), Activity_Login.class);
						intent_login.putExtra("intentname", "main");
						startActivity(intent_login);
						overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
					} else {
						// An "unsuccessful" reply whose code is "9999" is handled the same as
						// success. Any other code only shows the server message and keeps the
						// token.
						if (code.equals("9999")) {
							SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.USER_AUTH_TOKEN, "");
							Intent intent_login = new Intent(getApplicationContext(), Activity_Login.class);
							intent_login.putExtra("intentname", "main");
							startActivity(intent_login);
							overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
						} else {
							showToast(message);
						}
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
