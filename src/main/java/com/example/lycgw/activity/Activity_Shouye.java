/*
 * Builds the app's home screen and fills it from several asynchronous server requests, each
 * sending the device id read in onCreate. Success callbacks parse the JSON replies into the shared
 * lists imagelist and list_hotcar and into text views: banner images feed a ViewPager, the newest
 * notice title fills sy_active, and hot cars fill a grid. onCreate starts the banner, notice,
 * update-check and car-list requests, and the update check also starts an authorization check.
 * onResume repeats most of these while the static onrefresh is nonzero. A single-thread executor
 * started in onStart and shut down in onStop advances the banner every two seconds by posting to a
 * UI-thread Handler. Clicks open other screens, several of them passing the first hot car's id and
 * name.
 */
package com.example.lycgw.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.example.lycgw.ui.view.MyGridView;
import com.example.lycgw.ui.view.PullToRefreshView;
import com.example.lycgw.ui.view.ScrollViewExtend;
import com.example.lycgw.utils.DownloadApkUtils;
import com.example.lycgw.utils.SharedPreferencesHelper;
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
 * 首页
 */
@SuppressLint("CutPasteId")
@SuppressWarnings("deprecation")
public class Activity_Shouye extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{
	/**
	 * Its header and footer callbacks below complete at once without reloading anything.
	 */
	PullToRefreshView mPullToRefreshView;

	private ViewPager mViewPaper;
	/**
	 * One ImageView per imagelist entry, rebuilt by inithuodong; ViewPagerAdapter reads pages from
	 * this list by position.
	 */
	private List<ImageView> images;
	/**
	 * Id of the latest notice, set by the notice response and appended to the detail page address
	 * in onClick; it stays null until that response arrives.
	 */
	String gonggaoid;
	
    /**
     * A new executor is created in every onStart, and the one in use is shut down in onStop.
     */
    private ScheduledExecutorService scheduledExecutorService;
	
	/**
	 * Holds at most five indicator views, because entry i is the view dot_i and only indexes 0 to
	 * 4 are mapped.
	 */
	private List<View> dots;
	/**
	 * Written by the page-change listener on the UI thread and by ViewPageTask on the executor
	 * thread, then read by mHandler to pick the page to show.
	 */
	private int currentItem;
	/**
	 * Page whose dot was last highlighted, so it can be reset when another page is selected.
	 */
	private int oldPosition = 0;
	/**
	 * Banner entries from the last successful banner response; each success clears the list and
	 * refills it.
	 */
	private List<ImageEntity> imagelist;
	
    private MyGridView shouye_hotcar_gride;
    private Shouye_hotcar_Adapter hotcaradapter;
    /**
     * Hot cars from the last successful car-list response; the grid click handler and onClick
     * index into it.
     */
    private List<HoutCarEntity> list_hotcar;

	private LinearLayout sy_gczn;
	private LinearLayout sy_rmhd;
	private LinearLayout sy_mdcx;
	private LinearLayout sy_zxsq;//资信申请
	private LinearLayout shouye_title;
	
	private LinearLayout sy_active_more;
	private TextView sy_active;
	
	private TextView sy_mendiannum;
	private TextView sy_shengnum;
	private TextView sy_zixunnum;
	
	private ScrollViewExtend scrollview;

	private ViewPagerAdapter adapter;
	//滚动图片
	private View showview;

	/**
	 * Set once in onCreate from the stored auth token and not recomputed in onResume or onRestart.
	 */
	private boolean islogin=false;
	
	/**
	 * Device id sent with every request this screen makes.
	 */
	String szImei;
	
	/**
	 * Being static and public, it is shared across instances of this activity; any nonzero value
	 * makes onResume reload the screen's data.
	 */
	public static int onrefresh=1;//默认首页要刷新
	
