/*
 * Shows a screen built around a pull-to-refresh car list whose header holds an auto-rotating image
 * banner and a notice line, with a fixed title bar that appears once the header scrolls near the
 * top. onCreate reads the login token and device id and shows a loading dialog. It then fires
 * separate requests for the banner, the latest notice, the app update check (plus an authorization
 * check when logged in) and the car list. Each response fills shared fields that the click
 * handlers read later. Banner rotation runs on a scheduled executor started in onStart and shut
 * down in onStop, which hands page changes to the main thread through mHandler.
 */
package com.example.lycgw.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lycgw.R;
import com.example.lycgw.adapter.Shouye_hotcar_Adapter;
import com.example.lycgw.entity.HoutCarEntity;
import com.example.lycgw.entity.ImageEntity;
import com.example.lycgw.net.AccountManager;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.CustomDialog;
import com.example.lycgw.ui.view.LoadingDialog;
import com.example.lycgw.ui.view.XListView;
import com.example.lycgw.utils.DownloadApkUtils;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.example.lycgw.utils.StringHelper;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's pull listener, so XListView calls onRefresh and onLoadMore here.
 */
public class Activity_HoutCar extends Activity implements View.OnClickListener,XListView.IXListViewListener {
	public static int onrefresh = 1;
	private TextView sy_active;
	/**
	 * Index of the dot last highlighted, so onPageSelected can reset it to the normal background.
	 */
	private int oldPosition = 0;
	private List<ImageView> images;
	private List<View> dots;
	/**
	 * Banner page index, shared between threads: ViewPageTask advances it on the executor thread,
	 * mHandler applies it on the main thread, and onPageSelected overwrites it after a manual
	 * swipe.
	 */
	private int currentItem;
	private View showview;
	private LinearLayout shouye_title,sy_active_more,sy_zxsq;
	/**
	 * Id of the latest notice, filled by initgonggaonew and appended to the notice page address
	 * when sy_active is clicked.
	 */
	String gonggaoid;
	private ViewPager mViewPaper;
	private Shouye_hotcar_Adapter hotcaradapter;
	private ScheduledExecutorService scheduledExecutorService;
	private List<HoutCarEntity>list_hotcar;
	private XListView houtcar_listview;
	String szImei;
	View headerView;
	private boolean islogin=false;
	private ViewPagerAdapter adapter;
	LoadingDialog dialog;
	private List<ImageEntity> imagelist;
	/**
	 * Installed versionCode, sent with the update check.
	 */
	int code=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
		setContentView(R.layout.activity_houtcar);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Device id sent with every request below.
		szImei = TelephonyMgr.getDeviceId();
		String autn = AccountManager.getAuthToken(getApplicationContext());
		// A token of "NG" or an empty string counts as logged out; this decides whether the
		// authorization check runs and what the sy_zxsq button does.
		if(autn.equals("NG")||autn.equals("")){
			islogin=false;
		}else{
			islogin=true;
		}
		dialog=new LoadingDialog(this);
		imagelist=new ArrayList<ImageEntity>();
		list_hotcar=new ArrayList<HoutCarEntity>();
		// Dismissing first keeps the dialog from being shown twice; initbanner repeats the same
		// pair. The dialog closes only when the car list response arrives or when any request's
		// failure callback runs.
		dismissdialog();
		showdialog();
		// Must run before the requests, because their callbacks write into headerView, sy_active
		// and houtcar_listview.
		initview();
		initbanner();
		initgonggaonew();
		checkupdate();
		initcarlist();
		System.out.println("-------------");

	}
	private void showdialog(){
		dialog.setLoadText("请稍等");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();

	}
	private void dismissdialog(){
		dialog.dismiss();
	}
	protected void onRestart() {
		super.onRestart();
		dismissdialog();
	}
	protected void onResume() {
		System.out.println("111111111111");
		super.onResume();
	}

	private void initview() {
		// Inflated without a parent and added as a list header, so the banner and notice scroll
		// together with the cars.
		headerView=getLayoutInflater().inflate(R.layout.activity_shouye_top, null);
		
		Typeface typefac = Typeface.createFromAsset(getAssets(), "fonts/helvetica-light.otf");
		houtcar_listview=(XListView)findViewById(R.id.houtcar_listview);
		houtcar_listview.setXListViewListener(this);
		// Pull-to-load is enabled, but onLoadMore only ends the indicator; no further pages are
		// fetched.
		houtcar_listview.setPullLoadEnable(true);
		houtcar_listview.setPullRefreshEnable(true);
		
		houtcar_listview.addHeaderView(headerView);
		
		showview=headerView.findViewById(R.id.showview);
		shouye_title=(LinearLayout)findViewById(R.id.shouye_title);
		sy_active_more=(LinearLayout)headerView.findViewById(R.id.sy_active_more);
		sy_active = (TextView)headerView.findViewById(R.id.sy_active);
		sy_zxsq= (LinearLayout)findViewById(R.id.sy_zxsq);
		sy_zxsq.setOnClickListener(this);
		
		sy_active_more.setOnClickListener(this);
		sy_active.setOnClickListener(this);
		sy_active_more.setOnClickListener(this);
		sy_active.setOnClickListener(this);
	
		
		hotcaradapter=new Shouye_hotcar_Adapter(this);
		houtcar_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// two header rows precede the car items; the header and footer rows are no car
				if(position<2||position-2>=list_hotcar.size()){
					return;
				}
				// Example: list position 2 maps to list_hotcar index 0, and position 4 maps to
				// index 2.
				HoutCarEntity entity=list_hotcar.get(position-2);
				Intent intent=new Intent(getApplicationContext(), Activity_CardInfo.class);
				intent.putExtra("carid", entity.getId());
				intent.putExtra("noimage", "100");
				startActivity(intent);
				overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			}
		});
		houtcar_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				Rect prect = new Rect();

				View v = showview;

				// show the fixed title once the header marker scrolls near the top
				int[] tl = new int[2];
				// Screen coordinates in pixels. With y at 40 the title shows; with y at 120 it
				// hides. Once the marker scrolls above the screen, y goes negative and the title
				// stays visible.
				v.getLocationOnScreen(tl);
				int x = tl[0];
				int y = tl[1];
				if (y < 50) {
					shouye_title.setVisibility(View.VISIBLE) ;
				} else {
					shouye_title.setVisibility(View.GONE);
				}
			}
		});
			
	}
	private void initbanner() {
		dismissdialog();
		showdialog();
		// On success this rebuilds imagelist and builds the pager; unlike the car list, it leaves
		// the loading dialog open.
		RequestService.sybanner(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj=new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					if(status.equals("successful")){
						String list=obj.optString("list");
						JSONArray array=new JSONArray(list);
						// Cleared before refilling so that a repeated load does not duplicate
						// banners.
						imagelist.clear();
						for(int i=0;i<array.length();i++){
							JSONObject object=array.optJSONObject(i);
							String id=object.optString("id");
							String vTouchPictrue=object.optString("vAppPictrue");
							String touchForwardUrl=object.optString("appForwardUrl");
							ImageEntity entity=new ImageEntity(id, vTouchPictrue, touchForwardUrl);
							imagelist.add(entity);
						}
						// The pager is built only after the data arrives, because the adapter's
						// count comes from images, which is filled from imagelist.
						inithuodong();
						
					}else{
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				dismissdialog();
				Toast.makeText(getApplicationContext(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void inithuodong() {
		mViewPaper = (ViewPager)headerView.findViewById(R.id.vp);

		// Fresh lists on each call, so a new banner load replaces the old pages instead of
		// appending to them.
		images = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		// 加载ViewPager

		for (int i = 0; i < imagelist.size(); i++) {
			ImageView imageView = new ImageView(this);			
			// Captured per iteration, so each image's click opens the forward address of its own
			// banner entry.
			final int position = i;
			ViewPager.LayoutParams layp = new ViewPager.LayoutParams();
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layp.width = ViewPager.LayoutParams.MATCH_PARENT;
			layp.height = ViewPager.LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(layp);
			// xUtils BitmapUtils loads the picture from the given path into the view
			// asynchronously.
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext()); 
			bitmapUtils.display(imageView, imagelist.get(i).getPath());
			
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), Activity_Helper.class);
					intent.putExtra("weburl",imagelist.get(position).getForwardUrl());
					intent.putExtra("title", "活动详情");
					startActivity(intent);
					overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
				}

			});
			images.add(imageView);

			// The header only has dot_0 through dot_4, so images beyond the fifth get a page but
			// no dot, and dots.size() is the smaller of the image count and 5.
			if (i == 0) {
				dots.add(headerView.findViewById(R.id.dot_0));
				headerView.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
			} else if (i == 1) {
				dots.add(headerView.findViewById(R.id.dot_1));
				headerView.findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
			} else if (i == 2) {
				dots.add(headerView.findViewById(R.id.dot_2));
				headerView.findViewById(R.id.dot_2).setVisibility(View.VISIBLE);
			} else if (i == 3) {
				dots.add(headerView.findViewById(R.id.dot_3));
				headerView.findViewById(R.id.dot_3).setVisibility(View.VISIBLE);
			} else if (i == 4) {
				dots.add(headerView.findViewById(R.id.dot_4));
				headerView.findViewById(R.id.dot_4).setVisibility(View.VISIBLE);
			}
		}

		// 设置ViewPager的适配器
		 adapter = new ViewPagerAdapter();
		mViewPaper.setAdapter(adapter);

		mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 跳转完毕的操作；只有前五张图有圆点
				if(position<dots.size()){
					dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				}
				if(oldPosition<dots.size()){
					dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				}
				// Example: moving from page 1 to page 2 focuses dot 2, resets dot 1, then records
				// 2 here for the next change.
				oldPosition = position;
				// Keeps auto-rotation continuing from the page the user swiped to.
				currentItem = position;

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	private void initgonggaonew() {
		// On success this fills gonggaoid and the header notice text.
		RequestService.synewgonggao(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj=new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					if(status.equals("successful")){
						String cms=obj.optString("cms");
						JSONObject object=new JSONObject(cms);
						gonggaoid=object.optString("id");
						String cmsTitle=object.optString("cmsTitle");
						sy_active.setText(cmsTitle);
					}else{
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				dismissdialog();
				Toast.makeText(getApplicationContext(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void checkupdate(){
		// Version info is read first; if it fails, the method returns and skips both the update
		// request and the authorization request.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			code=info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}	
		// The server compares the sent versionCode and answers with an updatetype plus a
		// description and a download address.
		RequestService.checkupdate(getApplicationContext(), "MKAPI", szImei, "android", "laiyongche", String.valueOf(code), new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj=new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					if(status.equals("successful")){
						final String updatetype=obj.optString("updatetype");
						String versiondesc=obj.optString("versiondesc");
						final String updateurl=obj.optString("updateurl");
						// With "hard", cancelling finishes this activity, so the screen cannot be
						// used without updating. With "soft", cancelling only closes the dialog.
						// Any other value shows nothing.
						if(updatetype.equals("hard")){
							CustomDialog.Builder builder=new CustomDialog.Builder(Activity_HoutCar.this);
							builder.setMessage(versiondesc);
							builder.setTitle("版本更新");
							builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DownloadApkUtils.downLoadApk(updateurl, getApplicationContext());
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
							builder.create().show();
						}else if(updatetype.equals("soft")){
							CustomDialog.Builder builder=new CustomDialog.Builder(Activity_HoutCar.this);
							builder.setMessage(versiondesc);
							builder.setTitle("版本更新");
							builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DownloadApkUtils.downLoadApk(updateurl, getApplicationContext());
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
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				dismissdialog();
				Toast.makeText(getApplicationContext(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
			}
		});
		// Runs only when logged in. The verified flag it stores as IS_SHOUQUAN is read by the
		// sy_zxsq click; before the response arrives, that click sees the previously stored value,
		// or false by default.
		if(islogin==true){
			RequestService.zxsq_check_shouquan(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
				
				@Override
				public void onSuccess(String resultData) {
					try {
						JSONObject obj=new JSONObject(resultData);
						String status=obj.optString("status");
						String message=obj.optString("message");
						if(status.equals("successful")){
							String data=obj.optString("data");
							JSONObject object=new JSONObject(data);
							String zmOpenId=object.optString("zmOpenId");
							boolean idCardIsVerified=object.optBoolean("idCardIsVerified");
							String userId=object.optString("userId");
							SharedPreferencesHelper.setBoolean(getApplicationContext(), SharedPreferencesHelper.Field.IS_SHOUQUAN, idCardIsVerified);
						}else{
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailed(Exception error, String msg) {
					dismissdialog();
					Toast.makeText(getApplicationContext(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
	}
	private void initcarlist() {
		// The only success callback that closes the loading dialog.
		RequestService.sybaokuancarlist(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				dismissdialog();
				try {
					JSONObject obj=new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					if(status.equals("successful")){
						String list=obj.optString("list");
						JSONArray array=new JSONArray(list);
						// Cleared first so that a pull-to-refresh replaces the list instead of
						// appending to it.
						list_hotcar.clear();
						for(int i=0;i<array.length();i++){
							JSONObject object=array.optJSONObject(i);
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
							HoutCarEntity entity=new HoutCarEntity(id, carName, carImg, payId, periods, monthPayment, datailId, tagUrl, stock, tagId, firstPay, guidePrice);
							list_hotcar.add(entity);
						}
						
						// The adapter is set again on each load, after receiving the refilled
						// list.
						hotcaradapter.updatelist(list_hotcar);
						houtcar_listview.setAdapter(hotcaradapter);
						hotcaradapter.notifyDataSetChanged();
						// The first car's id and name are kept in preferences only when the list
						// has at least one entry.
						if (!list_hotcar.isEmpty()) {
						SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.FIRSECARID, list_hotcar.get(0).getId());
						SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.FIRSECARNAME, list_hotcar.get(0).getCarName());
						}
					}else{
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
					// Stops the pull indicators; the failure path calls this too, so a failed
					// refresh does not keep spinning.
					onLoad();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				dismissdialog();
				Toast.makeText(getApplicationContext(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
				onLoad();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sy_gczn:
			Intent intent_gczn=new Intent(this, Activity_GoucheZhinan.class);
			// Passes an empty id when the car list has not loaded or came back empty.
			intent_gczn.putExtra("carid", list_hotcar.isEmpty()?"":list_hotcar.get(0).getId());
			startActivity(intent_gczn);
			overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			break;
		case R.id.sy_rmhd:
			Intent intent_hot=new Intent(this, Activity_Hotactivity.class);
			startActivity(intent_hot);
			overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			break;
		case R.id.sy_mdcx:
			Intent intent_md_sheng=new Intent(this, Activity_Mendian_Sheng.class);
			startActivity(intent_md_sheng);
			overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			break;
		case R.id.sy_zxsq:
			// When logged in, the stored verification flag picks the screen: false opens the
			// identity verification screen, true opens the application screen. Both get the same
			// extras.
			if(islogin==true){
				boolean isshouquan=SharedPreferencesHelper.getBoolean(getApplicationContext(), SharedPreferencesHelper.Field.IS_SHOUQUAN, false);
				if(isshouquan==false){
					Intent intent_zxsq=new Intent(this, Activity_ZXSQ_SMRZ.class);
					intent_zxsq.putExtra("noimage", "50");
					intent_zxsq.putExtra("carid", list_hotcar.isEmpty()?"":list_hotcar.get(0).getId());
					intent_zxsq.putExtra("carname", list_hotcar.isEmpty()?"":list_hotcar.get(0).getCarName());
					intent_zxsq.putExtra("finishname", "shouye");
					startActivity(intent_zxsq);
				}else{
					Intent intent_zxsq=new Intent(this, Activity_ZXSQNEW.class);
					intent_zxsq.putExtra("noimage", "50");
					intent_zxsq.putExtra("carid", list_hotcar.isEmpty()?"":list_hotcar.get(0).getId());
					intent_zxsq.putExtra("carname", list_hotcar.isEmpty()?"":list_hotcar.get(0).getCarName());
					intent_zxsq.putExtra("finishname", "shouye");
					startActivity(intent_zxsq);
				}

				overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			}else{
				// When logged out, a dialog offers to open the login screen instead.
				CustomDialog.Builder builder=new CustomDialog.Builder(this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("登录", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent_login=new Intent(getApplicationContext(), Activity_Login.class);
						intent_login.putExtra("intentname", "main");
						startActivity(intent_login);
						overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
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
		case R.id.sy_active_more:
			Intent intent_gg=new Intent(this, Activity_GongGao.class);
			startActivity(intent_gg);
			overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			break;
		case R.id.sy_active:
			Intent intent=new Intent(getApplicationContext(), Activity_Helper.class);
			// The notice page address is built from gonggaoid, which initgonggaonew filled.
			intent.putExtra("weburl", "http://m.carshop.example/noticePage/"+gonggaoid);
			intent.putExtra("title", "公告详情");
			startActivity(intent);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// 每隔3秒钟切换一张图片
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 3, 3, TimeUnit.SECONDS);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// 不可见时停止切换，onStart 时重新开始
		scheduledExecutorService.shutdown();
	}
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 切换到指定的页码
			mViewPaper.setCurrentItem(currentItem);
		}
	};


	// 切换图片的任务
	private class ViewPageTask implements Runnable {
		@Override
		public void run() {
			int size = imagelist.size();
			if (size == 0) { // 图片尚未加载时跳过本次切换
				return;
			}
			// Example: with 3 images, currentItem 2 becomes (2 + 1) % 3 = 0, wrapping back to the
			// first banner.
			currentItem = (currentItem + 1) % size; // 下一张图的条目
			mHandler.sendEmptyMessage(0); // 给handler发送消息
		}
	}

	/**
	 * Each page is a prebuilt ImageView that also serves as the page key, so isViewFromObject only
	 * needs an identity check.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in images so instantiateItem can attach it again.
			container.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(images.get(position));
			return images.get(position);
		}

	}
	
	
	@Override
	public void onRefresh() {
		// Refresh reloads only the car list; the banner, the notice and the update state stay as
		// they are.
		showdialog();
		initcarlist();
	}
	@Override
	public void onLoadMore() {
		// Ends the load-more indicator at once, since there is no paging.
		onLoad();
		
	}
	private void onLoad() {
		houtcar_listview.stopRefresh();
		houtcar_listview.stopLoadMore();
		// The label shows the current time, passed to StringHelper as a millisecond string.
		houtcar_listview.setRefreshTime(StringHelper.formatDate(System.currentTimeMillis() + ""));

	}
}
