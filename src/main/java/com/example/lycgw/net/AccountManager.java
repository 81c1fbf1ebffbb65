package com.example.lycgw.net;

import android.content.Context;

import com.example.lycgw.utils.SharedPreferencesHelper;

/**
 * 登录凭证
 */
public class AccountManager {

	/**
	 * The token saved at login; "NG" when none was ever saved, "" after logout.
	 */
	public static String getAuthToken(Context context) {
		return SharedPreferencesHelper.getString(context, SharedPreferencesHelper.Field.USER_AUTH_TOKEN, "NG");
	}
}
