/*
 * Runs the download on a new thread, writing update.apk into the external cache dir, or the
 * internal cache when there is none. The result is then posted to the main thread, which shows a
 * toast on failure or starts the install intent.
 */
package com.example.lycgw.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK and hands it to the package installer.
 */
public class DownloadApkUtils {

	public static void downLoadApk(final String url, final Context context) {
		final File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		// The handler is bound to the main looper so the toast and startActivity run on the UI
		// thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final File apk = new File(dir, "update.apk");
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Any status other than 200 leaves ok false, so the failure toast shows.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(apk);
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
						}
						out.close();
						in.close();
						ok = true;
					}
					conn.disconnect();
				} catch (Exception e) {
					Logger.e1("DownloadApkUtils", e);
				}
				final boolean done = ok;
				main.post(new Runnable() {
					public void run() {
						if (!done) {
							Toast.makeText(context, "新版本下载失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the
						// installer.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}.start();
	}
}
