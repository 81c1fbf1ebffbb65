/*
 * Shows and edits the user's profile. onCreate clears the province/city/district pick stored in
 * SharedPreferences, binds the views, starts an async profile load keyed by the device id, and
 * fills the region fields from the now-empty stored keys. The server reply then overwrites the
 * form and the region fields. Tapping the region text opens Activity_ShengShiQu, and onRestart
 * reads the stored pick back. Save validates the fields in a fixed order and sends them with the
 * ids held in the fields. Leaving by the back icon or back key clears the six keys again.
 */
package com.example.lycgw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Myziliao extends BaseActivity implements View.OnClickListener {
	private EditText myziliao_username, myziliao_phone, myziliao_idcard,
			myziliao_company, myziliao_address;
	private ImageView back;
	/**
	 * Device id from TelephonyManager, read once in onCreate and passed as the identifier to both
	 * the load and the save request.
	 */
	String szImei;
	private Spinner myziliao_gender;
	private ArrayAdapter adapter_xingbie;
	private TextView myziliao_shengshiqu;
	private Button myziliao_save;
	/**
	 * Gender string sent by modify(). The spinner listener overwrites it with the selected item,
	 * and the server load sets it to the stored gender or "男".
	 */
	String xingbie = "女";
	/**
	 * Filled by initinfos() from the server or by initssq() from SharedPreferences. Whichever runs
	 * last wins, and modify() sends these values, not the display text.
	 */
	private String sheng_id, shi_id, qu_id;// 省、市、区 Id
	private String sheng_name, shi_name, qu_name;// 省、市、区 名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// getDeviceId requires the READ_PHONE_STATE permission.
		szImei = TelephonyMgr.getDeviceId();
		setContentView(R.layout.activity_myziliao);
		// The six keys are cleared before initssq() runs, so the screen does not start with a pick
		// left from an earlier visit.
		SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHENG_ID, "");
		SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHENG_NAME, "");
		SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHI_ID, "");
		SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHI_NAME, "");
		SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.QU_ID, "");
		SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.QU_NAME, "");
		initview();

		initinfos();
		// initinfos() only starts the request, so initssq() runs first, setting the fields to
		// empty and the text to "--"; the later server reply overwrites the ids, names and text.
		initssq();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Called on return from Activity_ShengShiQu to show the new pick. With nothing stored
		// (no pick, or the app left and resumed) the server-loaded ids and names stay.
		if (!TextUtils.isEmpty(SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.QU_ID, ""))) {
			initssq();
		}
	}

	private void initssq() {
		sheng_id = SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHENG_ID, "");
		shi_id = SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHI_ID, "");
		qu_id = SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.QU_ID, "");
		sheng_name = SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHENG_NAME, "");
		shi_name = SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHI_NAME, "");
		qu_name = SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.QU_NAME, "");
		// With all three names empty the text is "--", which is not empty, so the
		// province/city/district check in modify() also looks at qu_id.
		myziliao_shengshiqu.setText(sheng_name + "-" + shi_name + "-"
				+ qu_name);

	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		myziliao_username = (EditText) findViewById(R.id.myziliao_username);
		myziliao_phone = (EditText) findViewById(R.id.myziliao_phone);
		myziliao_idcard = (EditText) findViewById(R.id.myziliao_idcard);
		myziliao_address = (EditText) findViewById(R.id.myziliao_address);
		myziliao_company = (EditText) findViewById(R.id.myziliao_company);
		myziliao_gender = (Spinner) findViewById(R.id.myziliao_gender);
		myziliao_shengshiqu = (TextView) findViewById(R.id.myziliao_shengshiqu);
		myziliao_save = (Button) findViewById(R.id.myziliao_save);
		back.setOnClickListener(this);
		myziliao_shengshiqu.setOnClickListener(this);
		myziliao_save.setOnClickListener(this);
		// Spinner items come from R.array.xingbie, and the listener maps the selected item's text
		// back to xingbie.
		adapter_xingbie = ArrayAdapter.createFromResource(this, R.array.xingbie,
				R.layout.text_spinner);
		adapter_xingbie.setDropDownViewResource(R.layout.text_spinner_pop);
		myziliao_gender.setAdapter(adapter_xingbie);
		myziliao_gender.setOnItemSelectedListener(new SpinnerXMLSelectedListener3());
		myziliao_gender.setVisibility(View.VISIBLE);
	}

	private void initinfos() {
		// Dismissed in both onSuccess and onFailed.
		startLoadingDialog();
		RequestService.getuserinfo(getApplicationContext(), "MKAPI", szImei,
				new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						JSONObject obj;
						try {
							obj = new JSONObject(resultData);
							String status = obj.optString("status");
							// optString returns "" for a missing key, so any status other than
							// "unsuccessful", including none, is treated as success.
							if (!status.equals("unsuccessful")) {
								String user = obj.optString("user");
								// The "user" value is parsed from its string form; if it is
								// missing, new JSONObject("") throws and the catch below leaves
								// the form unfilled.
								JSONObject object = new JSONObject(user);
								String realName = object.optString("realName");
								String gender = object.optString("gender");
								sheng_id = object.optString("homeProvince");
								shi_id = object.optString("homeCity");
								qu_id = object.optString("homeArea");
								sheng_name = object
										.optString("homeProvinceName");
								shi_name = object.optString("homeCityName");
								qu_name = object.optString("homeAreaName");

								String homeAddress = object
										.optString("homeAddress");
								String companyName = object
										.optString("companyName");
								String phone = object.optString("phone");
								String fullIdCard = object
										.optString("fullIdCard");
								// An empty gender defaults to "男". Index 0 is chosen for "男" and 1
								// for anything else, and that selection also reaches the spinner
								// listener, which sets xingbie from the item text.
								if (gender.equals("") || gender == null) {
									gender = "男";
								}
								xingbie = gender;
								if (xingbie.equals("男")) {
									myziliao_gender.setSelection(0);
								} else {
									myziliao_gender.setSelection(1);
								}
								myziliao_username.setText(realName);
								myziliao_phone.setText(phone);
								myziliao_idcard.setText(fullIdCard);
								myziliao_address.setText(homeAddress);
								myziliao_company.setText(companyName);
								myziliao_shengshiqu.setText(sheng_name + "-"
										+ shi_name + "-" + qu_name);
								// Each call moves focus, so the company field, requested last, is
								// the one left focused.
								myziliao_username.requestFocus();
								myziliao_phone.requestFocus();
								myziliao_idcard.requestFocus();
								myziliao_address.requestFocus();
								myziliao_company.requestFocus();
							}

						} catch (JSONException e) {
							// Parse failures are only logged; the dialog is already dismissed and
							// the form keeps whatever was set before the exception.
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

	private void modify() {
		String realName = myziliao_username.getText().toString().trim();
		String gender = xingbie;
		String phone = myziliao_phone.getText().toString().trim();
		String idCard = myziliao_idcard.getText().toString().trim();
		String companyName = myziliao_company.getText().toString().trim();
		String homeAddress = myziliao_address.getText().toString().trim();
		// The display text is "--" even with nothing picked, so the district id is checked too;
		// the ids sent come from sheng_id, shi_id and qu_id.
		String shengshiqu = myziliao_shengshiqu.getText().toString().trim();

		// Only the first empty field in this order is reported, and nothing is sent until all
		// pass; for example, an empty name and phone show only the name message.
		if (TextUtils.isEmpty(realName)) {
			showToast("姓名不能为空");
		} else if (TextUtils.isEmpty(gender)) {
			showToast("性别不能为空");
		} else if (TextUtils.isEmpty(phone)) {
			showToast("手机号不能为空");
		} else if (TextUtils.isEmpty(idCard)) {
			showToast("身份证号不能为空");
		} else if (TextUtils.isEmpty(shengshiqu) || TextUtils.isEmpty(qu_id)) {
			showToast("省市区不能为空");
		} else if (TextUtils.isEmpty(homeAddress)) {
			showToast("具体住址不能为空");
		} else if (TextUtils.isEmpty(companyName)) {
			showToast("工作单位不能为空");
		} else {
			startLoadingDialog();
			// Both the region ids and their names are sent. When no new pick was made, they are
			// the values loaded from the server.
			RequestService.modifyuserinfo(getApplicationContext(), "MKAPI",
					szImei, realName, gender, phone, idCard, companyName,
					sheng_id, shi_id, qu_id, homeAddress, sheng_name,
					shi_name, qu_name, new NetRequest.RequestListener2() {

						@Override
						public void onSuccess(String resultData) {
							dismissLoadingDialog();
							JSONObject obj;
							try {
								obj = new JSONObject(resultData);
								String status = obj.optString("status");
								String mess = obj.optString("message");
								// Same status rule as the load. On "unsuccessful" the server's
								// message is shown and the form is left as entered.
								if (!status.equals("unsuccessful")) {
									showToast("修改成功");

								} else {
									showToast(mess);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Clearing here as well as in onCreate leaves no pick in the stored keys after this
			// screen closes.
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHENG_ID, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHENG_NAME, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHI_ID, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHI_NAME, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.QU_ID, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.QU_NAME, "");
			finish();
			break;
		case R.id.myziliao_shengshiqu:
			Intent intent = new Intent(getApplicationContext(),
					Activity_ShengShiQu.class);
			// Opening the picker stops this activity; coming back triggers onRestart, which shows
			// the stored pick when a district id was saved.
			startActivity(intent);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.myziliao_save:
			modify();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the six region keys and finishes like the back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHENG_ID, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHENG_NAME, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHI_ID, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHI_NAME, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.QU_ID, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.QU_NAME, "");
			finish();

		}
		// Returns false for every key, including back, after finish() has been called.
		return false;
	}

	// 性别下拉框的选择监听
	class SpinnerXMLSelectedListener3 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The item text is compared to "男"; any other item maps to "女", so only two values can
			// reach modify() from the spinner.
			if (adapter_xingbie.getItem(arg2).equals("男")) {
				xingbie = "男";
			} else {
				xingbie = "女";
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

}
