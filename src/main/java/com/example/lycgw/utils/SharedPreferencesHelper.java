/*
 * Each call opens the one private preferences file named by NAME and reads or writes a single
 * value under the Field constant's name(), so renaming a constant loses what was stored under it,
 * while reordering the constants does not. Setters use apply(), which updates the in-memory copy
 * at once and writes to disk in the background, so a get right after a set already sees the new
 * value. A getter returns defValue for a key that was never written.
 */
package com.example.lycgw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置, 以 Field 为键
 */
public class SharedPreferencesHelper {

	private static final String NAME = "lycgw";

	public enum Field {
		USER_AUTH_TOKEN, USERNAME, ISFIRST, SYSTEMTIME, DEVERSE_ID, IS_SHOUQUAN,
		FIRSECARID, FIRSECARNAME,
		SHENG_ID, SHENG_NAME, SHI_ID, SHI_NAME, QU_ID, QU_NAME,
		SHENG_ID_COMPANY, SHENG_NAME_COMPANY, SHI_ID_COMPANY, SHI_NAME_COMPANY, QU_ID_COMPANY, QU_NAME_COMPANY
	}

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, Field key, String defValue) {
		return sp(context).getString(key.name(), defValue);
	}

	public static void setString(Context context, Field key, String value) {
		sp(context).edit().putString(key.name(), value).apply();
	}

	public static boolean getBoolean(Context context, Field key, boolean defValue) {
		return sp(context).getBoolean(key.name(), defValue);
	}

	public static void setBoolean(Context context, Field key, boolean value) {
		sp(context).edit().putBoolean(key.name(), value).apply();
	}

	public static long getLong(Context context, Field key, long defValue) {
		return sp(context).getLong(key.name(), defValue);
	}

	public static void setLong(Context context, Field key, long value) {
		sp(context).edit().putLong(key.name(), value).apply();
	}
}
