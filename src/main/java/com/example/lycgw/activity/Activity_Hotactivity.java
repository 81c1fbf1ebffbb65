/*
 * Lists hot activities fetched page by page from the server into a pull-to-refresh XListView,
 * opens a tapped entry's forward URL in Activity_Helper, and offers a share popup for four
 * platforms through the Umeng social SDK. initinfo is the only fetch path. onRefresh resets to
 * page 1 and sets isfirst so the list is replaced, while onLoadMore advances pageNo and clears
 * isfirst so the results are appended. The shared fields pageNo, count, isfirst and list_active
 * tie these callbacks together, and onLoad ends both list indicators after each response.
 */
package com.example.lycgw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.lycgw.R;
import com.example.lycgw.adapter.HotActive_Adapter;
import com.example.lycgw.entity.ActiviteEntity;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.SelectPicPopupWindow;
import com.example.lycgw.ui.view.XListView;
import com.example.lycgw.utils.StringHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Hotactivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{

	private XListView hotactivie_listview;
	private HotActive_Adapter adapter_hotactive;
	private ImageView back;
	private LinearLayout share;
	private String url = "http://www.baidu.com";
	SelectPicPopupWindow menuWindow;
	private List<ActiviteEntity> list_active;
	String szImei;

	/**
	 * The 1-based page number sent to the server. The page size is the
	 * literal "6".
	 */
	private int pageNo =1;
	/**
	 * Total reported by the last response; onLoadMore compares it with pageNo*6.
	 */
	private int count;
	/**
	 * True makes the next successful response replace list_active and scroll to the top; false
	 * appends and scrolls to the first new row.
	 */
	private boolean isfirst =true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
		setContentView(R.layout.activity_hotactivity);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Read once here and sent with every list request in initinfo.
		szImei = TelephonyMgr.getDeviceId();
		// Created before initinfo runs because the response callback clears or appends to this
		// list.
		list_active = new ArrayList<ActiviteEntity>();
		initview();
		initinfo();
	}
	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		share = (LinearLayout) findViewById(R.id.share);
		hotactivie_listview = (XListView) findViewById(R.id.hotactivie_listview);
		hotactivie_listview.setHeaderDividersEnabled(false);
		hotactivie_listview.setXListViewListener(this);
		hotactivie_listview.setPullLoadEnable(true);
		hotactivie_listview.setPullRefreshEnable(true);
		
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		
		adapter_hotactive = new HotActive_Adapter(getApplicationContext());
		
		hotactivie_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of list_active, so tapping position 1 opens
				// list_active.get(0).
				ActiviteEntity entity = list_active.get(position-1);
				Intent intent =new Intent(getApplicationContext(), Activity_Helper.class);
				intent.putExtra("weburl",entity.getTouchForwardUrl());
				intent.putExtra("title","活动详情");
				startActivity(intent);
				overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			}

		});
	}
	
	private void initinfo() {
		// Both onSuccess and onFailed dismiss this dialog before doing anything else.
		startLoadingDialog();
		// Each call fetches page pageNo with 6 entries per page. For example, page 2 covers
		// entries 7 to 12.
		RequestService.houtactivelist(getApplicationContext(), "MKAPI", szImei, pageNo+"", "6", new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					// count is read before the status check, so onLoadMore also uses the count
					// from a non-successful reply; optInt gives 0 when the key is absent, which
					// stops further paging.
					count = obj.optInt("count");
					if(status.equals("successful")){
						String list = obj.optString("list");
						JSONArray array = new JSONArray(list);
						int position=0;
						if(isfirst){
							list_active.clear();
						}else{
							list_active=list_active;
						}
						// The old size is saved before appending so the view can jump to the first
						// new row. For example, with 6 rows loaded, page 2 adds 6 more and the
						// selection becomes index 6, the seventh row. After a refresh the list was
						// cleared, so this is 0.
						position = list_active.size();
						for(int i=0;i<array.length();i++){
							JSONObject object = array.optJSONObject(i);
							String id = object.optString("id");
							String vTouchPictrue = object.optString("vAppPictrue");
							String title = object.optString("title");
							String touchForwardUrl = object.optString("appForwardUrl");
							long endTime = object.optLong("endTime");
							long stampToken = System.currentTimeMillis();
							String isend="";
							// endTime is compared with the current time in milliseconds. optLong
							// gives 0 when endTime is missing, so such an entry is marked ended.
							if(stampToken>endTime){
								isend="true";   //活动结束
							}else{
								isend="false";
							}
							ActiviteEntity entity = new ActiviteEntity(id,vTouchPictrue,title,isend,touchForwardUrl);
							list_active.add(entity);
						}
						adapter_hotactive.updatelist(list_active);
						
						// The whole list is handed over and the adapter is attached again on each
						// response; the setSelection below decides which row is shown afterwards.
						hotactivie_listview.setAdapter(adapter_hotactive);
						adapter_hotactive.notifyDataSetChanged();

						if(isfirst){
							hotactivie_listview.setSelection(0);
						}else{
							hotactivie_listview.setSelection(position);
						}
					}else{
						showToast(message);
					}

					//停止刷新
					onLoad();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
				// A failed load-more did not get its page, so the next one asks for it again.
				if(!isfirst){
					pageNo--;
				}
				//停止刷新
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
		case R.id.share:
			// A new popup is built on each share tap with itemsOnClick as its button handler;
			// menuWindow keeps the latest one so that handler can dismiss it.
			menuWindow = new SelectPicPopupWindow(getApplicationContext(), itemsOnClick);
			//显示窗口  
			menuWindow.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
		
	}
	
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup closes first, then the clicked button's id picks the platform; any other
			// id shares nothing.
			menuWindow.dismiss();
			UMImage image = new UMImage(Activity_Hotactivity.this, "http://cdn.example/8072a458dcb25b9d31d8836a5acc7c4e.jpg?e=1480738580&token=YOUR_ACCESS_TOKEN");
			switch (v.getId()) {
			case R.id.btn_pick_weixin:
			new ShareAction(Activity_Hotactivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
			.withMedia(image).withTitle("亲，捞大便宜了，看我这款 车 贼便宜!")
			.withText("指导价:更多详细参数配置，请点击查看>>").withExtra(image)
			.withTargetUrl(url)
			.setCallback(umShareListener).share();
				break;
			case R.id.btn_pick_pengyouquan:
				new ShareAction(Activity_Hotactivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.withMedia(image).withTitle("亲，捞大便宜了，看我这款 车 贼便宜!")
				.withExtra(image)
				.withText("指导价:更多详细参数配置，请点击查看>>")
				.withTargetUrl(url)
				.setCallback(umShareListener).share();
				break;
			case R.id.btn_take_qq:
				new ShareAction(Activity_Hotactivity.this).setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener).withTitle("亲，捞大便宜了，看我这款 车 贼便宜!")
				.withText("指导价:更多详细参数配置，请点击查看>>").withExtra(image)
				.withMedia(image)
				.withTargetUrl(url).share();
				break;
			case R.id.btn_take_qqzone:
				new ShareAction(Activity_Hotactivity.this).setPlatform(SHARE_MEDIA.QZONE)
				.setCallback(umShareListener).withText("亲，捞大便宜了，看我这款 车 贼便宜!")
				.withTitle("指导价:更多详细参数配置，请点击查看>>").withExtra(image)
				.withMedia(image)
				.withTargetUrl(url).share();
				break;
			default:
				break;
			}
			
		}

	};
	/**
	 * Reports each share outcome with toasts. onResult first shows the platform name, then shows a
	 * favorite message only for WEIXIN_FAVORITE (matched by name) and a share-success message for
	 * all other platforms.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Log.d("plat", "platform" + platform);
			Toast.makeText(Activity_Hotactivity.this.getApplicationContext(),
					platform.name(), Toast.LENGTH_SHORT).show();
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(Activity_Hotactivity.this, platform + " 收藏成功啦",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(Activity_Hotactivity.this, platform + " 分享成功啦",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(Activity_Hotactivity.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(Activity_Hotactivity.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	public void onRefresh() {
		// Resetting both fields before the fetch makes initinfo request page 1 and replace the
		// list rather than append to it.
		pageNo=1;
		isfirst = true;
		initinfo();
	}
	@Override
	public void onLoadMore() {
		// More pages are requested only while the server total exceeds what has been loaded. For
		// example, with count 20 and page 3, 20-18 > 0, so page 4 is fetched. Otherwise nothing
		// is fetched and the footer stops.
		if (count-pageNo*6 >0) {
			pageNo++;
			isfirst = false;
		}else{
			pageNo=pageNo;
			isfirst = true;
			// No request is made on this path, so the footer is stopped here directly.
			onLoad();
			return;
		}
		initinfo();
	}
	/**
	 * Called after every response and when no more pages remain. It stops both the refresh header
	 * and the load-more footer, and stamps the refresh time with the current time formatted by
	 * StringHelper.
	 */
	private void onLoad() {
		hotactivie_listview.stopRefresh();
		hotactivie_listview.stopLoadMore();
		hotactivie_listview.setRefreshTime(StringHelper.formatDate(System.currentTimeMillis()+""));
	}
}
