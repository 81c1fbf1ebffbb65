package com.example.utils.lycgw.app.cache;

import org.apache.http.HttpHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Runs a download on the calling thread and reports it to the request's callback.
 */
public class HttpNetWork {
	private static final HttpNetWork instance = new HttpNetWork();

	public static HttpNetWork getInstance() {
		return instance;
	}

	/**
	 * Saves the answer to the request's file. The bytes go to a ".tmp" file first, so a file at the
	 * target path is always complete. useProxy: go through the system proxy when one is set.
	 */
	public void doGetRequest(RequestInfo info, boolean useProxy) {
		String url = info.getUrl();
		IHttpProcessNotify notify = info.getProcessNotifyCallback();
		// The download file must be set before this call, because a null path throws here, outside
		// the try.
		File file = new File(info.getDownloadFile());
		File tmp = new File(file.getPath() + ".tmp");
		try {
			// A null host means a direct connection, just as when useProxy is false.
			HttpHost host = useProxy ? ProxySettings.getProxyHost() : null;
			Proxy proxy = host == null ? Proxy.NO_PROXY
					: new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host.getHostName(), host.getPort()));
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(proxy);
			// Allows 15 s to connect and 15 s between reads. A timeout ends in onFailed.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					notify.onFailed(url, null, "HTTP " + conn.getResponseCode());
					return;
				}
				// -1 when the server sends no length. Progress then reports total as -1.
				long total = conn.getContentLength();
				// A path without a parent folder throws here and ends in onFailed.
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					long current = 0;
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						current += n;
						// Called once per chunk, on the calling thread.
						notify.onProcessChange(url, total, current);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			// A failed rename counts as a failure, and the catch deletes the .tmp.
			if (!tmp.renameTo(file)) {
				throw new java.io.IOException("cannot save " + file);
			}
		} catch (Exception e) {
			tmp.delete();
			notify.onFailed(url, e, e.getMessage());
			return;
		}
		// Reached only after a successful rename. A non-200 answer returns earlier and only calls
		// onFailed.
		notify.onSuccess(url, file);
	}
}