	/**
	 * Installed versionCode sent to the update check; it stays 0 if the package lookup fails.
	 */
	int code=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_shouye);
		TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();
		String autn=AccountManager.getAuthToken(getApplicationContext());
		// A token of "NG" or an empty string counts as logged out; any other value counts as
		// logged in.
		if (autn.equals("NG")||autn.equals("")) {
			islogin=false;
		} else {
			islogin=true;
		}
		
		// Both lists must exist before the requests below, because their callbacks clear and fill
		// them, and the grid click listener reads list_hotcar.
		imagelist=new ArrayList<ImageEntity>();
		list_hotcar=new ArrayList<HoutCarEntity>();
		initview();
		initbanner();
		initgonggaonew();
		checkupdate();
		initcarlist();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		initview();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		dismissLoadingDialog();
		// On first launch onResume runs right after onCreate. initshenqingnum is called only here,
		// so the application count loads only on resume.
		if (onrefresh!=0) {
			initbanner();
			initgonggaonew();
			initshenqingnum();
			initcarlist();
		}
	}

	@SuppressLint("NewApi")
	private void initview() {
		//设置字体
		Typeface typefac = Typeface.createFromAsset(getAssets(), "fonts/helvetica-light.otf");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		scrollview=(ScrollViewExtend)findViewById(R.id.scrollview);
		
		shouye_hotcar_gride=(MyGridView)findViewById(R.id.shouye_hotcar_gride);
		// A transparent selector hides the default highlight when a grid cell is pressed.
		shouye_hotcar_gride.setSelector(new ColorDrawable(0));
		
		scrollview.smoothScrollTo(0, 0);
		
		showview=findViewById(R.id.showview);
		
		sy_gczn=(LinearLayout)findViewById(R.id.sy_gczn);
		sy_rmhd=(LinearLayout)findViewById(R.id.sy_rmhd);
		sy_mdcx=(LinearLayout)findViewById(R.id.sy_mdcx);
		sy_zxsq=(LinearLayout)findViewById(R.id.sy_zxsq);
		shouye_title=(LinearLayout)findViewById(R.id.shouye_title);
		sy_active_more=(LinearLayout)findViewById(R.id.sy_active_more);
		sy_active=(TextView)findViewById(R.id.sy_active);
		sy_mendiannum=(TextView)findViewById(R.id.sy_mendiannum);
		sy_shengnum=(TextView)findViewById(R.id.sy_shengnum);
		sy_zixunnum=(TextView)findViewById(R.id.sy_zixunnum);
		
		sy_zixunnum.setTypeface(typefac);
		sy_mendiannum.setTypeface(typefac);

		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		sy_gczn.setOnClickListener(this);
		sy_rmhd.setOnClickListener(this);
		sy_mdcx.setOnClickListener(this);
		sy_zxsq.setOnClickListener(this);
		sy_active_more.setOnClickListener(this);
		sy_active.setOnClickListener(this);
		
		hotcaradapter=new Shouye_hotcar_Adapter(Activity_Shouye.this);
		shouye_hotcar_gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The position indexes list_hotcar directly; this matches the grid because the
				// adapter is given the same list in initcarlist.
				HoutCarEntity entity=list_hotcar.get(position);
				Intent intent=new Intent(getApplicationContext(),Activity_CardInfo.class);
				intent.putExtra("carid", entity.getId());
				// The extra is passed as the string "100"; the target screen decides what it
				// means.
				intent.putExtra("noimage", "100");
				startActivity(intent);
				overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			}
		});
		
		
		//顶部栏跟随滚动显示
		scrollview.setOnTouchListener(new View.OnTouchListener(){
			// Scroll offset seen at the previous poll; polling continues while it keeps changing
			// after the finger lifts.
			private int lastY = 0;
			// Message code the handler checks, so that only the polling messages posted by this
			// listener are handled.
			private int touchEventId = -9983761;
			// Created while initview runs on the UI thread, so handleMessage runs there and may
			// change view visibility.
			Handler handler = new Handler() {
				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						// Example: after a fling, polls 5 ms apart might read 300, then 320, then
						// 320; the equal pair means scrolling has stopped, and no further message
						// is posted.
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);
						} else {
							int[] location = new int[2];
							// The title bar is shown once showview's top is less than 50 px from
							// the screen top. For example, y = 30 shows it and y = 200 hides it,
							// so the bar follows the scroll.
							showview.getLocationOnScreen(location);
							int x = location[0];
							int y = location[1];
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
							lastY = scroller.getScrollY();
							if (y < 50) {
								shouye_title.setVisibility(View.VISIBLE);
							}else{
								shouye_title.setVisibility(View.GONE);
							}
						}
					}
				}
			};

			private void handleStop(Object view) {
				ScrollView v = (ScrollView) view;
			}

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Only a finger lift starts polling, which covers fling motion after the touch
				// ends. Returning false leaves the touch to the scroll view's own handling.
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, view), 5);
				}
				return false;
			}
		});
		
	}
	
	//轮播图
	private void initbanner() {
		// Opens the loading dialog, which initcarlist's success or any request failure closes.
		startLoadingDialog();
		RequestService.sybanner(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					// Only status "successful" is parsed; any other status shows the server's
					// message, and malformed JSON is only printed.
					if (status.equals("successful")) {
						// The list field is read as a string and reparsed as an array; a missing
						// field gives an empty string, which throws JSONException.
						String list=obj.optString("list");
						JSONArray array=new JSONArray(list);
						imagelist.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object=array.optJSONObject(i);
							String id=object.optString("id");
							// The app-specific picture and forward address are the fields stored
							// in each entry.
							String vTouchPictrue=object.optString("vAppPictrue");
							String touchForwardUrl=object.optString("appForwardUrl");
							ImageEntity entity=new ImageEntity(id, vTouchPictrue, touchForwardUrl);
							imagelist.add(entity);
						}
						// The pager is rebuilt after every successful banner load, so it always
						// reflects the current imagelist.
						inithuodong();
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
	
	private void inithuodong() {
		
		mViewPaper = (ViewPager) findViewById(R.id.vp);
		// Fresh page and dot lists replace the previous ones, and a new adapter is attached
		// further down.
		images = new ArrayList<ImageView>();

		dots = new ArrayList<View>();
		for (int i = 0; i < imagelist.size(); i++) {
			final int position=i;
			ImageView imageView = new ImageView(this);
			ViewPager.LayoutParams layp = new ViewPager.LayoutParams();
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layp.width=ViewPager.LayoutParams.MATCH_PARENT;
			layp.height=ViewPager.LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(layp);
			BitmapUtils bitmapUtils=new BitmapUtils(getApplicationContext());
			// A new BitmapUtils per image loads the picture from the entry's path into the view
			// asynchronously.
			bitmapUtils.display(imageView, imagelist.get(i).getPath());
			
			//图片点击，显示对应的id
			imageView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The loop index is copied into the final position so each listener shows the
					// id of its own banner entry.
					Toast.makeText(getApplicationContext(), imagelist.get(position).getId(), Toast.LENGTH_SHORT).show();
				}
			});
			
			images.add(imageView);

			// Only the first five images get a dot, and each dot used is made visible; a sixth or
			// later page has no indicator.
			if (i == 0) {
				dots.add(findViewById(R.id.dot_0));
				findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
			}else if (i == 1) {
				dots.add(findViewById(R.id.dot_1));
				findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
			}else if (i == 2) {
				dots.add(findViewById(R.id.dot_2));
				findViewById(R.id.dot_2).setVisibility(View.VISIBLE);
			}else if (i == 3) {
				dots.add(findViewById(R.id.dot_3));
				findViewById(R.id.dot_3).setVisibility(View.VISIBLE);
			}else if (i == 4) {
				dots.add(findViewById(R.id.dot_4));
				findViewById(R.id.dot_4).setVisibility(View.VISIBLE);
			}
		
		}
		
		adapter = new ViewPagerAdapter();
		mViewPaper.setAdapter(adapter);
		mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				//只有前五张图有圆点
				if (position < dots.size()) {
					dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				}
				if (oldPosition < dots.size()) {
					dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				}
				oldPosition = position;
				// Keeping currentItem in step means the automatic rotation continues from the page
				// the user swiped to.
				currentItem = position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
	}


	//公告（最新活动的）
	private void initgonggaonew() {
		// This request does not open the loading dialog, but its failure still closes it.
		RequestService.synewgonggao(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (status.equals("successful")) {
						String cms=obj.optString("cms");
						JSONObject object=new JSONObject(cms);
						gonggaoid=object.optString("id");
						String cmsTitle=object.optString("cmsTitle");
						// The cms field is reparsed as an object; its id is kept for the detail
						// link and its title is shown on sy_active.
						sy_active.setText(cmsTitle);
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

	
	//申请单数量
	private void initshenqingnum() {
		RequestService.syshenqingnum(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (status.equals("successful")) {
						String pageData=obj.optString("pageData");
						// pageData is reparsed as an object, and its totalCount text is shown
						// unchanged.
						JSONObject object=new JSONObject(pageData);
						String totalCount=object.optString("totalCount");
						sy_zixunnum.setText(totalCount);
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
	

	/**
	 * 检查版本
	 */
	private void checkupdate() {
		try {
			// Reads this package's versionCode; if the lookup throws, code keeps its current
			// value.
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
			String versionName = info.versionName;
			
			code = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 通过versionCode来进行是否更新判断
		RequestService.checkupdate(getApplicationContext(), "MKAPI", szImei,"android","laiyongche", code+"", new NetRequest.RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (status.equals("successful")) {
								String updatetype=obj.optString("updatetype");
								final String versiondesc=obj.optString("versiondesc");
								final String updateurl=obj.optString("updateurl");
								// For "hard", cancelling also finishes this screen. For "soft",
								// cancelling only closes the dialog. Any other value shows
								// nothing.
								if (updatetype.equals("hard")) {
									CustomDialog.Builder builder = new CustomDialog.Builder(Activity_Shouye.this);
									builder.setMessage(versiondesc);
									builder.setTitle("版本更新");
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Starting the download uses the application context
											// and the address from the reply.
											DownloadApkUtils.downLoadApk(updateurl,getApplicationContext());
											dialog.dismiss();
										}
									});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											finish();
										}
									});
									builder.create().show();
								} else if (updatetype.equals("soft")) {
									CustomDialog.Builder builder = new CustomDialog.Builder(Activity_Shouye.this);
									builder.setMessage(versiondesc);
									builder.setTitle("版本更新");
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											DownloadApkUtils.downLoadApk(updateurl,getApplicationContext());
											dialog.dismiss();
										}
									});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
						dismissLoadingDialog();
						showToast(R.string.please_check_network);
					}
				});//检查更新结束
		
		//-------------检测用户是否完成了授权--------------
		RequestService.zxsq_check_shouquan(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (status.equals("successful")) {
						String data=obj.optString("data");
						JSONObject object=new JSONObject(data);
						String zmOpenId=object.optString("zmOpenId");
						boolean idCardIsVerified=object.optBoolean("idCardIsVerified");
						String userId=object.optString("userId");
						
						// The idCardIsVerified flag is stored as IS_SHOUQUAN, which decides the
						// credit-application route in onClick; optBoolean gives false when the key
						// is missing.
						SharedPreferencesHelper.setBoolean(getApplicationContext(),SharedPreferencesHelper.Field.IS_SHOUQUAN, idCardIsVerified);
						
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

	
	//显示热门车型(爆款车型)
	private void initcarlist() {
		RequestService.sybaokuancarlist(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				// Closes the loading dialog opened by initbanner as soon as any reply arrives,
				// whatever its status.
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (status.equals("successful")) {
						String list=obj.optString("list");
						JSONArray array=new JSONArray(list);
						list_hotcar.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object=array.optJSONObject(i);
							String id=object.optString("id");
							String carName=object.optString("carName");
							String carImg=object.optString("carImg");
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
						// The adapter gets the refreshed list and is reattached to the grid, which
						// also covers a new adapter created when initview runs again in onRestart.
						hotcaradapter.updatelist(list_hotcar);
						shouye_hotcar_gride.setAdapter(hotcaradapter);
						hotcaradapter.notifyDataSetChanged();
						
						// The first car's id and name are saved to preferences, and only when the
						// list is non-empty.
						if (!list_hotcar.isEmpty()) {
							SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.FIRSECARID, list_hotcar.get(0).getId());
							SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.FIRSECARNAME,list_hotcar.get(0).getCarName());	
						}
						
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
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.sy_active://最新活动公告详情链接
			Intent intent=new Intent(getApplicationContext(), Activity_Helper.class);
			// The notice id from the latest notice response is appended to the detail page address
			// and passed as the web view's URL.
			intent.putExtra("weburl", "http://api.carshop.example/#/lyc/noticePage/"+gonggaoid);
			intent.putExtra("title", "公告详情");
			startActivity(intent);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.sy_active_more://最新活动
			Intent intent_gg=new Intent(Activity_Shouye.this, Activity_GongGao.class);
			startActivity(intent_gg);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.sy_gczn://购车指南
			Intent intent_gczn=new Intent(Activity_Shouye.this, Activity_GoucheZhinan.class);
			// If the car list has not loaded yet, an empty string is passed as the car id.
			intent_gczn.putExtra("carid", list_hotcar.isEmpty() ? "" : list_hotcar.get(0).getId());
			startActivity(intent_gczn);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.sy_rmhd://热门活动
			Intent intent_hot=new Intent(Activity_Shouye.this,Activity_Hotactivity.class);
			startActivity(intent_hot);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.sy_mdcx://门店查询
			Intent intent_md_sheng=new Intent(Activity_Shouye.this, Activity_Mendian_Sheng.class);
			startActivity(intent_md_sheng);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.sy_zxsq:
			// The login flag comes from onCreate and the IS_SHOUQUAN flag from the authorization
			// check. An unset flag defaults to false and routes to the verification screen.
			if (islogin) {
				boolean isshouquan=SharedPreferencesHelper.getBoolean(getApplicationContext(),SharedPreferencesHelper.Field.IS_SHOUQUAN, false);
				if (!isshouquan) {//没有授权过
					Intent intent_zxsq=new Intent(Activity_Shouye.this, Activity_ZXSQ_SMRZ.class);
					intent_zxsq.putExtra("noimage", "50");
					intent_zxsq.putExtra("carid", list_hotcar.isEmpty() ? "" : list_hotcar.get(0).getId());
					intent_zxsq.putExtra("carname", list_hotcar.isEmpty() ? "" : list_hotcar.get(0).getCarName());
					intent_zxsq.putExtra("finishname", "shouye");
					startActivity(intent_zxsq);
				}else {
					Intent intent_zxsq=new Intent(Activity_Shouye.this, Activity_ZXSQNEW.class);
					intent_zxsq.putExtra("noimage", "50");
					intent_zxsq.putExtra("carid", list_hotcar.isEmpty() ? "" : list_hotcar.get(0).getId());
					intent_zxsq.putExtra("carname", list_hotcar.isEmpty() ? "" : list_hotcar.get(0).getCarName());
					intent_zxsq.putExtra("finishname", "shouye");
					startActivity(intent_zxsq);
				}
				// One transition covers both branches; the logged-out case only shows a toast.
				overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);//资信申请
			} else {
				showToast("请先登陆");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();    
        //当Activity显示出来后，每两秒切换一次图片显示  
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
        // The first switch comes 2 seconds after start, and each next one 2 seconds after the
        // previous run ends.
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 2, 2, TimeUnit.SECONDS);    
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//不可见时停止切换，onStart 时重新开始
		scheduledExecutorService.shutdown();
	}
	
	//图片轮播 ， 切换当前显示的图片
	private class ViewPageTask implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread. The size check avoids a modulo by zero before any
			// banner has loaded.
			int size = imagelist.size();
			if (size == 0) {//图片尚未加载时跳过本次切换
				return;
			}
			// Example: with 3 images and currentItem 2, the next page is (2 + 1) % 3 = 0, so the
			// rotation wraps to the first image.
			currentItem = (currentItem + 1) % size;
			// The page change is posted to mHandler so that the ViewPager is changed only on the
			// UI thread.
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created during field initialisation on the UI thread; it ignores the message contents and
	 * shows whatever currentItem holds.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mViewPaper.setCurrentItem(currentItem);
		}
	};
	
	/**
	 * Serves the ImageViews in images directly as pages; each page's key object is the view
	 * itself.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A reference comparison is enough because instantiateItem returns the added view as
			// the page's key.
			return arg0 == (arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view to remove is looked up by position in images rather than taken from the
			// object argument.
			container.removeView(images.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(images.get(position));
			return images.get(position);
		}
	}
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer refresh ends at once; no data is reloaded.
		mPullToRefreshView.onFooterRefreshComplete();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header refresh also ends at once; data reloads only through onResume while onrefresh
		// is nonzero.
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	
}
