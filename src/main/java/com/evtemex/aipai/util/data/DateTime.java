package com.evtemex.aipai.util.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting (singleton).
 */
public class DateTime {

	private static DateTime instance;

	private DateTime() {
	}

	public static synchronized DateTime getInstance() {
		if (instance == null) {
			instance = new DateTime();
		}
		return instance;
	}

	/** The date in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm". */
	public String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
