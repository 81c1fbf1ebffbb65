/*
 * Shows one car's detail screen. onCreate reads the login token and device ID, builds the views,
 * selects the first tab and asks the server for the car whose id came in the launching intent. The
 * success callback fills the title labels, the image carousel, the down-payment strip and four
 * spec grids. Choosing a down payment reparses its monthly plans into the second strip and the
 * headline payment. A scheduler started in onStart and shut down in onStop advances the carousel
 * every three seconds through a main-thread handler, while page swipes update the same
 * currentItem.
 */
package com.example.lycgw.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lycgw.R;
import com.example.lycgw.adapter.PeizhiCanshu_Adapter;
import com.example.lycgw.adapter.Shoufu_Adapter;
import com.example.lycgw.adapter.Yuehuan_Adapter;
import com.example.lycgw.entity.ImageEntity;
import com.example.lycgw.entity.JsonJiexi;
import com.example.lycgw.entity.PeizhicanshuEntity;
import com.example.lycgw.entity.ShoufuEntity;
import com.example.lycgw.entity.YuehuanEntity;
import com.example.lycgw.net.AccountManager;
import com.example.lycgw.net.NetRequest.RequestListener2;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.CustomDialog;
import com.example.lycgw.ui.view.HorizontalListView;
import com.example.lycgw.ui.view.MyGridView;
import com.example.lycgw.ui.view.SelectPicPopupWindow;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's ResourceAsColor warning is silenced for the whole class; initcanshu resolves its colors
 * through getResources().getColor before setting them.
 */
@SuppressLint("ResourceAsColor")
public class Activity_CardInfo extends BaseActivity implements OnClickListener{
	
