package com.example.lycgw.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringHelper {

	/**
	 * Milliseconds since 1970, as text, to "yyyy-MM-dd HH:mm"; text that is not a number comes
	 * back as it is.
	 */
	public static String formatDate(String millis) {
		try {
			// Null input also lands in the catch and returns null. The time is formatted in the
			// device's time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis.trim())));
		} catch (Exception e) {
			return millis;
		}
	}
}
