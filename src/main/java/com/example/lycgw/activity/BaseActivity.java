/*
 * Base screen for the app's activities: it adds slide transitions, toast and loading-dialog
 * helpers, and tracks when the app leaves the screen. The static isNeedLock and lockTime are
 * shared by every subclass. onStop sets them when another package's task is on top, the screen-off
 * callback sets them too, and onResume clears both. onCreate attaches a ScreenListener unless the
 * class name contains "ResetGestureActivity". onDestroy releases that listener, the login receiver
 * if one was registered, and any loading dialog.
 */
package com.example.lycgw.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.example.lycgw.R;
import com.example.lycgw.ui.view.LoadingDialog;
import com.example.lycgw.utils.Logger;
import com.example.lycgw.utils.ScreenListener;
import com.example.lycgw.utils.ViewHelper;

import java.util.List;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {

	protected static final String tag = "Activity";
	/**
	 * Set to true when the "action_login" broadcast arrives. Nothing in this class resets it, so
	 * subclasses read it and decide when to clear it.
	 */
	protected boolean isNeedRequest = false;
	/**
	 * Cleared by finish() and by onPause() when isAppOnForeground() reports false, and set back to
	 * true in onResume().
	 */
	public boolean isForeground = true; //是否在前台
	/**
	 * Each startLoadingDialog/startLoadingDialog2 call overwrites this reference, so
	 * dismissLoadingDialog() acts only on the most recently created dialog.
	 */
	private LoadingDialog mLoadingDiag;
	private MyReceiver receiver;
	/**
	 * Set to 1 by MyReceiver when a system-dialog close carries the "homekey" reason. onResume
	 * checks it.
	 */
	public int huanxing=0;//标识是否是点击home键回到的
	private BroadcastReceiver loginReceiver;

	/**
	 * 手势密码用
	 */
	private static boolean isNeedLock = false;
	/**
	 * 0 means no time is recorded. The first background or screen-off event stores its timestamp,
	 * and later ones keep it until onResume resets it to 0. Together with isNeedLock this is
	 * static, so the state is shared across all activity instances.
	 */
	private static long lockTime = 0L;
	private ScreenListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the listener lives as long as the
		// activity.
		initScreenListener();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	private void initsleep() {

	}

	public void registerLogoutReceiver() {

	}
	/**
	 * Each call registers a new receiver and replaces loginReceiver, while onDestroy unregisters
	 * only the one held in that field, so a subclass should call this once.
	 */
	public void registerLoginReceiver() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_login");
			loginReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					isNeedRequest = true;
				}
			};

			registerReceiver(loginReceiver, filter);

	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Called after super.startActivity so the transition applies to the launch: the new screen
		// enters from the right while this one leaves to the left.
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
	}
	
	@Override
	public void finish() {
		super.finish();
		isForeground = false;
		// This is the reverse of the startActivity animation: the previous screen comes in from
		// the left and this one exits right.
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
	}
	
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(int res) {
		Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
	}
	
	public void startLoadingDialog(String loadingText) {
		startLoadingDialog(loadingText, false);
	}

    public void startLoadingDialog() {
        startLoadingDialog(R.string.please_wait, false);
    }

    public void startLoadingDialog(int resId, boolean outeSiteCanceled) {
        startLoadingDialog(getResources().getString(resId), outeSiteCanceled);
    }
	
	public void startLoadingDialog(String loadingText, boolean outeSiteCanceled) {
		
		// The third argument, true here, is the only difference from startLoadingDialog2, which
		// passes false.
		mLoadingDiag = ViewHelper.getLoadingDialog(this, loadingText, true, outeSiteCanceled);
		mLoadingDiag.show();
	}

	public void startLoadingDialog2(String loadingText) {
		startLoadingDialog2(loadingText, false);
	}

	public void startLoadingDialog2() {
		// Unlike the no-argument startLoadingDialog(), this overload passes true for
		// outeSiteCanceled.
		startLoadingDialog2(R.string.please_wait, true);
	}

	public void startLoadingDialog2(int resId, boolean outeSiteCanceled) {
		startLoadingDialog2(getResources().getString(resId), outeSiteCanceled);
	}

	public void startLoadingDialog2(String loadingText, boolean outeSiteCanceled) {

		mLoadingDiag = ViewHelper.getLoadingDialog(this, loadingText, false, outeSiteCanceled);
		mLoadingDiag.show();
	}
	
	public void dismissLoadingDialog() {
		// This is a no-op before any dialog was shown. The field is not cleared, so a repeat call
		// dismisses the same dialog again.
		if (mLoadingDiag != null) {
			mLoadingDiag.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog window from outliving its activity.
		if (mLoadingDiag != null)
			mLoadingDiag.dismiss();
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, hence the null guard.
		if(loginReceiver!=null){
			unregisterReceiver(loginReceiver);

		}
		// The listener is null when initScreenListener skipped the ResetGestureActivity case.
		if (listener != null) {
			listener.unregisterListener();
		}


	}
	protected void onUserLeaveHint(){
		super.onUserLeaveHint();
		Logger.d1("onUserLeaveHint","onUserLeaveHint");

	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.d1("onStop","onStop");
		// The lock is only flagged when a different package owns the top task, so moving between
		// this app's own screens does not set it.
		if(isApplicationBroughtToBackground(this)){
			isNeedLock = true;
			if (lockTime == 0L) lockTime = System.currentTimeMillis();
		}
	}
	/**
	 * Asks for just the single most recent task. It returns true only when that task's top
	 * activity belongs to another package, and an empty task list yields false.
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			Logger.d1("isApplicationBroughtToBackground--","!topActivity.getPackageName():"+topActivity.getPackageName());
			Logger.d1("isApplicationBroughtToBackground--","context.getPackageName()"+context.getPackageName());
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Any resumed screen clears the lock state, so it survives only while no BaseActivity is
		// in front.
		isNeedLock = false;
		lockTime = 0L;
		//判断是否程序是回到了桌面
		if(huanxing==1){
			initsleep();
		}
		if (!isForeground) {
			isForeground = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d1("onPause","onPause");
		isApplicationBroughtToBackground(getApplicationContext());

		// The flag is dropped only if no process of this package is at foreground importance.
		if (!isAppOnForeground()) {
			isForeground = false;
		}
	}

	/**
	 * 实例化receiver
	 * 
	 */
	private class MyReceiver extends BroadcastReceiver {
		// 常量
		private final String SYSTEM_DIALOG_REASON_KEY = "reason";
		/**
		 * The "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS names what closed the dialogs. Only
		 * "homekey" is compared below.
		 */
		private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The null check on reason matters because the extra may be absent, and equals would
			// then throw.
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// 点击Home键的时候
				if (reason != null
						&& reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
					huanxing=1;
				}
			}
		}
	}



	/**
	 * 初始化屏幕锁屏监听。
	 */
	private void initScreenListener() {
		//重置手势页面不监听屏幕状态
		if (!getClass().getName().contains("ResetGestureActivity")) {
			// One listener per activity instance. begin() hooks the three screen-state callbacks
			// below.
			listener = new ScreenListener(this);
			listener.begin(new ScreenListener.ScreenStateListener() {

				@Override
				public void onUserPresent() {
					Logger.d1("onUserPresent","onUserPresent");
					// After unlock, this logs whether this activity's class is the top task's top
					// activity.
					isTopActivity();
				}

				@Override
				public void onScreenOn() {
					Logger.d1("onScreenOn","onScreenOn");
				}

				@Override
				public void onScreenOff() {//记录需要锁定及锁屏时间
					Logger.d1("onScreenOff","onScreenOff");
					// Same bookkeeping as onStop: flag the lock and keep the earliest timestamp.
					isNeedLock = true;
					if (lockTime == 0L) lockTime = System.currentTimeMillis();
				}
			});
		}
	}


	/**
	 * Reads the first entry of getRunningTasks(1). The match is a substring test, so a top class
	 * name that merely contains this class's name also counts as top.
	 */
	private boolean isTopActivity() {
		boolean isTop = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		Logger.d1(getClass().getName(), "isTopActivity = " + cn.getClassName());
		if (cn.getClassName().contains(getClass().getName())) {
			isTop = true;
		}

		Logger.d1(getClass().getName(), "isTop = " + isTop);

		return isTop;

	}

	public void onDetach() {

	}

	/** 
	* 方法描述：判断本应用是否在前台运行 
	* @return true 表示在前台运行，false 表示不在前台 
	*/ 
	public boolean isAppOnForeground() { 
	     // Scans the running processes for one whose name equals the package name exactly and
	     // whose importance is IMPORTANCE_FOREGROUND. A process named with a suffix such as
	     // ":push" does not match.
	     ActivityManager activityManager = (ActivityManager) getApplicationContext() 
	    		 .getSystemService(Context.ACTIVITY_SERVICE);
	     String packageName = getApplicationContext().getPackageName(); 
	     /** 
	     * 获取Android设备中所有正在运行的App 
	     */ 
	     List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager 
	      .getRunningAppProcesses(); 
	     // getRunningAppProcesses can return null, which is treated as not in the foreground.
	     if (appProcesses == null) {
			return false;
		} 

	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) { 
	        if (appProcess.processName.equals(packageName) 
	            && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
	    	      return true; 
	        } 
	    }

	    return false;
	 } 

}
