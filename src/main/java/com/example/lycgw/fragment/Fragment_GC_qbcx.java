/*
 * Shows a paged list of cars for one classify value, fetched twelve at a time through
 * RequestService.gouchecarlist, with pull-to-refresh and load-more driven by XListView. onRefresh
 * resets pageNo and isfirst so that getcarlist replaces the list, while onLoadMore advances pageNo
 * so that getcarlist appends to it. Both paths end in onLoad, which stops the indicators. pageNo,
 * isfirst, count and list_chexing are shared by these callbacks and the network listener. Tapping
 * a row opens Activity_CardInfo with that car's id, and a footer button asks for confirmation
 * before placing a phone call.
 */
package com.example.lycgw.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.lycgw.R;
import com.example.lycgw.activity.Activity_CardInfo;
import com.example.lycgw.activity.Activity_Goumai;
import com.example.lycgw.activity.BaseActivity;
import com.example.lycgw.adapter.Chexing_Adapter;
import com.example.lycgw.entity.HoutCarEntity;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.CustomDialog;
import com.example.lycgw.ui.view.XListView;
import com.example.lycgw.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class Fragment_GC_qbcx extends Fragment implements XListView.IXListViewListener{
	private Context context; 
	private View view;
	private XListView chexing_listview;
	private List<HoutCarEntity> list_chexing;
	private Chexing_Adapter cxadapter;
	/**
	 * 1-based page number, sent as a string with every request. onFailed steps it back after a
	 * failed load-more.
	 */
	private int pageNo=1;
	/**
	 * True for a first load or refresh, which clears the list and scrolls to the top. False for
	 * load-more, which appends and scrolls to the first new row.
	 */
	private boolean isfirst=true;
	/**
	 * Total item count reported by the last response; onLoadMore compares it with pageNo*12 to
	 * decide whether another page exists.
	 */
	private int count;
	/**
	 * Device id read in onCreateView and sent with every list request.
	 */
	String szImei;
	private String classify;
	/**
	 * The context is cast to BaseActivity throughout, so it must be a BaseActivity or every load
	 * throws ClassCastException. The classify goes in the arguments, so a fragment that the
	 * system recreates through the empty constructor keeps it.
	 */
	public Fragment_GC_qbcx(){
	}
	public Fragment_GC_qbcx(Context context,String classify){
		this.context=context;
		this.classify=classify;
		Bundle bundle=new Bundle();
		bundle.putString("classify", classify);
		setArguments(bundle);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_gc_qbcx, container, false);
		context=getActivity();
		// The fragment must carry arguments, because getArguments() returns null when none were
		// set.
		classify=getArguments().getString("classify");
		TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);   
		szImei = TelephonyMgr.getDeviceId(); 
		list_chexing=new ArrayList<HoutCarEntity>();
		((BaseActivity) context).dismissLoadingDialog();
		initview();
		getcarlist();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// A nonzero static flag on Activity_Goumai triggers a reload on every resume, using
		// whatever pageNo and isfirst currently hold.
		if(Activity_Goumai.onrefresh!=0){
			getcarlist();
		}
	}
	private void getcarlist() {
		((BaseActivity) context).startLoadingDialog();
		// The page size "12" must match the 12 used in onLoadMore, or the has-more check drifts
		// from what the server returns.
		RequestService.gouchecarlist(context, "MKAPI", szImei, pageNo+"","12", classify,"asc", "asc", "asc", new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				((BaseActivity) context).dismissLoadingDialog();
				JSONObject obj;
				try {
					obj = new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					// getInt throws when count is missing or not numeric, so the catch skips the
					// list update. count is stored even when status is not "successful".
					count=obj.getInt("count");
					if(status.equals("successful")){
						String list=obj.optString("list");
						JSONArray array = new JSONArray(list);
						if(isfirst){
							list_chexing.clear();
						}else{
							list_chexing=list_chexing;
						}
						// The old size is the index of the first appended row. For example, with
						// 12 rows already loaded, page 2 scrolls to position 12.
						int position=list_chexing.size();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object=array.optJSONObject(i);
							// optString yields an empty string for any missing key, so entities
							// are still built from partial records.
							String id=object.optString("id");
							String carName=object.optString("carName");
							String carImg=object.optString("appCarImg");
							String payId=object.optString("payId");
							String periods=object.optString("periods");
							String monthPayment=object.optString("monthPayment");
							String datailId=object.optString("datailId");
							String tagUrl=object.optString("tagUrl");
							String stock=object.optString("stock");
							String tagId=object.optString("tagId");
							String firstPay=object.optString("firstPay");
							String guidePrice=object.optString("guidePrice");
							HoutCarEntity entity =new HoutCarEntity(id, carName, carImg, payId, periods, monthPayment, datailId, tagUrl, stock, tagId, firstPay, guidePrice);
							list_chexing.add(entity);
						}
						cxadapter.updatelist(list_chexing);
						// setAdapter runs after every successful load and resets the scroll. The
						// setSelection call below then puts the list back at the top or at the new
						// rows.
						chexing_listview.setAdapter(cxadapter);
						cxadapter.notifyDataSetChanged();
						if(isfirst){
							chexing_listview.setSelection(0);
						}else{
							chexing_listview.setSelection(position);
						}
					}else{
						((BaseActivity) context).showToast(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Stops the refresh and load-more indicators for both success and server-side
				// failure; onFailed stops them on network errors.
				onLoad();
			}

			@Override
			public void onFailed(Exception error, String msg) {
				((BaseActivity) context).dismissLoadingDialog();
				((BaseActivity) context).showToast(R.string.please_check_network);
				// a page that did not come is asked for again at the next load-more
				if(!isfirst){
					pageNo=pageNo-1;
				}
				onLoad();
			}
		});
	}

	private void initview() {
		chexing_listview=(XListView) view.findViewById(R.id.chexing_listview);
		chexing_listview.setXListViewListener(this);
		chexing_listview.setPullLoadEnable(true);
		chexing_listview.setPullRefreshEnable(true);
		cxadapter=new Chexing_Adapter(context);
		chexing_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// XListView places a header row at position 0, so data rows are offset by one;
				// the header and footer rows are no car.
				if(position<1||position>list_chexing.size()){
					return;
				}
				HoutCarEntity entity=list_chexing.get(position-1);
				Intent intent =new Intent(context, Activity_CardInfo.class);
				intent.putExtra("carid", entity.getId());
				context.startActivity(intent);
			}
		});
		// The footer is built in code and added here, before the success callback first calls
		// setAdapter. On older platform versions, footers must be added before an adapter is set.
		LinearLayout linearlayout =new LinearLayout(context);
		Button button=new Button(context);
		button.setBackground(context.getResources().getDrawable(R.drawable.circle_orange_login));
		button.setTextColor(context.getResources().getColor(R.color.white));
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so the 14 side margins do not scale with screen density.
		lp.setMargins(14, 0, 14, 0);
		button.setLayoutParams(lp);
		button.setText("点击咨询更多车型");
		linearlayout.addView(button);
		chexing_listview.addFooterView(linearlayout);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("确定打电话咨询客服?？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_CALL places the call without opening the dialer, and it
								// needs the CALL_PHONE permission. It goes through the fragment's
								// startActivity, so the fragment must still be attached.
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
								startActivity(intent);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
	}
	@Override
	public void onRefresh() {
		pageNo=1;
		isfirst=true;
		getcarlist();
		
	}
	@Override
	public void onLoadMore() {
		// Another page exists only while the total exceeds the items already requested, e.g. count
		// 30 with pageNo 2 gives 30-24>0, so page 3 is fetched.
		if(count-pageNo*12>0){
			pageNo=pageNo+1;
			isfirst=false;
			getcarlist();
		}else{
			pageNo=pageNo;
			isfirst=false;
			onLoad();
			// The load-more indicator is stopped by onLoad above, and pageNo stays on the last
			// page fetched.
			Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void onLoad() {
		chexing_listview.stopRefresh();
		chexing_listview.stopLoadMore();
		// Labels the refresh header with the current time, formatted by StringHelper from the
		// millisecond string.
		chexing_listview.setRefreshTime(StringHelper.formatDate(System.currentTimeMillis() + ""));
	}
}
