/*
 * Shows a paged list of announcements in an XListView, 12 items per request. A pull-to-refresh
 * resets to page 1 and replaces the list; a load-more asks for the next page only while the
 * reported count says more items remain, and appends them. initinfo serves both cases, and the
 * isfirst flag tells it whether to clear the list and where to scroll. Tapping an item opens
 * Activity_Helper on a web page built from the item's id.
 */
package com.example.lycgw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.GongGao_Adapter;
import com.example.lycgw.entity.GonggaoEntity;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.XListView;
import com.example.lycgw.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GongGao extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private XListView gonggao_listview;
	private GongGao_Adapter adapter_gonggao;
	/**
	 * Backs the adapter and keeps growing across load-more pages until a refresh clears it.
	 */
	private List<GonggaoEntity> list_gonggao;
	/**
	 * The 1-based page number; each request asks for 12 items per
	 * page.
	 */
	private int pageNo = 1;
	/**
	 * Total reported by the last response; onLoadMore compares it with pageNo*12.
	 */
	private int count;
	private ImageView back;
	/**
	 * True for the first load and for refreshes, which clear the list and scroll to the top; false
	 * for load-more, which appends.
	 */
	private boolean isfirst = true;
	String szImei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_gonggao);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();
		list_gonggao = new ArrayList<GonggaoEntity>();
		initview();
		initinfo();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		gonggao_listview = (XListView) findViewById(R.id.gonggao_listview);
		gonggao_listview.setXListViewListener(this);
		gonggao_listview.setPullLoadEnable(true);
		gonggao_listview.setPullRefreshEnable(true);
		back.setOnClickListener(this);
		adapter_gonggao = new GongGao_Adapter(getApplicationContext());
		gonggao_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is reduced by one before indexing list_gonggao, so list
				// position 1 opens item 0.
				Intent intent = new Intent(getApplicationContext(),
						Activity_Helper.class);
				intent.putExtra("weburl", "http://m.autonotice.example/noticePage/"
						+ list_gonggao.get(position - 1).getId());
				intent.putExtra("title", "公告详情");
				startActivity(intent);
				overridePendingTransition(R.anim.anim_right_in,
						R.anim.anim_left_out);
			}
		});
	}

	private void initinfo() {
		startLoadingDialog();
		// Sends the current pageNo and the fixed page size "12".
		RequestService.gonggaolist(getApplicationContext(), "MKAPI", szImei,
				pageNo + "", "12", new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj
									.optString("message");
							// count is stored before the status check, so even a rejected response
							// updates the total that onLoadMore uses.
							count = obj.optInt("count");
							if (status.equals("successful")) {
								String list = obj.optString("list");
								JSONArray array = new JSONArray(list);
								// Only a refresh (isfirst) clears the list, so a load-more appends
								// the new page after the items already shown.
								if (isfirst) {
									list_gonggao.clear();
								}

								// The size before appending is the index of the first new item.
								// With 12 items shown and 12 appended, setSelection(12) puts the
								// first new item at the top.
								int position = list_gonggao.size();
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.optJSONObject(i);
									String id = object.optString("id");
									String cmsTitle = object
											.optString("cmsTitle");
									String createAt = object
											.optString("createAt");
									String beginTime = object
											.optString("beginTime");
									GonggaoEntity gonggao = new GonggaoEntity(
											id, cmsTitle, createAt, beginTime);
									list_gonggao.add(gonggao);
								}
								adapter_gonggao.updatelist(list_gonggao);
								// The adapter is set again on every successful response, not only
								// the first one.
								gonggao_listview.setAdapter(adapter_gonggao);
								adapter_gonggao.notifyDataSetChanged();
								if (isfirst) {
									gonggao_listview.setSelection(0);
								} else {
									gonggao_listview.setSelection(position);
								}

							} else {
								showToast(message);
							}
							// Stops the refresh and load-more indicators after any parsed
							// response; onFailed stops them on a network failure. On a JSON error
							// they are not stopped.
							onLoad();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(Exception error, String msg) {
						dismissLoadingDialog();
						showToast(R.string.please_check_network);
						// A failed load-more did not get its page, so the next one asks for it
						// again.
						if (!isfirst) {
							pageNo--;
						}
						onLoad();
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

	@Override
	public void onRefresh() {
		pageNo = 1;
		isfirst = true;
		initinfo();
	}

	@Override
	public void onLoadMore() {
		// More pages are requested only while count exceeds the items already loaded, pages times
		// 12.
		if (count - pageNo * 12 > 0) {
			// With count 30, page 2 gives 30 - 24 = 6, so page 3 is requested. On page 3, 30 - 36
			// is negative, so the "no more data" toast shows instead.
			pageNo++;
			isfirst = false;
			initinfo();
		} else {
			// pageNo keeps its value; only the indicators are stopped.
			pageNo = pageNo;
			isfirst = false;
			showToast("暂无更多数据");
			onLoad();
		}
	}

	private void onLoad() {
		// Both indicators are stopped whichever gesture started the request, and the refresh time
		// label is set to now.
		gonggao_listview.stopRefresh();
		gonggao_listview.stopLoadMore();
		gonggao_listview.setRefreshTime(StringHelper.formatDate(System
				.currentTimeMillis() + ""));

	}
}
