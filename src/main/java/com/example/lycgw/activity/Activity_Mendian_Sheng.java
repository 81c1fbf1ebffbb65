/*
 * Lists provinces for store visits and leads either to a province's stores or to a consultation
 * request. initinfo fetches the provinces, parses the "list" field with JsonJiexi.json_city and
 * shows them, and tapping a row opens Activity_MendianInfo with that province's ID. The
 * consultation link needs a logged-in state, which is decided from the stored auth token. It then
 * chooses one of two request screens by the stored IS_SHOUQUAN flag and passes on the "carid"
 * extra received at start.
 */
package com.example.lycgw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.MendianSheng_Adapter;
import com.example.lycgw.entity.CityEntity;
import com.example.lycgw.entity.JsonJiexi;
import com.example.lycgw.net.AccountManager;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *门店体验 省列表页面
 * 
 *
 */
public class Activity_Mendian_Sheng extends BaseActivity implements View.OnClickListener{

	//ImageView
	private ImageView back;
	//TextView
	private TextView mendiansheng_zxsq;
	//获取手机上的IMEI号码
	String szImei;
	private List<CityEntity> mendiansheng_list;
	private MendianSheng_Adapter mendian_adapter;
	private ListView mendiansheng_listview;
	/**
	 * Only forwarded as "carid" to the consultation screens; null if the caller did not supply it.
	 */
	private String carid;
	
	/**
	 * Computed in onCreate and again in onRestart, so logging in from a screen opened on top of
	 * this one is seen on return.
	 */
	private boolean islogin=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
		setContentView(R.layout.activity_mendian_sheng);
		TelephonyManager  TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE); 
		szImei = TelephonyMgr.getDeviceId(); 
		carid=getIntent().getStringExtra("carid");
		
		String autn=AccountManager.getAuthToken(getApplicationContext());
  		// An auth token of "NG" or an empty string means not logged in; any other value counts as
  		// logged in.
  		if(autn.equals("NG")||autn.equals("")){
  			islogin=false;
  		}else{
  			islogin=true;
  		}
		
		// Created before the request so that the item listener and the adapter update have a list
		// even when the reply is rejected.
		mendiansheng_list=new ArrayList<CityEntity>();
		
		initview();
		initinfo();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		String autn=AccountManager.getAuthToken(getApplicationContext());
		islogin=!(autn.equals("NG")||autn.equals(""));
	}
	
	/**
	 *  init view
	 */
	private void initview(){
		back=(ImageView) findViewById(R.id.back);
		mendiansheng_zxsq=(TextView) findViewById(R.id.mendiansheng_zxsq);
		mendiansheng_listview=(ListView) findViewById(R.id.mendiansheng_listview);
		back.setOnClickListener(this);
		mendiansheng_zxsq.setOnClickListener(this);
		
		mendian_adapter=new MendianSheng_Adapter(getApplicationContext());
		
		mendiansheng_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions match mendiansheng_list because initinfo gives this same list to
				// the adapter.
				CityEntity entity=mendiansheng_list.get(position);
				
				Intent intent_zxsq=new Intent(Activity_Mendian_Sheng.this, Activity_MendianInfo.class);
				intent_zxsq.putExtra("sheng_id", entity.getId());
				startActivity(intent_zxsq);
				overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			}
		});
	}
	
	
	/*
	 *  请求后台 获取各省名称
	 */
	private void initinfo(){
		startLoadingDialog();
		RequestService.getsheng(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
	      @Override
	      public void onSuccess(String resultData) {
	    	dismissLoadingDialog();  
	        try {
	          JSONObject obj = new JSONObject(resultData);
	          String status = obj.optString("status");
	          String message = obj.optString("message");
	          if (!status.equals("unsuccessful")) {
	            String list = obj.optString("list");
	            JsonJiexi json=new JsonJiexi();
	            mendiansheng_list=json.json_city(list);
	          } 
	          // The adapter is updated and attached even when the status is "unsuccessful". In
	          // that case the list keeps its previous content (the empty list on first load), and
	          // no message is shown.
	          mendian_adapter.updatelist(mendiansheng_list);
	          mendiansheng_listview.setAdapter(mendian_adapter);
	          mendian_adapter.notifyDataSetChanged();
	         
	         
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
		switch (v.getId()) {
		//门店体验  退出
		case R.id.back:
			finish();
			break;
		// 咨询申请
		case R.id.mendiansheng_zxsq:
	  		// Without login, only a toast is shown. With login, IS_SHOUQUAN (false when unset)
	  		// picks Activity_ZXSQ_SMRZ when false and Activity_ZXSQNEW when true.
	  		if(islogin){
	      		boolean isshouquan = SharedPreferencesHelper.getBoolean(getApplicationContext(),SharedPreferencesHelper.Field.IS_SHOUQUAN, false);
	      		if(!isshouquan){
	      			Intent intent_zxsq = new Intent(this,Activity_ZXSQ_SMRZ.class);
	      			// Both screens receive the same extras: "noimage" as "50", the carid received
	      			// at start, and the stored FIRSECARNAME, which is empty when unset.
	      			intent_zxsq.putExtra("noimage", "50");
	      			intent_zxsq.putExtra("carid", carid);
	      			intent_zxsq.putExtra("carname", SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.FIRSECARNAME, ""));
	      			startActivity(intent_zxsq);
	      		}else{
	      			Intent intent_zxsq = new Intent(this,Activity_ZXSQNEW.class);
	      			intent_zxsq.putExtra("noimage", "50");
	      			intent_zxsq.putExtra("carid", carid);
	      			intent_zxsq.putExtra("carname", SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.FIRSECARNAME, ""));
	      			startActivity(intent_zxsq);
	      		}
	      		// Runs after either startActivity call, so the slide animation applies to
	      		// whichever screen was opened.
	      		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
	            	
	      	}else{
	      		showToast("请先登陆");
	      	}
			break;
		default:
			break;
		}
	}

}
