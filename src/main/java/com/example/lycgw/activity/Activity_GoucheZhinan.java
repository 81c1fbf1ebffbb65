/*
 * Shows the purchase-guide screen with three actions: pick a car, apply for the car whose carid
 * arrived in the intent, and call customer service after a confirmation dialog. Login state is
 * decided once in onCreate from the auth token. Applying requires that login, and a stored flag
 * decides which of two application screens opens.
 */
package com.example.lycgw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.lycgw.R;
import com.example.lycgw.net.AccountManager;
import com.example.lycgw.ui.view.CustomDialog;
import com.example.lycgw.utils.SharedPreferencesHelper;

public class Activity_GoucheZhinan extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private LinearLayout gczn_tiaoxuancheliang, gczn_qushenqing;
	private Button gczn_phone;
	private boolean islogin = false;
	private String carid;
	/**
	 * Set to the newest instance in onCreate and never cleared in this class.
	 */
	public static Activity_GoucheZhinan instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_gouchezhinan);
		instance = this;
		// A token of "NG" or an empty string means not logged in. islogin is not recomputed later,
		// so a login made while this screen is open is not seen here.
		String autn = AccountManager.getAuthToken(getApplicationContext());
		carid = getIntent().getStringExtra("carid");
		if (autn.equals("NG") || autn.equals("")) {
			islogin = false;
		} else {
			islogin = true;
		}
		initview();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		gczn_tiaoxuancheliang = (LinearLayout) findViewById(R.id.gczn_tiaoxuancheliang);
		gczn_qushenqing = (LinearLayout) findViewById(R.id.gczn_qushenqing);
		gczn_phone = (Button) findViewById(R.id.gczn_phone);
		back.setOnClickListener(this);
		gczn_tiaoxuancheliang.setOnClickListener(this);
		gczn_qushenqing.setOnClickListener(this);
		gczn_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.gczn_tiaoxuancheliang:
			Intent intent_selectcar = new Intent(getApplicationContext(),
					Activity_SelectCar.class);
			startActivity(intent_selectcar);
			overridePendingTransition(R.anim.anim_right_in,
					R.anim.anim_left_out);
			break;
		case R.id.gczn_qushenqing:
			// When IS_SHOUQUAN is false or unset, Activity_ZXSQ_SMRZ opens; otherwise
			// Activity_ZXSQNEW opens. Both get the same extras: noimage "50", carid, the
			// FIRSECARNAME car name and finishname "zhinan".
			if (islogin) {
				if (!SharedPreferencesHelper.getBoolean(getApplicationContext(),
						SharedPreferencesHelper.Field.IS_SHOUQUAN, false)) {
					Intent intent = new Intent(getApplicationContext(),
							Activity_ZXSQ_SMRZ.class);
					intent.putExtra("noimage", "50");
					intent.putExtra("carid", carid);
					intent.putExtra(
							"carname",
							SharedPreferencesHelper.getString(getApplicationContext(),
									SharedPreferencesHelper.Field.FIRSECARNAME,
									""));
					intent.putExtra("finishname", "zhinan");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							Activity_ZXSQNEW.class);
					intent.putExtra("noimage", "50");
					intent.putExtra("carid", carid);
					intent.putExtra(
							"carname",
							SharedPreferencesHelper.getString(getApplicationContext(),
									SharedPreferencesHelper.Field.FIRSECARNAME,
									""));
					intent.putExtra("finishname", "zhinan");
					startActivity(intent);
				}
				overridePendingTransition(R.anim.anim_right_in,
						R.anim.anim_left_out);
			} else {
				showToast("请先登陆");
			}
			break;
		case R.id.gczn_phone:
			// The call starts only after the positive button is pressed. ACTION_CALL dials
			// directly rather than opening the dialer, which Android allows only with the
			// CALL_PHONE permission.
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("确定打电话咨询客服?");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + "4001234567"));
							startActivity(intent);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
	}
}
