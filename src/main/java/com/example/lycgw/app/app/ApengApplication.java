/*
 * Sets up process-wide services when the app process starts. onCreate stores the instance in a
 * static context, installs a default uncaught-exception handler that writes into a crash
 * directory, starts JPush, registers activity lifecycle callbacks and starts Bugly crash
 * reporting. An instance initializer sets the WeChat and QQ sharing keys before onCreate runs.
 * mContext must be assigned before initExceptionCrash, because that method reads it through
 * getContext(). getRootFilePath is a static helper that builds a storage path and creates that
 * directory.
 */
package com.example.lycgw.app.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lycgw.utils.Logger;
import com.example.lycgw.utils.MtcCrashHandler;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;

import java.io.File;

@SuppressLint("NewApi")
public class ApengApplication extends Application{
	/**
	 * Static handle to the application instance. It is null until onCreate assigns it, so any
	 * static caller that runs earlier gets null.
	 */
	public static Context mContext;
	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initExceptionCrash, which calls getContext() both to find the external
		// files dir and to build the handler.
		mContext = this;

		// Installed before the SDK setup below, so an uncaught exception thrown there already
		// reaches MtcCrashHandler.
		initExceptionCrash();
		// A JPush setup failure is logged and swallowed, so start-up goes on to the remaining
		// steps.
		try {
			JPushInterface.setDebugMode(true); 	// 开启调试日志
			JPushInterface.init(this);     		// 初始化 JPush
		} catch (Exception e) {
			Logger.e1("application", e);
		}
	    registerActivityLifecycleCallbacks();
	    // The last argument turns Bugly's debug mode off.
	    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false); // 上传错误信息
		
	}
	 /**
	  * This no-argument private overload wraps the framework's
	  * registerActivityLifecycleCallbacks(callbacks). Its signature differs, so the call inside
	  * does not recurse. Every callback body is empty.
	  */
	 private void registerActivityLifecycleCallbacks() {
	            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
	                @Override
	                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	                }

	                @Override
	                public void onActivityStarted(Activity activity) {

	                }

	                @Override
	                public void onActivityResumed(Activity activity) {
	                }

	                @Override
	                public void onActivityPaused(Activity activity) {
	                }

	                @Override
	                public void onActivityStopped(Activity activity) {

	                }

	                @Override
	                public void onActivitySaveInstanceState(Activity activity,Bundle outState) {

	                }

	                @Override
	                public void onActivityDestroyed(Activity activity) {

	                }
	            });
	    }
	    
	    /**
	     * When external storage is mounted, the crash directory is the root of the app's external
	     * files dir (getExternalFilesDir("")). Otherwise it is the relative path "apengdai/". The
	     * handler becomes the default for every thread that has none of its own.
	     */
	    private void initExceptionCrash() {
			String crashDir = null;
			// 有sd卡时使用应用的外部files目录,没有sd卡时使用相对路径apengdai/
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				crashDir = ApengApplication.getContext().getExternalFilesDir("").getPath();
			} else {
				crashDir = "apengdai"+File.separator;
			}
			Thread.setDefaultUncaughtExceptionHandler(new MtcCrashHandler(getContext(),
					crashDir,"6")); // 注册一个异常监听器
		}
	 public static Context getContext() {
			return mContext;
		}
	 
	 /**
	  * Joins the base path and filename by plain concatenation, so filename needs a leading
	  * separator. For example, a base of "/storage/emulated/0" and "/app" give
	  * "/storage/emulated/0/app". Only the last directory is made with mkdir, so its parents must
	  * already exist. The mkdir result is ignored, and the path is returned either way.
	  */
	 public static String getRootFilePath(Context mContext, String filename) {
			String rootfilepath;
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// With storage unmounted, the user sees a toast and the path falls back to the
				// system root directory.
				Toast.makeText(mContext, "先检测SD卡不存在", Toast.LENGTH_SHORT).show();
				Log.i("LL", "SD卡不存在");
				rootfilepath = Environment.getRootDirectory().getPath() + filename;
				Log.i("LL", "getRootDirectory=" + rootfilepath);

				File rootfile = new File(rootfilepath);
				if (rootfile == null || !rootfile.exists()) {
					rootfile.mkdir();
				}

			} else {
				rootfilepath = Environment.getExternalStorageDirectory()
						.getPath() + filename;
				Log.i("LL", "getExternalStorageDirectory=" + rootfilepath);

				File rootfile = new File(rootfilepath);

				if (rootfile == null || !rootfile.exists()) {
					rootfile.mkdir();
				}
			}

			return rootfilepath;
		}
	
	{
		// This is an instance initializer, so the sharing keys are set while the Application
		// object is constructed, before onCreate. Any exception here is printed and swallowed.
		try {
			//设置微信分享的
			PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
			PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");//qq分享
		} catch (Exception e) {
			System.out.println("初始化的错误=="+e.getMessage().toString());
		}
	}
}
