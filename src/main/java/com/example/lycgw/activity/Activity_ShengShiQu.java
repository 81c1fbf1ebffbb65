/*
 * Lets the user pick a sheng, a shi and a qu from three lists loaded from the server, and hands
 * the choice back only through SharedPreferences. Loading cascades: the sheng reply saves entry 0
 * and requests its shi list, and that reply saves shi entry 0 and requests its qu list, whose
 * reply saves qu entry 0. Tapping a sheng restarts the cascade at the shi level, tapping a shi
 * restarts it at the qu level, and tapping a qu saves it and closes the screen. The loading dialog
 * opened before each cascade is closed by the qu reply or by a failed request.
 */
package com.example.lycgw.activity;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.City_Adapter;
import com.example.lycgw.entity.CityEntity;
import com.example.lycgw.entity.JsonJiexi;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ShengShiQu extends BaseActivity implements
		View.OnClickListener {

	private ImageView back;

	/**
	 * One column per level, each with its own adapter and list below.
	 */
	private ListView sheng_listview_ssq, shi_listview_ssq, qu_listview_ssq;
	private City_Adapter adapter_sheng, adapter_shi, adapter_qu;
	private List<CityEntity> list_sheng, list_shi, list_qu;
	private String sheng_id, shi_id, qu_id;

	/**
	 * Device id from TelephonyManager, sent with the fixed "MKAPI" value on each request.
	 */
	String szImei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Plays the enter animation as this screen opens.
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_shengshiqu);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();
		list_sheng = new ArrayList<CityEntity>();
		list_shi = new ArrayList<CityEntity>();
		// All three lists exist before initview wires the click handlers, so those handlers have
		// lists to read before any reply arrives.
		list_qu = new ArrayList<CityEntity>();
		initview();
		initsheng();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		sheng_listview_ssq = (ListView) findViewById(R.id.sheng_listview_ssq);
		shi_listview_ssq = (ListView) findViewById(R.id.shi_listview_ssq);
		qu_listview_ssq = (ListView) findViewById(R.id.qu_listview_ssq);
		adapter_sheng = new City_Adapter(getApplicationContext());
		adapter_shi = new City_Adapter(getApplicationContext());
		adapter_qu = new City_Adapter(getApplicationContext());
		back.setOnClickListener(this);

		sheng_listview_ssq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both lower levels are cleared because a new sheng makes its old shi and qu rows
				// stale.
				list_shi.clear();
				list_qu.clear();
				// selectIndex tells the adapter which row to mark, and the notify call redraws the
				// list with that mark.
				adapter_sheng.selectIndex = position;
				adapter_sheng.notifyDataSetChanged();
				CityEntity entity = list_sheng.get(position);
				sheng_id = list_sheng.get(position).getId();
				// Saved before the request, so the sheng choice stays even if a later request
				// fails.
				SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHENG_ID, sheng_id);
				SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHENG_NAME, list_sheng.get(position).getName());
				// The dialog opened here is closed by the qu reply that getshilist chains to.
				startLoadingDialog();
				getshilist(entity.getId());
			}
		});

		shi_listview_ssq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter_shi.selectIndex = position;
				adapter_shi.notifyDataSetChanged();
				shi_id = list_shi.get(position).getId();
				SharedPreferencesHelper.setString(getApplicationContext(),
						SharedPreferencesHelper.Field.SHI_ID, shi_id);
				SharedPreferencesHelper.setString(getApplicationContext(),
						SharedPreferencesHelper.Field.SHI_NAME, list_shi.get(position).getName());
				// Only the qu level reloads; the saved sheng fields stay as they are.
				startLoadingDialog();
				getqulist(list_shi.get(position).getId());
			}
		});

		qu_listview_ssq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter_qu.selectIndex = position;
				adapter_qu.notifyDataSetChanged();
				qu_id = list_qu.get(position).getId();
				// Saving the qu id and name here completes the three-level choice.
				SharedPreferencesHelper.setString(getApplicationContext(),
						SharedPreferencesHelper.Field.QU_ID, qu_id);
				SharedPreferencesHelper.setString(getApplicationContext(),
						SharedPreferencesHelper.Field.QU_NAME, list_qu.get(position).getName());
				// No intent carries a result back; the choice exists only in the SHENG, SHI and QU
				// fields saved by now.
				finish();
			}
		});

	}

	/**
	 * Starts the cascade when the screen opens; the dialog opened here stays up through the shi
	 * and qu requests.
	 */
	private void initsheng() {
		startLoadingDialog();
		RequestService.getsheng(getApplicationContext(), "MKAPI", szImei,
				new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							// Any status other than "unsuccessful" counts as success: optString
							// gives "" for a missing status, and "" passes this test.
							if (!status.equals("unsuccessful")) {
								String list = obj.optString("list");
								JsonJiexi json = new JsonJiexi();
								list_sheng = json.json_city(list);
								// Entry 0 becomes the saved sheng before the user taps anything.
								sheng_id = list_sheng.get(0).getId();
								SharedPreferencesHelper
										.setString(getApplicationContext(),
												SharedPreferencesHelper.Field.SHENG_ID, sheng_id);
								SharedPreferencesHelper
										.setString(getApplicationContext(),
												SharedPreferencesHelper.Field.SHENG_NAME,
												list_sheng.get(0).getName());
								// Chains the shi request for the default sheng, which in turn
								// chains the qu request.
								getshilist(list_sheng.get(0).getId());
								adapter_sheng.updatelist(list_sheng);
								sheng_listview_ssq.setAdapter(adapter_sheng);
								adapter_sheng.notifyDataSetChanged();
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

	/**
	 * Fetches the shi rows for a sheng id, saves entry 0 as the default and chains the qu request
	 * for it, so it leaves the dialog open for that reply.
	 */
	private void getshilist(String Id) {
		RequestService.getshi(getApplicationContext(), "MKAPI", szImei, Id,
				new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");

							if (!status.equals("unsuccessful")) {
								String list = obj.optString("list");
								JsonJiexi json = new JsonJiexi();
								list_shi = json.json_city(list);
								shi_id = list_shi.get(0).getId();
								// Passing entry 0's id fills the qu column for the default shi
								// without a tap.
								getqulist(list_shi.get(0).getId());
								SharedPreferencesHelper.setString(
										getApplicationContext(), SharedPreferencesHelper.Field.SHI_ID, shi_id);
								SharedPreferencesHelper.setString(
										getApplicationContext(), SharedPreferencesHelper.Field.SHI_NAME,
										list_shi.get(0).getName());
								adapter_shi.updatelist(list_shi);
								shi_listview_ssq.setAdapter(adapter_shi);
								adapter_shi.notifyDataSetChanged();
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

	private void getqulist(String Id) {
		// The qu rows come from the same getshi call, keyed by a shi id instead of a sheng id.
		RequestService.getshi(getApplicationContext(), "MKAPI",szImei, Id, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				// As the last step of each cascade, this reply closes the dialog before parsing.
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");

					if (!status.equals("unsuccessful")) {
						String list = obj.optString("list");
						JsonJiexi json = new JsonJiexi();
						list_qu = json.json_city(list);
						// Qu entry 0 becomes the saved default until the user taps another row.
						qu_id = list_qu.get(0).getId();
						SharedPreferencesHelper.setString(
								getApplicationContext(), SharedPreferencesHelper.Field.QU_ID, qu_id);
						SharedPreferencesHelper.setString(
								getApplicationContext(), SharedPreferencesHelper.Field.QU_NAME, list_qu
										.get(0).getName());
						adapter_qu.updatelist(list_qu);
						qu_listview_ssq.setAdapter(adapter_qu);
						adapter_qu.notifyDataSetChanged();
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

	@Override
	public void onClick(View v) {
		// Only the back view is handled, and it leaves without saving anything more.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
