/*
 * Writes one report file per uncaught exception, named from code and the local time to the second.
 * It then forwards the same thread and exception to whichever handler was the default when this
 * object was constructed.
 */
package com.example.lycgw.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常处理: 把未捕获的异常写成报告文件放到 crashDir 下, 再交给原来的处理器
 */
public class MtcCrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private final String crashDir;
	private final String code;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public MtcCrashHandler(Context context, String crashDir, String code) {
		this.context = context;
		this.crashDir = crashDir;
		this.code = code;
		// Read at construction, so creating this object after another handler is installed
		// captures that one instead.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while writing is only logged, so the crash still reaches the default handler
		// below.
		try {
			File dir = new File(crashDir);
			dir.mkdirs();
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + code + "-" + time + ".log")));
			pw.println("package=" + context.getPackageName() + " code=" + code + " model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
			pw.println("thread=" + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			Logger.e1("MtcCrashHandler", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
