/*
 * Runs the launch screen: it stores the device ID, asks the server for a welcome image and for the
 * server clock, then counts down and opens the next screen. If the image request succeeds,
 * getimage either waits 5 seconds (when there is an image) or calls daojishi at once. daojishi
 * starts a timer that lowers time and posts message 1 to handler, which runs on the main thread
 * and updates the label until time reaches zero. The handler and the skip view both choose the
 * next screen through the ISFIRST preference. skip, handler and onDestroy all cancel the shared
 * timer field.
 */
package com.example.lycgw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.lycgw.R;
import com.example.lycgw.app.app.ApengApplication;
import com.example.lycgw.net.NetRequest.RequestListener2;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.example.lycgw.utils.SharedPreferencesHelper.Field;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
	private ImageView welcome_img;
	private TextView daojishi;
	private LinearLayout welcom_tiaozhuan;
	private Context mContext;
	/**
	 * Default for the ISFIRST lookup, so a missing preference counts as a first launch.
	 */
	private boolean flag = true;
	Timer timer;
	private final String mPageName = "WelcomeActivity";
	/**
	 * Seconds left on the countdown. It is lowered on the timer thread and read on the main thread
	 * through handler.
	 */
	private int time = 5;
	File dir;
	/**
	 * dir and filapath name the same folder under external storage.
	 */
	String filapath = "", filename = "", deversid;
	boolean hasImg = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mContext = this;
		daojishi = (TextView) findViewById(R.id.daojishi);
		welcom_tiaozhuan = (LinearLayout) findViewById(R.id.welcom_tiaozhuan);
		welcome_img = (ImageView) findViewById(R.id.welcome_img);
		dir = new File(Environment.getExternalStorageDirectory(), "/laiyongchepc/");
		filapath = Environment.getExternalStorageDirectory() + "/laiyongchepc/";
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
		TelephonyManager tm = (TelephonyManager) ApengApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// deversid must be set before getimage() below, because the image request sends it.
		deversid = tm.getDeviceId();
		SharedPreferencesHelper.setString(getApplicationContext(), Field.DEVERSE_ID, deversid);
		getimage();
		initservertime();
		welcom_tiaozhuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The timer only exists once the welcome image request has answered
				if (timer != null) {
					timer.cancel();
				}
				// Same routing as the handler's zero case, so skipping and waiting lead to the
				// same screen.
				boolean isFirst = SharedPreferencesHelper.getBoolean(getApplicationContext(), Field.ISFIRST, flag);
				if (isFirst) {
					Intent intent = new Intent(WelcomeActivity.this, ViewPagerActivity.class);
					// Cleared before leaving, so the pager screen appears on the first launch
					// only.
					SharedPreferencesHelper.setBoolean(getApplicationContext(), Field.ISFIRST, false);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("currenttab", 0);
					startActivity(intent);
					// Only the MainActivity path gets the slide animation.
					overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
				}
				finish();
			}
		});
	}
	private void getimage() {
		RequestService.welcomimage(getApplicationContext(), "MKAPI", deversid, new RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					// Any other status leaves the countdown unstarted, so the screen stays until
					// the skip view is tapped. A screen already left (skip) starts no countdown.
					if (status.equals("successful") && !isFinishing()) {
						hasImg = obj.optBoolean("hasImg");
						String androidURL = obj.optString("androidURL");
						if (hasImg) {
							BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
							bitmapUtils.display(welcome_img, androidURL);
							// Show the image for 5 seconds before the countdown starts
							timer = new Timer();
							TimerTask task = new TimerTask() {
								public void run() {
									daojishi();
								}
							};
							// A one-shot delay of 5000 ms; daojishi then replaces timer with the
							// repeating countdown timer.
							timer.schedule(task, 5000);
						} else {
							daojishi();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				// Only a toast is shown; no countdown starts, so only the skip view leaves the
				// screen.
				showToast(R.string.please_check_network);
			}
		});
	}
	private void daojishi() {
		// Each call stores a new Timer in the field, so skip and onDestroy cancel the one that is
		// currently running.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				time--;
				// TimerTask runs on a background thread, so the tick goes through handler to reach
				// the views on the main thread.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		// The first tick comes after 100 ms, then one every 1000 ms. Starting from 5, the label
		// shows 4, 3, 2 and 1, and the fifth tick (about 4.1 s) reaches 0 and leaves.
		timer.schedule(task, 100, 1000);
	}
	private Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Countdown tick; leave the welcome screen when it reaches zero
				if (time > 0) {
					daojishi.setText(time + " S");
				} else {
					// Stops further ticks before navigating, so the next screen is not opened
					// twice.
					timer.cancel();
					boolean isFirst = SharedPreferencesHelper.getBoolean(getApplicationContext(), Field.ISFIRST, flag);
					if (isFirst) {
						Intent intent = new Intent(WelcomeActivity.this, ViewPagerActivity.class);
						SharedPreferencesHelper.setBoolean(getApplicationContext(), Field.ISFIRST, false);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						intent.putExtra("currenttab", 0);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
					}
					finish();
				}
				break;
			case 5:
				showToast("下载成功了");
				break;
			default:
				break;
			}
		};
	};
	private void initservicetime() {
	}
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
	
	private void initservertime() {
		RequestService.getservertime(getApplicationContext(), new RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					if (status.equals("successful")) {
						
						// Store the offset between the local clock and the server clock
						long stampToken = System.currentTimeMillis();
						long sysTime = obj.optLong("sysTime");
						// Example: local 1000500 minus server 1000000 stores 500; subtracting the
						// stored value from the local clock then estimates server time.
						long time = stampToken - sysTime;
						System.out.println("服务器时间戳==" + sysTime);
						System.out.println("本地时间戳==" + stampToken);
						System.out.println("时间戳差值==" + time);
						SharedPreferencesHelper.setLong(getApplicationContext(), Field.SYSTEMTIME, time);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// onPageStart here pairs with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left with Back during the countdown: the timer must not open the next screen later
		if (timer != null) {
			timer.cancel();
		}
	}
	
}
