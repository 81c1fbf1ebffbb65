/*
 * Builds an HttpHost from the system default proxy, returning null when no host is set or the port
 * is -1.
 */
package com.example.utils.lycgw.app.cache;

import android.net.Proxy;

import org.apache.http.HttpHost;

public class ProxySettings {

	public static HttpHost getProxyHost() {
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		if (host == null || port == -1) {
			return null;
		}
		return new HttpHost(host, port);
	}
}