	/**
	 * Set to each new instance in onCreate, so it refers to the most recently created screen of
	 * this type.
	 */
	public static Activity_CardInfo instance = null;
	//车信息
	private TextView carinfo_carname,carinfo_yuehuan,carinfo_qishu,carindo_zhidaojia,carinfo_yuexiaoliang,carinfo_chengshi,carinfo_ycxq,carinfo_cspz,carinfo_callphone,carinfo_lijiyongche;
	private LinearLayout cardimfo_ycxqlay,cardimfo_cspzlay;   
	//参数配置
	private MyGridView cspz_jccs,cspz_cscs,cspz_fdjcs,cspz_dpzxcs;
	private HorizontalListView shoufu_hlistview,yuehuan_hlistview;
	private ImageView back;
	private LinearLayout share;
	private PeizhiCanshu_Adapter adapter_jccs,adapter_cscs,adapter_fdjcs,adapter_dpzxcs;
	private Shoufu_Adapter adapter_shoufu;
	private Yuehuan_Adapter adapter_yuehuan;
	private List<ImageEntity> imagelist;
	private List<PeizhicanshuEntity> list_jccs,list_cscs,list_fdjcs,list_dpzxcs;
	private List<ShoufuEntity> list_shoufu;
	private List<YuehuanEntity> list_yuehuan;
	/**
	 * Device ID from TelephonyManager, sent as a parameter with both server requests below.
	 */
	String szImei;
	/**
	 * Taken from the intent extra "carid". It selects the car to load, is forwarded to the
	 * application screens and ends the shared link.
	 */
	String carid = "";
	String carName;
	String guidePrice;
	/**
	 * models followed by carName once the details load, and empty until then. It is passed to the
	 * next screens as both "chexing" and "carname".
	 */
	private String chexing = "";
	/**
	 * True when the stored auth token is neither "NG" nor empty; it decides what the use-car
	 * button does.
	 */
	private boolean islogin = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_cardinfo);
		
	    instance = this;
	    
	    //android api 获取手机IMEI
	    TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
	    // Login state is worked out here and again in onRestart, so coming back from the login
	    // screen picks up a newly stored token.
	    String autn = AccountManager.getAuthToken(getApplicationContext());
		if(autn.equals("NG") || autn.equals("")){
			islogin = false;
		}else{
			islogin = true;
		}
	    szImei=TelephonyMgr.getDeviceId();//IMEI code
	    
		carid = this.getIntent().getStringExtra("carid");
		imagelist = new ArrayList<ImageEntity>();
		list_jccs = new ArrayList<PeizhicanshuEntity>();
		list_cscs = new ArrayList<PeizhicanshuEntity>();
		list_fdjcs = new ArrayList<PeizhicanshuEntity>();
		list_dpzxcs = new ArrayList<PeizhicanshuEntity>();
		list_shoufu = new ArrayList<ShoufuEntity>();
		list_yuehuan = new ArrayList<YuehuanEntity>();
		// initview must run first, because initcanshu and the network callback write to the views
		// it looks up. initcarinfo is asynchronous, so the lists stay empty until its reply
		// arrives.
		initview();
		initcanshu(0);
		initcarinfo();
	}

	private void initshouquan() {
		// Asks the server whether the user's ID card is verified and opens the next application
		// screen to match. The loading dialog is dismissed on both success and failure.
		startLoadingDialog();
		RequestService.zxsq_check_shouquan(getApplicationContext(),"MKAPI",szImei,new RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (status.equals("successful")) {
						String data = obj.optString("data");
						JSONObject object = new JSONObject(data);
						boolean idCardIsVerified = object.optBoolean("idCardIsVerified");
						// The flag is stored first and then read back, so the branch below follows
						// the value just saved. True opens Activity_ZXSQNEW and false opens
						// Activity_ZXSQ_SMRZ, both with the same extras.
						SharedPreferencesHelper.setBoolean(getApplicationContext(), SharedPreferencesHelper.Field.IS_SHOUQUAN, idCardIsVerified);
						if(SharedPreferencesHelper.getBoolean(getApplicationContext(), SharedPreferencesHelper.Field.IS_SHOUQUAN, false) == true){
							final Intent intent_sqsucess = new Intent(getApplicationContext(),Activity_ZXSQNEW.class);
							intent_sqsucess.putExtra("chexing", chexing);
							intent_sqsucess.putExtra("noimage", "100");
							intent_sqsucess.putExtra("carid", carid);
							intent_sqsucess.putExtra("carname", chexing);
							intent_sqsucess.putExtra("finishname", "carinfo");
							startActivity(intent_sqsucess);
						}else{
							final Intent intent_sqsucess = new Intent(getApplicationContext(),Activity_ZXSQ_SMRZ.class);
							intent_sqsucess.putExtra("chexing", chexing);
							intent_sqsucess.putExtra("noimage", "100");
							intent_sqsucess.putExtra("carid", carid);
							intent_sqsucess.putExtra("carname", chexing);
							intent_sqsucess.putExtra("finishname", "carinfo");
							startActivity(intent_sqsucess);
						}
						
						Activity_CardInfo.this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
					}else{
						// A status other than "successful" shows the server's message; a JSON
						// error only prints the stack trace and leaves the screen as it was.
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				Toast.makeText(getApplicationContext(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
			}
		});
	   
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		String autn = AccountManager.getAuthToken(getApplicationContext());
		if(autn.equals("NG") || autn.equals("")){
			islogin = false;
		}else{
			islogin = true;
		}
	}

	
	private void initview() {
		carinfo_carname = (TextView) findViewById(R.id.carinfo_carname);
		carinfo_yuehuan = (TextView) findViewById(R.id.carinfo_yuehuan);
		carinfo_qishu = (TextView) findViewById(R.id.carinfo_qishu);
		carindo_zhidaojia = (TextView) findViewById(R.id.carindo_zhidaojia);
		carinfo_yuexiaoliang = (TextView) findViewById(R.id.carinfo_yuexiaoliang);
		carinfo_chengshi = (TextView) findViewById(R.id.carinfo_chengshi);
		carinfo_ycxq = (TextView) findViewById(R.id.carinfo_ycxq);
		carinfo_cspz = (TextView) findViewById(R.id.carinfo_cspz);
		carinfo_callphone = (TextView) findViewById(R.id.carinfo_callphone);
		carinfo_lijiyongche = (TextView) findViewById(R.id.carinfo_lijiyongche);
		carinfo_ycxq_view = findViewById(R.id.carinfo_ycxq_view);
		carinfo_cspz_view = findViewById(R.id.carinfo_cspz_view);
		cardimfo_ycxqlay = (LinearLayout) findViewById(R.id.cardimfo_ycxqlay);
		cardimfo_cspzlay = (LinearLayout) findViewById(R.id.cardimfo_cspzlay);
		cspz_jccs = (MyGridView) findViewById(R.id.cspz_jccs);
		cspz_cscs = (MyGridView) findViewById(R.id.cspz_cscs);
		cspz_fdjcs = (MyGridView) findViewById(R.id.cspz_fdjcs);
		cspz_dpzxcs = (MyGridView) findViewById(R.id.cspz_dpzxcs);
		shoufu_hlistview = (HorizontalListView) findViewById(R.id.shoufu_hlistview);
		yuehuan_hlistview = (HorizontalListView) findViewById(R.id.yuehuan_hlistview);
		back = (ImageView) findViewById(R.id.back);
		share = (LinearLayout) findViewById(R.id.share);

		// A fully transparent selector, so touching a spec cell draws no highlight.
		cspz_jccs.setSelector(new ColorDrawable(0x00));
		cspz_cscs.setSelector(new ColorDrawable(0x00));
		cspz_fdjcs.setSelector(new ColorDrawable(0x00));
		cspz_dpzxcs.setSelector(new ColorDrawable(0x00));
		
		// Each grid gets its own adapter. They start empty and receive their lists in initcarinfo.
		adapter_jccs = new PeizhiCanshu_Adapter(getApplicationContext());
		adapter_cscs = new PeizhiCanshu_Adapter(getApplicationContext());
		adapter_fdjcs = new PeizhiCanshu_Adapter(getApplicationContext());
		adapter_dpzxcs = new PeizhiCanshu_Adapter(getApplicationContext());
		adapter_shoufu = new Shoufu_Adapter(getApplicationContext());
		adapter_yuehuan = new Yuehuan_Adapter(getApplicationContext());

		
		carinfo_ycxq.setOnClickListener(this);
		carinfo_cspz.setOnClickListener(this);
		carinfo_callphone.setOnClickListener(this);
		carinfo_lijiyongche.setOnClickListener(this);
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		
			// Picking a down payment marks it and resets the monthly strip to its first plan. It
			// then calls inityuehuan, which reparses that option's plans and rewrites the payment
			// and period labels from them.
			shoufu_hlistview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
			
						adapter_shoufu.selectIndex = position;
						adapter_shoufu.notifyDataSetChanged();
						
						adapter_yuehuan.selectIndex = 0;
						adapter_yuehuan.notifyDataSetChanged();
						String monthPayment = list_yuehuan.get(0).getMonthPayment();
						carinfo_yuehuan.setText(monthPayment+"/");
						carinfo_qishu.setText(list_yuehuan.get(0).getPeriods()+"期");
						inityuehuan(position);
					}
			});
			
			// Picking a monthly plan only marks it and shows its payment followed by "/" and its
			// period count followed by "期". For example, a plan of 3000 over 36 periods reads
			// "3000/" and "36期".
			yuehuan_hlistview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					adapter_yuehuan.selectIndex = position;
					adapter_yuehuan.notifyDataSetChanged();
					String monthPayment =  list_yuehuan.get(position).getMonthPayment();
					carinfo_yuehuan.setText(monthPayment +"/");
					carinfo_qishu.setText(list_yuehuan.get(position).getPeriods()+"期");

				}
			});	
	}
	
	/**
	 * Index of the dot currently drawn as focused; onPageSelected resets it when another page is
	 * chosen.
	 */
	private int oldPosition = 0;
	private List<View> dots;
	/**
	 * Page the carousel should show. ViewPageTask writes it on the scheduler thread and
	 * onPageSelected writes it on the main thread; mHandler reads it.
	 */
	private int currentItem;
	/**
	 * Recreated in each onStart, because an executor that has been shut down accepts no new tasks.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private ViewPagerAdapter adapter;
	private List<ImageView> images;
	private ViewPager mViewPaper;
	//获取后台车详情信息
	private void initcarinfo() {
		// The reply carries carInfo, imgArray, payList and carDataArray. Each is parsed in turn
		// and pushed into its views.
		startLoadingDialog();
		RequestService.cardinfo(getApplicationContext(), "MKAPI", szImei, carid, new RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if(status.equals("successful")){
						String imgArray = obj.optString("imgArray");
						String carInfo = obj.optString("carInfo");
						JSONObject obj_carinfo = new JSONObject(carInfo);
						String models = obj_carinfo.optString("models");
						carName = obj_carinfo.optString("carName");
						String stock = obj_carinfo.optString("stock");
						String supplyArea = obj_carinfo.optString("supplyArea");
						guidePrice = obj_carinfo.optString("guidePrice");
						// Shown in units of ten thousand: 158000 gives "指导价15.8万元"; a missing or
						// non-numeric guidePrice reads as NaN and no price is shown.
						double pricezhidao = obj_carinfo.optDouble("guidePrice");
						// The title is models and carName joined with no space. It is also saved
						// to preferences under FIRSECARNAME.
						chexing = models+carName;
						carinfo_carname.setText(chexing);
						carinfo_yuexiaoliang.setText("月销量"+stock+"台");
						carinfo_chengshi.setText(supplyArea);
						if(!Double.isNaN(pricezhidao)){
							carindo_zhidaojia.setText("指导价"+pricezhidao/10000+"万元");
						}
						SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.FIRSECARNAME, chexing);
						// Each imgArray entry contributes its imgURL. The list must be filled
						// before inithuodong, which builds one carousel page per entry.
						JSONArray array_img = new JSONArray(imgArray);
						for (int i = 0; i < array_img.length(); i++) {
							JSONObject obj_img = array_img.optJSONObject(i);
							String imgURL = obj_img.optString("imgURL");
							ImageEntity entity = new ImageEntity("1", imgURL, "1");
							imagelist.add(entity);
						}
						
						inithuodong();
						
						JsonJiexi jsonjx = new JsonJiexi();
						String payList = obj.optString("payList");
						// list_shoufu has to be replaced before inityuehuan(0), which reads the
						// detailList of its first entry.
						list_shoufu = jsonjx.json_shoufu(payList);
						adapter_shoufu.updatelist(list_shoufu);
						shoufu_hlistview.setAdapter(adapter_shoufu);
						adapter_shoufu.notifyDataSetChanged();
						
						
						//判断月还字断
						inityuehuan(0);
						
						// The same carDataArray string is parsed four times, once per spec group,
						// and each result goes into its own grid.
						String carDataArray = obj.optString("carDataArray");
		                list_jccs = jsonjx.json_pzcs_jichu(carDataArray);
		                adapter_jccs.updatelist(list_jccs);
		    			cspz_jccs.setAdapter(adapter_jccs);
		    			adapter_jccs.notifyDataSetChanged();
		    			
		    			list_cscs = jsonjx.json_pzcs_cschu(carDataArray);
		    			adapter_cscs.updatelist(list_cscs);
		    			cspz_cscs.setAdapter(adapter_cscs);
		    			adapter_cscs.notifyDataSetChanged();
		    			
		    			list_fdjcs = jsonjx.json_pzcs_fdjcs(carDataArray);
		    			adapter_fdjcs.updatelist(list_fdjcs);
		    			cspz_fdjcs.setAdapter(adapter_fdjcs);
		    			adapter_fdjcs.notifyDataSetChanged();
		    			
		    			list_dpzxcs = jsonjx.json_pzcs_dpzxchu(carDataArray);
		    			adapter_dpzxcs.updatelist(list_dpzxcs);
		    			cspz_dpzxcs.setAdapter(adapter_dpzxcs);
		    			adapter_dpzxcs.notifyDataSetChanged();
		    			
						
					}else{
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
	 * Rebuilds the monthly plans from the detailList of the down payment at the given index and
	 * shows the first plan in the headline labels. The strip adapter gets the new list, and its
	 * selectIndex is not changed here.
	 */
	private void inityuehuan(int position) {
		list_yuehuan.clear();
		JsonJiexi jsonjx = new JsonJiexi();
		String detailList = list_shoufu.get(position).getDetailList();
		list_yuehuan = jsonjx.json_yuehuan(detailList);
		
		carinfo_yuehuan.setText(list_yuehuan.get(0).getMonthPayment()+"/");
		carinfo_qishu.setText(list_yuehuan.get(0).getPeriods()+"期");
		adapter_yuehuan.updatelist(list_yuehuan);
		yuehuan_hlistview.setAdapter(adapter_yuehuan);
		adapter_yuehuan.notifyDataSetChanged();
	}

	/**
	 * Builds one full-size ImageView per loaded image, fills it through xUtils BitmapUtils from
	 * the entry's path, and installs the views in the pager.
	 */
	private void inithuodong() {
		mViewPaper = (ViewPager)findViewById(R.id.vp);
		
	    images = new ArrayList<ImageView>();
	    
	    dots = new ArrayList<View>();
	    
		for (int i = 0; i < imagelist.size(); i++) {  
			ImageView imageView = new ImageView(this); 	  
			LayoutParams layp = new LayoutParams();
			imageView.setScaleType(ScaleType.FIT_XY);
			layp.width = LayoutParams.MATCH_PARENT;
			layp.height = LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(layp);
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			bitmapUtils.display(imageView, imagelist.get(i).getPath());
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			images.add(imageView); 
			// Dot views exist only for indexes 0 to 4, and each one used is made visible. With
			// three images, dot_3 and dot_4 keep the visibility the layout gives them.
			if(i == 0){
				dots.add(findViewById(R.id.dot_0));
				findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
			}else if(i == 1){
				dots.add(findViewById(R.id.dot_1));
				findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
			}else if(i == 2){
				dots.add(findViewById(R.id.dot_2));
				findViewById(R.id.dot_2).setVisibility(View.VISIBLE);
			}else if(i == 3){
				dots.add(findViewById(R.id.dot_3));
				findViewById(R.id.dot_3).setVisibility(View.VISIBLE);
			}else if(i == 4){
				dots.add(findViewById(R.id.dot_4));
				findViewById(R.id.dot_4).setVisibility(View.VISIBLE);
			}
	    } 
	    
	   // The adapter reads images directly, so the list must be complete before setAdapter.
	   adapter = new ViewPagerAdapter();
	    
	    mViewPaper.setAdapter(adapter);

	    // Swipes also move currentItem, so the next timed advance continues from the page the user
	    // chose.
	    mViewPaper.setOnPageChangeListener(new OnPageChangeListener() {
	
	      @Override
	
	      public void onPageSelected(int position) {
	
		// Only the first five images have dots, dot_0 to dot_4, so a sixth image or later lights
		// none. The old dot is reset after the new one is lit, so reselecting the same page
		// leaves it drawn as normal.
		if(position < dots.size()){
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
		}
	
		if(oldPosition < dots.size()){
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
		}
	
		oldPosition = position;
	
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
	/**
	 * Pages are the ImageViews themselves. isViewFromObject therefore compares by identity, and
	 * destroyItem just detaches the view at that index.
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
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(images.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			view.addView(images.get(position));
			return images.get(position);
		}	
	}

	/**
	 * Popup built fresh on each share tap; itemsOnClick dismisses it before sharing.
	 */
	SelectPicPopupWindow menuWindow;
	//为弹出窗口实现监听类
    private OnClickListener  itemsOnClick = new OnClickListener(){
 
		public void onClick(View v) {
			// Dismissing first closes the popup whichever button was pressed, including ids that
			// have no share case.
			menuWindow.dismiss();
			// The first carousel image goes with every share; before the images load, or with no
			// images, the share goes without one.
			UMImage image = imagelist.isEmpty() ? null : new UMImage(Activity_CardInfo.this, imagelist.get(0).getPath());
			// Each button sends the same title, price text, image and car link to a different
			// platform. The QZone case swaps title and text, and guidePrice appears as the raw
			// string rather than in 万.
			switch (v.getId()) {
			case R.id.btn_take_qq:
				new ShareAction(Activity_CardInfo.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
				.withTitle("亲，捞大便宜了，看我这款 "+carName+"车 贼便宜!")
				.withText("指导价:"+guidePrice+"更多详细参数配置，请点击查看>>")
				.withExtra(image)
				.withMedia(image)
				.withTargetUrl("http://www.autoshop.example/shop/cars/carInfo/"+carid)
				.share();
				break;
			case R.id.btn_take_qqzone:
				new ShareAction(Activity_CardInfo.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
				.withText("亲，捞大便宜了，看我这款 "+carName+"车 贼便宜!")
				.withTitle("指导价:"+guidePrice+"更多详细参数配置，请点击查看>>")
				.withExtra(image)
				.withMedia(image)
				.withTargetUrl("http://www.autoshop.example/shop/cars/carInfo/"+carid)
				.share();
				break;
			case R.id.btn_pick_pengyouquan:
				new ShareAction(Activity_CardInfo.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image)
				.withTitle("亲，捞大便宜了，看我这款 "+carName+"车 贼便宜!")
				.withExtra(image)
				.withText("指导价:"+guidePrice+"更多详细参数配置，请点击查看>>")
				.withTargetUrl("http://www.autoshop.example/shop/cars/carInfo/"+carid)
				.setCallback(umShareListener)
				.share();
				break;
			case R.id.btn_pick_weixin:
				new ShareAction(Activity_CardInfo.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
				.withTitle("亲，捞大便宜了，看我这款 "+carName+"车 贼便宜!")
				.withText("指导价:"+guidePrice+"更多详细参数配置，请点击查看>>")
				.withExtra(image)
				.withTargetUrl("http://www.autoshop.example/shop/cars/carInfo/"+carid)
				.setCallback(umShareListener)
				.share();
				break;
			default:
				break;
			}
		}
    };
    
    /**
     * Result callback for every share. A success first toasts the bare platform name, then a
     * message that reads as a favorite for WEIXIN_FAVORITE and as a share for any other platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
		@Override
        public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			
			Toast.makeText(getApplicationContext(), platform.name(), Toast.LENGTH_SHORT).show();
			if(platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(Activity_CardInfo.this,platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(Activity_CardInfo.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
			
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(Activity_CardInfo.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(Activity_CardInfo.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	
	
	@Override
	public void onClick(View v) {
		// Central handler for the header and bottom buttons registered in initview.
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.carinfo_ycxq:
			initcanshu(0);
			break;
		case R.id.carinfo_cspz:
			initcanshu(1);
			break;
		case R.id.share:
			// A new popup is built on each tap and anchored at the bottom centre of the screen.
			menuWindow = new SelectPicPopupWindow(getApplicationContext(), itemsOnClick);  
			menuWindow.showAtLocation(share, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.carinfo_callphone:
			CustomDialog.Builder builder = new CustomDialog.Builder(Activity_CardInfo.this);
			builder.setMessage("确定打电话咨询客服？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					// ACTION_CALL places the call directly instead of opening the dialer, and
					// Android requires the CALL_PHONE permission for it.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:4000000000"));
					startActivity(intent);
					dialog.dismiss();
				}
			});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.carinfo_lijiyongche:
			// Logged-in users go on to the authorization check. Others get a dialog whose login
			// button opens Activity_Login tagged with intentname "carinfo".
			if(islogin){
				initshouquan();
			}else{
				CustomDialog.Builder builder2 = new CustomDialog.Builder(Activity_CardInfo.this);
				builder2.setMessage("请先登录");
				builder2.setTitle("提示");
				builder2.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent_login = new Intent(getApplicationContext(), Activity_Login.class);
						intent_login.putExtra("intentname", "carinfo");
						startActivity(intent_login);
						Activity_CardInfo.this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
						dialog.dismiss();
					}
				});

				builder2.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder2.create().show();
				
				
			}
			break;
		}
	}
	private View carinfo_ycxq_view,carinfo_cspz_view;
	private void initcanshu(int position) {
		// 0 shows cardimfo_ycxqlay and hides cardimfo_cspzlay, and 1 does the reverse; the chosen
		// tab's text and underline turn orange. Any other value changes nothing.
		switch (position) {
		case 0:
			carinfo_ycxq_view.setBackgroundColor(getResources().getColor(R.color.orange));
			carinfo_cspz_view.setBackgroundColor(getResources().getColor(R.color.allbg));
			carinfo_ycxq.setTextColor(getResources().getColor(R.color.orange));
			carinfo_cspz.setTextColor(getResources().getColor(R.color.dark_shen));
			cardimfo_ycxqlay.setVisibility(View.VISIBLE);
			cardimfo_cspzlay.setVisibility(View.GONE);
			break;
		case 1:
			carinfo_ycxq_view.setBackgroundColor(getResources().getColor(R.color.allbg));
			carinfo_cspz_view.setBackgroundColor(getResources().getColor(R.color.orange));
			carinfo_ycxq.setTextColor(getResources().getColor(R.color.dark_shen));
			carinfo_cspz.setTextColor(getResources().getColor(R.color.orange));
			cardimfo_ycxqlay.setVisibility(View.GONE);
			cardimfo_cspzlay.setVisibility(View.VISIBLE);
			break;
		}
	}



	@Override
  
	protected void onStart() {
	
	    super.onStart();
	
	//每隔3秒钟切换一张图片
	
	    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	
	    // The first advance comes three seconds after onStart, and each later one three seconds
	    // after the previous run ends.
	    scheduledExecutorService.scheduleWithFixedDelay(
	
	         new ViewPageTask(), 
	
		 3, 
	
		 3, 
	
		 TimeUnit.SECONDS);
	
	}

	@Override
  
	protected void onStop() {
	
	     super.onStop();
	
	//当Activity不可见的时候停止切换
	
	    if (scheduledExecutorService != null) {
	        // shutdown lets a running task finish but stops further runs; onStart makes a fresh
	        // executor next time.
	        scheduledExecutorService.shutdown();
	    }

   }



	//切换当前显示的图片
	
	private Handler mHandler = new Handler(){
	
	    @Override
	
	    public void handleMessage(Message msg) {
		
		       // Runs on the thread that created the handler, the activity's main thread, which is
		       // where the pager must be changed.
		       mViewPaper.setCurrentItem(currentItem);//切换当前显示的图片
	    }

	};

 
    //图片轮播切换任务
 
    private class ViewPageTask implements Runnable{
	
	     @Override
	
	     public void run() {
		
		    // 图片尚未加载时跳过本次切换
		    if (imagelist.size() == 0) {
		        return;
		    }
		
		    // Wraps to the first page after the last: with three images, index 2 becomes 0.
		    currentItem = (currentItem + 1) % imagelist.size();
		
		    // The task runs on the executor thread, so it only computes the index and leaves the
		    // pager change to mHandler.
		    mHandler.sendEmptyMessage(0);
	
		  }

	}
}
