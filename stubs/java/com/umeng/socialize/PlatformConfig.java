// Stand-in for the Umeng share SDK's PlatformConfig: takes the app keys of each platform;
// there is no share service on these machines.
package com.umeng.socialize;

public class PlatformConfig {

	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}
