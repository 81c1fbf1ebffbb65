/*
 * Lets the user pick a sheng and then a shi from two lists loaded from the server, and hands the
 * choice back only through SharedPreferences. onCreate loads the sheng list, whose reply saves
 * entry 0 as the default and chains a shi request for it; the shi reply saves shi entry 0 the same
 * way. Tapping a sheng repeats the shi request for that entry, and tapping a shi saves it and
 * closes the screen. The loading dialog opened before each chain is closed by the shi reply, by a
 * failed request or by an unusable sheng reply.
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

public class Activity_ShengShi extends BaseActivity implements View.OnClickListener{

	private ImageView back;

	private ListView sheng_listview, shi_listview;
	private City_Adapter adapter_sheng,adapter_shi;
	private List<CityEntity> list_sheng,list_shi;
	/**
	 * The last saved ids for each level; the same values are written to SharedPreferences, which
	 * is what outlives the screen.
	 */
	private String sheng_id, shi_id;
	
	/**
	 * Device id from TelephonyManager, sent with every request in this class.
	 */
	String szImei;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Plays the enter animation as this screen opens.
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_shengshi);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		szImei = TelephonyMgr.getDeviceId(); 
		// Both lists exist before initview wires the click handlers, so those handlers have lists
		// to read before the first reply arrives.
		list_sheng = new ArrayList<CityEntity>();
		list_shi = new ArrayList<CityEntity>();
		initview();
		initsheng();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		sheng_listview = (ListView) findViewById(R.id.sheng_listview);
		shi_listview = (ListView) findViewById(R.id.shi_listview);
		adapter_sheng = new City_Adapter(getApplicationContext());
		adapter_shi = new City_Adapter(getApplicationContext());
		back.setOnClickListener(this);
		
		sheng_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Drops the old shi entries before the shi request for the new sheng is sent.
				list_shi.clear();
				// selectIndex tells the adapter which row to mark, and the notify call redraws the
				// list with that mark.
				adapter_sheng.selectIndex = position;
				adapter_sheng.notifyDataSetChanged();
				CityEntity entity = list_sheng.get(position);
				sheng_id = list_sheng.get(position).getId();
				// Saving before the request keeps the sheng choice even if the shi request then
				// fails.
				SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_ID, sheng_id);
				SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_NAME, list_sheng.get(position).getName());
				startLoadingDialog();
				getshilist(entity.getId());
			}
		});
		
		shi_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter_shi.selectIndex = position;
				adapter_shi.notifyDataSetChanged();
				CityEntity entity = list_shi.get(position);
				shi_id = list_shi.get(position).getId();
				SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_ID, shi_id);
				SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_NAME, list_shi.get(position).getName());
				// No intent carries a result back; the choice exists only in the fields saved
				// above.
				finish();
			}
		});
		
		
	}
	
	
	/**
	 * Loads the sheng column when the screen opens.
	 */
	private void initsheng(){
		// On success this dialog stays open until getshilist finishes. Only a failure or an
		// unusable reply dismisses it here.
		startLoadingDialog();
		// The fixed "MKAPI" value and the device id go with each call.
		RequestService.getsheng(getApplicationContext(), "MKAPI",szImei, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					// Any status other than "unsuccessful" counts as success: optString returns ""
					// when status is missing, and "" passes this test.
					if (!status.equals("unsuccessful")) {
						String list = obj.optString("list");
						JsonJiexi json = new JsonJiexi();
						list_sheng = json.json_city(list);
						// Entry 0 becomes the saved sheng before the user taps anything.
						sheng_id = list_sheng.get(0).getId();
						SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_ID, sheng_id);
						SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_NAME, list_sheng.get(0).getName());
						// Chains the shi request for that default, and its reply closes the dialog
						// opened above.
						getshilist(list_sheng.get(0).getId());
						adapter_sheng.updatelist(list_sheng);
						sheng_listview.setAdapter(adapter_sheng);
						adapter_sheng.notifyDataSetChanged();
					} else {
						dismissLoadingDialog();
						// message carries the server's own text for the failed status.
						showToast(message);
					}
				} catch (JSONException e) {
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
	/**
	 * Loads the shi rows for a sheng id and saves entry 0 as the default; it never opens the
	 * dialog itself, so each caller opens it first.
	 */
	private void getshilist(String Id){
		
		RequestService.getshi(getApplicationContext(), "MKAPI",szImei, Id, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				// Dismissing before parsing closes the dialog whatever the reply contains.
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");

					// Uses the same status rule as initsheng.
					if (!status.equals("unsuccessful")) {
						String list = obj.optString("list");
						JsonJiexi json = new JsonJiexi();
						list_shi = json.json_city(list);
						// Entry 0 is saved as the default; a province without cities saves an
						// empty city.
						shi_id = list_shi.isEmpty() ? "" : list_shi.get(0).getId();
						SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_ID, shi_id);
						SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_NAME, list_shi.isEmpty() ? "" : list_shi.get(0).getName());
						adapter_shi.updatelist(list_shi);
						shi_listview.setAdapter(adapter_shi);
						adapter_shi.notifyDataSetChanged();
					} else {
						showToast(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
