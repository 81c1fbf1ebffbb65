/*
 * Turns an authorization result map into a status plus four fields taken from its '&'-joined
 * "result" string; any field that string lacks stays null.
 */
package com.example.lycgw.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The authorization result map: "resultStatus", "memo" and "result", where "result" is a
 * key=value list joined by '&' (result_code, auth_code, open_id, user_id).
 */
public class AuthResult {
	private String resultStatus;
	private String resultCode;
	private String authCode;
	private String alipayOpenId;
	private String user_id;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		String result = rawResult.get("result");
		if (TextUtils.isEmpty(result)) {
			return;
		}
		for (String pair : result.split("&")) {
			// Splits at the first '=', so "auth_code=a=b" keeps the value "a=b"; a pair without
			// '=' is skipped.
			int i = pair.indexOf('=');
			if (i < 0) {
				continue;
			}
			String key = pair.substring(0, i);
			String value = pair.substring(i + 1);
			// 去掉值两边的引号/括号
			if (removeBrackets) {
				// Strips leading quotes and '{' and trailing quotes and '}', so "{\"abc\"}"
				// becomes abc.
				value = value.replaceAll("^[\"{]+|[\"}]+$", "");
			}
			// Unknown keys are ignored; a repeated key keeps its last value.
			if (key.equals("result_code")) {
				resultCode = value;
			} else if (key.equals("auth_code")) {
				authCode = value;
			} else if (key.equals("open_id")) {
				alipayOpenId = value;
			} else if (key.equals("user_id")) {
				user_id = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
	public String getResultCode() {
		return resultCode;
	}
	public String getAuthCode() {
		return authCode;
	}
	public String getAlipayOpenId() {
		return alipayOpenId;
	}
	public String getUser_id() {
		return user_id;
	}
}
