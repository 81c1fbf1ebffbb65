/*
 * d1 prints only when BuildConfig.DEBUG is true; e1 has no such check and logs in every build.
 */
package com.example.lycgw.utils;

import android.util.Log;

import com.example.lycgw.BuildConfig;

/**
 * 日志工具, 只在调试版输出
 */
public class Logger {

	public static void d1(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e1(String tag, Throwable e) {
		Log.e(tag, e == null ? "" : e.getMessage(), e);
	}
}
