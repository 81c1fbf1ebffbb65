/*
 * Shows the stores for the province whose ID arrives as the "sheng_id" extra. onCreate reads the
 * device ID and that extra, initview binds the list and back button and creates the adapter, and
 * then initinfo requests the store list. On success, the "data" field is parsed by
 * JsonJiexi.json_mendian, handed to the adapter and displayed; otherwise the server message is
 * shown as a toast.
 */
package com.example.lycgw.activity;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.MendianInfo_Adapter;
import com.example.lycgw.entity.JsonJiexi;
import com.example.lycgw.entity.MendianindoEntity;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店信息
 * 
 *
 */
public class Activity_MendianInfo extends BaseActivity implements View.OnClickListener {

	private String sheng_id;
	private ImageView back;
	private ListView mendianinfo_listview;
	//adapter
	private MendianInfo_Adapter adapter_mendianinfo;
	//list
	private List<MendianindoEntity> list_mendianinfo;
	//获取手机上的IMEI号码
	String szImei;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
		setContentView(R.layout.activity_mendian_info);
		
		TelephonyManager  TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE); 
		szImei = TelephonyMgr.getDeviceId(); 
		
		// Starts as an empty list so that it is non-null before the reply arrives.
		list_mendianinfo=new ArrayList<MendianindoEntity>();
		
		// Null when the caller omits the extra; the value is passed to getmendianlist unchanged.
		sheng_id=getIntent().getStringExtra("sheng_id");
		
		// initview must run before initinfo, because the reply callback uses the adapter and list
		// view that initview creates.
		initview();
		//初始化信息
		initinfo();
	}

	private void initview() {
		back=(ImageView) findViewById(R.id.back);
		mendianinfo_listview=(ListView) findViewById(R.id.mendianinfo_listview);
		back.setOnClickListener(this);
		adapter_mendianinfo=new MendianInfo_Adapter(getApplicationContext());
	}
	
	/**
	 * 请求后台 门店详细 信息
	 */
	private void initinfo(){
		startLoadingDialog();
		RequestService.getmendianlist(getApplicationContext(), "MKAPI", szImei, sheng_id, new NetRequest.RequestListener2() {
	      @Override
	      public void onSuccess(String resultData) {
	        dismissLoadingDialog();
	        try {
	          JSONObject obj = new JSONObject(resultData);
	          String status = obj.optString("status");
	          String message = obj.optString("message");
	          if (!status.equals("unsuccessful")) {
	            String data = obj.optString("data");
	            JsonJiexi json=new JsonJiexi();
	            list_mendianinfo=json.json_mendian(data);
	            adapter_mendianinfo.updatelist(list_mendianinfo);
	            // The adapter is attached to the list view only after a successful reply, so after
	            // a rejected or failed request the list shows nothing.
	            mendianinfo_listview.setAdapter(adapter_mendianinfo);
	            adapter_mendianinfo.notifyDataSetChanged();
	          } else {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
